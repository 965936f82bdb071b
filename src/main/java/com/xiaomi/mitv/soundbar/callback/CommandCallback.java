package com.xiaomi.mitv.soundbar.callback;

import com.csr.gaia.android.library.gaia.GaiaCommand;

/** Answers of the sound bar: every acknowledgement, the result of a command, and send failures. */
public abstract class CommandCallback {

    public abstract void onCommandResult(GaiaCommand result);

    public abstract void acknowledgeCommand(int command);

    /**
     * Both exception hooks do nothing by default. One names the failure by command id, the other
     * by method.
     */
    public void onException(int commandId, String msg) {
    }

    public void onException(String method, String msg) {
    }
}
