/*
 * Static helpers for an Android intercom client built on the Linphone core. They classify the
 * state of the active call, split SIP-style "scheme:user@host:port;params" strings into a device
 * id and a gateway host, and map the leading digits of a device id to type codes and display
 * names. They also keep address sets in SharedPreferences, and do small unit, time and string
 * conversions. Every call-state query picks its call the same way: it uses the core only while the
 * manager is alive, prefers getCurrentCall(), and otherwise falls back to the first entry of
 * getCalls(). Portal requests made through sendRequest share a read-write lock with setDNS, so a
 * DNS change waits for sends that are in progress. Device names are looked up first in the
 * configured gateway device lists (ConfigParser), then in the string resources held in
 * DEV_NAME_LIST, or are built from DeviceConfig names plus digits cut from the local id.
 */
package com.zenrevo.welcome.sdk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.zenrevo.welcome.config.AdapterDev;
import com.zenrevo.welcome.config.CallInfoModel;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.config.DeviceConfig;
import com.zenrevo.welcome.config.IDevice;
import com.zenrevo.welcome.sdk.bean.GEOBean;
import com.zenrevo.welcome.sdk.constant.Constant;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.linphone.LinphoneManager;
import org.linphone.LinphonePreferences;
import org.linphone.abb.AbbRequest;
import org.linphone.abb.PortalManager;
import org.linphone.core.Address;
import org.linphone.core.Call;
import org.linphone.core.Call.State;
import org.linphone.core.Core;

public class Utils {
    public static boolean kTestDemo = false;
    static {
        // Resolves five string resource IDs by name once, when the class loads. getNameFromAddress
        // indexes this array by the first digit of a device id minus one: digit 1 selects
        // dt_door_station and digit 5 selects dt_camera.
        int[] names = new int[5];
        names[0] = CommonUtils.getInstance().getStringResID("dt_door_station");
        names[1] = CommonUtils.getInstance().getStringResID("dt_guard_unit");
        names[2] = CommonUtils.getInstance().getStringResID("dt_guard_station");
        names[3] = CommonUtils.getInstance().getStringResID("dt_indoor_station");
        names[4] = CommonUtils.getInstance().getStringResID("dt_camera");
        DEV_NAME_LIST = names;}
    /**
     * 设备名称列表
     */
    private static final int[] DEV_NAME_LIST;
    /**
     * Compares loopers by identity. A thread without a looper gets null from myLooper(), so it
     * reports false.
     */
    public static boolean isMainThread(){
        return Looper.getMainLooper() == Looper.myLooper();
    }
    /**
     * Shared by sendRequest, which takes the read lock, and setDNS, which takes the write lock.
     * Any number of sends may overlap, but a DNS update waits until every send holding the read
     * lock has returned, and it blocks new ones while it runs.
     */
    private static ReentrantReadWriteLock mReadWriteLock = new ReentrantReadWriteLock();
    /**
     * Calls the non-public Window.setNeedsMenuKey(int) through reflection, passing the value of
     * the static field WindowManager.LayoutParams.NEEDS_MENU_SET_FALSE. If the method or the field
     * is missing on the running platform, the exception is printed and the window is left
     * unchanged.
     */
    public static void setNeedsMenuKeyFalse(Activity activity)
    {
        try
        {
            // getDeclaredMethod finds non-public methods. setAccessible(true) is needed before
            // invoke, or invoke would throw IllegalAccessException.
            Method method = Window.class.getDeclaredMethod("setNeedsMenuKey", new Class[]{int.class});
            method.setAccessible(true);
            Field field = WindowManager.LayoutParams.class.getField("NEEDS_MENU_SET_FALSE");
            // The field is static, so getInt takes null instead of an instance.
            int value = field.getInt(null);
            method.invoke(activity.getWindow(), value);
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (NoSuchFieldException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the caller's thread. The read lock is held only for the duration of
     * PortalManager.sendRequest, so this call is ordered against setDNS but not against other
     * sends.
     */
    public static void sendRequest(AbbRequest request, PortalManager.AbbResponseListener responseListener) {
        mReadWriteLock.readLock().lock();
        PortalManager.getInstance().sendRequest(request, responseListener);
        mReadWriteLock.readLock().unlock();
    }

    /**
     * Returns at once. The DNS update runs in an AsyncTask background step, and onPostExecute does
     * nothing beyond the base call. Like every AsyncTask, this one must be started from the main
     * thread.
     */
    public static void setDNS(final String[] servers) {
        AsyncTask<Void, Void, Boolean> task;
        task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                // The write lock blocks here until all read-locked sendRequest calls have released
                // it.
                mReadWriteLock.writeLock().lock();
                PortalManager.getInstance().setDNSServers(servers);
                mReadWriteLock.writeLock().unlock();
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        };
        task.execute();
    }

    /**
     * Sends the request from an AsyncTask background thread instead of the caller's thread. It
     * takes no lock, so unlike sendRequest it is not ordered against setDNS.
     */
    public static void sendRequestEx(final AbbRequest req, final  PortalManager.AbbResponseListener listener) {
        AsyncTask<Void, Void, Boolean> task;
        task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                PortalManager.getInstance().sendRequest(req, listener);
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
            }
        };
        task.execute();
    }
    /**
     * Callbacks fired by getOSName. onGetCurrentDevice receives the device the call model matched,
     * which may be null. hideFavoriteIv fires when the gateway system type is "GlobalIP".
     * showErrorLocalId fires when the remote address cannot be split into a local id.
     */
    public interface OnGetOSNameCallback{
        void onGetCurrentDevice(AdapterDev device);
        void hideFavoriteIv();
        void showErrorLocalId(String errorId);
    }
    /**
     * 当前是否占线
     * @return
     */
    public static boolean isCallEstablished() {
        // Returns false when there is no core. If a current call exists, its state alone decides.
        // Otherwise the first entry of getCalls() decides, and a null or empty list gives false.
        // The established set covers Connected, StreamsRunning, the pause states (Paused,
        // PausedByRemote, Pausing, Resuming) and the update states (Updating, UpdatedByRemote).
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            State state = currentCall.getState();
            return ((state == State.Connected)
                    || (state == State.Updating)
                    || (state == State.UpdatedByRemote)
                    || (state == State.Paused)
                    || (state == State.PausedByRemote)
                    || (state == State.StreamsRunning)
                    || (state == State.Pausing)
                    || (state == State.Resuming));
        }
        // The null and empty checks must come before the [0] index below, or an idle core would
        // throw.
        Call[] calls = lc.getCalls();
        if ((calls == null) || (calls.length == 0)) {
            return false;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return false;
        State state = currentCall.getState();
        return ((state == State.Connected)
                || (state == State.Updating)
                || (state == State.UpdatedByRemote)
                || (state == State.Paused)
                || (state == State.PausedByRemote)
                || (state == State.StreamsRunning)
                || (state == State.Pausing)
                || (state == State.Resuming));
    }

