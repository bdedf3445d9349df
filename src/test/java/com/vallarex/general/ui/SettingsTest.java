/*
 * Checks the settings screen opened from the home menu. It covers the storage labels worked out
 * from a saved video's files, the 0–500 stepper with two labels that move in opposite directions,
 * the keep-time picker, three switches, clearing the cache, and that a new screen reads back the
 * stored values. The saved video is written straight into OutlineDb, with a 2,000,000-byte file in
 * its download folder.
 */
package com.vallarex.general.ui;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.database.OutlineDb;
import com.vallarex.start.AppProcess;
import com.vallarex.start.AppStart;
import com.vallarex.stub.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J15 settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        ApiServer.start();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    /** J15 from the menu: storage labels, stepper, keep time, switches, clear cache, back; a new screen shows the saved values. */
    @Test
    public void settings() throws Exception {
        MainHome home = AppProcess.launch().get();
        TVListContent saved = new TVListContent();
        saved.setItemId(901L);
        saved.setIsuser(1);
        saved.setDown(2);
        // A finished user save (isuser 1, down 2) with one segment file, which the storage and
        // watched labels count.
        new OutlineDb(home).save(saved);
        File files = new File(StorageUtil.getDownloadDir(home) + 901);
        files.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(files, "0"));
        out.write(new byte[2000000]);
        out.close();

        home.findViewById(R.id.iv_menu).performClick();
        home.findViewById(R.id.ll_setting).performClick();
        SetActivity set = Robolectric.buildActivity(SetActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The 2,000,000-byte file shows as 2M.
        assertEquals("2M", text(set, R.id.ws_receive));
        assertEquals("2", text(set, R.id.tv_saved));
        // One offline video is counted.
        assertEquals("离线播放1个视频", text(set, R.id.tv_watched));
        // The stepper starts at 200; one add gives 250, and the other label shows what is left of
        // 500, also 250.
        assertEquals("200.0M", text(set, R.id.tv_zidong));
        set.findViewById(R.id.iv_add).performClick();
        assertEquals("250.0M", text(set, R.id.tv_zidong));
        assertEquals("250.0M", text(set, R.id.tv_shoudong));

        set.findViewById(R.id.forth).performClick();
        // Item 2 of the keep-time list is 1周.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("1周", text(set, R.id.tv_days));
        set.findViewById(R.id.iv_sweach1).performClick();
        set.findViewById(R.id.iv_sweach2).performClick();
        set.findViewById(R.id.iv_sweach3).performClick();
        // Each switch is toggled once, and after that thirdOn is false.
        assertFalse(set.thirdOn);

        set.findViewById(R.id.fifth).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the posted work of the clear runs before the labels and files
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0M", text(set, R.id.ws_receive));
        assertFalse(files.exists());
        // Clearing deletes the folder and the completed rows and sets the size label to 0M.
        assertTrue(new OutlineDb(set).getCompleteVideos().isEmpty());
        set.findViewById(R.id.ll_back).performClick();
        assertTrue(set.isFinishing());

        // A new screen reads the stored stepper value, keep time and switch states.
        SetActivity again = Robolectric.buildActivity(SetActivity.class).setup().get();
        assertEquals("250.0M", text(again, R.id.tv_zidong));
        assertEquals("1周", text(again, R.id.tv_days));
        assertFalse(again.rotateOn);
        assertFalse(again.offlineOn);
    }

    /** The stepper moves by 50 and never leaves 0..500, and saves each step. */
    @Test
    public void stepperBounds() {
        SetActivity set = Robolectric.buildActivity(SetActivity.class).setup().get();
        // From 200, eight adds would reach 600; the value stops at 500 after six, and the other
        // label at 0.
        for (int i = 0; i < 8; i++) {
            set.findViewById(R.id.iv_add).performClick();
        }
        assertEquals("500.0M", text(set, R.id.tv_zidong));
        assertEquals("0.0M", text(set, R.id.tv_shoudong));
        // Twelve reduces would reach −100; the value stops at 0, and the other label reaches 500.
        for (int i = 0; i < 12; i++) {
            set.findViewById(R.id.iv_reduce).performClick();
        }
        assertEquals("0.0M", text(set, R.id.tv_zidong));
        assertEquals("500.0M", text(set, R.id.tv_shoudong));
        // The last step is stored as 0 under current in the persent preferences; −1 would come
        // back only if nothing were stored.
        assertEquals(0f, set.getSharedPreferences("persent", 0).getFloat("current", -1), 0f);
    }

    static String text(SetActivity set, int id) {
        return ((TextView) set.findViewById(id)).getText().toString();
    }
}
