// Stand-in for the PGC FLive push SDK's stream settings (flylive.stream.model.FlyLiveConfig): kept, not acted on.
package flylive.stream.model;

public class FlyLiveConfig {
    public enum ORIENTATION { ORIENTATION_PORTRAIT, ORIENTATION_LANDSCAPE }

    private ORIENTATION rotation = ORIENTATION.ORIENTATION_PORTRAIT;
    private int bitRate;

    public static FlyLiveConfig obtain() {
        return new FlyLiveConfig();
    }

    public void setRoatation(ORIENTATION rotation) {
        this.rotation = rotation;
    }

    public ORIENTATION getRoatation() {
        return rotation;
    }

    /** Video bit rate in kbps. */
    public void setBitRate(int bitRate) {
        this.bitRate = bitRate;
    }

    public int getBitRate() {
        return bitRate;
    }
}
