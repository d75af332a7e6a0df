/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): the members the app
 * calls, backed by the in-process core in CoreImpl and the stand-in SIP network in SipNetwork.
 */
package org.linphone.core;

public interface Call {
    enum State {
        Idle, IncomingReceived, IncomingEarlyMedia, OutgoingInit, OutgoingProgress, OutgoingRinging,
        OutgoingEarlyMedia, Connected, StreamsRunning, Pausing, Paused, Resuming, PausedByRemote, Updating,
        UpdatedByRemote, Error, End, Released;

        public int toInt() {
            return ordinal();
        }
    }

    enum Status {
        Success, Aborted, Missed, Declined, AcceptedElsewhere
    }

    enum Dir {
        Outgoing, Incoming;

        public int toInt() {
            return ordinal();
        }
    }

    Core getCore();

    State getState();

    Address getRemoteAddress();

    String getRemoteAddressAsString();

    Address getToAddress();

    CallParams getParams();

    CallParams getCurrentParams();

    CallParams getRemoteParams();

    CallLog getCallLog();

    ErrorInfo getErrorInfo();

    void acceptEarlyMedia();

    void accept();

    void acceptWithParams(CallParams params);

    void decline(Reason reason);

    void terminate();

    void startRecording();

    void stopRecording();

    boolean isRecording();

    /** Writes the current video frame to a JPEG file. */
    void takeVideoSnapshot(String path);

    void zoom(float factor, float cx, float cy);
}
