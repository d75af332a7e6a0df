/*
 * Turns each JSON push string from the message server into app events. parseJson first reads the
 * string with a generic MessageBaseResponse payload to get the first message's act and pushID, and
 * drops repeats through isSamePush. It then parses the same string again with the payload type
 * that act needs and posts the result on the default EventBus. Lock updates go through
 * parseLockData, and device-change pushes are posted only when the addressed jid matches this
 * device and resource. The one instance from getInstance keeps pushID timestamps in mPushMap
 * across all calls.
 */
package com.zenrevo.welcome.xmpp.resp;

import android.text.TextUtils;
import android.util.Log;

import com.zenrevo.welcome.config.AcConfig;
import com.zenrevo.welcome.db.ACDeviceDAO;
import com.zenrevo.welcome.db.ACGatewayDAO;
import com.zenrevo.welcome.sdk.bean.ACDeviceEntity;
import com.zenrevo.welcome.sdk.bean.DeviceBean;
import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.xmpp.event.LockOfflineEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageActionEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageDeviceChangeEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockEvent;
import com.zenrevo.welcome.xmpp.event.ReceiveMessageLockModeEvent;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 处理从openfire消息服务器收到的消息
 */

public class MessageResponseReceiver {
	/**
	 * 延时接收推送,避免重复接收
	 */
	private static final long PUSH_INTERVAL = 5 * 1000;
	/**
	 * Maps each pushID to the time in milliseconds of its last accepted push. Entries are only
	 * added or overwritten, and the map is emptied only when isSamePush throws inside parseJson.
	 */
	private Map<String, Long> mPushMap = new HashMap<>();
	
	
	private static final String TAG = MessageResponseReceiver.class.getSimpleName();
	/**
	 * These act values are matched against the first message's act in parseJson's switch; any
	 * other act falls through and nothing is posted.
	 */
	public    static final String MESSAGE_ACT_ACTION = "action";
	public static final String MESSAGE_ACT_UPGRADE = "upgrade";
	private static final String MESSAGE_ACT_LOCK    = "update";
	private static final String MESSAGE_ACT_DEVICE_CHANGE = "backend/escape";
	
	private static MessageResponseReceiver mInstance;
	
	private MessageResponseReceiver() {
	}
	
	/**
	 * The instance is created lazily and checked again under the class lock, so concurrent first
	 * calls end up with one instance.
	 */
	public static MessageResponseReceiver getInstance() {
		if (mInstance == null) {
			synchronized (MessageResponseReceiver.class) {
				if (mInstance == null) {
					mInstance = new MessageResponseReceiver();
				}
			}
		}
		return mInstance;
	}
	
