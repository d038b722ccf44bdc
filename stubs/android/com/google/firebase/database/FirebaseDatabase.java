// Replacement for Firebase Realtime Database, which isn't served here (see README): one tree of
// JSON values kept in memory for the running app, whose listeners hear of every change.
package com.google.firebase.database;

import com.google.firebase.storage.FirebaseStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;
    private static Object application;

    /** The children of each node, by the node's path, in the order they were added. */
    final Map<String, LinkedHashMap<String, String>> children = new HashMap<>();
    /** The listeners of each node's children, by the node's path. */
    final Map<String, List<ChildEventListener>> listeners = new HashMap<>();

    /** The database of the running app, as the real one is its app's default database. */
    public static synchronized FirebaseDatabase getInstance() {
        Object running = FirebaseStorage.currentApplication();
        if (instance == null || application != running) {
            instance = new FirebaseDatabase();
            application = running;
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    List<ChildEventListener> listenersOf(String path) {
        return listeners.computeIfAbsent(path, p -> new ArrayList<>());
    }

    LinkedHashMap<String, String> childrenOf(String path) {
        return children.computeIfAbsent(path, p -> new LinkedHashMap<>());
    }
}
