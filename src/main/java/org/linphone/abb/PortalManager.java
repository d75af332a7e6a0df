/*
 * Process-wide singleton over the native portal client: keys, certificates, request sending,
 * encryption helpers and the portal URL are native calls. A Timer thread calls native sleep(0)
 * every 20 ms from creation on. stop cancels the timer and clears the singleton, so the next
 * getInstance builds a new manager with a new timer; stopTimer and startTimer pause and resume the
 * timer and keep the instance. The keystore helpers encrypt with the key from EncryptedPrefsHelper
 * and carry the result as Base64.
 */
package org.linphone.abb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.utils.CredentialUtils;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public final class PortalManager {
	private static PortalManager instance;
	private Timer mTimer;

	/**
	 * Treats any portal URL containing ".cn." as a China-region account.
	 */
	public boolean isChineseAccount(){
		if(getPortalURL().contains(".cn.")){
			return true;
		}
		return false;
	}
	public void setLogHandler(PortalLogHandler handler) {
		this._setLogHandler(handler);
	}
	/**
	 * Be notified when a Portal request has received a response, timed out or get any error.
	 */
	public interface AbbResponseListener {
		void onResponse(AbbResponse resp);
		void onError(AbbRequest req);
		void onTimeout(AbbRequest req);
	}

	/**
	 * Private, so instances come only from getInstance.
	 */
	private PortalManager() {
		LogLinphone.d("PortalManager create");
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				sleep(0);
			}
		};
		mTimer = new Timer("Portal manager scheduler");
		// Delay 0 and period 20 ms; the task runs until stop or stopTimer cancels the timer.
		mTimer.schedule(task, 0, 20);
	}
	/**
	 * Retrieve the PortalManager instance
	 */
	public synchronized final static PortalManager getInstance() {
		// getInstance is synchronized on the class, so concurrent first calls create only one
		// instance.
		if(instance == null) {
			instance = new PortalManager();
		}
		return instance;
	}

	/**
	 * The synchronized native instance methods lock the manager, so they and the timer's sleep(0)
	 * calls run one at a time, and a long call delays the next timer tick.
	 */
	public synchronized native void init(String domain);
	public synchronized native void setTlsKeys(String clientKey, String clientCert);
	public synchronized native void setCertificate(String clientCert);
	public synchronized native void sendRequest(AbbRequest req, AbbResponseListener listener);

	public synchronized native void sleep(int maxMillis);
	public synchronized native void forceStopAllChannels();
	public synchronized native String generateValidationCode();

	public synchronized native boolean certIsValidAtTime(long utcTimestamp);
	public synchronized native String getCertExpireDateAsString();
	public  synchronized native String encryptb64(String plainText);
	public  synchronized native String decryptb64(String plainText);

	public synchronized native String getFingerprint();


	/**
	 * Static synchronized methods lock the class, not the instance, so they do not wait for the
	 * instance methods.
	 */
	public synchronized native static String getPortalURL();
	public synchronized native static void setPortalURL(String portalUrl);

	public native void setDNSServers(String DNSServers[]);
	public native String decodeBase64(String base64);
	public native byte[] decryptData (byte[] cryptedData, String key);
	public native byte[] encryptData (byte[] data, String key);
	public native void setRecordFile(String path);

	private native void _setLogHandler(Object libraryPortal);


	/**
	 * Example: fingerprint "ABCDEF12" gives "abcde"; a null fingerprint, or one shorter than 5
	 * characters, is returned unchanged. getFingerprint is called a second time for the substring.
	 */
	public String getGruu() {
		String gruu = PortalManager.getInstance().getFingerprint();

		if(gruu != null && gruu.length() >= 5){
			gruu = PortalManager.getInstance().getFingerprint().substring(0, 5).toLowerCase();
		}

		return gruu;
	}

	public String encryptStringKeystore (Context context, String text)
	{

		String encryptionKey = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();
		// When no key is available the result is an empty string and nothing is encrypted.
		if(encryptionKey == null) return "";

		return  _encryptString(text, encryptionKey);
	}

	public String decryptStringKeystore (Context context, String encryptedText)
	{
		// Empty input returns "" before the key lookup; null input throws NullPointerException.
		if(encryptedText.length() == 0) return "";

		String encryptionKey = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();
		if(encryptionKey == null) return "";

		return  _decryptString(context, encryptedText, encryptionKey);
	}

	private String _encryptString(String text, String sKey) {
		// getBytes uses the default charset, and Base64.DEFAULT inserts line breaks, which
		// Base64.decode with DEFAULT accepts.
		byte[] encrypted = encryptData(text.getBytes(), sKey);
		return Base64.encodeToString(encrypted, Base64.DEFAULT);
	}

	private String _decryptString(Context context, String text, String sKey) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
		// Decryption happens only when the "is_enc" preference is true; otherwise the stored text
		// is returned as it is.
		if(preferences.contains("is_enc") && preferences.getBoolean("is_enc", false)) {

			if(TextUtils.isEmpty(text))
				return text;

			LogUtil.d("PortalManager", "base64.decode " + text);
			// "admin" is only logged; decoding still goes ahead.
			if(text.equals("admin"))
				LogUtil.d("PortalManager", "illegal value");

			byte[] encryptedB = Base64.decode(text, Base64.DEFAULT);
			byte[] decrypted = decryptData(encryptedB, sKey);
			// Decodes with the default charset, matching getBytes in _encryptString.
			return new String(decrypted);
		}else{
			return text;
		}
	}

	/**
	 * Each file-name helper logs the folder and appends a fixed file name to its absolute path.
	 */
	public static String getClientCertFilename(File path) {
		String folder = path.getAbsolutePath();
		LogLinphone.i("cert path: " + folder);
		return folder + "/rsa_cert.pem";
	}

	public static String getClientKeyFilename(File path) {
		String folder = path.getAbsolutePath();
		LogLinphone.i( "private key path: " + folder);
		return folder + "/rsa_priv.pem";
	}
	public static String getClientPubFilename(File path){
		String folder = path.getAbsolutePath();
		LogLinphone.i( "public key path: " + folder);
		return folder + "/rsa_pub.pem";
	}

	public static String getClientCertDigetFilename(File path) {
		String folder = path.getAbsolutePath();
		LogLinphone.i("cert digest path: " + folder);
		return folder + "/rsa_cert_diget.txt";
	}

	public static String getClientKeyDigetFilename(File path) {
		String folder = path.getAbsolutePath();
		LogLinphone.i( "private digest path: " + folder);
		return folder + "/rsa_priv_diget.txt";
	}

	/**
	 * Loads the private and public keys from CredentialUtils through setTlsKeys, then the
	 * certificate through setCertificate.
	 */
	public void reloadCertificateAndKeys(Context context){
		String key = CredentialUtils.getInstance().getCredentialPrivateKey();
		String pub = CredentialUtils.getInstance().getCredentialPublicKey();
		String cert = CredentialUtils.getInstance().getCredentialCertificate();
		PortalManager.getInstance().setTlsKeys(key, pub);
		PortalManager.getInstance().setCertificate(cert);
	}

	public static String getClientP12Filename(File path) {
		String folder = path.getAbsolutePath();
		LogLinphone.i("******getClientP12Filename" + folder);
		return folder + "/rsa_p12.pfx";
	}

	/**
	 * Clears the static instance after cancelling the timer, so the next getInstance runs the
	 * constructor again and starts a new timer.
	 */
	public  void stop() {
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		LogLinphone.d("PortalManager stop");
		instance = null;
	}

	/**
	 * Keeps the instance, so startTimer can resume the ticks later.
	 */
	public void stopTimer(){
		if(mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void startTimer() {
		// Returns early when a timer already exists, so there is never a second timer.
		if(mTimer != null)
			return;

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				sleep(0);
			}
		};
		mTimer = new Timer("Portal manager scheduler");
		mTimer.schedule(task, 0, 20);
	}
}
