/*
 * Singleton that shows a Wi-Fi connection dialog with a password field, an eye icon to show or
 * hide it, and optional static IP fields. On confirm it checks the input and reports it through
 * the two listener interfaces. showDialog writes mContext, mPasswordEditText, bShowPassword and
 * isNeed into the shared instance. The touch listener and updateEditPasswordType read those
 * fields, so they always refer to the most recently shown dialog. isNeed is true while the
 * checkbox is checked and the static fields are hidden; the four addresses are validated only when
 * it is false.
 */
package com.zenrevo.welcome.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.io.Serializable;

public class AlertDialogUtil implements Serializable {
	/**
	 * Replaced by every showDialog call; it is used to load the eye drawables.
	 */
	private Context mContext;
	private EditText mPasswordEditText;
	private boolean bShowPassword;

	/**
	 * Holder idiom: the JVM creates INSTANCE thread-safely on the first getInstance call.
	 */
	private static class AlertDialogHolder {
		final static AlertDialogUtil INSTANCE = new AlertDialogUtil();
	}

	public static AlertDialogUtil getInstance() {
		return AlertDialogHolder.INSTANCE;
	}

	private AlertDialogUtil() {
	}

	/**
	 * Deserialization would otherwise create a second object; this returns the singleton in its
	 * place.
	 */
	private Object readResolve() {
		return getInstance();
	}

	private void initListenerOfPassword(EditText editText) {
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Index 2 of getCompoundDrawables is the right-hand drawable; without one the
				// touch falls through to normal EditText handling.
				Drawable drawable = editText.getCompoundDrawables()[2];
				if (drawable == null) {
					return false;
				}

				if (motionEvent.getAction() != MotionEvent.ACTION_UP) {
					return false;
				}

				// The hit test accepts x values in the icon strip at the right edge. For example,
				// width 600, right padding 20 and icon width 48 accept x > 532. Returning true
				// consumes the up event.
				if (motionEvent.getX() > editText.getWidth()
						- editText.getPaddingRight() - drawable.getIntrinsicWidth()) {
					//点击了密码图标，显示或隐藏密码
					// 取反
					bShowPassword = !bShowPassword;
					updateEditPasswordType();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Swaps only the right drawable and keeps the other three. bShowPassword is reset to hidden by
	 * showDialog for each new dialog.
	 */
	private void updateEditPasswordType() {
		// Shown text uses HideReturnsTransformationMethod (plain text); hidden text uses
		// PasswordTransformationMethod.
		Drawable[] drawables = mPasswordEditText.getCompoundDrawables();
		Drawable drawable;
		if (bShowPassword) {
			drawable = mContext.getDrawable(R.drawable.password_eye);
			mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			drawable = mContext.getDrawable(R.drawable.password_eye_slash);
			mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		mPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
	}

	// 接口
	public interface OnClickYesListener {
		void onClickYes(String password, boolean isNeed, String ip, String mask, String gateway, String dns);
	}

	public interface OnClickNoListener {
		void onClickNo();
	}

	/**
	 * Written by showDialog and the checkbox listener, and read by the confirm click of the latest
	 * dialog.
	 */
	private boolean isNeed;
	public void showDialog(Context context, String wifiName, OnClickYesListener yesListener,
						   OnClickNoListener noListener, boolean canCancel) {

		mContext = context;
		View customView = LayoutInflater.from(context)
				.inflate(R.layout.pop_wifi_password, null);

		RelativeLayout rlCancel = customView.findViewById(R.id.layout_cancel);
		RelativeLayout rlConfirm = customView.findViewById(R.id.layout_confirm);
		TextView connectTo = customView.findViewById(R.id.connect2wifi);
		 // The dialog heading is the resource text directly followed by wifiName.
		 connectTo.setText(mContext.getText(R.string.connect_to_wifi) + wifiName);
		CheckBox cb_enable = customView.findViewById(R.id.cb_enable);
		EditText password = customView.findViewById(R.id.et_pwd);
		mPasswordEditText = password;
		// Each new dialog starts in the hidden state, so the first icon tap switches to shown.
		bShowPassword = false;
		initListenerOfPassword(password);

		//静态IP输入区域
		LinearLayout ll_ip = customView.findViewById(R.id.ll_ip);
		//输入静态IP地址
		EditText et_ip = customView.findViewById(R.id.et_ip);
		EditText et_mask = customView.findViewById(R.id.et_netword_mask);
		EditText et_gw = customView.findViewById(R.id.et_gateway);
		EditText et_dns = customView.findViewById(R.id.et_dns);


		// isNeed starts true here and changes only when the checkbox state changes.
		isNeed = true;
		// Checked hides the static IP area and sets isNeed true; unchecked shows it and makes
		// confirm validate all four addresses.
		cb_enable.setOnCheckedChangeListener((buttonView, isChecked) -> {
			ll_ip.setVisibility(isChecked ? View.GONE : View.VISIBLE);
			isNeed = isChecked;
			LogUtil.d("czb", "是否需要静态IP===>" + isNeed);
		});

		AlertDialog dialog = new AlertDialog.Builder(mContext).create();
		Window window = dialog.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setCancelable(canCancel);
		// The custom view is set on the window after show(), replacing the dialog's default
		// content.
		dialog.show();
		window.setContentView(customView);
		// Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard open for the EditTexts in the
		// custom view.
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		rlConfirm.setOnClickListener(v -> {
			String passwordText = password.getText().toString().trim();
			String ip = et_ip.getText().toString().trim();
			String mask = et_mask.getText().toString().trim();
			String gw = et_gw.getText().toString().trim();
			String dns = et_dns.getText().toString().trim();

			// The password is checked first, whichever mode is active; on failure a toast is shown
			// and the dialog stays open.
			if (StringUtil.containSpecialCharacterOfXMPP(passwordText)) {
				ToastUtil.show(R.string.panel_config_password_invalid_charaters);
				return;
			}

			//如果切换静态IP
			if (!isNeed){
				// Each static field is checked for emptiness, then for format with
				// StringUtils.isIP, and the mask is checked the same way. The first failure shows
				// a toast and keeps the dialog open.
				if (TextUtils.isEmpty(ip)){
					ToastUtil.show(R.string.alert_pop_wifi_ip);
					return;
				}else if (!StringUtils.isIP(ip)){
					ToastUtil.show(R.string.input_ip_sure);
					return;
				}

				if (TextUtils.isEmpty(mask)){
					ToastUtil.show(R.string.alert_pop_wifi_mask);
					return;
				}else if (!StringUtils.isIP(mask)){
					ToastUtil.show(R.string.input_mask_sure);
					return;
				}

				if (TextUtils.isEmpty(gw)){
					ToastUtil.show(R.string.alert_pop_wifi_gateway);
					return;
				}else if (!StringUtils.isIP(gw)){
					ToastUtil.show(R.string.input_gateway_sure);
					return;
				}

				if (TextUtils.isEmpty(dns)){
					ToastUtil.show(R.string.alert_pop_wifi_dns);
					return;
				}else if (!StringUtils.isIP(dns)){
					ToastUtil.show(R.string.input_dns_sure);
					return;
				}

			}
			// Reached only after every check has passed. When isNeed is true, the static fields
			// are passed as typed, possibly empty, without validation.
			yesListener.onClickYes(passwordText, isNeed, ip, mask, gw, dns);
			dialog.dismiss();

		});

		// Cancel always calls noListener and then dismisses, so noListener must not be null;
		// canCancel does not affect this button.
		rlCancel.setOnClickListener(v -> {
			noListener.onClickNo();
			dialog.dismiss();
		});

	}

}
