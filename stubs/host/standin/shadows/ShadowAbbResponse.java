/*
 * Stand-in for the native side of org.linphone.abb.AbbResponse: the stand-in portal's answer (code, message,
 * body, the client's own portal uuid, events) as the app reads it.
 */
package standin.shadows;

import org.linphone.abb.AbbEvent;
import org.linphone.abb.AbbResponse;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import standin.portal.Portal;

/**
 * Each getter reads the Portal.Response that of() attaches; getEventsLen counts null events as
 * zero, and getEvent wraps event i's field map in a new AbbEvent.
 */
@Implements(AbbResponse.class)
public class ShadowAbbResponse {
    private Portal.Response response;

    static AbbResponse of(long ptr, Portal.Response response) {
        AbbResponse r = ReflectionHelpers.callConstructor(AbbResponse.class, ClassParameter.from(long.class, ptr));
        ((ShadowAbbResponse) Shadow.extract(r)).response = response;
        return r;
    }

    @Implementation
    protected int getCode() {
        return response.code;
    }

    @Implementation
    protected String getMessage() {
        return response.message;
    }

    @Implementation
    protected String getRawBody() {
        return response.body;
    }

    @Implementation
    protected String getOwnPortalUuid() {
        return response.ownPortalUuid;
    }

    @Implementation
    protected int getEventsLen() {
        return response.events == null ? 0 : response.events.size();
    }

    @Implementation
    protected AbbEvent getEvent(int i) {
        AbbEvent e = new AbbEvent(i);
        ((ShadowAbbEvent) Shadow.extract(e)).fields = response.events.get(i);
        return e;
    }
}
