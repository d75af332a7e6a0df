/*
 * Splash screen that makes sure the Linphone service is running, checks the stored client
 * certificate, and then opens the main screen or the login screen. initData queues linphoneInit on
 * the linphone executor; if the service is not ready yet, ServiceWaitThread polls until it is, and
 * then onServiceReady runs. onServiceReady sets DNS, requests an FCM token and calls toRenew,
 * which sets up PortalManager and posts a certificate check one second later. renewCert either
 * navigates at once or sends a renewal request whose every callback ends in intentTo.
 * isServerReady, set in toRenewCert, gates intentTotask, and intentTotask dismisses mRenewProgress
 * on the UI thread before it routes and finishes.
 */
package com.zenrevo.welcome.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.BaseGetuiActivity;
import com.zenrevo.welcome.api.CCTVLogCallbackImpl;
import com.zenrevo.welcome.api.CCTVSDKJni;
import com.zenrevo.welcome.application.CompatibleUtils;
import com.zenrevo.welcome.application.MyApp;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.zenrevo.welcome.sdk.interfaceView.LaunchView;
import com.zenrevo.welcome.sdk.listener.AbbOnResponseListener;
import com.zenrevo.welcome.sdk.listener.PostOnResponse;
import com.zenrevo.welcome.sdk.presenter.LoginPersenter;
import com.zenrevo.welcome.sdk.util.CertUtil;
import com.zenrevo.welcome.sdk.util.JobExecutor;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.NetWorkUtils;
import com.zenrevo.welcome.sdk.util.SharedPreUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.Utils;
import com.zenrevo.welcome.util.ActivityUtil;
import com.zenrevo.welcome.util.MigrationUtils;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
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
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.LinphoneService;
import org.linphone.UIThreadDispatcher;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.AbbRequestFactory;
import org.linphone.abb.AbbResponse;
import org.linphone.abb.PortalLogHandlerImpl;
import org.linphone.abb.PortalManager;

/**
 * 启动页，也就是App启动的第一个页面，它有以下功能：
 * ① 启动linphone，
 * ② linphone启动成功后跳转到"需要用户名密码登录"或直接跳转到主页
 */

public class LinphoneLauncherActivity extends BaseGetuiActivity implements LaunchView {

