package com.xiaomi.mitv.soundbar.callback;

/** Steps of a firmware update as the sound bar link reports them. */
public interface DFUUpdateCallback {
    /**
     * An interface without defaults, so implementers must give every step.
     */
    void afterUpdateToFecthNewVerion();

    void dfuClientRequest(byte[] payload);

    void versionFetchCallBack(String version);

    void anotherChunkDone();

    void setDfuState(byte dfuState, byte[] payload);

    void event(String s);

    void startDfu();

    void finishData();

    void progress(int process);

    void failUpdate(int errorType);
}
