package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.Phone;

/** The events tab: the door history the portal keeps, a call's photo there, and deleting an entry. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class EventsTest {

    @Test
    public void aRingIsListedAndDeletedThroughThePortal() throws Exception {
        Phone phone = Session.withGateway("alice");
        // the handset keeps photos on its shared storage and plays the snapshot's shutter sound
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        phone.step("ring");
        holdOnVideo(phone);
        phone.step("hangup");

        String screen = phone.step("tab 1");
        assertTrue(screen, screen.contains("form MaterialTextView \"Front door\""));
        // the snapshot taken in the call is the entry's photo, which opens full screen
        phone.step("tap Front door");
        // the user scrolls down to the entry's details (the list shows little under the calendar), later back up
        ExpandableListView list = (ExpandableListView) phone.find("expandablelview");
        list.setSelectedChild(0, 0, true);
        screen = phone.step("screen");
        assertTrue(screen, screen.contains("\"Snapshot\""));
        screen = phone.step("tap Snapshot");
        assertTrue(screen, screen.startsWith("== PhotoHistoryDetailActivity"));
        ImageView photo = (ImageView) phone.find("pinch_img");
        assertEquals(160, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        list.setSelection(0);
        phone.step("back");

        screen = phone.step("press Front door");
        assertTrue(screen, screen.contains("dct_confirm DrawableCenterTextView \"Delete\""));
        screen = phone.step("tap Delete");
        assertFalse(screen, screen.contains("\"Front door\""));

        // shown again, the list is read from the portal anew: the entry stays deleted
        phone.step("tab 0");
        screen = phone.step("tab 1");
        assertFalse(screen, screen.contains("form MaterialTextView"));
    }

    /** The user holds a finger on the call screen's video (its snapshot): the long press, sent here. */
    private static void holdOnVideo(Phone phone) throws Exception {
        View panel = phone.find("slidingpanel");
        Rect p = new Rect();
        Rect v = new Rect();
        panel.getGlobalVisibleRect(p);
        phone.find("surface_view").getGlobalVisibleRect(v);
        float x = v.centerX() - p.left;
        float y = v.centerY() - p.top;
        long t = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        phone.step("wait 1000");
        panel.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }
}
