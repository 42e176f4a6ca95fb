/*
 * Calls into the app only record intents, broadcasts and alarms in Robolectric's shadows. settle
 * drains those records in rounds, creating or destroying the matching controllers and keeping the
 * activity at the top of the back stack resumed. The constructor first resets the app's static
 * state. Each test-facing helper ends in settle, so a test sees the app only after it has gone
 * quiet.
 */
package com.belvira.srbija.vreme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Plays the phone's part for the app under Robolectric: starts the services and activities that the app
 * asks for, stops the services it stops, finishes activities, delivers due alarms and the home screen's
 * widget broadcasts, and waits for the HTTP jobs, until nothing is pending.
 */
class Phone {
    /**
     * The same id is bound to the provider and sent in the widget broadcasts, so both refer to one
     * widget.
     */
    static final int WIDGET_ID = 7;
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowApplication shadowApp = shadowOf(app);
    final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    /**
     * Keyed by class name, so a second start of a running service reuses its controller and
     * onCreate runs only once.
     */
    final HashMap<String, ServiceController<?>> services = new HashMap<>();
    /** The back stack, the foreground activity last. */
    final ArrayList<ActivityController<?>> activities = new ArrayList<>();
    /**
     * The foreground activity; it is null between that activity's finish and the resume of the one
     * below it.
     */
    private ActivityController<?> resumed;
    /**
     * The shadow's broadcast list only grows, so this index records how many have been delivered,
     * and none is delivered twice.
     */
    private int broadcastsDelivered;
    private com.sun.net.httpserver.HttpServer feedServer;

    /**
     * A new phone starts the app's process anew: Robolectric keeps the app's classes, and so their static
     * state, from one test to the next.
     */
    Phone() throws Exception {
        // The previous test's database handles are closed before their references are dropped.
        if (starter._sql != null && starter._sql.IsInitialized())
            starter._sql.Close();
        if (starter._kvs != null && starter._kvs.IsInitialized())
            starter._kvs._closedatabase();
        for (Class<?> c : new Class<?>[]{main.class, starter.class, actglavna.class, actupozorenja.class, actpodesavanja.class, srvsvdownload.class, srvsvwidget4x1.class})
            setStatic(c, "processBA", null);
        setStatic(main.class, "processGlobalsInitialized", false);
        // Without this reset, the launcher would treat the starter as already created and would
        // not wait for it.
        setStatic(anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.class, "starterCreated", false);
    }

