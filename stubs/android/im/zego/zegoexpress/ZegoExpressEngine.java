// Stand-in for the ZEGO Express video-call engine, which isn't served here and isn't rebuilt (see
// README). It keeps the engine's state (room, preview, published and played streams) so that the
// call screen runs, tells the handler about streams that other users of the room publish, and
// renders nothing.
package im.zego.zegoexpress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoCanvas;
import im.zego.zegoexpress.entity.ZegoEngineProfile;
import im.zego.zegoexpress.entity.ZegoStream;
import im.zego.zegoexpress.entity.ZegoUser;

public class ZegoExpressEngine {

    /** The streams published in each room, by room id. */
    private static final Map<String, List<ZegoStream>> ROOMS = new HashMap<>();

    private static ZegoExpressEngine engine;

    private IZegoEventHandler eventHandler;
    private String roomID;
    private ZegoUser user;
    private ZegoCanvas preview;
    private ZegoStream published;
    private final Map<String, ZegoCanvas> playing = new HashMap<>();

    private ZegoExpressEngine(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public static ZegoExpressEngine createEngine(ZegoEngineProfile profile, IZegoEventHandler eventHandler) {
        engine = new ZegoExpressEngine(eventHandler);
        return engine;
    }

    public static void destroyEngine(Object callback) {
        if (engine != null) {
            engine.logoutRoom();
        }
        engine = null;
    }

    public static ZegoExpressEngine getEngine() {
        return engine;
    }

    public void setEventHandler(IZegoEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    /** Joins the room; the handler hears of the streams already published there. */
    public void loginRoom(String roomID, ZegoUser user) {
        logoutRoom();
        this.roomID = roomID;
        this.user = user;
        List<ZegoStream> streams = ROOMS.computeIfAbsent(roomID, id -> new ArrayList<>());
        if (eventHandler != null && !streams.isEmpty()) {
            eventHandler.onRoomStreamUpdate(roomID, ZegoUpdateType.ADD, new ArrayList<>(streams), null);
        }
    }

    public void logoutRoom() {
        stopPublishingStream();
        stopPreview();
        playing.clear();
        roomID = null;
        user = null;
    }

    public void startPreview(ZegoCanvas canvas) {
        preview = canvas;
    }

    public void stopPreview() {
        preview = null;
    }

    public void startPublishingStream(String streamID) {
        stopPublishingStream();
        published = new ZegoStream(user, streamID);
        ROOMS.get(roomID).add(published);
    }

    public void stopPublishingStream() {
        if (published != null) {
            ROOMS.get(roomID).remove(published);
            published = null;
        }
    }

    public void startPlayingStream(String streamID, ZegoCanvas canvas) {
        playing.put(streamID, canvas);
    }

    public void stopPlayingStream(String streamID) {
        playing.remove(streamID);
    }
}
