package au.com.melmeren.point.net.engine;

/**
 * <p>
 * ModeState holds the current {@link PowerMode}, shared by all instances.
 * </p>
 *
 */

class ModeState {

    /**
     * Static, so every ModeState instance shares one mode. It starts as LOW.
     */
    private static PowerMode mode = PowerMode.LOW;

    public PowerMode getMode(){
        return mode;
    }

    public boolean isMode(PowerMode mode){
        return ModeState.mode.equals(mode);
    }

    public void setMode(PowerMode mode){
        ModeState.mode = mode;
    }
}
