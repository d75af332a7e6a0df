/*
 * Runs the login screen. It collects an account name, password and friendly name, checks them and
 * the two terms checkboxes, then hands the credentials to a LoginPersenter built with this
 * activity as its UserLoginView. The success, failed and pwdfailed callbacks end the attempt:
 * success writes the response body as the client certificate, reloads certificates and stores
 * session values in shared preferences before opening MainActivity. Skip-login stores the license
 * agreement and opens MainActivity without credentials. The friendly name is pre-filled from the
 * Bluetooth adapter name (after the BLUETOOTH_CONNECT permission on API 31+), cleaned with the
 * same character rules that the input filter applies to typing.
 */
package com.zenrevo.welcome.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseLoginActivity;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.config.GlobalUpgradeManager;
import com.zenrevo.welcome.config.UpgradeManager;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.dialog.EditDialogFragment;
import com.zenrevo.welcome.dialog.UpgradeConfirmDialog;
import com.zenrevo.welcome.sdk.interfaceView.UserLoginView;
import com.zenrevo.welcome.sdk.presenter.LoginPersenter;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.sdk.util.WindowUtil;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.AppPermissionUtils;
import com.zenrevo.welcome.util.AppVersionUtils;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.webview.WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.util.FileUtils;
import org.linphone.LinphoneManager;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, UserLoginView, EditDialogFragment.OnFragmentInteractionListener {
    private static final int FRIENDLY_NAME_LENGTH  = 30;   // friendly name 最大长度
    private EditText mUsernameEdtTxt;
    private EditText mPasswordEdtTxt;
    private EditText mFriendEdtTxt;
    private TextView mUsernameTv;
    private TextView mPasswordTv;
    private TextView mFriendTv;
    private TextView mSkiploginTv;
    private TextView mSignuptoMyABBTv;
    private TextView mTitleTabletTv;
    private Button mLoginBtn;
    private KProgressHUD mProgress;
    private LinearLayout mContainerLayout;
    /**
     * Counts taps on the username label. The first five taps only increment it; the sixth opens
     * the GEO URL dialog and resets it to 0.
     */
    private int mSetPortalClickCount;
    /**
     * Created with this activity as its view, so it exists before onCreate and lives as long as
     * the activity.
     */
    private LoginPersenter loginpersenter = new LoginPersenter(this);
    private String name = "";
    private String friend = "";
    private String password = "";
    /**
     * Flipped by a tap on the password field's right-hand icon; updateEditPasswordType reads it to
     * pick the transformation and the icon.
     */
    private Boolean mShowPassword = false;

    private AppCompatCheckBox mEulaChk;
    private TextView mEulaTv;
    private TextView mOSSTv;
    private AppCompatCheckBox mPolicyChk;
    private TextView mPolicyTv;
    /**
     * Request code matched in onRequestPermissionsResult to tell the BLUETOOTH_CONNECT result
     * apart from the INTERNET request, which uses 0.
     */
    private static final int mRequestCodeBlueTooth = 100;
    /**
     * Substrings banned from the friendly name; used both by the typing filter in setListener and
     * when cleaning the adapter name.
     */
    private String[] mFriendlyNameFilter = {"\"",">","<","%","$","\\", "/"};
    /**
     * Puts the extra as true, which hides the back arrow in initBar and keeps the skip-login link
     * visible in initUI.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("whetherHiddenBackButton",true);
        context.startActivity(intent);
    }

    /**
     * When whetherHiddenBackButton is false the back arrow finishes the activity and the
     * skip-login link is removed; the flag drives both views in opposite ways.
     */
    public static void start(Context context, boolean whetherHiddenBackButton) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("whetherHiddenBackButton",whetherHiddenBackButton);
        context.startActivity(intent);
    }

    private void relayout() {
        if (mContainerLayout != null && ActivityUtil.isTabletDevice(mContext)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mContainerLayout.getLayoutParams();
            // Only tablets are resized, to two thirds of the window width with integer division: a
            // 1280 px window gives 1280 / 3 = 426, times 2 = 852 px.
            layoutParams.width = WindowUtil.getWindowWidth(this) / 3 * 2;
            mContainerLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatelimitFuntion(); // 更新登录限制功能
    }

    /**
     * Replaces the friendly name with the Bluetooth adapter name once cleaned. If there is no
     * adapter the field is set to an empty string; if the permission is missing it returns early
     * and the field keeps the brand set in initUI.
     */
    private void updateFriendlyNameWithMobileName() {
        String curMobileName = "";// 手机名称，默认为 ""
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();//获取蓝牙适配器
        if (null != adapter) {
            // From API 31 reading the adapter name needs BLUETOOTH_CONNECT, so a missing grant
            // stops here instead of calling getName.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.BLUETOOTH_CONNECT)
                            != PackageManager.PERMISSION_GRANTED){
                LogUtil.d(TAG, "BlueToothConnect not granted");
                return;
            }
            curMobileName = adapter.getName();
            if (!TextUtils.isEmpty(curMobileName)) {
                List<String> friendlyNameFilter = new ArrayList<>();
                for (String item: mFriendlyNameFilter) {
                    friendlyNameFilter.add(item);
                }
                // Every char that isNotEmojiCharacter rejects (control chars and both UTF-16
                // surrogate halves of a supplementary character) is added to the removal list, so
                // an emoji made of a surrogate pair loses both halves.
                for (int i = 0; i < curMobileName.length(); i++) {
                    char curChar = curMobileName.charAt(i);
                    if (!isNotEmojiCharacter(curChar)) {
                        friendlyNameFilter.add(""+curChar);
                    } else {
                        // Chars from 9728 to 10239 pass the emoji check but are still removed,
                        // matching the typing filter.
                        if ((curChar >= 9728 && curChar <= 10239) || (curChar == '\ud83c')) {
                            friendlyNameFilter.add(""+curChar);
                        }
                    }
                }
                // Each banned substring is removed everywhere it occurs; for example "Tom's
                // <Phone>" becomes "Tom's Phone".
                for(String filterStr:friendlyNameFilter){
                    curMobileName = curMobileName.replace(filterStr, "");
                }
                // Cut after cleaning to the same 30-char limit the input filter keeps, so a
                // 40-char name keeps its first 30 chars.
                if (curMobileName.length() > FRIENDLY_NAME_LENGTH) {
                    curMobileName = curMobileName.substring(0, FRIENDLY_NAME_LENGTH);
                }
            }
        }
        mFriendEdtTxt.setText(curMobileName);
    }

    /**
     * Binds the views, wires click listeners, sets the default friendly name and starts the
     * Bluetooth permission flow. It must run before setListener, which uses the fields assigned
     * here.
     */
    private void initUI() {
        mContainerLayout = findViewById(R.id.layout_container);
        relayout();

        mTitleTabletTv = findViewById(R.id.tv_title);
        mUsernameEdtTxt = (EditText) findViewById(R.id.login_username);
        mPasswordEdtTxt = (EditText) findViewById(R.id.login_password);
        mFriendEdtTxt = (EditText) findViewById(R.id.login_friend);

        mUsernameTv = findViewById(R.id.tv_username);
        mPasswordTv = findViewById(R.id.tv_password);
        mFriendTv = findViewById(R.id.tv_friend);

        mSkiploginTv = (TextView) findViewById(R.id.skiplogin);
        mSignuptoMyABBTv = (TextView) findViewById(R.id.signuptoMyABB);

        // Shows or hides the password when the user lifts a finger over the right-hand compound
        // drawable; any other touch returns false so normal editing and cursor placement still
        // work.
        mPasswordEdtTxt.setOnTouchListener((v, event) -> {
            EditText et = (EditText) v;
            // Index 2 of getCompoundDrawables is the right drawable; without one the field behaves
            // as a plain text box.
            Drawable drawable = et.getCompoundDrawables()[2];
            if (drawable == null) {
                return false;
            }
            if (event.getAction() != MotionEvent.ACTION_UP) {//only when event.getAction() == MotionEvent.ACTION_UP.
                return false;
            }
            // The hit zone is the drawable's width inside the right padding: for a 600 px wide
            // field, 20 px padding and a 48 px icon, taps with x above 532 toggle the password.
            if (event.getX() > et.getWidth() - et.getPaddingRight() - drawable.getIntrinsicWidth()) {
                mShowPassword = !mShowPassword;
                updateEditPasswordType(et);
                return true;
            }
            return false;
        });

        String label = getResources().getString(R.string.label_there);
        mSignuptoMyABBTv.setText(label);
        mSignuptoMyABBTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_link));
        mLoginBtn = (Button) findViewById(R.id.btn_login);

        mLoginBtn.setOnClickListener(this);
        mSkiploginTv.setOnClickListener(this);
        mSignuptoMyABBTv.setOnClickListener(this);

        // set friendly name display as phone brand
        String phoneName = Build.BRAND;
        LogUtil.d(TAG, "phoneName use brand:" + phoneName);
        // Default shown until updateFriendlyNameWithMobileName runs, which happens now or after
        // the Bluetooth permission is granted.
        mFriendEdtTxt.setText(phoneName);

        mEulaChk = findViewById(R.id.chk_eula);
        mEulaTv = findViewById(R.id.tv_eula);
        mOSSTv = findViewById(R.id.tv_oss);

        mPolicyChk = findViewById(R.id.chk_policy);
        mPolicyTv = findViewById(R.id.tv_policy);

        Utils.setNeedsMenuKeyFalse(this);
        // A missing extra counts as false, so the skip-login link is shown only when a caller asks
        // for the back arrow to be hidden.
        if (!getIntent().getBooleanExtra("whetherHiddenBackButton", false)) {
            mSkiploginTv.setVisibility(View.GONE);
        }

        //检测权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !AppPermissionUtils.getInstance()
                .isPermissionGranted(this, Manifest.permission.BLUETOOTH_CONNECT)) {
            // The friendly name is filled later, in onRequestPermissionsResult, if the user grants
            // the permission.
            AppPermissionUtils.getInstance()
                    .requestForPermission(LoginActivity.this, new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                            mRequestCodeBlueTooth);
        } else {
            updateFriendlyNameWithMobileName();
        }
    }

    /**
     * Keeps the eye icon in step with the text mode: a visible password shows password_eye, a
     * hidden one password_eye_slash. The left, top and bottom drawables are kept as they were.
     */
    private void updateEditPasswordType(EditText view) {
        Drawable drawable;
        if (mShowPassword) {
            drawable = mContext.getDrawable(R.drawable.password_eye);
            view.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            drawable = mContext.getDrawable(R.drawable.password_eye_slash);
            view.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        Drawable[] drawables = view.getCompoundDrawables();
        view.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawable, drawables[3]);
    }

    private void initBar() {
        TextView titleTv = (TextView) findViewById(R.id.tv_header_title);
        titleTv.setText(R.string.label_login);
        ImageView leftIv = (ImageView) findViewById(R.id.iv_header_left);

        // Hiding the arrow means no click listener is attached, so the header cannot finish the
        // activity in that mode.
        if (getIntent().getBooleanExtra("whetherHiddenBackButton", false)) {
            leftIv.setVisibility(View.INVISIBLE);
        } else {
            leftIv.setOnClickListener(this);
        }
    }

    @Override
    protected void findViews() {
        // initUI goes first because the tablet title and the skip-login visibility are set up
        // there, and initBar only touches the header.
        initUI();
        initBar();
    }

    @Override
    protected void initData() {
        // Clears IsShowOnce in the LOGININFO file each time this screen sets up its data.
        getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putBoolean("IsShowOnce", false).apply();
    }

    @Override
    protected void beforeSetContentView() { }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_logins;
    }

    @Override
    protected void setListener() {
        // Each focus listener makes its label white while the field has focus and, in landscape,
        // puts a matching prompt in the tablet title.
        mUsernameEdtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mUsernameTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                    if (isLandscape()) {
                        mTitleTabletTv.setText(R.string.label_please_enter_account);
                    }
                } else {
                    mUsernameTv.setTextColor(ContextCompat.getColor(mContext, R.color.global_textcolor));
                }
            }
        });

        mPasswordEdtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mPasswordTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                    if (isLandscape()) {
                        mTitleTabletTv.setText(R.string.label_please_enter_password);
                    }
                } else {
                    mPasswordTv.setTextColor(ContextCompat.getColor(mContext, R.color.global_textcolor));
                }
            }
        });

        mFriendEdtTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    mFriendTv.setTextColor(ContextCompat.getColor(mContext, R.color.text_white));
                    if (isLandscape()) {
                        mTitleTabletTv.setText(R.string.label_please_enter_alias);
                    }
                } else {
                    mFriendTv.setTextColor(ContextCompat.getColor(mContext, R.color.global_textcolor));
                }
            }
        });
        //设置过滤器
        mFriendEdtTxt.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                // 已输入内容达到长度上限时拒绝输入
                if (dest.toString().length() >= FRIENDLY_NAME_LENGTH) {
                    // Returning an empty string drops the whole insertion; the check uses the text
                    // already present, so typing stops once 30 chars are in the field.
                    return "";
                }
                String strSource = source.toString();
                // A pasted string that contains any banned substring is rejected as a whole, not
                // cleaned.
                for (String filterStr : mFriendlyNameFilter) {
                    if (strSource.contains(filterStr)) {
                        return "";
                    }
                }
                // 以emoji或符号开头的输入被拒绝
                if (source.length() > 0) {
                    // Only the first char of the inserted text is tested for emoji, so a single
                    // typed emoji or symbol in the 9728 to 10239 range is refused.
                    char singleChar = source.charAt(0);
                    if (!isNotEmojiCharacter(singleChar)) {
                        return "";
                    } else {
                        if ((singleChar >= 9728 && singleChar <= 10239) || (singleChar == '\ud83c')) {
                            return "";
                        }
                    }
                }
                // Null tells the InputFilter framework to accept the inserted text unchanged.
                return null;
            }
        }});

        mEulaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // NEW_TASK is added because the start goes through mContext rather than this
                // activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", "file:///android_asset/EULA.htm");
                mContext.startActivity(intent);
            }
        });

        mOSSTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", "file:///android_asset/OSS.htm");
                mContext.startActivity(intent);
            }
        });

        mPolicyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("uri", mContext.getString(R.string.privacy_url));
                mContext.startActivity(intent);
            }
        });

        mUsernameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hidden entry point: taps one to five only count, so the GEO URL editor appears
                // on the sixth tap.
                if (mSetPortalClickCount < 5) {
                    mSetPortalClickCount++;
                    return;
                }

                // Pre-fills the dialog with the stored GEO URL; the edited value comes back
                // through onFragmentInteraction.
                EditDialogFragment dialog = EditDialogFragment.newInstance(null, Utils.getGEOUrl(MyApp.mApplicationContext),
                        null, null);
                dialog.setCancelable(false);
                dialog.show(getSupportFragmentManager(), "editdialog");
                mSetPortalClickCount = 0;
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The back arrow finishes the screen, skip-login asks for license consent, the login
        // button runs validation then the presenter, and the sign-up link asks the presenter for
        // the registration URL.
        switch (view.getId()) {
            case R.id.iv_header_left:
                LogUtil.w(TAG, "click left button, but no further action");
                finish();
                break;
            case R.id.skiplogin:
                // Only the positive button does anything: it records license agreement and the
                // skip-login flag, then replaces this screen with MainActivity.
                UpgradeConfirmDialog skipLoginDialog = new UpgradeConfirmDialog(this, getString(R.string.dialog_first_user_agree_policy), R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // commit is synchronous, so the agreement flag is on disk before
                                // MainActivity starts.
                                PreferenceManager.getDefaultSharedPreferences(mContext)
                                        .edit().putBoolean(MainActivity.ARGS_HAS_AGREE_LICENSE, true).commit();
                                AppVersionUtils.setLicenseAgreeVersion(LoginActivity.this, AppVersionUtils.getCurrentVersionName(LoginActivity.this));

                                mContext.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putBoolean("skiplogin", true).apply();
                                // mgr comes from the base class; is_enc is also written to the
                                // default preferences on a normal login in success.
                                mgr.edit().putBoolean("is_enc", true).commit();

                                Intent intent = new Intent(mContext, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, null, false, true,
                        false, true, true);
                skipLoginDialog.show();
                break;
            case R.id.btn_login:
                // The loading dialog is shown before validation, so every early return below has
                // to dismiss it.
                mProgress = LoadingDialog.createLoading(this, getString(R.string.label_logining));
                mProgress.show();
                // The account name is lower-cased with the device locale and trimmed, so "Alice "
                // is sent and stored as "alice".
                name = mUsernameEdtTxt.getText().toString().toLowerCase(Locale.getDefault()).trim();
                password = mPasswordEdtTxt.getText().toString().trim();
                friend = mFriendEdtTxt.getText().toString().trim();

                // Checks run in the order account, password, friendly name, terms; only the first
                // failure is reported.
                if (name.trim().isEmpty()) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    ToastUtil.show(R.string.label_please_enter_account);
                    return;
                }

                if (password.trim().isEmpty()) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    ToastUtil.show(R.string.label_please_enter_password);
                    return;
                }

                if (friend.trim().isEmpty()) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    ToastUtil.show(R.string.label_please_enter_alias);
                    return;
                }

                if (!isTermsChecked()) {
                    if (mProgress != null) {
                        mProgress.dismiss();
                    }
                    ToastUtil.show(R.string.dialog_please_accept_terms);
                    return;
                }

                if (!AppPermissionUtils.getInstance().isPermissionGranted(this, Manifest.permission.INTERNET)) {
                    AppPermissionUtils.getInstance().requestForPermission(this, new String[]{Manifest.permission.INTERNET},
                            0);
                    return;
                }

                LogUtil.d(TAG, "登录文件path = " + getFilesDir().getAbsolutePath());
                // The device DNS server list is passed to Utils.setDNS only on API 26 and later,
                // and skipped when the list is null.
                List<String> deviceDNSServers = NetWorkUtils.getDNSServersList(this);
                if (deviceDNSServers != null){
                    String[] dnsList = new String[deviceDNSServers.size()];
                    deviceDNSServers.toArray(dnsList);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        Utils.setDNS(dnsList);
                    }
                }
                // Starts the login request with the app files directory, where success later
                // writes the client certificate.
                loginpersenter.getServerUrl(name, password, friend, getFilesDir().getAbsolutePath(), true);
                break;
            case R.id.signuptoMyABB:
                // The URL arrives through onGetRegisterUrl, which opens it in an external viewer.
                loginpersenter.getRegisterURL();
                break;
            default:
                break;
        }
    }

    /**
     * Both the EULA and the privacy policy must be ticked; either one unticked blocks login.
     */
    private boolean isTermsChecked() {
        return mEulaChk.isChecked() && mPolicyChk.isChecked();
    }

    /**
     * Returns the installed versionName, or a fixed fallback string if the package lookup throws.
     */
    public String getCurrentVersion() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "3.0.15";
    }

    private String readFile(String path) {
        try {
            return FileUtils.readFile(new File(path));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Ends a good login. It resets the error counter, writes the raw response body as the client
     * certificate, reloads certificates and stores the session preferences before moving to
     * MainActivity. If the certificate cannot be written it returns before any login state is
     * saved, leaving the user on this screen.
     */
    @Override
    public void success(AbbResponse response) {
        // Clears the failed-password count that pwdfailed builds up.
        SPUtil.putInt(this, getSPErrorTimesKey(), 0);
        mProgress.dismiss();

        FileWriter f = null;
        try {
            // The file name comes from PortalManager for the files directory, so
            // reloadCertificateAndKeys below reads the certificate written here.
            f = new FileWriter(PortalManager.getClientCertFilename(getFilesDir()));
            f.write(response.getRawBody());
        } catch (IOException e) {
            return;
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (Exception e) {
                    //ignore
                }
            }
        }

        MigrationUtils.migrateCertificateFiles(this);

        Context context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        MigrationUtils.migrateCertificateFiles(context);
        // The certificate is written to disk before the portal and the call manager reload it, so
        // both pick up the new credentials.
        PortalManager.getInstance().reloadCertificateAndKeys(context);
        LinphoneManager.getInstance().reloadCertificate();

        // set sip username
        String sipUser = name + "_" + PortalManager.getInstance().getGruu();
        // The SIP user joins the lower-cased account name and the portal gruu with an underscore:
        // "alice" and "x1" give "alice_x1".
        prefs.edit().putString("sip_username", sipUser).commit();

        // set friendly name
        EncryptedPrefsHelper.Instance().setValueString("friendly_name", friend);

        // persist own portal uuid
        prefs.edit().putString("own_portal_uuid", response.getOwnPortalUuid()).commit();

        // persist username
        prefs.edit().putString("username", name).commit();

        // Each preference is committed separately and synchronously, so all of them are saved
        // before MainActivity starts.
        prefs.edit().putBoolean("is_enc", true).commit();

        // already agreed license when login
        prefs.edit().putBoolean(MainActivity.ARGS_HAS_AGREE_LICENSE, true).commit();

        // The LOGININFO file holds the login state flags that initData and the skip-login path
        // also write.
        SharedPreferences logininfo = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);

        // login successful
        logininfo.edit().putBoolean("IsLogin", true).commit();
        logininfo.edit().putBoolean("skiplogin", false).commit();

        // The same version string is saved as the login, logout and portal version.
        String current = getCurrentVersion();
        Log.i(TAG, "current version is " + current);
        // login version
        logininfo.edit().putString("login_version", current).commit();
        // logout version
        logininfo.edit().putString("logout_version", current).commit();
        // portal version
        logininfo.edit().putString("portal_version", current).commit();

        AppVersionUtils.setLicenseAgreeVersion(LoginActivity.this, AppVersionUtils.getCurrentVersionName(LoginActivity.this));

        GlobalUpgradeManager.getInstance().initCoreListener();
        UpgradeManager.getInstance().initCoreListener();
        // Passes the launching intent's data URI on to MainActivity and closes this screen so back
        // does not return to login.
        startActivity(new Intent().setClass(this, MainActivity.class).setData(getIntent().getData()));
        finish();
    }

    /**
     * A general error: it only hides the loading dialog and shows a toast, leaving the
     * failed-password count unchanged.
     */
    @Override
    public void failed(AbbRequest request) {
        mProgress.dismiss();
        ToastUtil.show(R.string.toast_login_error);
    }

    /**
     * Handles a wrong name or password by counting the attempt in shared preferences before the
     * base class applies its login limit.
     */
    @Override
    public void pwdfailed(AbbResponse response) {
        mProgress.dismiss();
        LogLinphone.i("***当前时间戳:" + getTime());
        SPUtil.putInt(this, getSPErrorTimesKey(), SPUtil.getInt(this, getSPErrorTimesKey()) + 1);
        // The toast is shown only for the first two failures; from the third on, the count is at
        // least 3 and the message is left to limitFuntion.
        if (SPUtil.getInt(this, getSPErrorTimesKey()) < 3) {
            ToastUtil.show(R.string.toast_name_or_password_error);
        }
        limitFuntion();// 限制登录功能
    }

    @Override
    public void onGetRegisterUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The presenter's URL goes to whatever app handles ACTION_VIEW for it.
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    /**
     * Exposed through UserLoginView so code outside this class can reach the login button and
     * password field.
     */
    @Override
    public Button getLoginBtn() {
        return mLoginBtn;
    }

    @Override
    public EditText getPasswordEdtTxt() {
        return mPasswordEdtTxt;
    }

    /**
     * Key names under which the base class's login-limit logic stores its data and its failure
     * count.
     */
    @Override
    protected String getSPErrorDataKey() {
        return "ERRORDATA";
    }

    @Override
    protected String getSPErrorTimesKey() {
        return "ERRORTIMES";
    }

    @Override
    public void onFragmentInteraction(String[] strings) {
        // Stores the first value returned by the hidden GEO URL dialog as the new GEO URL.
        Utils.setGEOUrl(MyApp.mApplicationContext, strings[0]);
    }

    /**
     * Lets the presenter check isDestroy from the base class before it touches this view.
     */
    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    /**
     * Recomputes the tablet width because the window width changes on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        relayout();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the Bluetooth request is handled; a grant fills the friendly name from the adapter,
        // while a denial keeps the brand name already shown.
        switch (requestCode) {
            case mRequestCodeBlueTooth:
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    LogUtil.d(TAG, "request camera permission granted");
                    updateFriendlyNameWithMobileName();
                } else {
                    LogUtil.d(TAG, "request camera permission denied");
                }
                break;
            default:
                break;
        }
    }

    /**
     * @return 返回值为非Emoj字符返回true，Emoj字符返回false
     * 这里编写规则时一定要注意无论英文字母还是数字都是emoj之外的
     */
    private boolean isNotEmojiCharacter(char c) {
        // Accepts tab, newline, carriage return, NUL, chars from 0x20 to 0xD7FF and chars from
        // 0xE000 to 0xFFFD. Other control chars, every surrogate half from 0xD800 to 0xDFFF, and
        // 0xFFFE and 0xFFFF count as emoji, so letters and digits always pass.
        return (c == 0x0) ||
                (c == 0x9) ||
                (c == 0xA) ||
                (c == 0xD) ||
                ((c >= 0x20) && (c <= 0xD7FF)) ||
                ((c >= 0xE000) && (c <= 0xFFFD)) ||
                ((c >= 0x10000)
                        && (c <= 0x10FFFF));
    }
}
