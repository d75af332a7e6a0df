/*
 * Runs a settings screen that switches file logging on or off and lets the user share or clear the
 * collected logs. The switch state is stored in the default SharedPreferences and read back in
 * findViews, and _updateViews shows the send and clear rows only while it is on. Each toggle goes
 * through a confirmation dialog: OK stores the value and flips LogUtil's file switch, while Cancel
 * restores the checkbox. Sharing builds a zip in the external cache on a background task, holding
 * an RSA-encrypted key file, the log files, .wav files in debug mode and password-masked config
 * copies, then hands it to ShareFileUtils. Clearing deletes the log files and everything under the
 * cache's share folder.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.sdk.util.Base64Utils;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.RSAUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.util.ZIPUtils;
import com.zenrevo.welcome.util.adaptionUtil.ShareFileUtils;
import com.zenrevo.welcome.utils.AppSettings;
import com.zenrevo.welcome.utils.EncryptedPrefsHelper;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.FileUtil;
import org.xutils.common.util.IOUtil;

public class LoggingActivity extends Base2Activity implements View.OnClickListener {
	private SharedPreferences mPref;
	private static final String LoggingFileSwitchKey = "logging_file_switch";
	private static final String LogKeyFile = "filekey2";
	private AppCompatCheckBox mEnableLogBtn;
	private View mEnableLogView;
	private View mSendLogView;
	private View mClearLogView;
	private ImageView mHeaderLeftIv;
	private KProgressHUD mProgress;

	public void onClick(View v){
		switch(v.getId())
		{	        
			case R.id.iv_header_left:
				finish();
				break;

			// A tap on the row flips the checkbox first, so the dialog asks about the new state;
			// Cancel flips it back.
			case R.id.setting_enable_repeated_ringtone:
				mEnableLogBtn.setChecked(!mEnableLogBtn.isChecked());
				_promptEnableLogCollection(mEnableLogBtn.isChecked());
				break;
				
			case R.id.setting_blacklist:
				_shareLogs();
				break;
			
			// The success toast is shown without checking whether any delete succeeded.
			case R.id.setting_clear_log:
				_removeAllLogs();
				_removeCacheLogFiles();
				ToastUtil.show(R.string.toast_success);
				break;
		}
	} 
		
	/**
	 * bWillEnable is the state the checkbox already shows when this is called; both buttons act on
	 * that assumption.
	 */
	private void _promptEnableLogCollection( final boolean bWillEnable){
		DialogUtil.showDialog(LoggingActivity.this,
                getString(bWillEnable ? R.string.prompt_enable_log : R.string.prompt_disable_log),  R.string.button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LogUtil.d(TAG, "click which " + which);

                        if (mPref != null){
                        	// commit writes synchronously, so the stored value is in place before
                        	// logging is switched and the views are updated.
                        	mPref.edit().putBoolean(LoggingFileSwitchKey, bWillEnable).commit();
                        }
                        
                        // Write log head
						if (bWillEnable) {
							// Logging is switched on before the header is logged, so the header is
							// written after file logging is enabled.
							_startLogging();
							String head  = "************* Log Head ****************\n"
									+ "Device Manufacturer: " + Build.MANUFACTURER +"\n"
									+ "Device Model       : " + Build.MODEL + "\n"
									+ "Android Version    : " + Build.VERSION.RELEASE + "\n"
									+ "Android SDK        : " + Build.VERSION.SDK_INT+ "\n"
									+ "************* Log Head ****************\n";
							LogUtil.d(TAG, head);

							ToastUtil.show(R.string.prompt_log_start);
						} else {
							_stopLogging();
						}
                        
                        _updateViews();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Returns the checkbox to its state from before the click, because every
                        // caller has already flipped it.
                        mEnableLogBtn.setChecked(!bWillEnable);
                    }
                });

	};
	
	/**
	 * The send and clear rows follow the checkbox, not the stored preference; the two agree except
	 * while a dialog is open.
	 */
	private void _updateViews() {
		if( mEnableLogBtn.isChecked() ){
			mClearLogView.setVisibility(View.VISIBLE);
			mSendLogView.setVisibility(View.VISIBLE);
		} else {
			mClearLogView.setVisibility(View.GONE);
			mSendLogView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void findViews() {
		((TextView)findViewById(R.id.tv_header_title)).setText(R.string.Logging_menu_title);
		mHeaderLeftIv = (ImageView)findViewById(R.id.iv_header_left);
		mHeaderLeftIv.setImageResource(R.drawable.back);
		mHeaderLeftIv.setOnClickListener(this);
		
		mEnableLogBtn = (AppCompatCheckBox)findViewById(R.id.btn_enable_log);
		mEnableLogView = findViewById(R.id.setting_enable_repeated_ringtone);
		mEnableLogView.setOnClickListener(this);
		mSendLogView  = findViewById(R.id.setting_blacklist);
		mSendLogView.setOnClickListener(this);
		mClearLogView = findViewById(R.id.setting_clear_log);
		mClearLogView.setOnClickListener(this);
		
		mPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Without a stored value, or without preferences, logging starts as off.
		Boolean bInitialValue = mPref != null ? this.mPref.getBoolean(LoggingFileSwitchKey, false) : false;
		mEnableLogBtn.setChecked(bInitialValue);
		_updateViews();
	
		// Prevent from check event, just listen click not the actual change
		mEnableLogBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CompoundButton toggles itself before calling the click listener, so isChecked
				// already holds the requested state here.
				_promptEnableLogCollection(mEnableLogBtn.isChecked());
			}
		});
	}
	
	private void _startLogging() {
		LogUtil.syncLogs();
		LogUtil.setLoggingFileSwitch(true);
	}

	private void _removeAllLogs(){
		List<File> logFileList = LogUtil.getLogFiles();
		for (File file : logFileList) {
			file.delete();
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_help;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
	}
	
	private void _stopLogging(){
		LogUtil.syncLogs();
		LogUtil.setLoggingFileSwitch(false);
	}

	/**
	 * Use the built-in RSA public key to encrypt the default encrypted key and store it in a file
	 * @param dir the directory store the key file
	 * @return key file path
	 */
	private String _generateLogKey(String dir){
		// Reads the whole raw resource into a buffer sized by available(); an IOException returns
		// null, and prepareLogArchiveFile then gives up.
		String encryptedKey = EncryptedPrefsHelper.Instance().getDefaultEncryptedKey();
		// read built-in RSA public key
		InputStream inPublicKey = getResources().openRawResource(R.raw.buildin_pub);
		String publicKey = null;
		try {
			int length = inPublicKey.available();
			byte[] keybuffer = new byte[length];
			inPublicKey.read(keybuffer);
			inPublicKey.close();
			publicKey = new String(keybuffer);
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		// An empty key is only logged; encryption is still tried, and its failure is caught below
		// and returns null.
		if (publicKey.length() == 0) {
			LogUtil.e(TAG, "publickey is empty");
		}
		try {
			// create key file
			String pubKeyWithoutKeyword = publicKey.replace("-----BEGIN PUBLIC KEY-----\n","");
			pubKeyWithoutKeyword = pubKeyWithoutKeyword.replace("-----BEGIN PUBLIC KEY-----","");
			pubKeyWithoutKeyword = pubKeyWithoutKeyword.replace("-----END PUBLIC KEY-----","");
			LogUtil.e("publicKey", pubKeyWithoutKeyword);
			String encyptedText = RSAUtil.encrypt(encryptedKey, pubKeyWithoutKeyword);
			// RSAUtil returns Base64 text, which is decoded so the key file holds raw ciphertext
			// bytes.
			byte[] encyptedTextByteArrayFormat = Base64Utils.decode(encyptedText);
			// The key file goes into the folder that is zipped, so it travels inside the archive.
			String fileName = dir+"/"+ LogKeyFile;
			File f = new File(fileName);
			FileOutputStream keyFile = new FileOutputStream(f);
			try {
				keyFile.write(encyptedTextByteArrayFormat);
			} finally {
				keyFile.close();
			}
			return fileName;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void _showLoading() {
		// Skips creating a second dialog while one is still showing.
		if (mProgress != null && mProgress.isShowing()) {
			return ;
		}

		mProgress = LoadingDialog.createLoading(this,
				getString(R.string.label_footer_loading));
		mProgress.show();
	};
	
	private void _stopLoading() {
		if (mProgress != null) mProgress.dismiss();
	};
	
	private void _shareLogs() {
		// The archive is built on the background thread, while showing and hiding the loading
		// dialog and sharing run through runOnUiThread; a null path leads to the failure toast.
		new AsyncTask() {
			
			@Override
			protected Object doInBackground(Object[] params) {
				runOnUiThread(new Runnable() {
					public void run() {
						try{
							_showLoading();
						} catch (Exception e) {
							LogUtil.d(TAG, "exception " +e.getStackTrace());
						}
					}
				});
				
				final String archivedFile = prepareLogArchiveFile();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						_stopLoading();
						
						if (archivedFile != null) {
							ShareFileUtils.shareFile(LoggingActivity.this, archivedFile);
						} else {
							ToastUtil.show(R.string.toast_failed);
						}
					}
				});
				
				return true;
			}
			
		}.execute();
	}
	private String _getLogRootFilePath() {
		File cacheDir = getExternalCacheDir();
		// Null when external storage is unavailable; both callers then do nothing or fail.
		return cacheDir != null ? cacheDir.getAbsolutePath() : null;
	}
	private String _hidSensitiveData(String line) {
		// ".*" matches to the end of the line, so everything after the first "password=" is
		// masked: "user=a password=x;y" becomes "user=a password=******".
		line = line.replaceAll("password=.*", "password=******");
		return line;
	}
	/**
	 * Returns false if the input is missing, the output's parent cannot be created, or reading or
	 * writing throws; any existing output is deleted first.
	 */
	private boolean copyFileAfterHideSensitiveData(String inputFile, String outputfile){
		boolean ret = false;
		File inFile = new File(inputFile);
		if(false == inFile.exists()) return false;
		File outFile = new File(outputfile);
		//if the file exists ,delete it!
		IOUtil.deleteFileOrDir(outFile);
		File parentFile = outFile.getParentFile();
		if (!parentFile.exists()) {
			if (!parentFile.mkdirs()) {
				return false;
			}
		}
       
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try{
			fis = new FileInputStream(inFile);
			fos = new FileOutputStream(outFile);
            
			// read and rewrite every line
			BufferedReader rd = new BufferedReader(new InputStreamReader(fis));
			BufferedOutputStream os = new BufferedOutputStream(fos);
			String line;
			while ((line = rd.readLine()) != null) {
				line = _hidSensitiveData(line);
				// readLine drops line terminators, so each line is written back with "\n", which
				// turns "\r\n" endings into "\n".
				line += "\n";
				byte[] lineBytes = line.getBytes();
				os.write(lineBytes, 0, lineBytes.length);
			}
            
			os.flush();
			ret = true;
		}catch(Throwable e){
			org.xutils.common.util.LogUtil.d(e.getMessage(), e);
		}finally{
			IOUtil.closeQuietly(fis);
			IOUtil.closeQuietly(fos);
		}
		return ret;
	}
	private void _removeCacheLogFiles() {
        String rootPath = _getLogRootFilePath();
        if (rootPath != null) {
            _removeFilesUnderDir(rootPath + "/share");
        }
    }
	private String prepareLogArchiveFile() {
        // generate file name, use current time as file/dir name
        String rootPath = _getLogRootFilePath();
        if (rootPath == null) {
            return null;
        }
        // for temp files
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_hhmm",  Locale.getDefault());
        String subDir = format.format(new Date());
        // The temporary folder and the zip share one time stamp and both sit under <cache>/share,
        // so cleaning that folder covers both.
        final String logDir = rootPath + "/share/welcome_android_log_"  + subDir;
        final String zipfileName =
                rootPath + "/share/welcome_log_"  + subDir + "_"+"android" + ".zip";
        final File file = new File(zipfileName);
        File parentFile = file.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Empties the share folder before building, so earlier archives and leftover folders are
        // removed and only the new zip remains.
        _removeFilesUnderDir(file.getParent());
        File dir = new File(logDir);
        if (!dir.exists()) {
            if (!dir.mkdir()) {
                Log.e(TAG,"create dir failed:"+logDir);
                return null;
            }
        }
        //encrypt log key
        String key = _generateLogKey(logDir);
        // Without the encrypted key file no archive is produced.
        if( key == null ){
            return null;
        }


        List<File> logFiles = LogUtil.getLogFiles();
        for (File srcFile : logFiles) {
            FileUtil.copy(srcFile.getAbsolutePath(), logDir + "/" + srcFile.getName());
        }
        // copy audio files into share directory
        if( AppSettings.getInstance().getDebug().isAppDebug() ){
            String audioFileRootPath = getApplicationContext().getExternalFilesDir(null).getAbsolutePath()+ File.separator +"welcome/audio";
            List<File> audioFiles = new  ArrayList<File>();

            if (audioFileRootPath == null) {
                LogUtil.e("LogUtil", "getLogFiles, dir == null");
            }
            File dir2 = new File(audioFileRootPath);
            if (dir2.exists()) {
                Collections.addAll(audioFiles, dir2.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name.endsWith(".wav") ) {
                            return true;
                        }
                        return false;
                    }
                }));
            }
            for (File srcFile : audioFiles) {
                FileUtil.copy(srcFile.getAbsolutePath(), logDir + "/" + srcFile.getName());
            }
        }
        // copy config files into share directory
        for(File srcFile : ConfigParser.listConfigs()) {
            copyFileAfterHideSensitiveData(srcFile.getAbsolutePath(),
                                                  logDir + "/" + srcFile.getName());
        }

        try {
        	// If zipping fails, the temporary folder's contents are removed and null is returned.
        	ZIPUtils.ZipFolder(logDir,zipfileName);
        } catch (Exception e) {
            e.printStackTrace();
            _removeFilesUnderDir(logDir);
            return null;
        }

        // Empties the temporary folder but leaves the folder itself; the next share or clear
        // removes it along with the rest of the share folder.
        _removeFilesUnderDir(logDir);
        return zipfileName;
    }
	/**
	 * Deletes every child (files and subfolders) but not the folder itself; a missing folder makes
	 * listFiles return null, so nothing happens.
	 */
	private void _removeFilesUnderDir(String dirName) {
		File dir = new File(dirName);
		File logName[] = dir.listFiles();
		if (logName != null) {
			for (File file : logName) {
				FileUtil.deleteFileOrDir(file);
			}
		}
	}
}
