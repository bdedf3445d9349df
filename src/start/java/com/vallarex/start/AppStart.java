package com.vallarex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.framework.util.StorageUtil;
import com.vallarex.general.bean.TVListContent;
import com.vallarex.general.channel.ChannelManager;
import com.vallarex.general.pullrefresh.impl.RefreshGridView;
import com.vallarex.general.ui.MainHome;
import com.vallarex.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app under Robolectric as Android does, from the manifest's
 * launcher activity, with the server stand-in of stubs/server. The splash runs into MainHome; the
 * home screen's tabs and first page are printed and both screens are saved as PNG under target/.
 * The tests start the app the same way, through {@link #launch()}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // The phone has its SD card mounted (Robolectric's default is "removed"): the app keeps its
        // files there, as Application does at its start, and checks for updates.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StorageUtil.createCacheDirs(RuntimeEnvironment.getApplication());
        // Started before launch so the splash's first requests find the server; stopped in finally
        // even when a step fails.
        ApiServer.start();
        try {
            MainHome home = launch().get();
            ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
            StringBuilder tabs = new StringBuilder();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                // The current tab is shown in brackets, the others between spaces.
                tabs.append(i == pager.getCurrentItem() ? "[" : " ").append(pager.getAdapter().getPageTitle(i))
                        .append(i == pager.getCurrentItem() ? "]" : " ");
            }
            System.out.println("Home tabs: " + tabs);
            View page = firstPage(home);
            System.out.println("Top video: " + ((TextView) page.findViewById(R.id.playVideo_title)).getText());
            ListAdapter grid = ((RefreshGridView) page.findViewById(R.id.xListView)).getAdapter();
            for (int i = 0; i < grid.getCount(); i++) {
                System.out.println("  " + ((TVListContent) grid.getItem(i)).getTitle());
            }
            System.out.println("Screens: " + screenshot(home, "home").getAbsolutePath());
            // Reports the last dialog if it is still open, such as one raised by the start-up
            // checks.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            }
        } finally {
            ApiServer.stop();
        }
    }

    /**
     * Starts the launcher activity, lets the splash run and builds the MainHome it opens.
     */
    public static ActivityController<MainHome> launch() throws Exception {
        return home(splash());
    }

    /**
     * Starts the launcher activity and lets the splash run; returns the intent it opens home with.
     */
    public static Intent splash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity is read from the manifest, so this follows any change to it.
        Class<? extends Activity> startClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity start = Robolectric.buildActivity(startClass, launcher).setup().get();
        // One second of app time for the splash to draw before its screenshot.
        settle(1000);
        screenshot(start, "splash");
        // The splash may wait on background work, so poll until it starts the next activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(start).peekNextStartedActivity() != null;
            }
        });
        // getNextStartedActivity takes the intent that peekNextStartedActivity only looked at.
        Intent next = shadowOf(start).getNextStartedActivity();
        // The splash's start-up tasks (channel list, splash image) finish before home reads them.
        FutureTask<Void> drained = new FutureTask<Void>(new Runnable() { public void run() { } }, null);
        // SERIAL_EXECUTOR runs tasks in order, so this empty task finishes only after every
        // earlier one.
        AsyncTask.SERIAL_EXECUTOR.execute(drained);
        drained.get();
        return next;
    }

    /** Builds the MainHome the splash opened. */
    public static ActivityController<MainHome> home(Intent next) throws Exception {
        ActivityController<MainHome> home = Robolectric.buildActivity(MainHome.class, next).setup();
        // Two seconds of app time for home's first requests and lists to fill.
        settle(2000);
        return home;
    }

    /**
     * Lets app time pass in 100 ms steps, giving background work real time between the steps.
     */
    public static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            // The real sleep lets background threads progress; idleFor runs main-looper work due
            // in the next 100 ms. settle(1000) is 10 steps, about 300 ms of real time.
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs the app until the condition holds, at most 20 s of app time.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 100 ms make the 20 s limit; the check after the loop lets a success in the
        // last round pass.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            settle(100);
        }
        if (!condition.call()) {
            throw new AssertionError("the app did not get there in time");
        }
    }

    /** The page of the first channel tab, once its videos are shown. */
    public static View firstPage(MainHome home) {
        // The pager also holds neighbouring pages, so the page is found by its first item's
        // channel, not by position.
        int channelId = ChannelManager.getInstance().getChannelId(0);
        ViewGroup pager = (ViewGroup) home.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View grid = pager.getChildAt(i).findViewById(R.id.xListView);
            // Pages not yet loaded have no adapter and are skipped; null comes back when none
            // matches.
            if (grid instanceof RefreshGridView && ((RefreshGridView) grid).getAdapter() != null
                    && ((TVListContent) ((RefreshGridView) grid).getAdapter().getItem(0)).getChannelId() == channelId) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /** Saves what the activity shows as target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View v = activity.getWindow().getDecorView();
        // The window must be laid out; a zero-sized decor view cannot make a bitmap.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Relative to the process's working directory.
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value has no effect.
        b.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