	/**
	 * 解析openfire消息服务器传递的json
	 *
	 * @param message 消息
	 * @param from    消息的发出者
	 */
	public void parseJson(String message, String from, String to, String to_resource) {
		
		// This is checked before any parsing, so the keep-alive text never reaches Gson or the
		// logs.
		if ("hello".equals(message)) {
			// 适配部分设备可以ping的特殊没用的消息
			return;
		}
		
		LogUtil.d(TAG, "message.getBody() :" + message);
		LogUtil.d(TAG, "message.getFrom() :" + from);
		BaseMessageResponse<MessageBaseResponse> baseResp = null;
		// A syntax error is only logged and leaves baseResp null, which the check below turns into
		// an early return.
		try {
			Type type = new TypeToken<BaseMessageResponse<MessageBaseResponse>>() {}.getType();
			baseResp = new Gson().fromJson(message, type);
		} catch (JsonSyntaxException e) {
			LogUtil.e(TAG, Log.getStackTraceString(e));
		}
		if (baseResp == null) {
			LogUtil.e(TAG, "baseResp is null");
			return;
		}
		
		BaseMessageResponse.DataBeanXX data = baseResp.getData();
		if (data == null) {
			LogUtil.e(TAG, "external data is null");
			return;
		}
		
		List<BaseMessageResponse.DataBeanXX.MessagesBean> messages = data.getMessages();
		//有的设备会自动推送没有数据的推送,会可能出现这种情况
		if(messages == null || messages.isEmpty()){
			LogUtil.e(TAG, "messages is null or messages is empty");
			return;
		}
		
		// Only the first message decides deduplication and the act; the "update" case later walks
		// every message in the list.
		BaseMessageResponse.DataBeanXX.MessagesBean<MessageBaseResponse> messagesBean = messages.get(0);
		if(messagesBean == null){
			LogUtil.e(TAG, "messagesBean is null");
			return;
		}
		
		// On an exception the map is cleared and the check runs once more outside the try, so an
		// exception on the retry leaves parseJson. After clearing, the retry finds no entry,
		// records the pushID and returns false, so the push is handled.
		try {
			if(isSamePush(messagesBean)){
				return;
			}
		} catch (Exception e){
			e.printStackTrace();
			mPushMap.clear();
			if(isSamePush(messagesBean)){
				return;
			}
		}
		
		BaseMessageResponse.DataBeanXX.MessagesBean internalMessage = messagesBean;
		
		String act = messagesBean.getAct();
		// Switching on a null String would throw a NullPointerException, so a missing act ends
		// here.
		if (act == null) {
			LogUtil.e(TAG, "act is null");
			return;
		}
		switch (act) {
			case MESSAGE_ACT_ACTION:   //此处是与设备通讯,有的设备通讯有数据有的没数据,不统一,直接取出外部data的messages直接解析
			case MESSAGE_ACT_UPGRADE:
				// The string is parsed again with MessageActionResponse as payload. Only the first
				// message's data is posted, together with act and the sender.
				Type type = new TypeToken<BaseMessageResponse<MessageActionResponse>>() {}.getType();
				BaseMessageResponse<MessageActionResponse> baseActionResp ;
				baseActionResp = new Gson().fromJson(message, type);
				MessageActionResponse response = baseActionResp.getData().getMessages().get(0).getData();
				EventBus.getDefault().post(new ReceiveMessageActionEvent(act,from, response));
				break;
			case MESSAGE_ACT_LOCK:
				try {
					// Each message in the list goes to parseLockData; a JsonSyntaxException from
					// this parse is caught and the push is dropped.
					type = new TypeToken<BaseMessageResponse<MessageLockResponse>>() {}.getType();
					BaseMessageResponse<MessageLockResponse> baseLockResp = new Gson().fromJson
							(message, type);
					List<BaseMessageResponse.DataBeanXX.MessagesBean<MessageLockResponse>> messageLockResponse = baseLockResp
							.getData()
							.getMessages();
					if (null != messageLockResponse) {
						for (BaseMessageResponse.DataBeanXX.MessagesBean<MessageLockResponse>
								dataBean :
								messageLockResponse) {
							parseLockData(dataBean);
						}
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				break;
			case MESSAGE_ACT_DEVICE_CHANGE:
				// tojids comes from the outer response, not from the message.
				List<String> tojids = baseResp.getTojids();
				if (tojids == null || tojids.isEmpty()) return;
				
				//因为现在是群推,要考虑下多端登录情况,根据to字段判断是否是自己登录端的推送
				String to_jid = tojids.get(0);
				if (TextUtils.isEmpty(to_jid)) return;
				String serialNumber = internalMessage.getSerialNumber();
				if (TextUtils.isEmpty(serialNumber)) return;
				DeviceBean deviceBean = ACGatewayDAO.getDeviceBySerialNo(serialNumber);
				if (deviceBean == null) return;
				
				// Example: device jid "d1@h" and to_resource "r1" give "d1@h/r1" where
				// File.separator is "/", as on Android. The event is posted only if the first
				// tojids entry equals that string exactly.
				String paired_jid = deviceBean.getJid() + File.separator + to_resource;
				LogUtil.d(TAG,"pairedJid:"+paired_jid);
				if (!to_jid.equals(paired_jid)) return;
				EventBus.getDefault().post(new ReceiveMessageDeviceChangeEvent(deviceBean));
				break;
		}
	}
	
	/**
	 * Returns true only when the same pushID was accepted less than PUSH_INTERVAL ago. Example: a
	 * push accepted at t=1000 is stored; the same ID at t=4000 gives 3000 < 5000, so true, and the
	 * stored time stays 1000; at t=6500 it gives 5500, so false, and 6500 is stored. A duplicate
	 * never extends the window. A message with no data is never a duplicate, and a null pushID is
	 * a valid HashMap key, so all pushes without one share a single entry.
	 */
	private boolean isSamePush(BaseMessageResponse.DataBeanXX.MessagesBean<MessageBaseResponse> messageBaseResponseMessagesBean) {
		MessageBaseResponse data = messageBaseResponseMessagesBean.getData();
		if(data == null){
			return false;
		}
		
		String pushID = data.getPushID();
		if(mPushMap == null) {
			mPushMap = new HashMap<>();
		}
		Long lastPushTime = mPushMap.get(pushID);
		if(lastPushTime == null){
			mPushMap.put(pushID,System.currentTimeMillis());
			return false;
		}
		
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis - lastPushTime < PUSH_INTERVAL){
			return true;
		}
		
		mPushMap.put(pushID,currentTimeMillis);
		return false;
	}
	
	/**
	 * Posts events for each device entry of a "part" update whose first path segment is a stored
	 * device of type 2 that has attributes and a non-empty occurtime. Other entries are skipped
	 * with continue, so one bad entry does not stop the rest.
	 */
	private void parseLockData(BaseMessageResponse.DataBeanXX.MessagesBean<MessageLockResponse> dataBean) {
		//part代表单个设备单通道
		MessageLockResponse data = dataBean.getData();
		if (data == null) {
			return;
		}
		String datatype = data.getDatatype();
		if (!"part".equals(datatype)) {
			return;
		}
		
		List<MessageLockResponse.DevicesBean> devices = data.getDevices();
		if (null == devices || devices.isEmpty()) {
			return;
		}
		
		for (MessageLockResponse.DevicesBean devicesBean : devices) {
			String path = devicesBean.getPath();
			//path有三级
			//第1级表示设备serialNumber
			//第2级表示驱动模块编号
			//第3级表示开关编号
			String[] split = path.split("/");
			//存储在本地数据库的是没有开关编号的deviceentity
			ACDeviceEntity deviceEntity = ACDeviceDAO.getInstance().getDeviceEntityBySerialNo(split[0]);
			
			// 设备类型 2 为锁
			if (deviceEntity == null || deviceEntity.getDeviceType() != 2) {
				continue;
			}
			
			MessageLockResponse.DevicesBean.AttributesBean attributes = devicesBean.getAttributes();
			if (attributes == null) {
				continue;
			}
			
			String occurtime = attributes.getOccurtime();
			if (TextUtils.isEmpty(occurtime)) {
				continue;
			}
			
			// A value other than -1 means the key was sent. The branches are exclusive in this
			// order: a result with "ch0002" wins over a value with "ch0004". The lock event
			// carries true only for result 1.
			if (attributes.getResult() != -1 && "ch0002".equals(split[1])) {
				EventBus.getDefault()
						.post(new ReceiveMessageLockEvent((attributes.getResult() == 1)));
				
			} else if (attributes.getValue() != -1 && "ch0004".equals(split[1])) {
				EventBus.getDefault().post(new ReceiveMessageLockModeEvent(split[0], attributes.getValue()));
			}else if(("ch0001").equals(split[1]) && attributes.getValue() == 1){
				//无源锁离线推送
				ToastUtil.show(GlobalIpHelper.getInstance().getContext().getResources().getString(CommonUtils
						.getStringResID("lock_off_line")));
				// The flag is set before posting, so it is already false when the event is
				// dispatched.
				AcConfig.lockByMyself = false;
				EventBus.getDefault().post(new LockOfflineEvent());
			}
		}
	}
}
