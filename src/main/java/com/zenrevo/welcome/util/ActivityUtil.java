/*
 * Static helpers for fragment insertion, screen size and orientation checks, going to the home
 * screen and checking the overlay permission. It also keeps process-wide static state: a registry
 * of activities, the current activity, and the orientation saved at startup. That state is shared
 * by every caller in the process and changes only through the add, remove, save and set methods.
 */
package com.zenrevo.welcome.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.sdk.util.ToastUtil;
import com.bumptech.glide.util.Preconditions;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtil {
	private static final String TAG = "ActivityUtil";
	/**
	 * Holds strong references until removeActivity is called with the same instance. Duplicates
	 * are allowed, and remove drops only the first match.
	 */
	private static List<Activity> mActivityList = new ArrayList<>();
	private static Activity mCurrentActivity;
	/**
	 * Stays ORIENTATION_UNDEFINED until saveStartupOrientation has been called.
	 */
	private static int mStartupOrientation = Configuration.ORIENTATION_UNDEFINED;

	/**
	 * commit() is asynchronous and throws IllegalStateException if called after the activity has
	 * saved its instance state.
	 */
	public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
		Preconditions.checkNotNull(fragmentManager);
		Preconditions.checkNotNull(fragment);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.add(frameId, fragment);
		transaction.commit();
	}

	public static boolean isTabletDevice(Context context) {
		if (context == null) {
			LogUtil.w(TAG, "context == null");
			return false;
		}
		// Masks out the size bits of screenLayout; LARGE and XLARGE count as tablet, while SMALL,
		// NORMAL and UNDEFINED do not.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 竖屏 */
	public static boolean isScreenOrientationPortrait(Context context) {
		if (context == null) {
			LogUtil.w(TAG, "context == null");
			return false;
		}
		// A null context or an undefined orientation makes both the portrait and the landscape
		// check return false, so one being false does not imply the other.
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_PORTRAIT;
	}

	/** 横屏 */
	public static boolean isScreenOrientationLandscape(Context context) {
		if (context == null) {
			LogUtil.w(TAG, "context == null");
			return false;
		}
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Call to jump to Home */
	public static void intentToHome(Activity currentActivity) {
		// Starts the launcher in a new task; the current activity is not finished.
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		home.addCategory(Intent.CATEGORY_HOME);
		currentActivity.startActivity(home);
	}
	  /**
     * Shows a toast and returns true when drawing over other apps is not allowed.
     */
    public static boolean askForOverlayPermission(Context context) {
        if (!Settings.canDrawOverlays(context)) {
            ToastUtil.show(context.getResources().getString(R.string.toast_alert_window_error));
            return true;
        }
        return false;
    }

	public static void addActivity(Activity activity) {
		if (mActivityList == null) {
			mActivityList = new ArrayList<>();
		}
		mActivityList.add(activity);
	}

	public static void removeActivity(Activity activity) {
		if (mActivityList == null) {
			return;
		}
		mActivityList.remove(activity);
	}

	/**
	 * @return boolean if the mobile device should auto rotate the activity or not
	 */
	public static boolean shouldAutoRotation(Context context) {
		// only phone device will set to auto rotation.
		return !isTabletDevice(context);
	}

	public static void saveStartupOrientation(Context context) {
		mStartupOrientation = context.getResources().getConfiguration().orientation;
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter the registry
	 * itself.
	 */
	public static List<Activity> getActivityList() {
		return mActivityList;
	}

	public static int getStartupOrientation() {
		return mStartupOrientation;
	}

	public static Activity getCurrentActivity() {
		return mCurrentActivity;
	}

	/**
	 * Stored as given; nothing here clears it, so the previous value stays until this is called
	 * again.
	 */
	public static void setCurrentActivity(Activity activity) {
		mCurrentActivity = activity;
	}
}
