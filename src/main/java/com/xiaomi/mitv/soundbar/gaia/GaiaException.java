package com.xiaomi.mitv.soundbar.gaia;

/** A GAIA command failed: the bar could not be reached, did not answer in time, or refused it. */
public class GaiaException extends Exception {
    /**
     * Carries no message or cause; callers learn only that the command failed.
     */
    public GaiaException() {
        super();
    }
}
