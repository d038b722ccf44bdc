// Stand-in for the ZEGO Express SDK's update kinds (see ZegoExpressEngine).
package im.zego.zegoexpress.constants;

public enum ZegoUpdateType {
    ADD,
    DELETE
}
