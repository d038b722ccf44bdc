// Stand-in for the ZEGO Express SDK's event handler (see ZegoExpressEngine).
package im.zego.zegoexpress.callback;

import java.util.ArrayList;

import im.zego.zegoexpress.constants.ZegoUpdateType;
import im.zego.zegoexpress.entity.ZegoStream;

import org.json.JSONObject;

public abstract class IZegoEventHandler {

    public void onRoomStreamUpdate(String roomID, ZegoUpdateType updateType, ArrayList<ZegoStream> streamList,
                                   JSONObject extendedData) {
    }
}
