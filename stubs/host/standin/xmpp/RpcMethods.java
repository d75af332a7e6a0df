/*
 * Part of the stand-in device (see Device): the registry of the jabber:iq:rpc methods it answers
 * (CommonInterface.sendStringRequest, params[0] names the method). Each feature's methods live in their own file and
 * register here; a method not registered is answered with result 1.
 */
package standin.xmpp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonObject;

public final class RpcMethods {
    /** Answers one call from the device's state; returns the answer's JSON envelope. */
    public interface Handler {
        JsonObject handle(RpcCall call) throws Exception;
    }

    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();

    static {
        CoreMethods.register();
        UserMethods.register();
        AcMethods.register();
        PanelMethods.register();
        UploadMethods.register();
        FirmwareMethods.register();
        CctvMethods.register();
    }

    private RpcMethods() {
    }

    public static void register(String method, Handler handler) {
        HANDLERS.put(method, handler);
    }

    static Handler get(String method) {
        return HANDLERS.get(method);
    }
}
