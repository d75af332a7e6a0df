/*
 * Stand-in for liblinphone's Java API (org.linphone.core; the native SIP library is not served): a call of the
 * in-process core, carried by a session on the stand-in SIP network. There is no media engine: "streams running"
 * means the session is up, a snapshot is a plain frame, recording and zoom only change the call's state.
 */
package org.linphone.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

final class CallImpl implements Call {
    private final CoreImpl core;
    private final Dir dir;
    private final Address remote;
    private final Address to;
    private final Params params;
    private final Params remoteParams;
    private final String callId;
    final long startTime = SystemClock.uptimeMillis();
    SipNetwork.Session session;
    private State state = State.Idle;
    private Reason reason = Reason.None;
    boolean accepted;
    private boolean recording;
    private float zoom = 1f;

    CallImpl(CoreImpl core, SipNetwork.Session session, Dir dir, Address remote, Address to, CallParams params) {
        this.core = core;
        this.session = session;
        this.dir = dir;
        this.remote = remote;
        this.to = to;
        this.params = params == null ? new Params() : (Params) params.copy();
        this.remoteParams = new Params();
        if (session != null) {
            remoteParams.headers.putAll(session.getHeaders());
        }
        // Without a session, the id is built locally from the clock. In liblinphone, the call log
        // gives the SIP Call-ID.
        this.callId = session != null ? session.callId : "out-" + Long.toHexString(System.nanoTime());
    }

    @Override
    public Core getCore() {
        return core;
    }

    @Override
    public synchronized State getState() {
        return state;
    }

    /** Sets the state and tells the core's listeners, on the calling thread. */
    void setState(State next, String message) {
        synchronized (this) {
            if (state == next || state == State.Released
                    || ((state == State.End || state == State.Error) && next != State.Released)) {
                return;
            }
            state = next;
        }
        core.onCallState(this, next, message);
    }

    boolean isEnded() {
        State s = getState();
        return s == State.End || s == State.Error || s == State.Released;
    }

    /** Ends the call on this side with the reason; End (or Error before it was established) then Released. */
    void ended(Reason why, boolean error, String message) {
        if (isEnded()) {
            return;
        }
        reason = why == null ? Reason.None : why;
        setState(error ? State.Error : State.End, message);
        core.release(this);
    }

    @Override
    public Address getRemoteAddress() {
        return remote;
    }

    @Override
    public String getRemoteAddressAsString() {
        return remote.asString();
    }

    @Override
    public Address getToAddress() {
        return to;
    }

    @Override
    public CallParams getParams() {
        return params;
    }

    @Override
    public CallParams getCurrentParams() {
        Params current = (Params) params.copy();
        current.video = params.video && remoteParams.video;
        return current;
    }

    @Override
    public CallParams getRemoteParams() {
        return remoteParams;
    }

    @Override
    public CallLog getCallLog() {
        return new CallLog() {
            @Override
            public String getCallId() {
                return callId;
            }

            @Override
            public Dir getDir() {
                return dir;
            }

            @Override
            public Status getStatus() {
                if (accepted) {
                    return Status.Success;
                }
                if (dir == Dir.Outgoing) {
                    return Status.Aborted;
                }
                if (session != null && session.isCompletedElsewhere()) {
                    return Status.AcceptedElsewhere;
                }
                return reason == Reason.Declined ? Status.Declined : Status.Missed;
            }
        };
    }

    @Override
    public ErrorInfo getErrorInfo() {
        final Reason r = reason;
        return new ErrorInfo() {
            @Override
            public Reason getReason() {
                return r;
            }

            @Override
            public String getPhrase() {
                // The phrase here is only the Reason constant's name. liblinphone gives the reason
                // phrase of the SIP response.
                return r.name();
            }
        };
    }

    Dir getDir() {
        return dir;
    }

    @Override
    public void acceptEarlyMedia() {
        if (dir == Dir.Incoming && getState() == State.IncomingReceived) {
            session.earlyMedia(core);
            setState(State.IncomingEarlyMedia, "Incoming call early media");
        }
    }

    @Override
    public void accept() {
        acceptWithParams(null);
    }

    @Override
    public void acceptWithParams(CallParams callParams) {
        State s = getState();
        if (dir != Dir.Incoming || (s != State.IncomingReceived && s != State.IncomingEarlyMedia)) {
            return;
        }
        if (callParams != null) {
            // Only the video flag is taken from the given params, and their custom headers and
            // record file are ignored. liblinphone accepts the call with the params as given.
            params.video = callParams.isVideoEnabled();
        }
        accepted = true;
        session.accept(core);
        core.setCurrentCall(this);
        setState(State.Connected, "Connected");
        core.post(new Runnable() {
            @Override
            public void run() {
                setState(State.StreamsRunning, "Streams running");
            }
        });
    }

    @Override
    public void decline(Reason why) {
        State s = getState();
        if (dir == Dir.Incoming && (s == State.IncomingReceived || s == State.IncomingEarlyMedia)) {
            session.end(core, why);
            ended(why, false, "Call declined");
        }
    }

    @Override
    public void terminate() {
        if (isEnded()) {
            return;
        }
        if (dir == Dir.Incoming && !accepted) {
            decline(Reason.Declined);
            return;
        }
        if (session != null) {
            session.end(core, Reason.None);
        }
        ended(Reason.None, false, "Call terminated");
    }

    @Override
    public synchronized void startRecording() {
        // This only sets a flag: no file is written and the params' record file is not used.
        // liblinphone records the call to that file.
        recording = true;
    }

    @Override
    public synchronized void stopRecording() {
        recording = false;
    }

    @Override
    public synchronized boolean isRecording() {
        return recording;
    }

    @Override
    public void takeVideoSnapshot(String path) {
        // The snapshot is always a fixed 320×240 dark grey frame, whatever the call's state.
        // liblinphone captures the received video instead.
        Bitmap frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.DKGRAY);
        try (OutputStream out = new FileOutputStream(path)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            LoggingServiceImpl.get().log(LogLevel.Error, "Snapshot to " + path + " failed: " + e);
        }
    }

    @Override
    public synchronized void zoom(float factor, float cx, float cy) {
        // Only the factor is stored, and it appears only in toString(). The centre cx, cy is
        // ignored and no video display changes, unlike in liblinphone.
        zoom = factor;
    }

    @Override
    public String toString() {
        return "Call{" + callId + " " + dir + " " + remote.asStringUriOnly() + " " + getState() + " zoom " + zoom + "}";
    }

    static final class Params implements CallParams {
        boolean video = true;
        final Map<String, String> headers = new LinkedHashMap<>();
        String recordFile;

        @Override
        public CallParams copy() {
            Params p = new Params();
            p.video = video;
            p.headers.putAll(headers);
            p.recordFile = recordFile;
            return p;
        }

        @Override
        public boolean isVideoEnabled() {
            return video;
        }

        @Override
        public void enableVideo(boolean enabled) {
            video = enabled;
        }

        @Override
        public String getCustomHeader(String name) {
            return headers.get(name);
        }

        @Override
        public void addCustomHeader(String name, String value) {
            headers.put(name, value);
        }

        @Override
        public void setRecordFile(String path) {
            recordFile = path;
        }

        @Override
        public String getRecordFile() {
            return recordFile;
        }
    }
}
