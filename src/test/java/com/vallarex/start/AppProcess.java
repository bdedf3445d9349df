package com.vallarex.start;

import android.content.Intent;

import com.vallarex.general.channel.ChannelManager;
import com.vallarex.general.ui.MainHome;

import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Starts the app as AppStart.launch does, in a test: each test under Robolectric is a new process
 * for the app, but the JVM keeps its statics. The channel manager, which reads the stored channels
 * once, when home first asks for it, is made anew after the splash as a new process would.
 */
public class AppProcess {

    /**
     * The splash must run before the channel manager is replaced, and home only after, so home's
     * first request reads the channels stored by this launch, not a manager left by an earlier
     * test.
     */
    public static ActivityController<MainHome> launch() throws Exception {
        Intent home = AppStart.splash();
        // The holder's instance field and ChannelManager's constructor are not public, hence the
        // reflection and setAccessible.
        Class<?> holder = Class.forName("com.vallarex.general.channel.ChannelManagerHolder");
        Field instance = holder.getDeclaredField("instance");
        instance.setAccessible(true);
        Constructor<ChannelManager> make = ChannelManager.class.getDeclaredConstructor();
        make.setAccessible(true);
        instance.set(null, make.newInstance());
        return AppStart.home(home);
    }
}
