/*
 * An About screen that shows the account identity (SIP user name, portal UUID, GRUU), a friendly
 * name, the app version and links to legal pages, crash reports, logging and an auth check. The
 * friendly name comes from encrypted preferences, or else from the Bluetooth adapter name with
 * special characters and emoji-like characters removed. Hidden tap counters on the friendly name
 * and version rows open an upgrade-URL editor and the debug settings. renewCert checks the stored
 * client certificate one month ahead, requests a new one from the portal, copies the new key, cert
 * and public key into internal storage, then reloads them and rewrites the stored SIP user name
 * with the new GRUU.
 */
package com.zenrevo.welcome.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.dialog.EditDialogFragment;
import com.zenrevo.welcome.sdk.listener.AbbOnResponseListener;
import com.zenrevo.welcome.sdk.listener.PostOnResponse;
import com.zenrevo.welcome.sdk.util.CertUtil;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.zenrevo.welcome.webview.WebViewActivity;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalManager;

/**
 * Serves as click listener for the header back arrow and as the callback that receives the values
 * edited in EditDialogFragment.
 */
public class GWAboutActivity extends Base2Activity implements View.OnClickListener,
        EditDialogFragment.OnFragmentInteractionListener {
    private TextView userName_tv;
    private TextView uuid_tv;
    private TextView gruu_tv;
    private TextView friend_tv;
    private TextView tv_system;
    private TextView version_tv;
    private TextView mOssTv;
    private TextView mEulaTv;
    private TextView mDataPrivacyTv;
    private ImageView mHeaderLeftIv;
    private KProgressHUD mProgress;
    private Button mRenewBtn;
    private TextView mCheckAuthTextView;

    /**
     * Counts taps on the friendly-name row; the upgrade-URL dialog opens only on the sixth tap.
     */
    private int mCCTVSdkUpgradeClickCount;
    /**
     * Counts taps on the version row; debug settings open on the fourth tap.
     */
    private int mGEOCount;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwabout;
    }


    @Override
    protected void findViews() {
        initBar();
        initUI();
    }

    @Override
    protected void initData() {

    }

    private void initUI() {
        tv_system = findViewById(R.id.tv_system);
        tv_system.setVisibility(View.GONE);
        userName_tv = findViewById(R.id.username);
        uuid_tv = findViewById(R.id.uuid);
        gruu_tv = findViewById(R.id.gruu);
        friend_tv = findViewById(R.id.friendname);
        version_tv = findViewById(R.id.version);
        mOssTv = findViewById(R.id.tv_oss);
        mEulaTv = findViewById(R.id.tv_eula);
        mDataPrivacyTv = findViewById(R.id.tv_data_privacy);
        mRenewBtn = findViewById(R.id.btn_renew);
        mCheckAuthTextView = findViewById(R.id.check_auth);

        // The stored "sip_username" has the form "<user>_<gruu>"; the suffix is removed further
        // down before display.
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(this);
        String uuid = mPref.getString("sip_username", "");
        String friendlyname = EncryptedPrefsHelper.Instance().getValueString("friendly_name", "");
        // An empty stored friendly name triggers a fallback to a cleaned-up Bluetooth device name,
        // which is only displayed here and not saved.
        if ("".equals(friendlyname)) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // From Android 12 (API S) reading the adapter name needs BLUETOOTH_CONNECT; on older
            // versions the check is skipped.
            if (null != bluetoothAdapter && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                    || ActivityCompat.checkSelfPermission(GWAboutActivity.this, android.Manifest.permission.BLUETOOTH_CONNECT)
                    == PackageManager.PERMISSION_GRANTED)) {
                String[] specialCharacters = new String[]{"\"", ">", "<", "%", "$", "\\", "/"};
                String name = bluetoothAdapter.getName();

                if (!TextUtils.isEmpty(name)) {
                    List<String> strs = new ArrayList<>();
                    // The fixed special characters go into one removal list together with any
                    // characters picked out of the name below.
                    for (int j = 0; j < specialCharacters.length; j++) {
                        strs.add(specialCharacters[j]);
                    }
                    for (int i = 0; i < name.length(); i++) {
                        char c = name.charAt(i);
                        // A char fails isNotEmojiCharacter when it is a surrogate half (so each
                        // half of an emoji pair is removed on its own), a control char other than
                        // tab, LF or CR, or 0xFFFE/0xFFFF; chars in 0x2600–0x27FF are removed as
                        // well.
                        if (!isNotEmojiCharacter(c)) {
                            strs.add(c + "");
                        } else if (c <= 0x27ff && c >= 0x2600 || c == 0xd83c) {
                            strs.add(c + "");
                        }
                    }
                    // replace drops every occurrence, so duplicates in the list are harmless. For
                    // example "Pixel \"Home\"/7" becomes "Pixel Home7".
                    for (String str : strs) {
                        name = name.replace(str, "");
                    }

                    // The cleaned name is capped at its first 30 chars.
                    if (name.length() > 30) {
                        friendlyname = name.substring(0, 30);
                    } else {
                        friendlyname = name;
                    }
                }
            }
        }
        String portalUuid = mPref.getString("own_portal_uuid", "");
        String gruu = PortalManager.getInstance().getGruu();

        // strip the "_<gruu>" suffix from the SIP user name
        if (null != uuid && null != gruu && uuid.length() > gruu.length() + 1) {
            // The suffix is cut by length, not by matching its text: uuid "abc_XYZ" with gruu
            // "XYZ" has length 7 > 4, so substring(0, 7 - 3 - 1) gives "abc". A uuid no longer
            // than gruu + 1 is shown unchanged.
            uuid = uuid.substring(0, uuid.length() - gruu.length() - 1);
        }

        userName_tv.setText(uuid);
        uuid_tv.setText(portalUuid);
        gruu_tv.setText(gruu);
        friend_tv.setText(friendlyname);
        version_tv.setText(getVersion());

    }

    private void initBar() {

        TextView mTitle = findViewById(R.id.tv_header_title);
        mTitle.setText(R.string.general_hurdle_aboutbuschjaeger);


        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setVisibility(View.VISIBLE);
        mHeaderLeftIv.setOnClickListener(this);
    }

    /**
     * Registers every row handler; it uses the views looked up in findViews, so it has to run
     * after them.
     */
    @Override
    protected void setListener() {
        friend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first five taps only increment the counter and return.
                if (mCCTVSdkUpgradeClickCount < 5) {
                    mCCTVSdkUpgradeClickCount++;
                    return;
                }
                // Both fields are prefilled from saved preferences, falling back to the built-in
                // default URLs; onFragmentInteraction stores what the user enters.
                EditDialogFragment editDialogFragment = EditDialogFragment.newInstance("IPC",
                        SharedPreUtil.getString("key_firmware_upgrade_url",
                                "https://update.vendor.example/updates/GlobalIP/SmartAP/"), "Others",
                        SharedPreUtil.getString("key_other_upgrade_url",
                                "https://update.vendor.example/welcome/live/"));
                // Made non-cancelable so it closes only through the dialog's own actions.
                editDialogFragment.setCancelable(false);
                editDialogFragment.show(getSupportFragmentManager(), "editdialog");
                // Reset so that another five taps are needed before the next opening.
                mCCTVSdkUpgradeClickCount = 0;
            }
        });
        mOssTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, WebViewActivity.class);
                // OSS and EULA are bundled HTML assets loaded from the APK, while the privacy page
                // uses a URL from string resources.
                mIntent.putExtra("uri", "file:///android_asset/OSS.htm");
                mIntent.putExtra("title", mOssTv.getText());
                mContext.startActivity(mIntent);
            }
        });

        mEulaTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.putExtra("uri", "file:///android_asset/EULA.htm");
                mIntent.putExtra("title", mEulaTv.getText());
                mContext.startActivity(mIntent);
            }
        });

        mCheckAuthTextView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, GWCheckAuthActivity.class);
            mContext.startActivity(intent);
        });

        mDataPrivacyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, WebViewActivity.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("uri", mContext.getString(R.string.privacy_url));
                mIntent.putExtra("title", mDataPrivacyTv.getText());
                mContext.startActivity(mIntent);
            }
        });

        version_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three taps are counted, and the fourth opens DebugSettingsActivity and resets
                // the counter.
                if (mGEOCount < 3) {
                    mGEOCount++;
                    return;
                }
                mGEOCount = 0;

                Intent i = new Intent(GWAboutActivity.this, DebugSettingsActivity.class);
                startActivity(i);

            }
        });

        // The renew button is hidden here; its handler points renewCert at a "renew" directory
        // under internal files as the source of the new key files.
        mRenewBtn.setVisibility(View.GONE);
        mRenewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(getFilesDir(), "renew");
                renewCert(f);
            }
        });
        findViewById(R.id.tv_crash_report).setOnClickListener(view -> {
            LogUtil.d(TAG, "on click crash report item");
            Intent crashReportIntent = new Intent(mContext, GWCrashReportActivity.class);
            startActivity(crashReportIntent);
        });
        findViewById(R.id.tv_logging).setOnClickListener(view -> {
            LogUtil.d(TAG, "on click logging item");
            Intent loggingIntent = new Intent(mContext, LoggingActivity.class);
            startActivity(loggingIntent);
        });
    }


    @Override
    public void onClick(View v) {
        // Only the header back arrow registers this listener; other rows have their own handlers.
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }

    }

    /**
     * Returns the manifest versionName, or "unknown" when the package lookup throws.
     */
    public String getVersion() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "unknown";
        }
    }


    /**
     * The whole flow stops early when the SIP user name is empty, when there is no stored
     * certificate, or when the certificate still outlasts a date one month from now. Otherwise it
     * sends an async renewal request, and the listener does the file writes and reloads.
     */
    private void renewCert(File renewFile) {
        String uuid = PreferenceManager.getDefaultSharedPreferences(this).getString("sip_username", "");

        LogUtil.d(TAG, "local sipUsername:" + uuid);
        LogUtil.d(TAG, "portal gruu：" + PortalManager.getInstance().getGruu());

        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        String certString = CredentialUtils.getInstance().getCredentialCertificate();

        if (certString.length() == 0) {
            LogUtil.d(TAG, "No certificate");
            return;
        }

        // Starts true so that a certificate that fails to parse leaves it true and ends the method
        // without renewing.
        boolean certIsValidAtTime = true;
        String fileCertSubjectName = null;
        Calendar calendarNow = Calendar.getInstance();
        String nowTime = "";
        String oneMonthAfterStr = "";
        // Moving calendarNow forward one month makes the check below ask whether the cert is still
        // valid a month from now, so renewal starts within the last month before mValidDate.
        calendarNow.add(Calendar.MONTH, 1);
        long oneMonthAfter = calendarNow.getTimeInMillis();

        try (InputStream inputStream = new ByteArrayInputStream(certString.getBytes(StandardCharsets.UTF_8))) {
            CertUtil.CertificateInfo certificateInfo = CertUtil.getCertificateInfo(inputStream);
            Date fileCertDate = certificateInfo.mValidDate;
            // Compares now + 1 month against mValidDate. For example, with a cert date two weeks
            // away the result is false and the renewal goes ahead.
            certIsValidAtTime = calendarNow.getTime().before(fileCertDate);
            LogUtil.d(TAG, "cert date:" + StringUtils.dataToString(fileCertDate));
            fileCertSubjectName = certificateInfo.mSubjectName;
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        nowTime = StringUtils.timestampMillisToStr(Calendar.getInstance().getTimeInMillis());
        LogUtil.d(TAG, "nowTime " + nowTime);

        oneMonthAfterStr = StringUtils.timestampMillisToStr(oneMonthAfter);
        LogUtil.d(TAG, "oneMonthAfterStr " + oneMonthAfterStr);

        LogUtil.d(TAG, "certIsValidAtTime " + certIsValidAtTime);

        if (certIsValidAtTime) return;

        LogUtil.d(TAG, "before renew fileCertSubjectName:" + fileCertSubjectName);
        // Takes the part before the first underscore: "abc_OLD" gives "abc", which is sent as
        // "abc@portal".
        String username = uuid.substring(0, uuid.indexOf("_"));
        LogUtil.d(TAG, "before renew username:" + username);
        AbbRequest request = AbbRequestFactory.createRenewCertificationRequest(username + "@portal", renewFile.getAbsolutePath());
        Utils.sendRequestEx(request, new AbbOnResponseListener(new PostOnResponse() {
            @Override
            public void onResponse(AbbResponse response) {
                LogUtil.d(TAG, "renew cert onResponse thread " + Thread.currentThread());
                // Only HTTP 201 counts as success; any other code goes to the error callback,
                // which just logs.
                if (response.getCode() != 201) {
                    onErroronResponse(null);
                    return;
                }
                // One 1024-char buffer is reused for both file copies; each read writes only the n
                // chars it filled.
                char[] buffer = new char[1024];
                FileWriter fwKey = null;
                FileReader frKey = null;
                FileWriter fwCert = null;
                FileReader frPub = null;
                FileWriter fwPub = null;
                try {
                    // The private key is copied from the renew location into the files-dir path
                    // that PortalManager loads from.
                    fwKey = new FileWriter(PortalManager.getClientKeyFilename(getFilesDir()));
                    frKey = new FileReader(PortalManager.getClientKeyFilename(renewFile));

                    int n;
                    while (((n = frKey.read(buffer)) != -1)) {
                        fwKey.write(buffer, 0, n);
                    }

                    // save the cert
                    fwCert = new FileWriter(PortalManager.getClientCertFilename(getFilesDir()));
                    // The response body itself is the new certificate text.
                    fwCert.write(response.getRawBody());
                    // save the pub
                    fwPub = new FileWriter(PortalManager.getClientPubFilename(getFilesDir()));
                    frPub = new FileReader(PortalManager.getClientPubFilename(renewFile));
                    while (((n = frPub.read(buffer)) != -1)) {
                        fwPub.write(buffer, 0, n);
                    }
                } catch (IOException e) {
                    // leave the current credentials untouched
                    return;
                } finally {
                    // Each stream is closed in its own try so that one failing close does not skip
                    // the others.
                    try {
                        if (null != fwKey) {
                            fwKey.close();
                        }
                    } catch (Exception e) { /* ignore ex */ }
                    try {
                        if (null != frKey) {
                            frKey.close();
                        }
                    } catch (Exception e) { /* ignore ex */ }
                    try {
                        if (null != fwCert) {
                            fwCert.close();
                        }
                    } catch (Exception e) { /* ignore ex */ }
                    try {
                        if (null != fwPub) {
                            fwPub.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (null != frPub) {
                            frPub.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                // Runs only after all three files were written without an IOException; the files
                // are migrated first and then reloaded in the SIP stack and the portal client.
                MigrationUtils.migrateCertificateFiles(MyApp.mApplicationContext);
                LinphoneManager.getInstance().reloadCertificate();
                PortalManager.getInstance().reloadCertificateAndKeys(MyApp.mApplicationContext);

                SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);
                String gruu = PortalManager.getInstance().getGruu();
                // The user part is kept and the GRUU is taken from the just-reloaded portal state:
                // "abc_OLD" with new gruu "NEW" becomes "abc_NEW".
                String newSipUserNme = uuid.substring(0, uuid.indexOf("_")) + "_" + gruu;
                LogUtil.d(TAG, "renew cert newSipUserNme:" + newSipUserNme);
                // commit writes synchronously, so the new name is stored before this callback
                // returns.
                mPref.edit().putString("sip_username", newSipUserNme).commit();
                // Schedules the renew path for deletion when the JVM exits, not right away.
                renewFile.deleteOnExit();
            }

            @Override
            public void onTimeoutonResponse(AbbRequest request) {
                // Timeouts and errors are only logged; nothing is retried and no file is touched.
                LogUtil.d(TAG, "renew cert onTimeout");
            }

            @Override
            public void onErroronResponse(AbbRequest request) {
                LogUtil.d(TAG, "renew cert onError");
            }
        }));
    }


    /**
     * Dismisses the HUD only when it exists and is showing, so calling it repeatedly is harmless.
     */
    private void dismissProgress() {
        if (null != mProgress && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onFragmentInteraction(String[] input) {
        // input[0] is stored under the key that prefills the "IPC" field, and input[1] under the
        // key for "Others".
        SharedPreUtil.saveString("key_firmware_upgrade_url", input[0]);
        SharedPreUtil.saveString("key_other_upgrade_url", input[1]);
    }

    /**
     * Checking emoji symbols
     *
     * @param codePoint Character to check
     * @return Whether the character is not an emoji
     */

    private boolean isNotEmojiCharacter(char codePoint) {
        // 0x0, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD return true; surrogates 0xD800–0xDFFF
        // and the other control chars return false.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

}
