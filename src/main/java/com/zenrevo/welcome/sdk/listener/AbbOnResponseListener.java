/*
 * Adapts AbbResponseListenerEx callbacks to a PostOnResponse target. Errors and timeouts are
 * handed to JobExecutor.linphoneExecute before being forwarded, while OK is forwarded directly on
 * the calling thread. Each path then calls common().
 */
package com.zenrevo.welcome.sdk.listener;

import com.zenrevo.welcome.sdk.util.JobExecutor;

import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.AbbResponseListenerEx;

public class AbbOnResponseListener extends AbbResponseListenerEx {
    /**
     * The constructor stores the target without a null check, so a null target fails only once a
     * callback runs.
     */
    private PostOnResponse r;

    public AbbOnResponseListener(PostOnResponse r) {
        this.r = r;
    }


    @Override
    public void onError(final AbbRequest req) {
        // req is final so the Runnable can capture it, and forwarding happens on whatever thread
        // linphoneExecute uses, after onError has returned.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                r.onErroronResponse(req);
                common();
            }
        });
    }

    @Override
    public void onTimeout(final AbbRequest req) {
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                r.onTimeoutonResponse(req);
                common();
            }
        });
    }

    @Override
    public void onOK(AbbResponse response) {
        // There is no executor hop here, so onResponse finishes before onOK returns.
        r.onResponse(response);
        common();
    }

    private void common(){

    }
}
