/*
 * Builds JSON request bodies for discovery, ping and temporary password create, list and delete,
 * and passes each to send. send wraps the method name and body as the arguments of a
 * CommonInterface.sendStringRequest IQ to the given jid, and replies come back through the
 * caller's IQResponseCallback. The client uuid and account are read from the default shared
 * preferences of the context held by GlobalIpHelper. The Gson helpers parse replies, and
 * createGson registers adapters that read empty or "null" number strings as zero.
 */
package com.zenrevo.welcome.adaption;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.adaption.bean.DeleteBean;
import com.zenrevo.welcome.adaption.bean.RequestDeletePwdBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QRXMPPSender {
    private static final String TAG = "QRXMPPSender";
    public static final String SENDER_ERROR = "senderError";


    /**
     * 发现
     */
    public static String[] createDiscoveryParams() {
        // Returns the method name and body that sendDiscoveryParams sends, without sending them.
        // Here a missing account defaults to an empty string, while sendDiscoveryParams uses "0".
        String cfg_uuid = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("own_portal_uuid", "0");
        String cfg_account = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("sip_username", "");
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("client", cfg_uuid);
            data.put("account", cfg_account);
            obj.put("data", data);
            // The id is the same fixed string on every call and is not generated per request.
            obj.put("id", "uuid-to-identify-unique-rpc-call");
            obj.put("ver", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new String[]{"discovery", obj.toString()};
    }

    /**
     * 发现设备
     */
    public static void sendDiscoveryParams(RoosterConnectionService.IService service, String jid, IQResponseCallback iqResponseCallback) {
        String cfg_uuid = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("own_portal_uuid", "0");
        String cfg_account = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("sip_username", "0");
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("client", cfg_uuid);
            data.put("account", cfg_account);
            obj.put("data", data);
            obj.put("id", "uuid-to-identify-unique-rpc-call");
            obj.put("ver", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "discovery", obj.toString(), jid, iqResponseCallback);
    }

    /**
     * 心跳
     */
    public static void sendPing(RoosterConnectionService.IService service, String jid, IQResponseCallback iqResponseCallback) {
        // Unlike discovery, the ping body carries only the account, with no id or ver.
        String cfg_account = PreferenceManager.getDefaultSharedPreferences(GlobalIpHelper.getInstance().mContext).getString("sip_username", "0");
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("account", cfg_account);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "ping", obj.toString(), jid, iqResponseCallback);
    }


    /**
     * 创建密码
     */

    public static void sendCreatePwd(RoosterConnectionService.IService service, String name, String timeprofile, String from, String to, String password, String max, String type, String lockno, String jid, IQResponseCallback iqResponseCallback) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("name", name);
            // timeprofile, type and lockno must be decimal integers, and so must from and to when
            // timeprofile is "1". valueOf throws NumberFormatException otherwise, and that
            // exception is not caught here.
            data.put("timeprofile", Integer.valueOf(timeprofile));
            // Example: timeprofile "1" with from "100" and to "200" adds from 100 and to 200 as
            // longs. Any other timeprofile omits both fields.
            if (timeprofile.equals("1")) {
                data.put("from", Long.valueOf(from));
                data.put("to", Long.valueOf(to));
            }

            // The password field is added only when type is "1".
            if (type.equals("1")) {
                data.put("password", password);
            }


            // A null or empty max leaves the field out instead of reaching Integer.valueOf.
            if (!TextUtils.isEmpty(max)) {
                data.put("max", Integer.valueOf(max));

            }

            data.put("type", Integer.valueOf(type));
            data.put("lockno", Integer.valueOf(lockno));
            obj.put("data", data);

        } catch (JSONException e) {
            // The request is still sent below with whatever obj holds. That can be {} if the
            // failure came before data was attached.
            LogUtil.e(TAG, "createInterimAuthorization json exception.");
            e.printStackTrace();
        }

        send(service, "createInterimAuthorization", obj.toString(), jid, iqResponseCallback);

    }

    public static void sendCreatLinshiPwd(RoosterConnectionService.IService service, String jid, String name, IQResponseCallback iqResponseCallback) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            // timeprofile, type and lockno are fixed, and no from, to or max is sent.
            data.put("name", name);
            data.put("timeprofile", 1);

            data.put("type", 2);
            data.put("lockno", 1);
            obj.put("data", data);
        } catch (JSONException e) {
            LogUtil.e(TAG, "createInterimAuthorization json exception.");
            e.printStackTrace();
        }

        send(service, "createInterimAuthorization", obj.toString(), jid, iqResponseCallback);
    }


    /**
     * Requests one page of temporary authorizations of the given type, with both ints written as
     * JSON numbers.
     */
    public static void sendGetPwdList(RoosterConnectionService.IService service, int type, int pageNum, String jid, IQResponseCallback iqResponseCallback) {
        JSONObject obj = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("pagenum", pageNum);
            data.put("type", type);
            obj.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(service, "queryInterimAuthorizationList", obj.toString(), jid, iqResponseCallback);
    }


    public static void sendDeletePwd(RoosterConnectionService.IService service, List<DeleteBean> idList, String jid, IQResponseCallback iqResponseCallback) {
        // The body is serialised from RequestDeletePwdBean with a plain Gson, so its shape follows
        // that bean's fields rather than a hand-built JSONObject.
        RequestDeletePwdBean requestData = new RequestDeletePwdBean();
        requestData.setData(idList);
        send(service, "deleteInterimAuthorization", new Gson().toJson(requestData), jid, iqResponseCallback);
    }


    public static void send(RoosterConnectionService.IService service, String method, String param, String jid, IQResponseCallback iqResponseCallback) {
        // With no service, nothing is sent, and a non-null callback receives onException.
        if (null == service) {
            LogUtil.e(TAG, "service is null.");
            if (null != iqResponseCallback) {
                iqResponseCallback.onException(new Exception("RoosterConnectionService.IServic is null"));
            }
            return;
        }
        // The RPC method name and JSON body travel as two string arguments of one generic call,
        // routed through Constant.XMPP_SERVER. The callback is passed on as given, even when null.
        service.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest",
                new String[]{method, param}, iqResponseCallback,
                Constant.XMPP_SERVER);
    }


    public static Gson createGson() {
        // Gson selects adapters by exact type, so int, long and double are each registered in both
        // boxed and primitive form. Without the primitive entries, int, long and double fields
        // would not get the empty-string-to-zero handling.
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .registerTypeAdapter(Long.class, new LongDefault0Adapter())
                .registerTypeAdapter(long.class, new LongDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .create();
    }

    private static String objectToJson(List objectList) {
        Gson gson = new Gson();
        return gson.toJson(objectList);
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {

        // The json must be an array of objects. Each element is read as a JsonObject and then
        // converted to clazz with a plain Gson, so the lenient number adapters do not apply here.
        Type type = new TypeToken<ArrayList<JsonObject>>() {
        }.getType();
        ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

        ArrayList<T> arrayList = new ArrayList<>();
        for (JsonObject jsonObject : jsonObjects) {
            arrayList.add(new Gson().fromJson(jsonObject, clazz));
        }
        return arrayList;
    }


    public static <T> T parseJsonWithGson(String jsonData, Class<T> t) {
        Gson gson = createGson();
        // Uses the lenient adapters: {"count":""} read into an int field gives 0, and
        // {"count":"12"} gives 12.
        return gson.fromJson(jsonData, t);
    }

    static class IntegerDefault0Adapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
        @Override
        public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // getAsString can throw for non-primitive elements. That exception is ignored, and
                // the element is passed on to getAsInt.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为int类型,如果后台返回""或者null,则返回0
                    return 0;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsInt();
            } catch (NumberFormatException e) {
                // A non-numeric string such as "abc" ends here and reaches the caller of fromJson
                // as a JsonSyntaxException.
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }


    static class LongDefault0Adapter implements JsonSerializer<Long>, JsonDeserializer<Long> {
        @Override
        public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Same rules as the Integer adapter: "" or "null" give 0L, and any other value is
                // parsed by getAsLong.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为long类型,如果后台返回""或者null,则返回0
                    return 0L;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsLong();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }

    static class DoubleDefault0Adapter implements JsonSerializer<Double>, JsonDeserializer<Double> {

        @Override
        public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // "" or "null" give 0.0, and a string such as "2.5" parses to 2.5 through
                // getAsDouble.
                if (json.getAsString().equals("") || json.getAsString().equals("null")) {//定义为double类型,如果后台返回""或者null,则返回0.00
                    return 0.00;
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsDouble();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }


    /**
     * Unlike the three number adapters, this is an inner class, so creating one needs a
     * QRXMPPSender instance.
     */
    class StringDefault0Adapter implements JsonSerializer<String>, JsonDeserializer<String> {
        @Override
        public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            try {
                // Only the literal text "null" becomes an empty string. Other strings, including
                // "", are returned unchanged.
                if (json.getAsString().equals("null")) {//定义为String类型,如果后台返回"null",则返回空字符串
                    return "";
                }
            } catch (Exception ignore) {
            }
            try {
                return json.getAsString();
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public JsonElement serialize(String src, Type typeOfSrc, JsonSerializationContext context) {
            return new JsonPrimitive(src);
        }
    }
}
