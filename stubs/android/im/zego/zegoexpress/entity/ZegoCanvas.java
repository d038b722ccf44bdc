// Stand-in for the ZEGO Express SDK's video canvas: the view a stream is shown in (see
// ZegoExpressEngine).
package im.zego.zegoexpress.entity;

public class ZegoCanvas {
    public Object view;

    public ZegoCanvas(Object view) {
        this.view = view;
    }
}
