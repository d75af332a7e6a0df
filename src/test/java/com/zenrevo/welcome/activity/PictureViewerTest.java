package com.zenrevo.welcome.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import androidx.viewpager.widget.ViewPager;

import com.zenrevo.welcome.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.FakeAndroidKeyStore;

/** The full-screen picture pager: opens at the picture tapped, a long press saves it to the gallery. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PictureViewerTest {
    @Test
    public void opensAtTheTappedPictureAndSavesOnLongPress() {
        FakeAndroidKeyStore.install();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        BitmapActivity.mBitmapList = Arrays.asList(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        ActivityController<BitmapActivity> viewer = Robolectric.buildActivity(BitmapActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BitmapActivity.class).putExtra("position", 1)).setup();
        ViewPager pager = viewer.get().findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());

        pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.pinch_img).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.layout_confirm).performClick();
        ShadowLooper.shadowMainLooper().idle();
        String saved = ShadowToast.getTextOfLatestToast();
        assertNotNull(saved);
        assertTrue(saved, new File(saved).isFile());
    }
}
