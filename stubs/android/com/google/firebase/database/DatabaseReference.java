// Replacement for Firebase Realtime Database's node reference (see FirebaseDatabase). Values are
// kept as JSON, as the real database keeps them; listeners are called on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public String getKey() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /** A new child whose key sorts after every key pushed before it. */
    public synchronized DatabaseReference push() {
        long now = System.currentTimeMillis();
        pushCount = now == lastPushTime ? pushCount + 1 : 0;
        lastPushTime = now;
        return child(String.format("%013d%04d", now, pushCount));
    }

    public Task<Void> setValue(Object value) {
        String parent = path.contains("/") ? path.substring(0, path.lastIndexOf('/')) : "";
        String key = getKey();
        String json = new Gson().toJson(value);
        boolean added;
        synchronized (database) {
            added = database.childrenOf(parent).put(key, json) == null;
        }
        DataSnapshot snapshot = new DataSnapshot(key, json);
        for (ChildEventListener listener : new ArrayList<>(database.listenersOf(parent))) {
            post(parent, listener, () -> {
                if (added) {
                    listener.onChildAdded(snapshot, null);
                } else {
                    listener.onChildChanged(snapshot, null);
                }
            });
        }
        return Tasks.forResult(null);
    }

    /** Tells the listener of every child there is now, then of each child added or changed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        synchronized (database) {
            database.listenersOf(path).add(listener);
            for (Map.Entry<String, String> child : database.childrenOf(path).entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                post(path, listener, () -> listener.onChildAdded(snapshot, null));
            }
        }
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.listenersOf(path).remove(listener);
    }

    /** Calls on the main thread, unless the listener has been removed by then. */
    private void post(String node, ChildEventListener listener, Runnable call) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (database.listenersOf(node).contains(listener)) {
                call.run();
            }
        });
    }
}