    /**
     * Applies the same established-state set to a state the caller already holds, without touching
     * the core.
     */
    public static boolean isCallEstablished(Call.State state) {
        return ((state == State.Connected)
                || (state == State.Updating)
                || (state == State.UpdatedByRemote)
                || (state == State.Paused)
                || (state == State.PausedByRemote)
                || (state == State.StreamsRunning)
                || (state == State.Pausing)
                || (state == State.Resuming));
    }


    /**
     * 当前是否通话结束
     * @return
     */
    //Error,
    //Idle, 没有通话
    //End, 挂断
    public static boolean isCallEnd() {
        // The defaults are the reverse of isCallEstablished: no core, no calls or a null first
        // call all count as ended and return true. Only Error, Idle and End count as ended when a
        // call is present.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return true;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            State state = currentCall.getState();
            return (state == State.Error)
                    || (state == State.Idle)
                    || (state == State.End);
        }
        Call[] calls = lc.getCalls();
        if ((calls == null) || (calls.length == 0)) {
            return true;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return true;
        State state = currentCall.getState();
        return (state == State.Error)
                || (state == State.Idle)
                || (state == State.End);
    }

    /**
     * Variant for a state the caller already has, using the same three end states.
     */
    public static boolean isCallEnd(Call.State state) {
        return (state == State.Error)
                || (state == State.Idle)
                || (state == State.End);
    }


    //OutgoingProgress,//振铃
    //OutgoingInit,//未知
    //OutgoingRinging,//振铃
    //OutgoingEarlyMedia,
    public static boolean isOutgoingCall() {
        // True for any of the four outgoing-setup states (Init, Progress, Ringing, EarlyMedia),
        // looked up on the current call or else the first call. No core or no calls gives false.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            State state = currentCall.getState();
            return (state == State.OutgoingEarlyMedia)
                    || (state == State.OutgoingInit)
                    || (state == State.OutgoingProgress)
                    || (state == State.OutgoingRinging);
        }
        Call[] calls = lc.getCalls();
        if ((calls == null) || (calls.length == 0)) {
            return false;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return false;
        State state = currentCall.getState();
        return (state == State.OutgoingEarlyMedia)
                || (state == State.OutgoingInit)
                || (state == State.OutgoingProgress)
                || (state == State.OutgoingRinging);
    }

    /**
     * Variant of the outgoing-setup check for a state the caller already has.
     */
    public static boolean isOutgoingCall(Call.State state) {
        return (state == State.OutgoingEarlyMedia)
                || (state == State.OutgoingInit)
                || (state == State.OutgoingProgress)
                || (state == State.OutgoingRinging);
    }

    /**
     * 当前是否人工接听客户界面
     * @return
     */

    public static boolean isOutgoingEarlyMedia() {
        // Narrows the outgoing check to OutgoingEarlyMedia only, with the same call lookup order
        // and the same false defaults.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            return currentCall.getState() == State.OutgoingEarlyMedia;
        }
        Call[] calls = lc.getCalls();
        if ((calls == null) || (calls.length == 0)) {
            return false;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return false;
        return currentCall.getState() == State.OutgoingEarlyMedia;
    }

    public static boolean isOutgoingEarlyMedia(Call.State state) {
        return state == State.OutgoingEarlyMedia;
    }

    /**
     * 人工接听
     * @return
     */
    public static boolean isIncomingEarlyMedia() {
        // True only when the chosen call is in IncomingEarlyMedia. The current call is preferred
        // over the first listed call.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            return currentCall.getState() == State.IncomingEarlyMedia;
        }
        Call[] calls = lc.getCalls();
        if ((calls == null) || (calls.length == 0)) {
            return false;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return false;
        return currentCall.getState() == State.IncomingEarlyMedia;
    }

    public static boolean isIncomingEarlyMedia(Call.State state) {
        return state == State.IncomingEarlyMedia;
    }

