package com.bramerel.recovery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramerel.recovery.util.FileScanner;
import com.bramerel.recovery.util.InterstitialAdManager;
import com.bramerel.recovery.util.InterstitialBlockAdManagerA;
import com.bramerel.recovery.util.InterstitialBlockAdManagerB;
import com.bramerel.recovery.util.InterstitialBlockAdManagerC;
import com.bramerel.recovery.util.InterstitialBlockAdManagerD;
import com.bramerel.recovery.util.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Plays the part of Android for the app under Robolectric: starts each activity the app asks for
 * (its own screens, by the manifest), keeps the back stack, destroys finished screens and runs
 * the main looper on in steps. Intents for other apps are kept in {@link #external}.
 */
public class AppRunner {
    public final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<Intent> external = new ArrayList<>();
    public final List<Activity> shown = new ArrayList<>();

    public AppRunner() {
        // Animation frames come at their times as the clock runs on, not all at once.
        ShadowChoreographer.setPaused(true);
        resetSingletons();
    }

    /**
     * A new process starts with no singletons. Robolectric keeps static fields from one test to
     * the next, with a request of an earlier test still "loading" and preferences of an earlier
     * Application, so each test starts them anew.
     */
    private static void resetSingletons() {
        try {
            for (Class<?> type : new Class<?>[]{InterstitialAdManager.class, InterstitialBlockAdManagerA.class,
                    InterstitialBlockAdManagerB.class, InterstitialBlockAdManagerC.class, InterstitialBlockAdManagerD.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            for (Class<?> type : new Class<?>[]{PreferenceStore.class, FileScanner.class}) {
                Field instance = Class.forName(type.getName() + "$InstanceHolder").getDeclaredField("instance");
                instance.setAccessible(true);
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                instance.set(null, constructor.newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the manifest's launcher activity.
     */
    public <T extends Activity> T launchApp() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ActivityInfo launcher = app.getPackageManager().resolveActivity(main, 0).activityInfo;
        return launch(main.setClassName(launcher.packageName, launcher.name));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T launch(Intent intent) {
        ActivityController<? extends Activity> top = stack.peek();
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        stack.push(controller);
        controller.setup();
        shown.add(controller.get());
        if (top != null && !top.get().isFinishing()) {
            top.pause().stop();
        }
        return (T) controller.get();
    }

    public <T extends Activity> T launch(Class<T> type) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T front() {
        return stack.isEmpty() ? null : (T) stack.peek().get();
    }

    /**
     * Runs the main looper for the given time in 50 ms steps, starting and finishing screens as
     * the app asks.
     */
    public void run(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
        follow();
    }

    /**
     * Lets background work (scans, copies) finish, running the main looper meanwhile.
     */
    public void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            run(50);
        }
    }

    public void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    launch(next);
                } else {
                    external.add(next);
                }
                changed = true;
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && !c.get().isDestroyed()) {
                    boolean wasTop = c == stack.peek();
                    c.pause().stop().destroy();
                    stack.remove(c);
                    if (wasTop && !stack.isEmpty()) {
                        stack.peek().start().resume();
                    }
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Installs an app with a launcher screen, where isAppInstalled and openApp look for it.
     */
    public static void installApp(String packageName) {
        install(new ComponentName(packageName, packageName + ".Main"), Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER, null);
    }

    /**
     * Installs the store app, which opens market: links.
     */
    public static void installStore() {
        install(new ComponentName("com.android.vending", "com.android.vending.Store"), Intent.ACTION_VIEW, Intent.CATEGORY_DEFAULT, "market");
    }

    private static void install(ComponentName activity, String action, String category, String scheme) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(category);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        packageManager.addIntentFilterForActivity(activity, filter);
    }

    /**
     * The next screen the app asked for, where Android would open it.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The view under root that shows the text (a button that has no id, say).
     */
    public static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps the view of the front screen that shows the text.
     */
    public void tap(String text) {
        withText(front().getWindow().getDecorView(), text).performClick();
    }

    /**
     * The texts of the visible text views of a screen, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
