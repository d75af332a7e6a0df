/*
 * Shared login screen on BaseLoginActivity with a fixed layout. It sets the header title from the
 * subclass and wires the back arrow to finish. When the connect button is tapped, it checks that
 * the username and password are not empty, disables the button and hands both to the subclass's
 * login. It gives BaseLoginActivity the button, the password field and two preference keys, and
 * calls getLockDeviceFunctionTime on each resume.
 */
package com.zenrevo.welcome.activity.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.kaopiz.kprogresshud.KProgressHUD;

public abstract class BaseCCTVLoginActivity extends BaseLoginActivity {
    private ImageView mHeaderLeftIv;

    protected Button mConnectBtn;

    private EditText mUsernameEdtTxt;
    private EditText mPasswordEdtTxt;

    protected String mUsername;
    protected String mPassoword;

    /**
     * Returned by getSPErrorTimesKey and getSPErrorDataKey; they stay null until a subclass
     * assigns them.
     */
    protected String mSPErrorTimesKey, mSPErrorDataKey;
    protected KProgressHUD mProgress;


    @Override
    protected void beforeSetContentView() {
        super.beforeSetContentView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void findViews() {
        TextView headerTitleTxt = (TextView) findViewById(R.id.tv_header_title);
        headerTitleTxt.setText(getHeaderTitle());

        mHeaderLeftIv = (ImageView) findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setImageResource(R.drawable.back);

        mConnectBtn = (Button) findViewById(R.id.btn_connect);

        mUsernameEdtTxt = (EditText) findViewById(R.id.login_username);
        mPasswordEdtTxt = (EditText) findViewById(R.id.login_password);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getLockDeviceFunctionTime();
    }

    @Override
    protected void setListener() {
        mHeaderLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mConnectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, without trimming, so a lone space passes both empty
                // checks.
                mUsername = mUsernameEdtTxt.getText().toString();
                mPassoword = mPasswordEdtTxt.getText().toString();

                if (TextUtils.isEmpty(mUsername)) {
                    ToastUtil.show(R.string.toast_please_enter_username);
                    return;
                }
                if (TextUtils.isEmpty(mPassoword)) {
                    ToastUtil.show(R.string.label_please_enter_password);
                    return;
                }

                // Disabled before login so further taps cannot start a second attempt; nothing in
                // this class enables it again.
                mConnectBtn.setEnabled(false);
                login(mUsername, mPassoword);
            }
        });
    }

    /**
     * Text shown in the header, read once in findViews.
     */
    protected abstract String getHeaderTitle();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwcctvsdklogin;
    }

    /**
     * Called only after both fields have passed the empty checks.
     */
    protected abstract void login(String username, String password);

    @Override
    public Button getLoginBtn() {
        return mConnectBtn;
    }

    @Override
    public EditText getPasswordEdtTxt() {
        return mPasswordEdtTxt;
    }

    @Override
    protected String getSPErrorTimesKey() {
        return mSPErrorTimesKey;
    }

    @Override
    protected String getSPErrorDataKey() {
        return mSPErrorDataKey;
    }
}
