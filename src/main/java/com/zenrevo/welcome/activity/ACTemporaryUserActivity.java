/*
 * Manages the one-time user of a device: adds, edits, removes and shares that user through a
 * UserPresenter, which answers through the IUserContract.View callbacks below. When the XMPP
 * service connects, the presenter receives the service and, on the first connection only, searches
 * for users; updateUserList fills the horizontal list, and handleFindUserResult loads the first
 * entry into the form. The form has two modes: add mode when updateView gets null, and edit mode
 * when it gets a user. Each presenter request opens the progress dialog, and the matching result
 * callback closes it. Sharing is blocked while the selected user's first validity window is not
 * current.
 */
package com.zenrevo.welcome.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;
import com.zenrevo.welcome.adpater.GWACTemporaryUserAdapter;
import com.zenrevo.welcome.customview.DrawableCenterTextView;
import com.zenrevo.welcome.customview.LoadingDialog;
import com.zenrevo.welcome.dialog.ShareDialogFragment;
import com.zenrevo.welcome.sdk.contract.IUserContract;
import com.zenrevo.welcome.sdk.presenter.UserPresenter;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.StringUtils;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.zenrevo.welcome.util.DatePicker;
import com.zenrevo.welcome.util.DialogUtil;
import com.zenrevo.welcome.xmpp.resp.DeviceSharingInvitationResponse;
import com.zenrevo.welcome.xmpp.resp.UserInfo;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ACTemporaryUserActivity extends Base2Activity implements View.OnClickListener,
        ShareDialogFragment.OnFragmentInteractionListener, IUserContract.View{
    private static final String TAG = ACTemporaryUserActivity.class.getSimpleName();
    /**
     * The lookaheads require at least one uppercase letter, one lowercase letter, one digit and
     * one character outside A-Za-z0-9, and the length must be 10 to 26 characters. For example,
     * "Abcdefgh1!" has 10 characters and passes, while "abcdefgh1!" fails because it has no
     * uppercase letter.
     */
    public static final String PWD_PATTERN = "^(?:(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*[^A-Za-z0-9])).{10,26}$";
    /**
     * Matches one or more ASCII letters or digits only, so an empty string, a space or an
     * underscore makes the username invalid.
     */
    public static final String NON_SPECIAL_CHARACTER = "^[A-Za-z0-9]+$";
    private ImageView mHeaderLeftIv;
    private EditText mUserNameEdt;
    private EditText mPwdEdt;
    private EditText mConfirmPwdEdt;
    private TextView mTypeTitleTv;
    public DrawableCenterTextView mCommitDct;
    private RecyclerView mUserRv;
    private GWACTemporaryUserAdapter mAdapter;
    /**
     * Cleared after the first search, so a later reconnect of the XMPP service passes the service
     * on again but does not repeat the search.
     */
    private boolean isFirstEnter = true;
    private Button mShareBtn;
    private KProgressHUD mProgress;
    private UserPresenter mPresenter;
    /**
     * True in add mode and false in edit mode; createOrUpdate uses it to choose between create and
     * update, and updateView is the only method that sets it.
     */
    private boolean isCreated;
    private TextView mValidFromTv;
    private TextView mValidToTv;
    private DatePicker mDatePicker;
    private AppCompatCheckBox mValidCb;
    private LinearLayout mIndateLl;
    private EditText mFirstNameEdt;
    private EditText mLastNameEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData and the lifecycle methods call mPresenter, so it has to exist before the base
        // class runs any of them.
        mPresenter = new UserPresenter(this, this);
        mPresenter.addSupportedUserType(4);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_ac_temporary_user;
    }

    @Override
    protected void findViews() {
        // updateView(null) at the end touches the share button and every form field, so all of
        // these views must be looked up before it runs.
        initBar();
        mUserNameEdt = findViewById(R.id.edt_name);
        mPwdEdt = findViewById(R.id.edt_password);
        mValidFromTv = findViewById(R.id.tv_valid_from);
        mValidToTv = findViewById(R.id.tv_valid_to);
        mConfirmPwdEdt = findViewById(R.id.edt_confirm_password);
        mTypeTitleTv = findViewById(R.id.tv_type_title);
        mCommitDct = findViewById(R.id.dct_commit);
        mUserRv = findViewById(R.id.rv_user);
        mFirstNameEdt = findViewById(R.id.edt_first_name);
        mLastNameEdt = findViewById(R.id.edt_last_name);
        mValidCb = findViewById(R.id.cb_valid);
        mIndateLl = findViewById(R.id.ll_indate);
        // setListener registers callbacks on mAdapter, so the adapter has to exist before
        // listeners are set.
        initRecyclerView();
        updateView(null);
    }

    private void initBar(){
        TextView titleTv = findViewById(R.id.tv_header_title);
        titleTv.setText(getString(R.string.user));
        mHeaderLeftIv = findViewById(R.id.iv_header_left);
        mHeaderLeftIv.setVisibility(View.VISIBLE);
        mShareBtn = findViewById(R.id.btn_header_right);
        mShareBtn.setText(getString(R.string.share));
        // Hidden while the form is in add mode; updateView shows it once an existing user is
        // loaded.
        mShareBtn.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // getStringExtra returns null for a missing extra, and that null is passed to the
        // presenter unchanged.
        String wipapDSN = getIntent().getStringExtra("wipapSerialNumber");
        String serialNumber = getIntent().getStringExtra("serialNumber");
        mPresenter.setSerialNumber(serialNumber);
        mPresenter.setWipApSerialNumber(wipapDSN);
        // setListener calls initPicker on this object, so initData must run before setListener.
        mDatePicker = new DatePicker(this);
    }

    private void updateView(UserInfo userInfo){
        isCreated = (null == userInfo);
        mTypeTitleTv.setText(isCreated ? R.string.label_add_one_time_user : R.string.label_edit_one_time_user);
        // The username can only be typed in add mode; in edit mode the field holds the selected
        // user's name, which update and share read from this field.
        mUserNameEdt.setEnabled(isCreated);
        mUserNameEdt.setTextColor(isCreated ? ContextCompat.getColor(this, R.color.black) : ContextCompat.getColor(this, R.color.text_item_desc));
        mCommitDct.setText(isCreated ? R.string.button_save : R.string.update);
        mShareBtn.setVisibility(isCreated ? View.GONE : View.VISIBLE);
        mUserNameEdt.setText(isCreated ? "" : userInfo.getUsername());
        mFirstNameEdt.setText(isCreated ? "" : userInfo.getFirstName());
        mLastNameEdt.setText(isCreated ? "" : userInfo.getLastName());
        // Password fields are always cleared, so every save, updates included, needs the password
        // entered again to pass createOrUpdate's checks.
        mPwdEdt.setText("");
        mConfirmPwdEdt.setText("");
        if (isCreated) {
            mValidFromTv.setText("");
            mValidToTv.setText("");
            // In add mode the checkbox keeps its last state, and the date row's visibility is set
            // to match it.
            mIndateLl.setVisibility(mValidCb.isChecked() ? View.GONE : View.VISIBLE);
        } else {
            // Only the first timer's first date range is shown. Its values are in seconds and are
            // multiplied by 1000L as a long, so 1700000000 becomes 1700000000000 ms without int
            // overflow.
            List<UserInfo.TimersBean> timers = userInfo.getTimers();
            if (timers != null && timers.size() > 0) {
                // setChecked fires the checked-change listener only when the state actually
                // changes, and that listener shows or hides the date row. A timer with no dates
                // gives limited mode with empty date fields.
                mValidCb.setChecked(false);
                List<UserInfo.TimersBean.DatesBean> datesBeans = timers.get(0).getDates();
                if (datesBeans != null && datesBeans.size() > 0) {
                    mValidFromTv.setText(StringUtils.timestampToDateStr(datesBeans.get(0).getFrom() * 1000L));
                    mValidToTv.setText(StringUtils.timestampToDateStr(datesBeans.get(0).getTo() * 1000L));
                } else {
                    mValidFromTv.setText("");
                    mValidToTv.setText("");
                }
            } else {
                // Having no timers means no time limit, so the checkbox is checked and the date
                // row is hidden.
                mValidCb.setChecked(true);
                mValidFromTv.setText("");
                mValidToTv.setText("");
            }
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        mUserRv.setLayoutManager(layoutManager);
        mAdapter = new GWACTemporaryUserAdapter(this);
        mUserRv.setAdapter(mAdapter);
    }

    @Override
    protected void onXMPPServiceConnected() {
        super.onXMPPServiceConnected();
        // Runs on every connection, so the presenter always sends requests through the current
        // service instance.
        mPresenter.setRemoteParams(mXMPPService);
        if (isFirstEnter) {
            // The progress dialog is closed in handleFindUserResult.
            showProgress();
            mPresenter.searchTemporaryUser();
            isFirstEnter = false;
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_cancel).setOnClickListener(this);
        findViewById(R.id.rl_commit).setOnClickListener(this);
        mHeaderLeftIv.setOnClickListener(this);
        mShareBtn.setOnClickListener(this);
        mValidFromTv.setOnClickListener(this);
        mValidToTv.setOnClickListener(this);
        mAdapter.setOnItemClickListener(new GWACTemporaryUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClicked(UserInfo item) {
                // Loads the tapped user into the form, which switches it to edit mode and shows
                // the share button.
                updateView(item);
            }
        });
        mAdapter.setOnItemLongClickListener(new GWACTemporaryUserAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClicked(UserInfo item) {
                showRemoveUserDialog(item.getUsername());
            }
        });
        // One picker serves both date fields. The cast assumes v is the TextView that onClick
        // passed to show, so the chosen date lands in that field.
        mDatePicker.initPicker(new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                String dateStr = StringUtils.dataToString(date);
                ((TextView)v).setText(dateStr);
            }
        });
        mValidCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                // Checked means no time limit, and in that case createOrUpdate sends 0 for both
                // bounds.
                mIndateLl.setVisibility(isCheck ? View.GONE : View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_valid_from:
                // Starts the picker on the date the field already shows, which may be empty.
                mDatePicker.updateSelectedDate(mValidFromTv.getText().toString());
                mDatePicker.show(mValidFromTv);
                break;
            case R.id.tv_valid_to:
                mDatePicker.updateSelectedDate(mValidToTv.getText().toString());
                mDatePicker.show(mValidToTv);
                break;
            case R.id.rl_commit:
                createOrUpdate();
                break;
            case R.id.iv_header_left:
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.btn_header_right:
                // Works on the adapter's selected entry; the button is visible only in edit mode.
                // Both bounds stay 0 when the user has no timers or no dates, and zeros mean no
                // limit.
                List<UserInfo.TimersBean> timers = mAdapter.getItemList().get(mAdapter.getSelectedPosition()).getTimers();
                long validTo = 0;
                long validFrom = 0;
                if (timers != null && timers.size() > 0) {
                    List<UserInfo.TimersBean.DatesBean> datesBeans = timers.get(0).getDates();
                    if (datesBeans != null && datesBeans.size() > 0) {
                        validTo = datesBeans.get(0).getTo();
                        validFrom = datesBeans.get(0).getFrom();
                    }
                }
                // With from=1000 and to=2000: now=2000 gives expired (now − to ≥ 0), now=999 gives
                // not yet valid (from − now > 0), and now=1500 opens the share dialog.
                if (validFrom != 0 && validTo != 0) {
                    // The current time is formatted with the same converter as the stored dates
                    // and parsed back, so any precision the format drops is lost before ms are
                    // divided to seconds.
                    String currentTime = StringUtils.timestampToDateStr(Calendar.getInstance().getTimeInMillis());
                    long currentTimestamp = StringUtils.stringDateTimeToLongTime(currentTime) / 1000;
                    if (currentTimestamp - validTo >= 0 || validFrom - currentTimestamp > 0) {
                        ToastUtil.show(getString(R.string.user_out_of_date_and_cannot_share));
                    } else {
                        ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                        // Not cancelable, so the dialog closes only through its own controls; the
                        // chosen address comes back through onShareFragmentInteraction.
                        shareDialogFragment.setCancelable(false);
                        shareDialogFragment.show(getSupportFragmentManager(), "shareDialogFragment");
                    }
                } else {
                    ShareDialogFragment shareDialogFragment = ShareDialogFragment.newInstance();
                    shareDialogFragment.setCancelable(false);
                    shareDialogFragment.show(getSupportFragmentManager(), "shareDialogFragment");
                }
                break;
        }
    }

    private void createOrUpdate(){
        // Locale.ROOT keeps lowercasing independent of the device language, so the same letters
        // always give the same name.
        String userName = mUserNameEdt.getText().toString().toLowerCase(Locale.ROOT);
        String pwd = mPwdEdt.getText().toString();
        String confirmPwd = mConfirmPwdEdt.getText().toString();
        String firstName = mFirstNameEdt.getText().toString();
        String lastName = mLastNameEdt.getText().toString();
        String validFromStr = mValidFromTv.getText().toString();
        String validToStr = mValidToTv.getText().toString();
        boolean noLimit = mValidCb.isChecked();
        // Checks run in a fixed order and stop at the first failure. Each failing field is marked
        // selected as an error highlight, and each field that passes is unmarked. The username
        // must be 1 to 40 letters or digits.
        if (TextUtils.isEmpty(userName) || userName.length() > 40 || !userName.matches(NON_SPECIAL_CHARACTER)) {
            ToastUtil.show(R.string.username_empty_or_length_error);
            mUserNameEdt.setSelected(true);
            return;
        }
        // reserved account names
        if ("frontend".equals(userName) || "qxmpp".equals(userName)) {
            // The name is compared after lowercasing, so "Frontend" and "QXMPP" are refused as
            // well.
            ToastUtil.show(R.string.username_not_allow_error);
            mUserNameEdt.setSelected(true);
            return;
        }
        mUserNameEdt.setSelected(false);
        // First and last names are optional; only names longer than 40 characters are refused.
        if (!TextUtils.isEmpty(firstName) && firstName.length() > 40) {
            ToastUtil.show(R.string.firstname_empty_or_length_error);
            mFirstNameEdt.setSelected(true);
            return;
        }
        mFirstNameEdt.setSelected(false);
        if (!TextUtils.isEmpty(lastName) && lastName.length() > 40) {
            ToastUtil.show(R.string.lastname_empty_or_length_error);
            mLastNameEdt.setSelected(true);
            return;
        }
        mLastNameEdt.setSelected(false);
        // The password is required in both add and edit mode.
        if (TextUtils.isEmpty(pwd) || !pwd.matches(PWD_PATTERN)) {
            showPwdErrowDialog();
            mPwdEdt.setSelected(true);
            return;
        }
        mPwdEdt.setSelected(false);
        if (!pwd.equals(confirmPwd)) {
            ToastUtil.show(R.string.toast_pwd_not_equals);
            mConfirmPwdEdt.setSelected(true);
            return;
        }
        mConfirmPwdEdt.setSelected(false);
        // Both bounds stay 0 when no limit is set.
        long validFrom = 0L;
        long validTo = 0L;
        if (!noLimit) {
            if (TextUtils.isEmpty(validFromStr)) {
                ToastUtil.show(R.string.toast_valid_from_must_not_be_empty);
                mValidFromTv.setSelected(true);
                return;
            }
            mValidFromTv.setSelected(false);
            if (TextUtils.isEmpty(validToStr)) {
                ToastUtil.show(R.string.toast_valid_to_must_not_be_empty);
                mValidToTv.setSelected(true);
                return;
            }
            mValidToTv.setSelected(false);
            // The start date begins at 00:00:00 and the end date ends at 23:59:59, so a same-day
            // range still covers the whole day (validTo − validFrom = 86399 seconds).
            String validFromStrFull = validFromStr + " 00:00:00";
            String validToStrFull = validToStr + " 23:59:59";
            long validFromTemp = StringUtils.stringDateTimeToLongTime2(validFromStrFull);
            long validToTemp = StringUtils.stringDateTimeToLongTime2(validToStrFull);
            // Converts ms to seconds, the same unit updateView reads back and multiplies by 1000L.
            validFrom = validFromTemp / 1000;
            validTo = validToTemp / 1000;
            // A same-day range passes because its end is later than its start; only a start after
            // the end is refused.
            if (validFrom > validTo) {
                ToastUtil.show(R.string.limited_period_error_hint);
                mValidToTv.setSelected(true);
                return;
            }
        }
        // Closed by handleCreateUserResult or handleUpdateUserResult.
        showProgress();
        if (isCreated) {
            mPresenter.createTemporaryUser(userName, pwd, validFrom, validTo, lastName, firstName);
        } else {
            mPresenter.updateTemporaryUser(userName, pwd, validFrom, validTo, lastName, firstName);
        }

    }

    public void dismissProgress(){
        // Does nothing if the dialog was never created or is already hidden.
        if(null != mProgress && mProgress.isShowing()){
            mProgress.dismiss();
        }
    }

    private void showProgress(){
        // Created once on first use and reused for every later request.
        if (mProgress == null) {
            mProgress = LoadingDialog.createLoading(this, getString(R.string.label_footer_loading));
        }
        mProgress.show();
    }

    @Override
    public void onShareFragmentInteraction(String email) {
        LogUtil.d(TAG, "分享的邮箱 .." + email);
        showProgress();
        // Shares the name shown in the username field, which in edit mode is the selected user's
        // read-only name.
        mPresenter.sharingInvitation(mUserNameEdt.getText().toString(), email);
    }

    @Override
    public boolean isViewDestroyed() {
        return isDestroy;
    }

    @Override
    public void updateUserList(List<UserInfo> userList) {
        // Replaces the adapter's items; the result callbacks below read getItemList after this has
        // run.
        mAdapter.setItems(userList);
    }

    @Override
    public void handleFindUserResult(boolean result) {
        dismissProgress();
        if (result) {
            // updateUserList filled the adapter before this callback; shows and selects the first
            // item. A lock without a one-time user stays in add mode.
            if (!mAdapter.getItemList().isEmpty()) {
                updateView(mAdapter.getItemList().get(0));
                mAdapter.select(0);
            }
        } else {
            // A failed search leaves the form in add mode and shows an error dialog.
            showGetUserErrorDialog();
        }
    }

    @Override
    public void handleCreateUserResult(int resultCode) {
        dismissProgress();
        // Code 0 means success, 1 means failure and 2 means the user already exists; any other
        // code only closes the progress dialog.
        switch (resultCode) {
            case 0:
                ToastUtil.show(R.string.create_success);
                // Loads the first list entry into the form and selects it, which switches the form
                // to edit mode and shows the share button.
                updateView(mAdapter.getItemList().get(0));
                mAdapter.select(0);
                break;
            case 1:
                ToastUtil.show(R.string.create_failure);
                break;
            case 2:
                ToastUtil.show(R.string.user_exists);
                break;
        }
    }

    @Override
    public void handleUpdateUserResult(boolean result) {
        dismissProgress();
        if (result) {
            // On success the form stays in edit mode with the same user.
            ToastUtil.show(R.string.update_success);
        } else {
            ToastUtil.show(R.string.update_failure);
        }
    }

    @Override
    public void handleRemoveUserResult(String username, boolean result) {
        dismissProgress();
        if (result) {
            ToastUtil.show(R.string.delete_success);
            // After a removal, the first remaining user is shown, or the form switches to add mode
            // if none remain; select(0) runs in both cases.
            if (!mAdapter.getItemList().isEmpty()) {
                updateView(mAdapter.getItemList().get(0));
            } else {
                updateView(null);
            }
            mAdapter.select(0);
        } else {
            ToastUtil.show(R.string.delete_failure);
        }
    }

    @Override
    public void handleSharingResult(DeviceSharingInvitationResponse response, boolean result) {
        dismissProgress();
        if (result) {
            // result=true means a response arrived, and its status code picks the outcome: 0 shows
            // the second-factor token, 516 shows the device-sharing message, and any other code
            // checks the login status.
            int statusCode = response.getResult();
            switch (statusCode) {
                case 0:
                    showSharingSuccessDialog(response.getData().getSecond_factor());
                    break;
                case 516:
                    ToastUtil.show(R.string.device_sharing);
                    break;
                default:
                    // A login status of 0 shows the no-account dialog instead of the generic share
                    // failure message.
                    if (response.getMyABBLoginStatus() == 0) {
                        showWihoutAccountDialog();
                    } else {
                        ToastUtil.show(R.string.share_failure);
                    }
                    break;
            }
        } else {
            ToastUtil.show(R.string.share_failure);
        }
    }

    @Override
    public void handleReceiveUnpair() {
        // An unpair event closes the screen.
        finish();
    }

    private void showRemoveUserDialog(final String username){
        String messageTemp = getString(R.string.remove_temporary_user_hint);
        // Puts the username into the resource's format string.
        String message = String.format(messageTemp, username);
        DialogUtil.showDialog(mContext, message,
                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Removal runs only when the callback reports which == 0; any other value
                        // does nothing.
                        switch (which) {
                            case 0:
                                showProgress();
                                mPresenter.removeTemporaryUser(username);
                                break;
                        }
                    }
                });
    }

    private void showPwdErrowDialog() {
        // Only tells the user the password rules; the OK button has no further action.
        DialogUtil.showDialog(mContext, getString(R.string.password_rule_error),
                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    private void showSharingSuccessDialog(String token) {
        // Shows the validity notice, then the token label and the token itself on the next line.
        DialogUtil.showDialogForNoCancelBtn(
                mContext,
                getString(R.string.valid_time_is_five_minutes) + "\n"
                        + getString(R.string.hint_token_id) + ":" + token,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    private void showWihoutAccountDialog() {
        DialogUtil.showDialogForNoCancelBtn(
                mContext,
                getString(R.string.smartap_without_mybuilding_account),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

    /**
     * Only reports the failed search; the OK button has no further action and the form stays in
     * add mode.
     */
    private void showGetUserErrorDialog(){
        DialogUtil.showDialog(mContext, getString(R.string.temporary_user_acquisition_failed),
                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }

}
