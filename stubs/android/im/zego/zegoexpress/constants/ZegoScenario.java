// Stand-in for the ZEGO Express SDK's scenario constants (see ZegoExpressEngine).
package im.zego.zegoexpress.constants;

public enum ZegoScenario {
    DEFAULT
}
