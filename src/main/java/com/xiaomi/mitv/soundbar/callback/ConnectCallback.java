package com.xiaomi.mitv.soundbar.callback;

/** State of the link to the sound bar; the exception hooks do nothing unless overridden. */
public abstract class ConnectCallback {

    public abstract void connected();

    public abstract void disConnected();

    /**
     * Empty by default; connected and disConnected must be given by every subclass.
     */
    public void connectedByAccept() {
    }

    public void connectException(Exception e) {
    }

    public void onException(String method, String msg) {
    }

    public void onException(int methodId, String msg) {
    }
}
