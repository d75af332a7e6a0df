/*
 * Carries the server's response to a create-user request, with a CreateUserResponse payload.
 */
package com.zenrevo.welcome.xmpp.event;

import com.zenrevo.welcome.xmpp.resp.BaseIQResponse;
import com.zenrevo.welcome.xmpp.resp.CreateUserResponse;

public class CreateUserEvent {
    public BaseIQResponse<CreateUserResponse> resp;

    public CreateUserEvent(BaseIQResponse<CreateUserResponse> resp) {
        this.resp = resp;
    }
}
