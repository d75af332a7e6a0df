/*
 * Builds JSON request envelopes for CCTV operations and sends each one over XMPP through the
 * supplied IService. Every request has the same shape: a "data" object with the call's fields,
 * plus a fixed "id" literal and "ver" 1. The envelope is serialized to a string and sent as the
 * second element of a two-element String array. The first element names the remote operation, and
 * the transport method is always "CommonInterface.sendStringRequest" with Constant.XMPP_SERVER.
 * Methods that take an IQResponseCallback send with sendIQMessageWithResponseCallback; the rest
 * use sendIQMessage and pass no callback. No state is kept between calls, so any method can be
 * called in any order.
 */
package com.zenrevo.welcome.cctv;

import android.text.TextUtils;

import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.xmpp.IQResponseCallback;
import com.zenrevo.welcome.xmpp.RoosterConnectionService.IService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and one constant, so it is used without an instance and has nothing to
 * share or reset between requests.
 */
public class CCTVXMPPSender {
   /**
    * Log tag used by most of the debug lines below; reqLiveStream and reqSeekRecord repeat the
    * same text as a literal, so renaming this tag does not change those two.
    */
   private static final String TAG = "CCTVXMPPSender";

   /**
    * Asks for access with a name and client id. The data object carries uuid, name and client, and
    * the operation sent is "aclRequest".
    */
   public static void aclRequest(IService iService, String uuid, String name, String clientId, IQResponseCallback responseCallback) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {

         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("name", name);
         dataJSONObject.put("client", clientId);
         requestJSONObject.put("data", dataJSONObject);
         // The same fixed literal is written as "id" in every envelope in this class, so the
         // envelope alone carries no per-call identifier.
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         // Each envelope here declares version 1; changing it in one method does not change the
         // others.
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // The full serialized request is written to the debug log, including the client id and name.
      LogUtil.d(TAG, "aclRequest params = " + requestJSONObject.toString());
      // Unlike the other senders, this one passes uuid, not a separate jid, as the first argument
      // of sendIQMessageWithResponseCallback.
      iService.sendIQMessageWithResponseCallback(uuid, "CommonInterface.sendStringRequest", new String[]{"aclRequest", requestJSONObject.toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Builds an "aclRevoke" request. The data object carries only uuid and client, and the jid
    * parameter is used solely as the first send argument.
    */
   public static void aclRevoke(IService iService, String uuid, String jid, String clientId, IQResponseCallback responseCallback) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", clientId);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // Logs the serialized revoke envelope at debug level before sending.
      LogUtil.d(TAG, "发送了 --->  aclRequest(取消绑定的方法)" + requestJSONObject.toString());
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"aclRevoke", requestJSONObject.toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Get CCTV Device
    */
   public static void getCCTVDevice(IService iService, String jid,
                                    String uuid, String client,
                                    IQResponseCallback responseCallback) {
      // Builds the device query. Data holds uuid and client only, and the request goes out under
      // the operation name "getDeviceList".
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // The remote operation is "getDeviceList", not the Java method name, so searching for the
      // name used on the wire needs this string.
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"getDeviceList", requestJSONObject.toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Starts a live stream for one channel of a device. Data carries uuid, client, serialno,
    * channelid and streamid; the callback receives the reply.
    */
   public static void reqLiveStream(IService iService,
                                    String uuid, String serialno, String channelid,
                                    String streamid, String jid, String
                                       client, IQResponseCallback responseCallback) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("channelid", channelid);
         dataJSONObject.put("streamid", streamid);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // params[0] selects the remote operation and params[1] is the serialized envelope. Every
      // sender in this class keeps this two-element order.
      String[] params = {"reqLiveStream", requestJSONObject.toString()};
      LogUtil.d("CCTVXMPPSender", "reqLiveStream params = " + requestJSONObject.toString());
      // The jid argument, not uuid, is the first argument here, as in most senders in this class.
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", params, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Seeks within a recording. Data includes start, end, streamtype, recordingId and time, on top
    * of the device and channel fields.
    */
   public static void reqSeekRecord(IService iService, String uuid,
                                    String serialno, String channelid, String time,
                                    String jid, String client, String start,
                                    String end, String streamtype, String recordingid,
                                    IQResponseCallback responseCallback) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      // Logs the uuid alone before the envelope is built, so it appears even if a later put fails.
      LogUtil.d(TAG, "reqSeekRecord uuid = " + uuid);
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("channelid", channelid);
         dataJSONObject.put("start", start);
         dataJSONObject.put("end", end);
         dataJSONObject.put("streamtype", streamtype);
         // The key is camel-cased "recordingId" although the parameter is recordingid;
         // reqViewRecord and stopViewRecord use the same key.
         dataJSONObject.put("recordingId", recordingid);
         // time is sent as given, as a string, beside the start and end bounds.
         dataJSONObject.put("time", time);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      String[] params = {"reqSeekRecord", requestJSONObject.toString()};
      LogUtil.d("CCTVXMPPSender", "reqseekrecord params = " + requestJSONObject.toString());
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", params, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Stops a live stream. Its data fields are identical to reqLiveStream's (uuid, client,
    * serialno, channelid, streamid), so a stream is named the same way when it is started and
    * stopped.
    */
   public static void stopLiveStream(IService iService, String uuid,
                                     String serialno, String channelid, String streamid,
                                     String jid, String client, IQResponseCallback responseCallback) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("channelid", channelid);
         dataJSONObject.put("streamid", streamid);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      String[] params = {"stopLiveStream", requestJSONObject.toString()};
      // Sent without a debug log, unlike reqLiveStream.
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", params, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Sends a "ptz" stream-control command with no response callback. The focus string is used as
    * the JSON key and value as its number. For example, focus "zoom" with value 2 puts {"zoom":2}
    * into params, beside streamid and streamtype.
    */
   public static void reqStreamCtrl(IService iService, String uuid,
                                    String serialno, String channelid, String jid,
                                    String client, final int value, String streamId,
                                    int streamType, final String focus) {
      JSONObject jsonObject = new JSONObject();
      JSONObject dataJsonObject = new JSONObject();
      JSONObject paramsJSONObject = new JSONObject();
      try {
         dataJsonObject.put("uuid", uuid);
         dataJsonObject.put("client", client);
         dataJsonObject.put("serialno", serialno);
         dataJsonObject.put("channelid", channelid);
         // The operation is fixed to "ptz" for both reqStreamCtrl overloads; only the params
         // object differs.
         dataJsonObject.put("operation", "ptz");
         // The key comes from the caller, so a caller passing "streamid" or "streamtype" here
         // would have that entry overwritten by the next two puts.
         paramsJSONObject.put(focus, value);
         paramsJSONObject.put("streamid", streamId);
         paramsJSONObject.put("streamtype", streamType);
         dataJsonObject.put("params", paramsJSONObject);
         jsonObject.put("id", "uuid-to-identify-unique-rpc-call");
         jsonObject.put("ver", 1);
         jsonObject.put("data", dataJsonObject);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      LogUtil.d(TAG, "reqStreamCtrl params = " + jsonObject.toString());
      // Uses sendIQMessage, so no IQResponseCallback is registered for this command.
      iService.sendIQMessage(jid, "CommonInterface.sendStringRequest", new String[]{"reqStreamCtrl", jsonObject.toString()}, Constant.XMPP_SERVER);
   }

   /**
    * Sends the alarm-count query. The envelope is built by createGetAlarmCountJSONObject, so that
    * method and this one stay in step.
    */
   public static void getAlarmCount(IService iService, String uuid, String serialno, String start,
                                    String end, String channelid, String jid, String client,
                                    IQResponseCallback responseCallback) {
      // Building is separated from sending so the same envelope can be produced without an
      // IService.
      JSONObject requestJSONObject = createGetAlarmCountJSONObject(uuid, serialno, start, end, channelid, client);
      String params[] = {"getAlarmCount", requestJSONObject.toString()};
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", params, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Returns the envelope with uuid, client, serialno, start, end and channelid in data. It is
    * public, so callers can build the request themselves; on a JSONException the partly built
    * object is returned.
    */
   public static JSONObject createGetAlarmCountJSONObject(String uuid, String serialno, String start, String end, String channelid, String client) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("start", start);
         dataJSONObject.put("end", end);
         dataJSONObject.put("channelid", channelid);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Sends the alarm-list query under "getAlarmList". Its data fields are the same six as the
    * alarm-count request.
    */
   public static void getAlarmList(IService iService, String uuid, String serialno, String start,
                                   String end, String channelid, String jid, String client,
                                   IQResponseCallback responseCallback) {
      // The IService is passed on to the builder as well as used for sending.
      JSONObject requestJSONObject = createGetAlarmListJSONObject(iService, uuid, serialno, start, end, channelid, client);
      String params[] = {"getAlarmList", requestJSONObject.toString()};
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", params, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Builds the alarm-list envelope. The keys match createGetAlarmCountJSONObject, and only the
    * operation name chosen by the caller differs.
    */
   public static JSONObject createGetAlarmListJSONObject(IService iService, String uuid, String serialno,
                                                         String start, String end, String channelid, String client) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject data = new JSONObject();
      try {
         data.put("uuid", uuid);
         data.put("client", client);
         data.put("serialno", serialno);
         data.put("channelid", channelid);
         data.put("start", start);
         data.put("end", end);
         requestJSONObject.put("data", data);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Sends "getRecordTimeline" with datetype "1", an empty session and an empty wipap. Traced
    * through the builder, data gets session "" and datetype "1", and no wipap key.
    */
   public static void getRecordTimeline(IService iService,
                                        String uuid, String serialno, String start, String end,
                                        String channelid, int source, String jid,
                                        String client, IQResponseCallback responseCallback) {
      // The envelope is built inline and serialized in the argument list, so no debug log of it is
      // written.
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"getRecordTimeline",
              createGetRecordTimeLineJSONObject(uuid, serialno,
                      start, end,
                      channelid, source,
                      client, "1",
                      "", "").toString()},
              responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Sends "getRecordList". Through createGetRecordListJSONObject, datetype becomes null and is
    * dropped, so data has session "" and no datetype or wipap key.
    */
   public static void getRecordList(IService iService,
                                    String uuid, String serialno, String start, String end,
                                    String channelid, int source, String jid,
                                    String client, IQResponseCallback responseCallback) {
      // Session and wipap are both passed as empty strings here, so only session reaches the
      // request.
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"getRecordList",
              createGetRecordListJSONObject(uuid, serialno,
                      start, end,
                      channelid, source,
                      client, "",
                      "").toString()},
              responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Shared builder for the timeline and list queries. start and end are sent under "startdate"
    * and "enddate", not "start" and "end", and source is sent as a number.
    */
   public static JSONObject createGetRecordTimeLineJSONObject(String
                                                                 uuid, String serialno, String start, String end, String channelid,
                                                              int source, String client, String datetype, String session, String wipap) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject data = new JSONObject();
      try {
         data.put("uuid", uuid);
         data.put("client", client);
         data.put("serialno", serialno);
         data.put("channelid", channelid);
         data.put("source", source);
         data.put("startdate", start);
         data.put("enddate", end);
         // session is always put, even when empty, so the key is present in every timeline and
         // list request.
         data.put("session", session);
         // TextUtils.isEmpty is true for both null and "", so datetype is added only when it has
         // at least one character.
         if (!TextUtils.isEmpty(datetype)) {
            data.put("datetype", datetype);
         }
         // wipap follows the same rule as datetype: it is left out when null or empty.
         if (!TextUtils.isEmpty(wipap)) {
            data.put("wipap", wipap);
         }
         requestJSONObject.put("data", data);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Same as the timeline builder but with datetype fixed to null, so the list request never
    * carries a datetype key.
    */
   public static JSONObject createGetRecordListJSONObject(String uuid,
                                                          String serialno,
                                                          String start,
                                                          String end,
                                                          String channelid,
                                                          int source,
                                                          String client,
                                                          String session,
                                                          String wipap) {
      // Passing null for datetype relies on the isEmpty check in the timeline builder to drop the
      // key.
      return createGetRecordTimeLineJSONObject(uuid, serialno, start, end, channelid, source, client, null, session, wipap);
   }

   /**
    * 发送开始录像的请求获取录像的视频源
    */

   public static void reqViewRecord(IService iService, String uuid, String serialno, String channelid, String streamtype, String recordingid,
                                    String start, String end, String jid, String client, IQResponseCallback responseCallback) {
      // Requests a recording's video source. Data has the device and channel fields plus start,
      // end, streamtype and recordingId, but no time field, unlike reqSeekRecord.
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("channelid", channelid);
         dataJSONObject.put("start", start);
         dataJSONObject.put("end", end);
         dataJSONObject.put("streamtype", streamtype);
         // Uses the same "recordingId" spelling as reqSeekRecord and stopViewRecord.
         dataJSONObject.put("recordingId", recordingid);
         requestJSONObject.put("data", dataJSONObject);
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"reqViewRecord", requestJSONObject.toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * 发送停止录像方法
    */
   public static void stopViewRecord(IService iService, String uuid, String serialno,
                                     String channelid, String streamtype, String recordingid,
                                     String start, String end,
                                     String jid, String client, IQResponseCallback responseCallback) {
      // Builds the stop request with exactly the data fields of reqViewRecord, so stopping a
      // playback needs the same values that started it.
      JSONObject stopRecordJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         dataJSONObject.put("serialno", serialno);
         dataJSONObject.put("channelid", channelid);
         dataJSONObject.put("start", start);
         dataJSONObject.put("end", end);
         dataJSONObject.put("streamtype", streamtype);
         dataJSONObject.put("recordingId", recordingid);
         stopRecordJSONObject.put("data", dataJSONObject);
         stopRecordJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         stopRecordJSONObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      // Logs the stop envelope at debug level before it is sent.
      LogUtil.d(TAG, "停止录像参数 = " + stopRecordJSONObject.toString());
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"stopViewRecord", stopRecordJSONObject.toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * 控制云台焦距
    */
   public static void reqStreamCtrl(IService iService, final String uuid,
                                    final String serialno, final String channelid,
                                    final int focus, final String streamid,
                                    final int streamtype, final String jid,
                                    final String client) {
      // The overload with an int focus always writes it under the literal key "focus". The other
      // overload takes the key as a string, so both reach the same remote "reqStreamCtrl"
      // operation.
      JSONObject jsonObject = new JSONObject();
      JSONObject dataJsonObject = new JSONObject();
      try {
         dataJsonObject.put("uuid", uuid);
         dataJsonObject.put("client", client);
         dataJsonObject.put("serialno", serialno);
         dataJsonObject.put("channelid", channelid);
         dataJsonObject.put("operation", "ptz");
         JSONObject paramsJSONObject = new JSONObject();
         // For example, focus 3 gives params {"focus":3,"streamid":...,"streamtype":...} under
         // operation "ptz".
         paramsJSONObject.put("focus", focus);
         paramsJSONObject.put("streamid", streamid);
         paramsJSONObject.put("streamtype", streamtype);
         dataJsonObject.put("params", paramsJSONObject);
         jsonObject.put("data", dataJsonObject);
         jsonObject.put("id", "uuid-to-identify-unique-rpc-call");
         jsonObject.put("ver", 1);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      LogUtil.d(TAG, "reqStreamCtrl params = " + jsonObject.toString());
      // As in the other overload, no callback is attached, so a reply cannot reach the caller
      // through this method.
      iService.sendIQMessage(jid, "CommonInterface.sendStringRequest", new String[]{"reqStreamCtrl", jsonObject.toString()}, Constant.XMPP_SERVER);
   }

   /**
    * Firmware
    */
   public static void getFirmwareUpdateList(IService iService, String uuid, String jid, String client) {
      // Callback-free form of the firmware list query. Its envelope comes from the same builder as
      // the callback form below.
      iService.sendIQMessage(jid, "CommonInterface.sendStringRequest", new String[]{"getFirmwareUpdateList",
              createGetFirmwareUpdateListJSONObject(uuid, client).toString()}, Constant.XMPP_SERVER);
   }

   /**
    * Data holds only uuid and client. "id" and "ver" are put before data here, which does not
    * change the resulting keys.
    */
   private static JSONObject createGetFirmwareUpdateListJSONObject(String uuid, String clientId) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", clientId);
         requestJSONObject.put("data", dataJSONObject);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Same request as the overload above, but sent with sendIQMessageWithResponseCallback so the
    * caller gets the reply.
    */
   public static void getFirmwareUpdateList(IService iService, String uuid, String jid, String client, IQResponseCallback responseCallback) {
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"getFirmwareUpdateList",
              createGetFirmwareUpdateListJSONObject(uuid, client).toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Requests an update of one device's firmware with no callback. Watch the argument order:
    * firmwareSize comes before jid here, but after client in the callback overload.
    */
   public static void setFirmwareUpdateList(IService iService, final String uuid, final String serialno,
                                            final String curfwver, final String newfwVer, int firmwareSize,
                                            final String jid, final String client) {
      iService.sendIQMessage(jid, "CommonInterface.sendStringRequest", new String[]{"setFirmwareUpdateList",
              createFirmwareUpdateListJSONObject(uuid, serialno, curfwver, newfwVer, firmwareSize, client).toString()}, Constant.XMPP_SERVER);
   }

   /**
    * Builds a one-element "firmwares" array describing the update from curfwver to the new
    * version, with its size and an update flag.
    */
   private static JSONObject createFirmwareUpdateListJSONObject(String uuid, String serialno,
                                                                String curfwver, String fwver, int firmwareSize, String client) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      JSONObject firmware = new JSONObject();
      try {
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", client);
         requestJSONObject.put("data", dataJSONObject);
         // The serial number sits inside the firmware entry, not in data, unlike the camera
         // requests above.
         firmware.put("serialno", serialno);
         firmware.put("newfwver", fwver);
         firmware.put("curfwver", curfwver);
         firmware.put("fwSize", firmwareSize);
         // update is always true, and callers cannot set it.
         firmware.put("update", true);
         // The array is put into data after data was already added to the envelope; it still shows
         // up because the same object is referenced.
         JSONArray firmwareJSONArray = new JSONArray();
         firmwareJSONArray.put(firmware);
         dataJSONObject.put("firmwares", firmwareJSONArray);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Callback form of setFirmwareUpdateList. Its parameters run jid, client, firmwareSize,
    * callback, so a call moved from the other overload must be reordered.
    */
   public static void setFirmwareUpdateList(IService iService, final String uuid,
                                            final String serialno, final String curfwver,
                                            final String newfwver, final String jid,
                                            final String client, int firmwareSize,
                                            IQResponseCallback responseCallback) {
      // The builder receives newfwver as its fwver argument, which is written under the key
      // "newfwver".
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"setFirmwareUpdateList",
              createFirmwareUpdateListJSONObject(uuid, serialno, curfwver, newfwver, firmwareSize, client).toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Polls firmware update progress with a callback. Data carries only uuid and client, as in the
    * firmware list request.
    */
   public static void getFirmwareUpdateProgressInfo(IService iService, final String uuid,
                                                    final String jid, final String client,
                                                    IQResponseCallback responseCallback) {
      iService.sendIQMessageWithResponseCallback(jid, "CommonInterface.sendStringRequest", new String[]{"getFirmwareUpdateProgressInfo",
              createGetFirmwareUpdateProgressInfoJSONObject(uuid, client).toString()}, responseCallback, Constant.XMPP_SERVER);
   }

   /**
    * Same key layout as createGetFirmwareUpdateListJSONObject; only the operation name set by the
    * sender differs.
    */
   private static JSONObject createGetFirmwareUpdateProgressInfoJSONObject(String uuid, String clientId) {
      JSONObject requestJSONObject = new JSONObject();
      JSONObject dataJSONObject = new JSONObject();
      try {
         requestJSONObject.put("id", "uuid-to-identify-unique-rpc-call");
         requestJSONObject.put("ver", 1);
         dataJSONObject.put("uuid", uuid);
         dataJSONObject.put("client", clientId);
         requestJSONObject.put("data", dataJSONObject);
      } catch (JSONException e) {
         e.printStackTrace();
      }
      return requestJSONObject;
   }

   /**
    * Callback-free form of the progress query, built from the same envelope as the overload above.
    */
   public static void getFirmwareUpdateProgressInfo(IService iService, final String uuid,
                                                    final String jid, final String client) {
      iService.sendIQMessage(jid, "CommonInterface.sendStringRequest", new String[]{"getFirmwareUpdateProgressInfo",
              createGetFirmwareUpdateProgressInfoJSONObject(uuid, client).toString()}, Constant.XMPP_SERVER);
   }

}