    /**
     * 人工接听
     * @return
     */
    public static boolean isIncomingReceived() {
        // True only for IncomingReceived, using the same current-call-then-first-call lookup.
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;
        Call currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            return currentCall.getState() == State.IncomingReceived;
        }
        if (LinphoneManager.getLc().getCalls().length == 0) {
            return false;
        }
        currentCall = lc.getCalls()[0];
        if (null == currentCall) return false;
        return currentCall.getState() == State.IncomingReceived;
    }

    public static boolean isIncomingReceived(Call.State state) {
        return state == State.IncomingReceived;
    }

    /**
     * Returns the state of the current call, or else of the first listed call. State.Error stands
     * for "no core" and "no calls", so a caller cannot tell those cases from a call that is really
     * in Error.
     */
    public static Call.State getCurrentState() {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return State.Error;
        Call call = lc.getCurrentCall();
        if (call != null) {
            return call.getState();
        }
        if (lc.getCalls().length == 0) return State.Error;
        Call currentCall = lc.getCalls()[0];
        if (null == currentCall) return State.Error;
        return currentCall.getState();
    }
    /**
     * Same lookup as getCurrentState(), but on a core the caller passes in. A null core gives
     * State.Error.
     */
    public static Call.State getCurrentState(Core core) {
        if (core == null) return State.Error;
        Call call = core.getCurrentCall();
        if (call != null) {
            return call.getState();
        }
        if (core.getCalls().length == 0) return State.Error;
        Call currentCall = core.getCalls()[0];
        if (null == currentCall) return State.Error;
        return currentCall.getState();
    }

    /**
     * Applies COMPLEX_UNIT_DIP, so the input is multiplied by the display density and then
     * truncated by the int cast. For example, 10 at density 2.0 gives 20, and 3 at density 1.5
     * gives 4.
     */
    public static int pixelsToDpi(Context c, int px) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, c.getResources().getDisplayMetrics());
    }

    /**
     * Creates the file if it is missing, then replaces its whole content using the platform
     * default charset. Returns false when the file cannot be created, opened or written. An error
     * while closing is ignored.
     */
    public static boolean writeContent(File output, String content) {
        if (!output.exists()) {
            try {
                LogLinphone.e("Creating " + output);
                output.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }

        OutputStreamWriter fr;
        try {
            // A FileOutputStream opened without the append flag truncates the file, so earlier
            // content is lost even if the write fails.
            fr = new OutputStreamWriter(new FileOutputStream(output));
        } catch (FileNotFoundException fnfe) {
            LogLinphone.e("no ", output, "not possible");
            return false;
        }
        try {
            fr.write(content);
        } catch (IOException e) {
            LogLinphone.e("Could not write to " + output);
            return false;
        } finally {
            try {
                fr.close();
            } catch (IOException e) {}
        }
        return true;
    }

    /**
     * Moves data in 512-byte chunks until read() returns -1. Neither stream is closed or flushed
     * here; the caller owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[512];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * Character version of copy: it moves 512-char chunks until end of stream and leaves both the
     * reader and the writer open.
     */
    public static void copy(InputStreamReader in, Writer out) throws IOException {
        char[] buffer = new char[512];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }

    /**
     * The click counter belongs to this listener instance. Every fifth click (5, 10, ...) shows
     * an edit field, and confirming it writes the URL to PortalManager and to the
     * "app"/"portal_url" config entry.
     */
    public static View.OnClickListener getPortalURLDebugClickListener(final Context ctx) {
        return new View.OnClickListener() {
            private int debugClicks = 0;
            @Override
            public void onClick(View v) {
                debugClicks++;
                if (debugClicks % 5 == 0) {
                    // A new EditText is built on every fifth click and prefilled with the current
                    // portal URL, so editing starts from the live value.
                    final EditText editText = new EditText(ctx);
                    editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
                    editText.setText(PortalManager.getPortalURL());
                    new AlertDialog.Builder(ctx).setView(editText)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = editText.getText().toString();
                                    LogLinphone.e("Setting new portal URL to " + url);
                                    // PortalManager is updated before the config write, so the new
                                    // URL is used right away even if the config write has no
                                    // effect.
                                    PortalManager.setPortalURL(url);
                                    LogUtil.d("***socket", "setPortalURL " + url);
                                    LinphonePreferences.instance().getConfig().setString("app", "portal_url", url);
                                }
                            })
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                }
            }
        };
    }

    /**
     * Removes only the first stored entry that compareAddress matches, so "sip:1012@host" also
     * removes a stored "1012@host:5060". The remaining entries are then written back as a new
     * HashSet. When the key is absent, an empty set is stored.
     */
    public static void removeFromStoredSet(SharedPreferences prefs, String key, String address) {
        Set<String> storedUuids = prefs.getStringSet(key, null);
        if ( storedUuids != null) {
            for (String item : storedUuids) {
                if (compareAddress(item, address)) {
                    storedUuids.remove(item);
                    break;
                }
            }
        }

        Set<String> toStore = new HashSet<>();
        if ( storedUuids != null) {
            toStore.addAll(storedUuids);
        }
        // Commits twice, synchronously: first an empty set, then the copy, so the key always ends
        // holding toStore. The result of each commit is kept in putRet but never returned.
        boolean putRet = prefs.edit().putStringSet(key, new HashSet<String>()).commit();
        putRet = prefs.edit().putStringSet(key, toStore).commit();
    }

    /**
     * Replaces the whole set under the key with the given one; nothing is merged with what was
     * stored before.
     */
    public static void addToStoredSet(SharedPreferences prefs, String key, Set<String>  set) {
        boolean putRet = prefs.edit().putStringSet(key, set).commit();
        System.out.printf("putStringSet =" + putRet);
    }

    /**
     * Adds uuid to a copy of the stored set and commits the copy. Only exact duplicates collapse
     * in the HashSet, so "sip:1012@host" and "1012@host" are both kept even though compareAddress
     * treats them as equal.
     */
    public static void addToStoredSet(SharedPreferences prefs, String key, String uuid) {
        Set<String> storedUuids = prefs.getStringSet(key, null);
        Set<String> copiedSet = new HashSet<>();
        if ( storedUuids != null) {
            copiedSet.addAll(storedUuids);
        }
        copiedSet.add(uuid);
        boolean putRet = prefs.edit().putStringSet(key, copiedSet).commit();
        System.out.printf("putStringSet =" + putRet);
    }

    /**
     * Returns null when nothing has ever been stored under the key.
     */
    public static Set<String> getStoredSet(SharedPreferences prefs, String key){
        return prefs.getStringSet(key, null);
    }

    /**
     * Matches with compareAddress, not with String.equals, so the scheme, port and parameters of
     * either address do not matter.
     */
    public static boolean isInStoredSet(SharedPreferences prefs, String key, String address) {
        Set<String> storedUuids = prefs.getStringSet(key, null);
        if ( storedUuids != null) {
            for (String item : storedUuids) {
                if (compareAddress(item, address)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Reads the same "favority_uuids" key that addUUIDToFavority writes. Returns null when unset.
     */
    public static Set<String> getFavorityUuids(SharedPreferences prefs) {
        return prefs.getStringSet("favority_uuids", null);
    }
    /**
     * Returns false when no config exists for the uuid. Otherwise compares the config's system
     * type with "mrange", ignoring case.
     */
    public static Boolean isMRangeSystem(String uuid) {
        LogUtil.d("***socket","isMrangeSystem uuid = "+uuid);
        Boolean res = false;
        ConfigParser config = ConfigParser.findByUuid(uuid);
        if (config == null) {
            LogUtil.d("***socket", "Could not find ipgw config file for uuid " + uuid);
            return res;
        }
        res = config.getSystemType().equalsIgnoreCase("mrange");
        return res;
    }


    /**
     * Overwrites the stored favourites with the given set instead of adding to them.
     */
    public static void addUUIDToFavority(SharedPreferences prefs, Set<String> uuids) {

        Utils.addToStoredSet(prefs, "favority_uuids", uuids);
    }

    /**
     * Checks a call only while it is ringing in (IncomingReceived or IncomingEarlyMedia),
     * comparing its remote URI with "blacklist_uuids". On a match it terminates getCalls()[0] and
     * returns true. Any other call state returns false without looking at the list.
     */
    public static boolean isInBlackList(SharedPreferences prefs) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;

        if (LinphoneManager.getLc().getCalls().length == 0) return false;
        Call currentCall = null;
        if (lc.getCurrentCall() == null) {
            currentCall = lc.getCalls()[0];
        } else {
            currentCall = lc.getCurrentCall();
        }
        Call.State state = currentCall.getState();

        if (state == Call.State.IncomingReceived
                || state == Call.State.IncomingEarlyMedia) {
            // asStringUriOnly drops any display name, leaving the "scheme:user@host..." form that
            // compareAddress parses.
            String remoteAddr = currentCall.getRemoteAddress().asStringUriOnly();
            //should hang up
            boolean ifBlocked = isInStoredSet(prefs, "blacklist_uuids", remoteAddr);
            if (ifBlocked) {
                if (lc.getCallsNb() > 0) {
                    lc.getCalls()[0].terminate();
                }
            }
            return ifBlocked;
        }
        return false;
    }

    /**
     * Same blacklist check for an address the caller supplies. There is no state filter, but at
     * least one call must exist before anything is checked or terminated.
     */
    public static boolean isInBlackList(SharedPreferences prefs, String addr) {
        Core lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) return false;

        if (LinphoneManager.getLc().getCalls().length == 0) return false;

        boolean ifBlocked = isInStoredSet(prefs, "blacklist_uuids", addr);
        if (ifBlocked) {
            if (lc.getCallsNb() > 0) {
                lc.getCalls()[0].terminate();
            }
        }
        return ifBlocked;
    }

    /**
     * Returns the text between the first ':' and the first '@'; with no ':' it starts at index 0.
     * For example, "sip:1012@host:5060" gives "1012". The input must contain '@', and its first
     * ':' must come before the '@'; otherwise substring throws StringIndexOutOfBoundsException.
     */
    public static String getDeviceAddr(String addrStr) {
        int startIdx = addrStr.indexOf(":");
        int endIdx = addrStr.indexOf("@");
        startIdx = startIdx < 0?0:startIdx+1;

        return addrStr.substring(startIdx, endIdx);
    }
    //111222333444@192.168.90.11:6088;transport=tcp
    private static String getIPGWAddr(String addrStr) {
        // Takes the text after '@', cuts it at the first ';' and then at the first ':'. For
        // example, "1012@host:6088;transport=tcp" gives "host". No '@' gives "".
        int startIdx = addrStr.indexOf("@");
        if (startIdx < 0) return "";
        startIdx++;
        String tmp = addrStr.substring(startIdx);
        int endIdx = tmp.indexOf(";");
        endIdx = endIdx < 0? tmp.length():endIdx;
        String tmp2 =  tmp.substring(0, endIdx);

        startIdx = 0;
        endIdx = tmp2.indexOf(":");
        endIdx = endIdx < 0? tmp2.length():endIdx;

        return tmp2.substring(startIdx, endIdx);
    }

    /**
     * Two addresses match when both their device part and their host part are equal, so
     * "sip:1012@host" matches "sip:1012@host:5060;transport=tcp". A null on either side gives
     * false.
     */
    public static boolean compareAddress(String a1, String a2) {
        if (a1 == null || a2 == null)
            return false;
        String d1 = Utils.getDeviceAddr(a1);
        String i1 = Utils.getIPGWAddr(a1);
        String d2 = Utils.getDeviceAddr(a2);
        String i2 = Utils.getIPGWAddr(a2);

        if (!d1.equals(d2)) return false;
        if (!i1.equals(i2)) return false;
        return true;
    }

    /**
     * 当前号码所属的设备类型
     * @param deviceName
     * @return
     */
    public static int GetDevType(String deviceName) {
        // Makes a base type from the first character after ':' ('1'→1, '2'→4, '4'→3, anything
        // else→0). Two-character prefixes "71".."76" can then override it, and a final 3 is split
        // into 0x301 or 0x302. The input must have at least one character after ':'; otherwise
        // charAt(0) throws outside the try.
        int index = deviceName.indexOf(":");
        deviceName = deviceName.substring(index < 0 ? 0 : index + 1);
        int type = 0;
        switch (deviceName.charAt(0))
        {
            case '1':
                type = 1;//门前机
                break;
            case '2':
                type = 4;//功能机相关
                break;
            case '4':
                type = 3;//室内机
                break;
            default:
                type = 0;//其它广播
                break;
        }

        try {
            // A name without '@' throws ArrayIndexOutOfBoundsException here. The exception is
            // caught below, so the base type from the first character stands.
            String userName = deviceName.split("@")[0];
            String url = deviceName.split("@")[1];
            String devType = deviceName.substring(0, 2);
            String region = "";
            switch (devType){
                case "71":
                    region = "p_guard_id";
                    break;
                case "72":
                    region = "w_guard_id";
                    break;
                case "73":
                    region = "w_wall_id";
                    break;
                case "74":
                    region = "w_door_id";
                    break;
                case "75":
                    region = "global_indoor_id";
                    break;
                case "76":
                    region = "global_listener_id";
                    break;
            }

            // A region of "" matches no case below, so nCallType keeps the base type.
            int nCallType = type;
            switch (region){
                case "global_indoor_id":
                    // For "75" ids the type becomes 3 only when the first gateway whose SIP domain
                    // equals the host has a different 10-character local id prefix. Otherwise it
                    // keeps the base type, which is 0 for a '7' prefix.
                    for (ConfigParser p : ConfigParser.all()){
                        if(url.equals(p.getSipDomain())){//属于global ip网关
                            // Both ids need at least 10 characters. A shorter one throws, the
                            // exception is caught, and the base type is kept.
                            if(!userName.substring(0,10).equals(p.getlocalid().substring(0,10))){//不同户室
                                nCallType = 3;
                            }
                            break;
                        }
                    }

                    break;
                case "w_guard_id":
                case "p_guard_id":
                    nCallType = 4;
                    break;

                case "w_door_id":
                case "w_wall_id":
                case "global_listener_id":
                    nCallType = 1;
                    break;
            }
            type = nCallType;
        }catch (Exception e){
            e.printStackTrace();
        }

        // Splits type 3 by substring: "sip:4000000001@host" has base type 3 and contains
        // "400000000", so it gives 0x301, while "sip:4012340001@host" gives 0x302.
        if (type == 3) {
            if (deviceName.contains("400000000")) {
                type = 0x301;
            } else {
                type = 0x302;
            }
        }
        return type;
    }


    //0x75-713000000
    public static String getDeviceCode(String deviceId) {
        // Returns the two characters after the first ':' (or from the start when there is no ':'),
        // but only when the string is longer than that index plus 2. For example, "sip:7512@h"
        // gives "75", while "sip:75" is returned unchanged, so the is* checks below compare
        // against the whole string in that case.
        int index = deviceId.indexOf(":");
        index = index < 0 ? 0 : index + 1;
        if (deviceId.length() > index + 2)
            deviceId = deviceId.substring(index, index + 2);
        return deviceId;
    }

    /**
     * True only for device codes "71" and "72".
     */
    public static boolean isGlobalGuard(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        switch (devCode) {
            case "71":
            case "72":
                return true;
            default:
                return false;
        }
    }

    /**
     * True only for device code "75".
     */
    public static boolean isGlobalIndoor(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        switch (devCode) {
            case "75":
                return true;
            default:
                return false;
        }
    }

    /**
     * True for codes starting with '2' and for "71" or "72".
     */
    public static boolean isGuard(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        return devCode.startsWith("2") || devCode.equals("71") || devCode.equals("72");
    }

    /**
     * Counts '4' and '2' prefixes and codes "71" and "72". The local name isDoor holds that
     * combined result.
     */
    public static boolean isGuardOrInDoor(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        boolean isDoor = devCode.startsWith("4") || devCode.startsWith("2");
        switch (devCode){
            case "71":
            case "72":
                isDoor = true;
                break;
        }
        return isDoor;
    }

    /**
     * True for codes starting with '1' and for "73", "74" and "76".
     */
    public static boolean isOutDoor(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        boolean isDoor = devCode.startsWith("1");
        switch (devCode){
            case "73":
            case "74":
            case "76":
                isDoor = true;
                break;
        }
        return isDoor;
    }
    /**
     * Unlike isGuardOrInDoor, this drops the '2' prefix and adds "75". A null id gives false
     * instead of throwing.
     */
    public static boolean isNewGuardOrInDoor(String deviceId) {
        if (deviceId == null)
            return false;
        String devCode = getDeviceCode(deviceId);
        boolean isDoor = devCode.startsWith("4");
        switch (devCode){
            case "71":
            case "72":
            case "75":
                isDoor = true;
                break;
        }
        return isDoor;
    }
    /**
     * With a two-character code, startsWith("75") is the same as equality. For an input too short
     * to cut, it tests the prefix of the whole input.
     */
    public static boolean isNewIndoor(String deviceId) {
        String devCode = getDeviceCode(deviceId);
        return devCode.startsWith("75");
    }

    /**
     * True for codes starting with '1', '3', '4' or '5' and for "73" to "76". Codes starting with
     * '2', and the other '7x' codes, give false.
     */
    public static boolean isSurveillantDevice(String deviceId){
        String devCode = getDeviceCode(deviceId);
        boolean isSurDev =  devCode.startsWith("4") || devCode.startsWith("1") || devCode.startsWith("3") || devCode.startsWith("5");
        switch (devCode){
            case "73":
            case "74":
            case "75":
            case "76":
                isSurDev = true;
                break;
        }
        return isSurDev;
    }

    /**
     * 获取当前设备地址地址信息
     */
    public static int getDevAddress(String devParam) {
        // When ':' is present, drops the first four characters, which fits a "sip:" scheme. It
        // then parses the digits from index 6 up to '@', or to the end. For example,
        // "sip:1012340005@host" gives "0005", which is 5. Non-digits or a short id throw to the
        // caller.
        if (devParam == null) {
            return 0;
        }
        int nRet = devParam.indexOf(":");
        if (nRet >= 0) {
            devParam = devParam.substring(4);
        }
        nRet = devParam.indexOf("@");
        return nRet > 0 ? Integer.parseInt(devParam.substring(6, nRet)) : Integer.parseInt(devParam.substring(6));
    }

    /**
     * 获取设备名称
     * @param callName
     * @return
     */
    public static String findNameFromAddress(Context context, String callName) {
        // Takes the user id between ':' and '@'; callName must contain ':' or the split throws.
        // The first configured device whose address contains the id as a substring wins, so id
        // "1012" also matches "10123". With no match, it falls back to getNameFromAddress.
        if (callName == null) return null;
        String name = null;
        List<IDevice> devices = ConfigParser.getAllDevices();
        String id = callName.split("@")[0].split(":")[1];
        LogUtil.d("sxd-----","findNameFromAddress:id:" + id);
        for (IDevice device : devices) {
            LogUtil.d("sxd-----","findNameFromAddress:device:" + device.getAddress());
            LogUtil.d("sxd-----","findNameFromAddress:" + device.getAddress().contains(id));
            if (device.getAddress().contains(id) ) {
                name = device.getName();
                return name;
            }
        }

        return getNameFromAddress(context, callName);
    }


    /**
     * The first digit after a four-character scheme picks the DEV_NAME_LIST name, and the number
     * at index 6 up to '@' is appended when it is not zero. For example, "sip:1012340005@host"
     * gives the door-station text followed by 5. A leading 0, 6–9 or a non-digit, or an input too
     * short, is caught and returns "device_Unknown".
     */
    public static String getNameFromAddress(Context context, String address) {
        if(address == null)
        {
            return null;
        }

        int nRet = address.indexOf(":");
        if(nRet >= 0)
        {
            address = address.substring(4);
        }

        String szName;
        String szOstype =address.substring(0, 1);
        try
        {
            int nOsType = Integer.parseInt(szOstype);
            nRet = address.indexOf("@");
            int nAddr = nRet > 0 ? Integer.parseInt(address.substring(6, nRet)) : Integer.parseInt(address.substring(6));
            LogUtil.d("sxd-----","getNameFromAddress:nOsType:" + nOsType);
            szName = context.getString(DEV_NAME_LIST[nOsType-1]);
            LogUtil.d("sxd-----","getNameFromAddress:szName:" + szName);
            // Compares resource IDs: the dt_guard_unit entry (digit 2) never gets a number
            // appended.
            if(DEV_NAME_LIST[nOsType-1] != CommonUtils.getInstance().getStringResID("dt_guard_unit"))
            {
                LogUtil.d("sxd-----","getNameFromAddress:nAddr:" + nAddr);
                if(nAddr != 0)
                {
                    szName += nAddr;
                }
            }
            return szName;
        }catch (Exception ex)
        {
            return "device_Unknown";
        }
    }

    /**
     * 获取用户名称
     * @param mCallInfoModel
     * @param callback
     * @return
     */
    public static String getOSName(CallInfoModel mCallInfoModel, OnGetOSNameCallback callback) {
        // Tries to name the remote party of the first call in the list. It first looks for a
        // matching device in the chosen gateway's device list. If none matches, it builds a name
        // from DeviceConfig text and digit ranges of the local id. Returns "" when the model or
        // core is missing, when there are no calls, when the remote address is null, or when the
        // address cannot be split.
        String osName = "";
        int locId = 0;
        LogUtil.d("sxd-----","getOSName:mCallInfoModel:" + mCallInfoModel);
        if (mCallInfoModel == null) {
            return "";
        }
        String localid = null;
        Core core = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
        if (core == null) {
            return "";
        }
        Call[] calls = core.getCalls();
        if ((calls != null) && (calls.length == 0))
            return osName;
        Address addr = calls[0].getRemoteAddress();
        if (addr == null) {
            return osName;
        }
        String uri = addr.getUsername();
        String domain = addr.getDomain();
        String devType = null;
        String floorNumber = null;
        try {
            // Expects "scheme:user@host". A missing ':' or '@', or a user part shorter than six
            // characters, reports the raw address through showErrorLocalId and returns "". A
            // non-digit first character leaves locId at 0, which makes the device-address
            // fallback below run.
            localid = addr.asStringUriOnly().split("@")[0].split(":")[1];
            // For local id "7512345678": devType is "75", locId is 7, and floorNumber is "234",
            // taken from index 3 to 5.
            devType = localid.substring(0, 2);
            locId = Integer.valueOf(localid.substring(0, 1));
            floorNumber = localid.substring(3, 6);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            if (callback != null) {
                String error = "error address " + addr.asStringUriOnly();
                callback.showErrorLocalId(error);
            }
            return osName;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        ConfigParser p = null;
        String calladdress = addr.asStringUriOnly();//uri@

        boolean isMrange = false;

        // When the host before the port is an IP literal, the first config with system type
        // "GlobalIP" and proxy state "LOCAL" is used. Otherwise the gateway is looked up by the
        // address domain.
        if (NetWorkUtils.isIP(calladdress.split("@")[1].split(":")[0])) {//ip
            for (ConfigParser config : ConfigParser.all()) {
                if ("GlobalIP".equals(config.getSystemType())
                        && config.getProxyConState().toString().equals("LOCAL")) {
                    p = config;
                    break;
                }
            }
        } else {
            p = ConfigParser.findByDomain(domain);
        }

        // The model is given the remote address and the call's To address before getCurrentDev()
        // is read, so the device depends on this call. isMrange is always false here.
        mCallInfoModel.setCurrentAddress(calladdress, calls[0].getToAddress().asStringUriOnly(), isMrange);
        AdapterDev currentDev = mCallInfoModel.getCurrentDev();

        if (callback != null) {
            callback.onGetCurrentDevice(currentDev);
        }

        String iName = null;//inner name
        if (currentDev != null) {
            iName = currentDev.getName();
            try {
                // locId is still 0 when the first character was '0' or not a digit. The id fields
                // are then taken again from the matched device's own address.
                if (locId == 0) {//area used address model
                    localid = currentDev.getAddress().split("@")[0].split(":")[1];
                    devType = localid.substring(0, 2);
                    locId = Integer.valueOf(localid.substring(0, 1));
                    floorNumber = localid.substring(3, 6);
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
                osName = localid;
            }
        }

        //check if it is ip call
        if (NetWorkUtils.isIP(calladdress.split("@")[1].split(":")[0])) {//ip
            // Rewrites the IP host to the gateway's SIP domain so that compareAddress can match a
            // configured device by device id and domain. The first match's name is returned.
            if (p != null) {
                String newAddress = calladdress.split("@")[0] + "@" + p.getSipDomain();
                List<AdapterDev> devs = p.getDevices();
                for (AdapterDev da : devs) {
                    if (Utils.compareAddress(da.getAddress(), newAddress)) {
                        return da.getName();
                    }
                }
            }
        } else {
            if (p != null) {
                List<AdapterDev> devs = p.getDevices();
                for (AdapterDev da : devs) {
                    // Matches by substring on "localid@domain". The first configured device whose
                    // address contains it supplies the name.
                    if (da.getAddress().contains(localid+"@"+domain)) {
                        return da.getName();
                    }
                }
            }
        }

        // Reached only when no configured device matched. osName is empty here unless a
        // NumberFormatException above set it to the local id.
        if (osName == null || "".equals(osName) || osName.length() == 0
                || "device_Unknown".equals(iName)) {
                LogUtil.d("sxd-----1",getSytemType(mCallInfoModel));
            if (!"GlobalIP".equals(getSytemType(mCallInfoModel))) {
                LogUtil.d("sxd-----2",getSytemType(mCallInfoModel));
                // Outside "GlobalIP" systems, locId 1, 2 and 4 map to fixed DeviceConfig names.
                // For locId 4, devType "40" without "400000000" selects the external name. Other
                // locId values leave osName as it was.
                switch (locId) {
                    case 1: {
                        osName = DeviceConfig.getInstance().DEV_NAME_OUTDOOT_STATION;
                        break;
                    }
                    case 2: {
                        osName = DeviceConfig.getInstance().DEV_NAME_GUARD;
                        break;
                    }
                    case 4: {
                        if (devType.equals("40") && !localid.contains("400000000")) {
                            osName = DeviceConfig.getInstance().DEV_NAME_EXTERNAL_INTERCOM;
                        } else {
                            osName = DeviceConfig.getInstance().DEV_NAME_INTERNAL_INTERCOM;
                        }
                        break;
                    }
                }
                // For "75" ids this replaces any name chosen above. For example, "7512345678"
                // gives the indoor name followed by "234-5678" (floor digits 3–5, then characters
                // 6–9).
                if (devType.equals("75")) {
                    String level = localid.substring(6, Math.min(10, localid.length()));
                    osName = DeviceConfig.getInstance().DEV_NAME_INDOOR + floorNumber + "-" + level;
                    LogUtil.d("sxd-----","getOSName户户通:osName:" + osName );
                }
            } else {
                // In "GlobalIP" systems each devType reads fixed character ranges of the local id.
                // For example, "74" uses characters 8–9, so "7400000012" gives the outdoor name
                // plus "12". Ids shorter than the range throw, and nothing here catches it.
                LogUtil.d("sxd-----3","getOSName:devType:" + devType);
                //hide favorite button
                if (callback != null) {
                    callback.hideFavoriteIv();
                }

                if (devType.equals("76")) {//extend listener
                    String extendListenerNumber = localid.substring(10, 12);
                    osName = DeviceConfig.getInstance().DEV_NAME_SECOND_DOOR + extendListenerNumber;
                }
                if (devType.equals("74")) {//outDoor
                    String outDoorNumber = localid.substring(8, 10);
                    osName = DeviceConfig.getInstance().DEV_NAME_OUTDOOT_STATION + outDoorNumber;
                }
                if (devType.equals("73")) {//door wall
                    String doorWallNumber = localid.substring(4, 6);
                    osName = DeviceConfig.getInstance().DEV_NAME_DOOR_WALL + doorWallNumber;
                }
                if (devType.equals("70")) {//pc guard
                    String doorWallNumber = localid.substring(4, 6);
                    osName = DeviceConfig.getInstance().DEV_NAME_PC_GUARD + doorWallNumber;
                }
                if (devType.equals("71")) {//phone guard
                    String doorWallNumber = localid.substring(4, 6);
                    osName = DeviceConfig.getInstance().DEV_NAME_PHONE_GUARD + doorWallNumber;
                }
                if (devType.equals("80")) {//ipa
                    String ipaWallNumber = localid.substring(4, 6);
                    osName = DeviceConfig.getInstance().DEV_NAME_IPA_NETWORK + ipaWallNumber;
                }
                if (devType.equals("81")) {//ipaunit
                    String ipaUnitNumb = localid.substring(4, 6);
                    String ipaUnitFloor = localid.substring(8, 10);
                    osName = DeviceConfig.getInstance().DEV_NAME_IPA_UNIT + ipaUnitNumb+ ipaUnitFloor;
                }
                if (devType.equals("82")) {//ipa private
                    String ipaPrivateNumb = localid.substring(4, 6);
                    String ipaPrivateHouse = localid.substring(10, 12);
                    osName = DeviceConfig.getInstance().DEV_NAME_IPA_PRIVATE + ipaPrivateNumb + ipaPrivateHouse;
                }
                //HouseCall
                if (devType.equals("75")) {
                    // The last two characters of the id form the device number; "00" is dropped so
                    // the bare indoor name is used.
                    String devNumber = localid.substring(localid.length() - 2, localid.length());
                    LogUtil.d("sxd-----1",mCallInfoModel.getCurrentIPGWParser() != null);
                    LogUtil.d("sxd-----2","GlobalIP".equals(mCallInfoModel.getCurrentIPGWParser().getSystemType()));
                    if (mCallInfoModel.getCurrentIPGWParser() != null
                            && "GlobalIP".equals(mCallInfoModel.getCurrentIPGWParser().getSystemType())) {
                        // When the first 10 characters equal the gateway's local id prefix, the
                        // caller is treated as in the same household and the name is indoor plus
                        // device number. Otherwise the floor-and-level form from the non-GlobalIP
                        // branch is used.
                        if (localid.substring(0, Math.min(10, localid.length())).equals(mCallInfoModel.getCurrentIPGWParser().getlocalid().substring(0, 10))) {
                            if (devNumber == null || devNumber.equals("") || devNumber.equals("00")) {
                                devNumber = "";
                                LogUtil.d("sxd-----","getOSName户内通:devNumber:" + devNumber);
                            }
                            osName = DeviceConfig.getInstance().DEV_NAME_INDOOR + devNumber;
                            LogUtil.d("sxd-----","getOSName户内通:osName:" + osName);
                        } else {
                            if (devNumber == null || devNumber.equals("") || devNumber.equals("00")) {
                                devNumber = "";
                                LogUtil.d("sxd-----","getOSName户户通:devNumber:" + devNumber);
                            }
                            String level = localid.substring(6, Math.min(10, localid.length()));
                            osName = DeviceConfig.getInstance().DEV_NAME_INDOOR + floorNumber + "-" + level;
                            LogUtil.d("sxd-----","getOSName户户通:osName:" + osName);
                        }
                    }
                }
            }
        }
        LogLinphone.d("osname return " +osName);
        return osName;
    }

    /**
     * 获取系统类型
     * @param mCallInfoModel
     * @return
     */
    public static String getSytemType(CallInfoModel mCallInfoModel) {
        // Returns "mrange" when the model or its current gateway parser is null. Otherwise it
        // returns the parser's system type unchanged, which getOSName compares with "GlobalIP".
        LogUtil.d("sxd-----","getSytemType:mCallInfoModel:" + mCallInfoModel);
        if(mCallInfoModel == null)
        {
            LogLinphone.i("sxd-----***当前IPGWP为空");
            LogLinphone.i("sxd-----***当前系统：","mrange");
            return "mrange";
        }
        ConfigParser mIpgw = mCallInfoModel.getCurrentIPGWParser();
        if(mIpgw == null)
        {
            LogLinphone.i("sxd-----***当前IPGWP为空");
            LogLinphone.i("sxd-----***当前系统：","mrange");
            return "mrange";
        }
        String name = mIpgw.getSystemType();
        LogLinphone.i("***当前系统：", ""+name);
        return name;
    }

    /**
     * Scales by display density and truncates: 16dp at density 1.5 gives 24 pixels.
     */
    public static int getPxFromDp(int dp, Resources r) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, r.getDisplayMetrics());
    }

    /**
     * COMPLEX_UNIT_SP uses the scaled density, so the user's font-size setting also changes the
     * result.
     */
    public static int getPxFromSp(int sp, Resources r) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                sp, r.getDisplayMetrics());
    }

    /**
     * Reads key "GEO" from the default preferences. A built-in service URL is returned when the
     * key has never been set.
     */
    public static String getGEOUrl(Context c) {
        return PreferenceManager.getDefaultSharedPreferences(c).getString("GEO", "https://geo.service.example");
    }

    /**
     * commit() writes synchronously, unlike saveGEOJSON, which uses apply() and writes in the
     * background.
     */
    public static void setGEOUrl(Context c, String url) {
        PreferenceManager.getDefaultSharedPreferences(c).edit().putString("GEO", url).commit();
    }

    /**
     * Returns "" when no GEO JSON has been saved.
     */
    public static String getGEOJSON(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("GEO_JSON", "");
    }

    public static void saveGEOJSON(Context context, String geoJSON) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("GEO_JSON", geoJSON).apply();
    }

    /**
     * get the use able xmpp url.
     * @param context
     * @return
     */
    public static String getXmppUrl(Context context) {
        // Parses the saved GEO JSON into a GEOBean and returns the first xmpp entry. When no bean
        // results or its xmpp list is null or empty, it falls back to Constant.XMPP_SERVER.
        // Malformed JSON makes Gson throw to the caller.
        String geoJSON = Utils.getGEOJSON(context);
        Type type = new TypeToken<GEOBean>(){}.getType();
        Gson gson = new Gson();
        GEOBean geoBean = gson.fromJson(geoJSON, type);
        if (geoBean != null) {
            List<String> xmpps = geoBean.getXmpp();
            if (xmpps != null && !xmpps.isEmpty()) {
                return xmpps.get(0);
            }
        }
        return Constant.XMPP_SERVER;
    }

    /**
     * 获取当前设备零点的时间戳
     */
    public static int getTimesmorning() {
        // Sets the time fields to zero in the default time zone, giving local midnight of today,
        // then converts milliseconds to whole seconds. The result fits in an int.
        Calendar calendar = Calendar.getInstance();
        //时，分，秒，和毫秒设置为零（24小时制）
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * 比较2个设备ID
     * @param dev_idOrSerialno1 设备ID1
     * @param dev_idOrSerialno2 设备ID2
     * @return 设备ID1是否等于设备ID2
     */
    public static boolean isCCTVDev_idOrSerialnoEquals(String dev_idOrSerialno1, String dev_idOrSerialno2) {
        // Both ids must have at least 15 characters; otherwise IllegalStateException is thrown.
        // Only the last 15 characters are compared, so "AB" followed by X equals X when X has 15
        // characters.
        if((dev_idOrSerialno1 == null || dev_idOrSerialno1.length() < 15)
                || (dev_idOrSerialno2 == null || dev_idOrSerialno2.length() < 15)){
            throw new IllegalStateException("Illegal dev_idOrSerialno1:" + dev_idOrSerialno1
                    + " dev_idOrSerialno2:" + dev_idOrSerialno2);
        }
        dev_idOrSerialno1 = subLast15LengthString(dev_idOrSerialno1);
        dev_idOrSerialno2 = subLast15LengthString(dev_idOrSerialno2);
        return dev_idOrSerialno1.equals(dev_idOrSerialno2);
    }

    /**
     * Keeps the last 15 characters of a longer string. Null, empty strings and strings of up to 15
     * characters come back unchanged.
     */
    public static String subLast15LengthString(String dev_idOrSerialno) {
        if (!TextUtils.isEmpty(dev_idOrSerialno) && dev_idOrSerialno.length() > 15) {
            dev_idOrSerialno = dev_idOrSerialno.substring(dev_idOrSerialno.length() - 15);
        }
        return dev_idOrSerialno;
    }

    /**
     * All comparisons are strict, so a point lying on any edge, such as x equal to left, is
     * outside.
     */
    public static boolean isRect(float x,float y, float left,float top,float right,float bottom){
        if(x>left && x<right){
            if(y>top && y<bottom){
                return true;
            }
        }
        return false;
    }
}
