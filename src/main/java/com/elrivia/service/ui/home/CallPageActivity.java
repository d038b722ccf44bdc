/*
 * Video call screen on the shared engine. onCreate reads the user and room ids from the Intent and
 * installs a handler that plays or stops remote streams as they come and go. It then joins the
 * room, starts the camera preview and publishes the doctor's stream. The engine must already
 * exist, since onCreate uses getEngine without a null check. onDestroy removes the handler and
 * leaves the room but keeps the engine.
 */
package com.elrivia.service.ui.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.elrivia.service.R;

import java.util.ArrayList;

import im.zego.zegoexpress.ZegoExpressEngine;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

import org.json.JSONObject;

/**
 * A video call in the room "roomID" (the appointment's id), on the engine that the appointments
 * screen created: the doctor's camera shows in the preview and is published; the other side's
 * stream shows in the remote view. End leaves the room.
 */
public class CallPageActivity extends AppCompatActivity {

    private String userID;
    private String roomID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_page);
        userID = getIntent().getStringExtra("userID");
        roomID = getIntent().getStringExtra("roomID");
        // End only finishes the activity; leaving the room happens in onDestroy.
        findViewById(R.id.callEndButton).setOnClickListener(v -> finish());

        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        engine.setEventHandler(new IZegoEventHandler() {
            @Override
            public void onRoomStreamUpdate(String room, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList,
                                           JSONObject extendedData) {
                // Each stream in the update is handled alone: an ADD plays it in the remote view,
                // and any other update type stops it by its stream id.
                for (ZegoStream stream : streamList) {
                    if (updateType == ZegoUpdateType.ADD) {
                        engine.startPlayingStream(stream.streamID, new ZegoCanvas(findViewById(R.id.remoteUserView)));
                    } else {
                        engine.stopPlayingStream(stream.streamID);
                    }
                }
            }
        });
        // The handler is set before joining so that stream updates arriving on entry already reach
        // it. The display name comes from the "userName" extra.
        engine.loginRoom(roomID, new ZegoUser(userID, getIntent().getStringExtra("userName")));
        engine.startPreview(new ZegoCanvas(findViewById(R.id.preview)));
        // The stream id joins the room id and the user id with "_", e.g. room "42" and user "7"
        // give "42_7".
        engine.startPublishingStream(roomID + "_" + userID);
    }

    @Override
    protected void onDestroy() {
        ZegoExpressEngine engine = ZegoExpressEngine.getEngine();
        if (engine != null) {
            // Clearing the handler first stops stream callbacks from touching this activity's
            // views during teardown; the room is left next, and the engine is kept for later
            // calls.
            engine.setEventHandler(null);
            engine.logoutRoom();
        }
        super.onDestroy();
    }
}
