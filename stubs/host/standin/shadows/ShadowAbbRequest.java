/*
 * Stand-in for the native side of org.linphone.abb.AbbRequest (the portal client library's request): keeps the
 * request for the stand-in portal (standin.portal.Portal) with the credentials and fields the app adds.
 */
package standin.shadows;

import java.util.ArrayList;
import java.util.Arrays;

import org.linphone.abb.AbbRequest;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import standin.portal.Portal;

@Implements(AbbRequest.class)
public class ShadowAbbRequest {
    Portal.Request request;

    @Implementation
    protected void setUsername(String username) {
        request.username = username;
    }

    @Implementation
    protected void setPassword(String password) {
        request.password = password;
    }

    @Implementation
    protected void addField(String name, String content) {
        request.fields.computeIfAbsent(name, k -> new ArrayList<>()).add(content);
    }

    @Implementation
    protected void addFieldMany(String name, String[] contents) {
        request.fields.computeIfAbsent(name, k -> new ArrayList<>()).addAll(Arrays.asList(contents));
    }
}
