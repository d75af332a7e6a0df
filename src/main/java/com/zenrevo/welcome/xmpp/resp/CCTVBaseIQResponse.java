package com.zenrevo.welcome.xmpp.resp;

import com.zenrevo.welcome.sdk.util.CommonUtils;
import com.zenrevo.welcome.sdk.util.GlobalIpHelper;
import com.zenrevo.welcome.sdk.util.LogUtil;

import java.io.Serializable;

/**
 * xml 返回信息，cctv返回结构 基类
 */
public class CCTVBaseIQResponse<T> implements IBaseResponse, Serializable {

	/**
	 * Changing this breaks reading instances serialized with the current value.
	 */
	private static final long serialVersionUID = 6771824090206569297L;

	private int status;

	/**
	 * Serializing throws NotSerializableException if data holds a non-Serializable object.
	 */
	private T data;

	private String method;

	private int result;


	private String id;

	private int ver; // 协议版本

	// 结果码定义
	public static final int STATUS_SUCCESS = 0x00; //STATUS_SUCCESS = 0x00,   ///< Result OK

	// 终端错误码
	public static final int STATUS_1 = 0x01; //ERR_DEV = 0x100,
	/**
	 * Device codes use 0x1xx and server codes 0x2xx; 0x1FF and 0x2FF are the generic code in each
	 * range.
	 */
	public static final int STATUS_1FF = 0x1FF;   ///< Generic error code value if not specified below
	public static final int STATUS_100 = 0x100; //DEV_ERROR = DEV,
	public static final int STATUS_101 = 0x101; //DEV_FORBIDDEN=DEV+1,///< Bad Authentication token. The session is released, the user should re-login
	public static final int STATUS_102 = 0x102;         ///< Server is busy , retry later
	public static final int STATUS_103 = 0x103; //DEV_CONNECTED = DEV+3,    ///< A connection is still open, do not release the connection.
	public static final int STATUS_104 = 0x104;//DEV_NO_SMARTAP_LIC=DEV+4,///< WiPAP is not licensed for remote access.
	public static final int STATUS_105 = 0x105; //DEV_NOT_FOUND=DEV+5,///< Can't found specific device
	public static final int STATUS_106 = 0x106; //DEV_RESOLUTION_UNSUPPORT = DEV+6, // The stream resolution not supported.
	public static final int STATUS_107 = 0x107; //DEV_FORMAT_UNSUPPORT = DEV+7, // The stream format not supported.

	// 服务器错误码
	public static final int STATUS_2 = 0x02;  //ERR_SERVER
	public static final int STATUS_200 = 0x200; //SRV_ERROR= SRV,
	public static final int STATUS_201 = 0x201; //SRV_COM_ERROR =SRV+1,///< Server cannot communicate with the destination
	public static final int STATUS_202 = 0x202; //SRV_NO_RESPONSE=SRV+2,///< no response wait for a while and re-try
	public static final int STATUS_203 = 0x203; //SRV_PARAMETER_ERROR=SRV+3,///< Parameter error


	public static final int STATUS_2FF = 0x2FF;  //Generic error code value if not specified below

	/**
	 * Maps status, not result, to user-facing text. Returns "" for success, STATUS_1, STATUS_2 and
	 * any unlisted code, e.g. 0x108.
	 */
	public String getErrorMsg() {
		int errorid = status;
		String message = "";
		// Example: status 257 is 0x101 and selects the authentication-failure text.
		switch (errorid) {
			case STATUS_SUCCESS:  ///< Result OK
				break;
			// STATUS_1 is 0x01, not 0x100; it yields an empty message, as success does.
			case STATUS_1:
				break;
			case STATUS_1FF:  ///<Generic error code value if not specified below
				// Resource names are string literals, so a renamed key is not caught at compile
				// time.
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_device_unknow_error"));
				break;
			case STATUS_100:       //DEV_ERROR
				// 0x100 and 0x1FF give the same text.
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_device_unknow_error"));
				break;
			case STATUS_101:  ///< Bad Authentication token. The session is released, the user should re-login
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_authentication_fail"));
				LogUtil.d("鉴权失败", "走的这里7");
				break;
			case STATUS_102:         ///< Server is busy , retry later
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_busy"));
				break;
			case STATUS_103:  //DEV_CONNECTED
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("be_smartap_hosting"));
				break;
			case STATUS_104:   //DEV_NO_SMARTAP_LIC
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("without_remote_license"));
				break;
			case STATUS_105:   //DEV_NOT_FOUND
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_device_not_found"));
				break;
			case STATUS_106:    //DEV_RESOLUTION_UNSUPPORT
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_no_support_resolution_of_current_sream"));
				break;
			case STATUS_107:     //DEV_FORMAT_UNSUPPORT
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_no_support_video_format"));
				break;
			case STATUS_200:       //SRV_ERROR
				// This case and 0x203 return fixed Chinese literals, not resource strings.
				message = "服务端出错的错误码";
				break;
			case STATUS_201:  ///< SRV_COM_ERROR
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_communicate_error"));
				break;
			case STATUS_202:  ///< SRV_NO_RESPONSE
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_no_response_from_server"));
				break;
			case STATUS_203:  ///< SRV_PARAMETER_ERROR
				message = "接收到的参数错误";
				break;
			case STATUS_2FF:   //Generic error code value if not specified below
				message = GlobalIpHelper.getInstance().getContext().getString(CommonUtils.getStringResID("toast_server_unknow_error"));
				break;
		}
		// Logs at error level on every call, including success.
		LogUtil.e("错误码", "后台返回状态码是 : " + status + "\n 输出的错误信息是 :  " + message);
		return message;
	}

	public T getData() {
		return data;
	}

	public String getId() {
		return id;
	}

	@Override
	public String getMethod() {
		return method;
	}

	@Override
	public int getResult() {
		return result;
	}

	public int getStatus() {
		return status;
	}

	public int getVer() {
		return ver;
	}

	public void setData(T data) {
		this.data = data;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

}