    private static void setStatic(Class<?> c, String field, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(field);
        // setAccessible lets private fields be set, and the null target works because the fields
        // are static.
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Serves a copy of the example feeds from the folder, less the files named; returns the folder. */
    File feeds(File folder, String... missing) throws Exception {
        // Resolved against the working directory in which the tests run.
        java.nio.file.Path from = new File("stubs/feeds").toPath();
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(from)) {
            // The walk yields each directory before its contents, so copying a directory first
            // creates it empty, ready for its files.
            for (java.nio.file.Path p : (Iterable<java.nio.file.Path>) files::iterator)
                if (!p.equals(from))
                    java.nio.file.Files.copy(p, folder.toPath().resolve(from.relativize(p).toString()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // Deleted after the copy, so the served folder lacks these files.
        for (String m : missing)
            new File(folder, m).delete();
        // A second call replaces the running server rather than leaving two running.
        if (feedServer != null)
            feedServer.stop(0);
        feedServer = feedserver.FeedServer.start(folder);
        return folder;
    }

    /** Writes a feed file of the folder. */
    static void write(File folder, String path, String text) throws Exception {
        java.nio.file.Files.write(new File(folder, path).toPath(), text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    Phone start(Class<?> service) throws Exception {
        // Robolectric only records the intent; settle then creates and starts the service.
        app.startService(new Intent(app, service));
        return settle();
    }

    /** The user leaves the foreground screen. */
    Phone back() throws Exception {
        // Finishing only marks the activity; settle destroys it and resumes the one below.
        resumed.get().finish();
        return settle();
    }

    Phone settle() throws Exception {
        // Each round makes one pass over every kind of pending work; reaching 3000 rounds without
        // a quiet one means the app keeps creating work.
        for (int round = 0; round < 3000; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = false;
            Intent i;
            while ((i = shadowApp.getNextStartedService()) != null) {
                busy = true;
                ServiceController<?> c = services.get(i.getComponent().getClassName());
                // Created on the first start only; each start then delivers another startCommand,
                // with the round number as the start id.
                if (c == null)
                    services.put(i.getComponent().getClassName(), c = Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(android.app.Service.class), i).create());
                c.withIntent(i).startCommand(0, round);
            }
            while ((i = shadowApp.getNextStoppedService()) != null) {
                ServiceController<?> c = services.remove(i.getComponent().getClassName());
                // Stopping a service that is not running counts as no work.
                busy |= c != null;
                if (c != null)
                    c.destroy();
            }
            while ((i = shadowApp.getNextStartedActivity()) != null) {
                busy = true;
                // The old foreground activity is paused and stopped before setup creates, starts
                // and resumes the new one on top.
                if (resumed != null)
                    resumed.pause().stop();
                resumed = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
                activities.add(resumed);
            }
            // Iterates over a copy so that finished activities can be removed during the loop.
            for (ActivityController<?> a : new ArrayList<>(activities))
                if (a.get().isFinishing()) {
                    busy = true;
                    activities.remove(a);
                    if (a == resumed) {
                        // Only the foreground activity is running, so only it needs pausing; the
                        // others were already stopped.
                        a.pause();
                        resumed = null;
                    }
                    a.stop().destroy();
                }
            if (resumed == null && !activities.isEmpty()) {
                resumed = activities.get(activities.size() - 1);
                // The activity now on top comes back through onRestart and onStart before
                // onResume, as when the user returns to it.
                resumed.restart().resume();
            }
            // the broadcasts of alarms and widget taps, to the app's receivers that they name
            java.util.List<Intent> broadcasts = shadowApp.getBroadcastIntents();
            while (broadcastsDelivered < broadcasts.size()) {
                busy = true;
                i = broadcasts.get(broadcastsDelivered++);
                // Only broadcasts that name a receiver class are delivered, each to a new instance
                // of that class; others are skipped.
                if (i.getComponent() != null)
                    ((android.content.BroadcastReceiver) Class.forName(i.getComponent().getClassName()).getDeclaredConstructor().newInstance()).onReceive(app, i);
            }
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // At most one due alarm fires per round; an alarm set in the future, such as the next
            // hourly download, stays scheduled.
            if (alarm != null && alarm.triggerAtTime <= System.currentTimeMillis()) {
                busy = true;
                alarms.fireAlarm(alarm);
            }
            // The HTTP jobs run off the main thread; while any is counted as running, the round
            // waits 5 ms and counts as busy.
            if (httputils2service._running.get() > 0) {
                busy = true;
                Thread.sleep(5);
            }
            // Returns only after a round with no work and an idle main looper.
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle())
                return this;
        }
        throw new AssertionError("the app never settled");
    }

    Phone launch() throws Exception {
        // Sends main the same launcher intent a home screen sends.
        app.startActivity(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(new ComponentName(app, main.class)));
        return settle();
    }

    /** The home screen's broadcast to the widget provider. */
    Phone widget(String action) throws Exception {
        // Delivered straight to the provider's receiver, with the widget id list a home screen
        // would include.
        new srvsvwidget4x1.srvsvwidget4x1_BR().onReceive(app, new Intent(action).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{WIDGET_ID}));
        return settle();
    }

    /** Adds the 4x1 widget as a home screen does. */
    Phone addWidget() throws Exception {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(WIDGET_ID, new ComponentName(app, srvsvwidget4x1.srvsvwidget4x1_BR.class));
        // ENABLED comes before UPDATE, the order in which a home screen sends them when the first
        // widget is placed.
        widget(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        return widget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    }

    View widgetView() {
        // The view Robolectric keeps for the widget id, built from the RemoteViews the app sent.
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(WIDGET_ID);
    }

    View screen() {
        // Requires a resumed activity; once the last screen has closed, this fails.
        return resumed.get().getWindow().getDecorView();
    }

    /** The texts that a view shows, in order. */
    static ArrayList<String> texts(View v) {
        ArrayList<String> out = new ArrayList<>();
        // Skips hidden or gone views together with their whole subtree, and skips empty texts; the
        // order is depth-first, parent before children.
        if (v == null || v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Taps the view of the foreground screen that shows the text, as the user's finger. */
    Phone tap(String text) throws Exception {
        // Buttons are TextViews too, so a button is found by its label; the first visible match in
        // depth-first order is tapped.
        View v = find(screen(), text);
        if (v == null)
            throw new AssertionError("no \"" + text + "\" on " + texts(screen()));
        // performClick runs the click listener, as a tap would, without sending touch events.
        v.performClick();
        return settle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null)
                    return found;
            }
        return null;
    }
}
