/*
 * Locks a login screen's password field and login button for a while after failed sign-ins, and
 * shows a per-second countdown in the password hint. The lock start time is saved in shared
 * preferences under a key the subclass supplies, so the time left can be worked out again after
 * the screen is recreated. The failure count is read from a second key. Each lock schedules a
 * java.util.Timer whose task posts messages from the timer thread to a handler built in onCreate.
 * The handler updates the hint and, at zero, re-enables the inputs and cancels the timer.
 */
package com.zenrevo.welcome.activity.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogLinphone;
import com.zenrevo.welcome.sdk.util.SPUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseLoginActivity extends Base2Activity {

    /**
     * Set to a new Timer by each lock method. It is cancelled and nulled when a lock finishes or
     * the screen pauses.
     */
    private Timer timer;

    private MyTimerTask mTimerTask;

    /**
     * Handler message codes: MSG_LOCK_ING carries the remaining milliseconds as a Long in obj, and
     * MSG_LOCK_FINISH ends the lock.
     */
    private static final int MSG_LOCK_ING = 291;

    private static final int MSG_LOCK_FINISH = 293;

    /**
     * Created in onCreate, so no lock or restore method may run before onCreate. Its messages are
     * handled on the thread that created it.
     */
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new MyHandler(this);
    }

    public long getTime(){
        return System.currentTimeMillis();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * The first key stores the lock start time in milliseconds. The second stores the number of
     * failed attempts.
     */
    protected abstract String getSPErrorDataKey();
    protected abstract String getSPErrorTimesKey();

    /**
     * Resumes a fixed five-minute lock from the saved start time. Example: a start saved 120000 ms
     * ago leaves 300000 - 120000 = 180000 ms, shown as 180, 179 and so on down to 0 seconds. If
     * 300000 ms or more have passed, a finish message re-enables the inputs at once.
     */
    public void getLockDeviceFunctionTime(){
        long currentTime = System.currentTimeMillis();
        long lockTime = SPUtil.getLong(this,getSPErrorDataKey());
        long spaceTime = currentTime - lockTime;
        LogLinphone.i("***当前时间戳相差:"+spaceTime);
        if(spaceTime < 1000 * 60 * 5){
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 60 * 5 - spaceTime,1000);
            LogLinphone.i("***当前时间相差:"+(1000 * 60 * 5 - spaceTime)+"毫秒");
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }else{
            Message message = new Message();
            message.what = MSG_LOCK_FINISH;
            handler.sendMessage(message);
        }
    }

    /**
     * Starts a new five-minute lock now. It saves the current time so getLockDeviceFunctionTime
     * can resume the lock later, then disables the inputs.
     */
    public void lockDeviceFunction(){
        ToastUtil.show(R.string.toast_name_or_password_error);
        long time = getTime();
        SPUtil.putLong(this,getSPErrorDataKey(),time);
        setLoginBtnAndPasswordEdtTxtDisable();
        mTimerTask = new MyTimerTask(1000 * 60 * 5,1000);
        // Cancelling the old timer keeps it from posting its own countdown alongside the new one.
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(mTimerTask, 0,1000);
    }

    /**
     * Starts a lock whose length depends on the stored failure count. For example, a count of 4
     * disables the inputs and counts down 60000 ms. Counts outside 3 to 7 change nothing. The
     * count is only read here, so callers must store it first. Each branch saves the current time
     * as the start that updatelimitFuntion resumes from.
     */
    public void limitFuntion(){
        int time = SPUtil.getInt(this,getSPErrorTimesKey());
        if(time == 3){
            ToastUtil.show(R.string.toast_name_or_password_error);
            long nowTime = getTime();
            SPUtil.putLong(this,getSPErrorDataKey(), nowTime);
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 30,1000);
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }
        if(time == 4){
            ToastUtil.show(R.string.toast_name_or_password_error);
            long nowTime = getTime();
            SPUtil.putLong(this,getSPErrorDataKey(), nowTime);
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 60,1000);
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }
        if(time == 5){
            ToastUtil.show(R.string.toast_name_or_password_error);
            long nowTime = getTime();
            SPUtil.putLong(this,getSPErrorDataKey(),nowTime);
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 60 * 5,1000);
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }
        if(time == 6){
            ToastUtil.show(R.string.toast_name_or_password_error);
            long nowTime = getTime();
            SPUtil.putLong(this,getSPErrorDataKey(),nowTime);
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 60 * 30,1000);
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }
        if(time == 7){
            ToastUtil.show(R.string.toast_name_or_password_error);
            long nowTime = getTime();
            SPUtil.putLong(this,getSPErrorDataKey(),nowTime);
            setLoginBtnAndPasswordEdtTxtDisable();
            mTimerTask = new MyTimerTask(1000 * 60 * 60 * 24,1000);
            timer = new Timer();
            timer.schedule(mTimerTask, 0,1000);
        }
    }

    /**
     * Counts outside 3 to 7 do nothing, so the inputs keep whatever state they already have.
     */
    public void updatelimitFuntion(){
        /**
         * 按错误次数恢复剩余的锁定时间：
         * 3次锁定30秒，4次锁定1分钟，5次锁定5分钟，6次锁定30分钟，7次锁定24小时。
         */
        int time = SPUtil.getInt(this,getSPErrorTimesKey());
        // Each branch works out the time left from the saved start. Example: count 3 with a start
        // saved 12345 ms ago leaves 30000 - 12345 = 17655 ms, shown as 17 down to 0 seconds before
        // the finish message. Once the elapsed time reaches the branch's full length, the finish
        // message is posted straight away.
        if(time == 3){
            long spaceTime = System.currentTimeMillis() - SPUtil.getLong(this,getSPErrorDataKey());
            LogLinphone.i("***当前时间戳相差:"+spaceTime);
            if(spaceTime < 1000 * 30){
                setLoginBtnAndPasswordEdtTxtDisable();
                mTimerTask = new MyTimerTask(1000 * 30 - spaceTime,1000);
                LogLinphone.i("***当前时间相差:"+(1000 * 30 - spaceTime)+"毫秒");
                timer = new Timer();
                timer.schedule(mTimerTask, 0,1000);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
        }
        if(time == 4){
            long spaceTime = System.currentTimeMillis() - SPUtil.getLong(this,getSPErrorDataKey());
            LogLinphone.i("***当前时间戳相差:"+spaceTime);
            if(spaceTime < 1000 * 60){
                setLoginBtnAndPasswordEdtTxtDisable();
                mTimerTask = new MyTimerTask(1000 * 60 - spaceTime,1000);
                LogLinphone.i("***当前时间相差:"+(1000 * 60 - spaceTime)+"毫秒");
                timer = new Timer();
                timer.schedule(mTimerTask, 0,1000);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
        }
        if(time == 5){
            long spaceTime = System.currentTimeMillis() - SPUtil.getLong(this,getSPErrorDataKey());
            LogLinphone.i("***当前时间戳相差:"+spaceTime);
            if(spaceTime < 1000 * 60 * 5){
                setLoginBtnAndPasswordEdtTxtDisable();
                mTimerTask = new MyTimerTask(1000 * 60 * 5 - spaceTime,1000);
                LogLinphone.i("***当前时间相差:"+(1000 * 60 * 5 - spaceTime)+"毫秒");
                timer = new Timer();
                timer.schedule(mTimerTask, 0,1000);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
        }
        if(time == 6){
            long spaceTime = System.currentTimeMillis() - SPUtil.getLong(this,getSPErrorDataKey());
            LogLinphone.i("***当前时间戳相差:"+spaceTime);
            if(spaceTime < 1000 * 60 * 30){
                setLoginBtnAndPasswordEdtTxtDisable();
                mTimerTask = new MyTimerTask(1000 * 60 * 30 - spaceTime,1000);
                LogLinphone.i("***当前时间相差:"+(1000 * 60 * 30 - spaceTime)+"毫秒");
                timer = new Timer();
                timer.schedule(mTimerTask, 0,1000);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
        }
        if(time == 7){
            long spaceTime = System.currentTimeMillis() - SPUtil.getLong(this,getSPErrorDataKey());
            LogLinphone.i("***当前时间戳相差:"+spaceTime);
            if(spaceTime < 1000 * 60 * 60 * 24){
                setLoginBtnAndPasswordEdtTxtDisable();
                mTimerTask = new MyTimerTask(1000 * 60 * 60 * 24 - spaceTime,1000);
                LogLinphone.i("***当前时间相差:"+(1000 * 60 * 60 * 24 - spaceTime)+"毫秒");
                timer = new Timer();
                timer.schedule(mTimerTask, 0,1000);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Holds the activity weakly so a queued message does not keep a finished activity in memory.
     * Messages that arrive after it is collected are dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<BaseLoginActivity> mActivity;

        MyHandler(BaseLoginActivity activity) {
            mActivity = new WeakReference<BaseLoginActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            BaseLoginActivity theActivity = mActivity.get();
            if (theActivity == null) {
                return;
            }
            if(msg.what == MSG_LOCK_ING){
                // The hint shows whole seconds, rounded down: 17655 ms shows as 17, and a tick
                // below 1000 ms shows 0.
                long sec = ((Long) msg.obj);
                String s = theActivity.getResources().getString(R.string.toast_retry_after_second);
                theActivity.getPasswordEdtTxt().setHint(String.format(s, sec / 1000));
            }else if(msg.what == MSG_LOCK_FINISH){
                theActivity.getPasswordEdtTxt().setHint("");
                theActivity.getPasswordEdtTxt().setEnabled(true);
                theActivity.getLoginBtn().setClickable(true);
                if(theActivity.timer != null){
                    theActivity.timer.cancel();
                    theActivity.timer = null;
                }
            }
            super.handleMessage(msg);
        }
    }

    public abstract EditText getPasswordEdtTxt();

    public abstract Button getLoginBtn();

    /**
     * Clearing the text drops any partly typed password. The button is made unclickable rather
     * than disabled, and the finish message reverses all three changes.
     */
    public void setLoginBtnAndPasswordEdtTxtDisable(){
        getPasswordEdtTxt().setEnabled(false);
        getPasswordEdtTxt().setText("");
        getLoginBtn().setClickable(false);
    }

    /**
     * Each run lowers totalTime by periodTime. The schedule calls run it once a second, starting
     * at once, on the timer thread. It reaches the UI only through handler.
     */
    class MyTimerTask extends TimerTask {
        private long totalTime;
        private long periodTime;

        MyTimerTask(long totalTime, long perTime){
            this.totalTime = totalTime;
            this.periodTime = perTime;
        }

        public void run() {
            // The first run reports the full totalTime. A run that sees zero or less sends the
            // finish message instead of a countdown value.
            if(totalTime > 0){
                Message message = new Message();
                message.what = MSG_LOCK_ING;
                message.obj = totalTime;
                handler.sendMessage(message);
            }else{
                Message message = new Message();
                message.what = MSG_LOCK_FINISH;
                handler.sendMessage(message);
            }
            totalTime = totalTime - periodTime;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling here stops the countdown while paused. The hint and disabled inputs stay as
        // they are until a restore method or a finish message changes them.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown and finish messages so none reach the views after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