    /**
     * SIP服务器是否连接成功
     */
    private boolean isServerReady;
    /**
     * Created in linphoneInit only when the service is not ready; the thread sets it back to null
     * at the end of its own run.
     */
    private ServiceWaitThread mThread;
    /**
     * Stays null unless a renewal request starts, so every dismissal checks for null first.
     */
    private KProgressHUD mRenewProgress;
    /**
     * findViews replaces this default with the raw extra, so it can become null when the launch
     * intent lacks ALARM_NOTIFY; it is forwarded unchanged to MainActivity.
     */
    private String notify = "";
    private String mGcmContent;
    /**
     * Created in initData and bound to the looper of that thread; toRenewCert posts its one-second
     * delay here, so initData must run before any toRenewCert call.
     */
    private Handler mHandler;
    private LoginPersenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records the startup orientation before the base class runs its own creation steps.
        ActivityUtil.saveStartupOrientation(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
        LogUtil.d(TAG, "getIntent().getFlags():" + getIntent().getFlags());
        // The system sets FLAG_ACTIVITY_BROUGHT_TO_FRONT when an existing task is brought forward
        // instead of newly launched; finishing here and returning skips installing a second log
        // callback and starting a second launch sequence.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //mINSTANCE将会重复的创建
            //避免多次进入
            LogUtil.d(TAG, "intercept LinphoneLauncherActivity");
            finish();
            return;
        }
        //获得底层日志并输出到文件
        CCTVSDKJni.getInstance().setLogCallback(new CCTVLogCallbackImpl());
    }

    @Override
    protected void findViews() {
        Intent intent = getIntent();
        // These extras come from a notification launch and are handed on to MainActivity in
        // startAct.
        mGcmContent = intent.getStringExtra("content");
        intent.getStringExtra("title");
        notify = intent.getStringExtra(MainActivity.ALARM_NOTIFY);
        LogUtil.d(TAG, "开启welcome_notify = " + notify);
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new LoginPersenter(this);
        mHandler = new Handler();
        // The service start and the wait loop run on the linphone executor, not on this thread;
        // initParamsFromUpgrade below runs immediately on the calling thread.
        JobExecutor.linphoneExecute(new Runnable() {
            @Override
            public void run() {
                linphoneInit();
            }
        });
        initParamsFromUpgrade();
    }

    /**
     * 首次运行时根据是否存在旧的登录版本号初始化isWelcomeIp
     */
    private void initParamsFromUpgrade() {
        SharedPreferences sp = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        String num = sp.getString("login_version", "");
        // Writes the flag only once. An existing install with a non-empty login_version gets true,
        // and an empty one gets false; later launches keep the stored value unless intentTotask
        // forces it to true when it routes to login.
        if (!SharedPreUtil.contains("isWelcomeIp")) {
            SharedPreUtil.saveBoolean("isWelcomeIp", !TextUtils.isEmpty(num));//welcome ip=true,sip ip =false;
        }
    }

    /**
     * 实例化linphone
     */
    private void linphoneInit() {
        LogUtil.d(TAG, "LinphoneService状态:" + LinphoneService.isReady());
        // When the service is already up, onServiceReady runs directly on the executor thread;
        // otherwise the service is started and ServiceWaitThread polls for readiness.
        if (LinphoneService.isReady()) {
            onServiceReady();
        } else {
            LogUtil.d(TAG, "linphoneservice start by LinphoneLauncherActivity");
            // 重新开启linphoneservice服务
            CompatibleUtils.startService(this, new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
            mThread = new ServiceWaitThread();
            mThread.start();
        }
    }

    protected void onServiceReady() {
        LogUtil.d(TAG, "onServiceReady start");
        // 保存系统的dns服务器
        List<String> dnsServer = NetWorkUtils.getDNSServersList(this);
        // A null DNS list skips the step entirely. The list is only applied on API 26 and above,
        // after conversion to an array.
        if (dnsServer != null) {
            String[] dnsServerArray = new String[dnsServer.size()];
            dnsServer.toArray(dnsServerArray);
            if (Build.VERSION.SDK_INT >= 26) {
                //8.0也需要判断dns是否正确
                Utils.setDNS(dnsServerArray);
            }
        }
        //判断google服务是否正常
        LogUtil.d(TAG, "onServiceReady checkPlayServices:" + checkPlayServices());
        // checkPlayServices is queried a second time here; FCM setup is skipped whenever Play
        // Services reports anything other than SUCCESS.
        if (checkPlayServices()) {
            //防止服务开机启动时不生成token
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
            //先获取token再注册，保证拿到token
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(Task<String> task) {
                    if (!task.isSuccessful()) {
                        LogUtil.e(TAG, "FCM TOKEN Failed", task.getException());
                        return;
                    }
                    // Get new FCM registration token
                    final String token = task.getResult();
                    LogUtil.d("FCM TOKEN:", token);
                    // The push registration ID is written through UIThreadDispatcher rather than
                    // on the Firebase callback thread.
                    UIThreadDispatcher.dispatch(new Runnable() {
                        @Override
                        public void run() {
                            LinphonePreferences.instance().setPushNotificationRegistrationID(token);
                        }
                    });
                }
            });
        }

        toRenew();
        LogUtil.d(TAG, "onServiceReady end");
    }

    /**
     * google服务是否能正常使用.
     *
     * @return
     */
    private boolean checkPlayServices() {
        // Returns true only for ConnectionResult.SUCCESS. isUserResolvableError is queried, but no
        // resolution dialog is shown from here.
        GoogleApiAvailability mGoogleAPI = GoogleApiAvailability.getInstance();
        int result = mGoogleAPI.isGooglePlayServicesAvailable(this);
        if (result != ConnectionResult.SUCCESS) {
            LogUtil.d("dev--------", "检查谷歌服务是否正常: " + result);
            mGoogleAPI.isUserResolvableError(result);
            return false;
        }
        return true;
    }

    /**
     * 设置证书路径并检查证书
     */
    private void toRenew() {
        // The app's internal files directory serves as the root for the portal certificate, key
        // and public-key files.
        File sdcard = getFilesDir();
        setCertPath(sdcard);
        LogUtil.d(TAG, "toRenew, after setCertPath");

        SharedPreferences sharePre = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        sharePre.getBoolean("IsLogin", false);
        String portalVersion = sharePre.getString("portal_version", "");
        String username = PreferenceManager.getDefaultSharedPreferences(this).getString("sip_username", "");
        LogUtil.d(TAG, "toRenew, portalVersion:" + portalVersion + " username:" + username);

        // IsShowOnce is reset to false on every launch; setCertPath also resets it.
        sharePre.edit().putBoolean("IsShowOnce", false).apply();
        LogUtil.d(TAG, "toRenew, after apply");
        toRenewCert();
    }

    /**
     * 获取证书
     */
    private void toRenewCert() {
        LogUtil.d(TAG, "toRenewCert() start");
        // The renew subdirectory receives the new key material for a renewal request. mkdirs
        // returns false when the directory already exists, and that result is ignored.
        final File renewFile = new File(getFilesDir(), "renew");
        renewFile.mkdirs();
        LogUtil.d(TAG, "toRenewCert(), after mkdirs");
        //延迟1秒后检查证书
        isServerReady = true;
        // After one second on mHandler's looper, the certificate work moves to a JobExecutor
        // worker, because renewCert parses the certificate and may send a network request.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "toRenewCert(), after postDelayed");
                JobExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(TAG, "toRenewCert(), after postDelayed to renewCert(renewFile)");
                        renewCert(renewFile);
                    }
                });
            }
        }, 1000);
        LogUtil.d(TAG, "toRenewCert() end");
    }


    /**
     * 跳转到登录界面或主界面
     */
    private void intentTo() {
        LogUtil.d(TAG, "intentTo(), isOnUIThread:" + isOnUIThread());
        // On the UI thread the navigation task is handed to the linphone executor; on any other
        // thread it runs inline. Either way, it does not run on the UI thread from here.
        if (isOnUIThread()) {
            JobExecutor.linphoneExecute(intentTotask);
        } else {
            intentTotask.run();
        }
    }

    /**
     * Final step of every launch path; each outcome of renewCert and of the renewal request
     * reaches it through intentTo.
     */
    Runnable intentTotask = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "start intentTotask");
            if (!isServerReady) {
                LogUtil.e(TAG, "isServerReady=" + isServerReady);
                return;
            }
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // A dialog must be dismissed on the UI thread, so this step is posted with
                    // runOnUiThread when the task runs elsewhere.
                    if (mRenewProgress != null && mRenewProgress.isShowing()) {
                        mRenewProgress.dismiss();
                    }
                }
            };

            if (isOnUIThread()) {
                r.run();
            } else {
                runOnUiThread(r);
            }

            SharedPreferences sharedPreferences = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
            Boolean islogined = sharedPreferences.getBoolean("IsLogin", false);
            boolean skiplogin = sharedPreferences.getBoolean("skiplogin", false);
            String sethinthost = CredentialUtils.getInstance().getCredentialCertificate();
            // Any one of IsLogin, skiplogin or a non-empty stored credential certificate leads to
            // MainActivity. For example, IsLogin false, skiplogin false and an empty certificate
            // lead to login with isWelcomeIp set to true. The XMPP server is refreshed only when
            // IsLogin is true.
            if (islogined || skiplogin || sethinthost.length() > 0) {
                //进入main界面
                if (islogined) {
                    // 设置XMPP地址
                    Constant.XMPP_SERVER = Utils.getXmppUrl(LinphoneLauncherActivity.this);
                }
                // startAct already finishes the activity; the finish call below also covers the
                // login branch.
                startAct(MainActivity.class, false);
            } else {
                SharedPreUtil.saveBoolean("isWelcomeIp", true);
                //进入登录界面
                LoginActivity.start(LinphoneLauncherActivity.this);
            }
            LinphoneLauncherActivity.this.finish();
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.d(TAG, "onStop");
    }

    /**
     * isCertifficateModifed is only logged. The target receives the notify and GCM extras plus the
     * data URI of the launch intent.
     */
    private void startAct(Class<? extends Activity> activity, boolean isCertifficateModifed) {
        LogUtil.d(TAG, "LinphoneService已启动正在跳转 " + LinphoneService.isReady());
        Intent intent = new Intent();
        LogUtil.d(TAG, "isCertifficateModifed:" + isCertifficateModifed);
        intent.putExtra(MainActivity.ALARM_NOTIFY, notify);
        intent.putExtra(MainActivity.GCM_CONTENT, mGcmContent);
        startActivity(intent.setClass(this, activity).setData(getIntent().getData()));
        this.finish();
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private int getVersionCode() {
        PackageManager manager = getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return code;
    }


    /**
     * Polls the service every 30 ms. When the service reports itself destroyed, the thread waits 2
     * s, asks the UI thread to start it again and keeps polling. An interrupt is turned into a
     * RuntimeException that ends the thread. Once the service is ready, onServiceReady is queued
     * on the linphone executor.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            while (!LinphoneService.isReady()) {
                try {
                    sleep(30);
                    LogUtil.d(TAG, "循环检测LinphoneService isDestroy:" + LinphoneService.isDestroy());
                    if (LinphoneService.isDestroy()) {
                        sleep(2000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CompatibleUtils.startService(LinphoneLauncherActivity.this, new Intent(Intent.ACTION_MAIN)
                                        .setClass(LinphoneLauncherActivity.this, LinphoneService.class));
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            JobExecutor.linphoneExecute(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                    LogUtil.d(TAG, "LinphoneService启动成功 " + LinphoneService.isReady());
                }
            });
            mThread = null;
        }
    }

    private void setCertPath(File sdcard) {
        // PortalManager is initialised, given its log handler and given the portal URL from the
        // app section only when a Linphone config exists. The third argument to getString is the
        // fallback used when that key is absent. reloadCertificateAndKeys below runs in both
        // cases.
        if (LinphonePreferences.instance().getConfig() != null) {
            PortalManager.getInstance().init(sdcard.getAbsolutePath());
            PortalManager.getInstance().setLogHandler(new PortalLogHandlerImpl());
            String portalURL = LinphonePreferences.instance().getConfig().getString("app", "portal_url", "https://api.eu.portal.example");
            LogUtil.d(TAG, "setPortalURL " + portalURL);
            PortalManager.setPortalURL(portalURL);
        } else {
            LogUtil.d(TAG, "pref.getConfig() == null");
        }
        PortalManager.getInstance().reloadCertificateAndKeys(this);

        MyApp.mApplicationContext.getSharedPreferences("LOGININFO", Context.MODE_PRIVATE).edit().putBoolean("IsShowOnce", false).apply();

    }

    /**
     * @param renewFile
     * @description 通过解析证书对比证书与系统时间来监测证书是否过期
     */
    private void renewCert(final File renewFile) {
        // An empty SIP username means there is no account to renew for, so navigation proceeds
        // without any certificate check.
        String username = PreferenceManager.getDefaultSharedPreferences(this).getString("sip_username", "");
        LogUtil.d(TAG, "local sipUsername:" + username);
        String gruu = PortalManager.getInstance().getGruu();
        LogUtil.d(TAG, "portal gruu：" + gruu);
        if (TextUtils.isEmpty(username)) {
            intentTo();
            return;
        }
        boolean certAvailable = true;

        String credentialCertificate = CredentialUtils.getInstance().getCredentialCertificate();
        // With no stored credential certificate, nothing can be parsed, so the launch navigates
        // straight on.
        if (credentialCertificate.length() == 0) {
            //TODO 本地文件找不到
            LogUtil.d(TAG, "No certificate");
            intentTo();
            return;
        }
        // The certificate counts as usable only if it expires after the point one month from now.
        // For example, an expiry 40 days away needs no renewal, while one 20 days away triggers
        // it.
        Calendar monthAfter1 = Calendar.getInstance();
        monthAfter1.add(Calendar.MONTH, 1);
        long monthAfter = monthAfter1.getTimeInMillis();
        String fileCertSubjectName = null;
        // The stored certificate text is encoded as UTF-8 bytes for the parser. A parse or read
        // exception leaves certAvailable at its initial true, so navigation continues without
        // renewal.
        try (InputStream inStream = new ByteArrayInputStream(credentialCertificate.getBytes(StandardCharsets.UTF_8))) {
            CertUtil.CertificateInfo certificateInfo = CertUtil.getCertificateInfo(inStream);
            Date certExpiredDate = certificateInfo.mValidDate;
            certAvailable = monthAfter1.getTime().before(certExpiredDate);
            LogUtil.d(TAG, "cert date:" + StringUtils.dataToString(certExpiredDate));
            fileCertSubjectName = certificateInfo.mSubjectName;
        } catch (CertificateException | FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        String nowTime = StringUtils.timestampMillisToStr(Calendar.getInstance().getTimeInMillis());
        LogUtil.d(TAG, "nowTime " + nowTime);
        String oneMonthAfterStr = StringUtils.timestampMillisToStr(monthAfter);
        LogUtil.d(TAG, "oneMonthAfterStr " + oneMonthAfterStr);
        LogUtil.d(TAG, "certIsValidAtTime " + certAvailable);
        if (certAvailable) {
            //证书有效，直接进入下一页
            intentTo();
            return;
        }

        LogUtil.d(TAG, "before renew fileCertSubjectName:" + fileCertSubjectName);

        // The portal username is the part before the "_<gruu>" suffix: "abc_xyz" gives "abc", sent as
        // "abc@portal"; a name without "_" is taken whole.
        int gruuAt = username.lastIndexOf("_");
        String portalUsername = gruuAt < 0 ? username : username.substring(0, gruuAt);
        LogUtil.d(TAG, "before renew username:" + portalUsername);
        // The progress dialog has to be created and shown on the UI thread because renewCert runs
        // on a worker.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created on the UI thread and dismissed in intentTotask, which every outcome of
                // the request reaches.
                mRenewProgress = LoadingDialog.createLoading(LinphoneLauncherActivity.this, getString(R.string.dialog_gene_certing));
                mRenewProgress.show();
            }
        });
        // The response handler later reads the new key and public-key files from this renew
        // directory and copies them into the files directory.
        AbbRequest request = AbbRequestFactory.createRenewCertificationRequest(portalUsername + "@portal", renewFile.getAbsolutePath());

        Utils.sendRequestEx(request, new AbbOnResponseListener(new PostOnResponse() {
            @Override
            public void onResponse(AbbResponse response) {
                LogUtil.d(TAG, "renew cert onResponse thread " + Thread.currentThread());
                // Only status 201 counts as success; any other code goes through
                // onErroronResponse, which navigates without installing anything.
                if (response.getCode() != 201) {
                    onErroronResponse(null);
                    return;
                }
                // Copies in chunks of up to 1024 chars: the private key is copied from the renew
                // directory, the certificate is written from the raw response body, and the public
                // key is copied after it, all into the files directory.
                char[] buff = new char[1024];
                FileReader r = null;
                FileWriter w = null;
                FileReader r2 = null;
                FileWriter w2 = null;
                FileWriter w3 = null;
                try {
                    w = new FileWriter(PortalManager.getClientKeyFilename(getFilesDir()));
                    r = new FileReader(PortalManager.getClientKeyFilename(renewFile));
                    while (true) {
                        int i = r.read(buff);
                        if (i == -1) break;
                        w.write(buff, 0, i);
                    }

                    w2 = new FileWriter(PortalManager.getClientCertFilename(getFilesDir()));
                    String body = response.getRawBody();
                    w2.write(body);

                    w3 = new FileWriter(PortalManager.getClientPubFilename(getFilesDir()));
                    r2 = new FileReader(PortalManager.getClientPubFilename(renewFile));
                    while (true) {
                        int i = r2.read(buff);
                        if (i == -1) break;
                        w3.write(buff, 0, i);
                    }
                } catch (IOException e) {
                    // An IOException skips the reload below; the current certificate stays and
                    // navigation continues.
                    LogUtil.e(TAG, "renew cert copy failed", e);
                    intentTo();
                    return;
                } finally {
                    // Runs on the success path and on the IOException return; each stream is
                    // closed on its own, so a failed close does not stop the others from closing.
                    if (w != null) {
                        try {
                            w.close();
                        } catch (Exception e) {
                        }
                    }
                    if (r != null) {
                        try {
                            r.close();
                        } catch (Exception e) {
                        }
                    }
                    if (w2 != null) {
                        try {
                            w2.close();
                        } catch (Exception e) {
                        }
                    }
                    if (w3 != null) {
                        try {
                            w3.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (r2 != null) {
                        try {
                            r2.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // copy renew cert to main folder
                MigrationUtils.migrateCertificateFiles(MyApp.mApplicationContext);
                // After migration, both the Linphone core and PortalManager reload their
                // certificate and keys, so the gruu read next reflects the new certificate.
                LinphoneManager.getInstance().reloadCertificate();
                PortalManager.getInstance().reloadCertificateAndKeys(MyApp.mApplicationContext);
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyApp.mApplicationContext);

                String gruu = PortalManager.getInstance().getGruu();
                // Rebuilds the SIP username from the trimmed portal name and the new gruu. For
                // example, "abc" with gruu "g2" becomes "abc_g2". commit writes it synchronously
                // before navigation.
                String newSipUserNme = portalUsername + "_" + gruu;
                LogUtil.d(TAG, "renew cert newSipUserNme:" + newSipUserNme);
                sharedPreferences.edit().putString("sip_username", newSipUserNme).commit();
                // Files are deleted first because File.delete on the directory only succeeds when
                // it is empty; listFiles returns null if the directory is missing.
                File[] renewFiles = renewFile.listFiles();
                if (renewFiles != null) {
                    for (File f : renewFiles) {
                        f.delete();
                    }
                }
                renewFile.delete();
                intentTo();
            }

            @Override
            public void onTimeoutonResponse(AbbRequest req) {
                // A timeout keeps the current certificate and still navigates, so the launch never
                // stalls on the request.
                LogUtil.d(TAG, "renew cert onTimeout");
                intentTo();
            }

            @Override
            public void onErroronResponse(AbbRequest req) {
                LogUtil.d(TAG, "renew cert onError");
                intentTo();
            }
        }));
    }

    @Override
    public void onGetServerUrl() {
        // Stores the installed version name as portal_version and then starts the delayed
        // certificate check again.
        SharedPreferences sharePre = getSharedPreferences("LOGININFO", Context.MODE_PRIVATE);
        String currentVersion = getCurrentVersion();
        sharePre.edit().putString("portal_version", currentVersion).commit();
        toRenewCert();
    }

    @Override
    public void onGetServerUrlError() {

    }

    public String getCurrentVersion() {
        // Returned unchanged when the package lookup throws.
        String vername = "3.0.15";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            vername = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vername;
    }

    @Override
    protected int getContentViewId() {
        // Layout shown while the launch sequence runs.
        return R.layout.activity_splash;
    }
}
