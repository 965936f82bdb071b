package com.xiaomi.mitv.soundbar.callback;

/** Receives log lines: log for every reader, logClient for the client's own trace. */
public interface LogCallback {
    void log(String message);

    void logClient(String msg);
}
