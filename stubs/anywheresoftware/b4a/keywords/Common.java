// Stand-in for the B4A runtime's Common keywords (outside code that no registry serves), written from
// this app's callers on Android. Its members are static: the app calls them through a null __c.
package anywheresoftware.b4a.keywords;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final String CRLF = "\n";
    public static final Object Null = null;
    public static float Density = 1;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();

    public static class Colors {
        public static final int White = android.graphics.Color.WHITE;
        public static final int Black = android.graphics.Color.BLACK;
        public static final int Transparent = android.graphics.Color.TRANSPARENT;

        public static int RGB(int r, int g, int b) {
            return android.graphics.Color.rgb(r, g, b);
        }

        public static int ARGB(int a, int r, int g, int b) {
            return android.graphics.Color.argb(a, r, g, b);
        }
    }

    public static class LayoutValues {
        private final android.util.DisplayMetrics metrics;

        LayoutValues(android.util.DisplayMetrics metrics) {
            this.metrics = metrics;
        }

        /** The screen's diagonal in inches. */
        public double getApproximateScreenSize() {
            return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
        }
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        return new LayoutValues(BA.applicationContext.getResources().getDisplayMetrics());
    }

    /** The BA of a process module, or null when it has not been created. */
    public static BA processBAOf(Object component) {
        try {
            return (BA) ((Class<?>) component).getField("processBA").get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Intent intentFor(Object component) {
        return new Intent(BA.applicationContext, (Class<?>) component);
    }

    /**
     * Raises the sub on the main thread once the current event returns; a stopped service is started first.
     * A service that stops before then has nobody to run the sub, as with a job's JobDone: it is dropped.
     */
    public static void CallSubDelayed(BA ba, final Object component, final String sub) {
        final BA target = processBAOf(component);
        if (android.app.Service.class.isAssignableFrom((Class<?>) component) && (target == null || target.service == null)) {
            BA.applicationContext.startService(intentFor(component).putExtra(anywheresoftware.b4a.objects.ServiceHelper.CALL_SUB, sub));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                BA now = processBAOf(component);
                // B4A's CallSubDelayed starts an activity that is not running and raises the sub
                // once it resumes. This stub never starts an activity. If the activity has no
                // process BA, the call is dropped. If it is paused, the sub is raised at once
                // anyway.
                if (now != null && (now.service != null || !android.app.Service.class.isAssignableFrom((Class<?>) component)))
                    now.raiseEvent2(null, true, sub, false);
            }
        });
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = processBAOf(component);
        return target == null || target.isActivityPaused();
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void StartService(BA ba, Object component) {
        BA.applicationContext.startService(intentFor(component));
    }

    public static void StopService(BA ba, Object component) {
        BA.applicationContext.stopService(intentFor(component));
    }

    public static void StartActivity(BA ba, Object component) {
        BA.applicationContext.startActivity(intentFor(component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The alarm broadcasts to the service's receiver, which starts the service. */
    private static PendingIntent alarmIntent(Object component) {
        Class<?> cls = (Class<?>) component;
        try {
            Intent in = new Intent(BA.applicationContext, Class.forName(cls.getName() + "$" + cls.getSimpleName() + "_BR"));
            return PendingIntent.getBroadcast(BA.applicationContext, 1, in, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static AlarmManager alarms() {
        return (AlarmManager) BA.applicationContext.getSystemService(Context.ALARM_SERVICE);
    }

    /** Android 12 and later may deny exact alarms (Android 14 does by default), and setExact then throws: the alarm comes inexact. */
    public static void StartServiceAtExact(BA ba, Object component, long time, boolean duringSleep) {
        AlarmManager am = alarms();
        if (android.os.Build.VERSION.SDK_INT >= 31 && !am.canScheduleExactAlarms())
            am.set(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarmIntent(component));
        else
            am.setExact(duringSleep ? AlarmManager.RTC_WAKEUP : AlarmManager.RTC, time, alarmIntent(component));
    }

    public static void CancelScheduledService(BA ba, Object component) {
        alarms().cancel(alarmIntent(component));
    }

    public static void Log(String text) {
        android.util.Log.i("B4A", text);
    }

    public static Exception LastException(BA ba) {
        return ba.getLastException();
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static List ArrayToList(Object[] array) {
        List l = new List();
        l.setObject(new java.util.ArrayList<Object>(java.util.Arrays.asList(array)));
        return l;
    }

    /** Loads a bitmap, sampled down by powers of two while it stays at least the given size. */
    public static CanvasWrapper.BitmapWrapper LoadBitmapSample(String dir, String fileName, int width, int height) throws java.io.IOException {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName)) {
            BitmapFactory.decodeStream(in, null, o);
        }
        o.inJustDecodeBounds = false;
        o.inSampleSize = 1;
        while (o.outWidth / (o.inSampleSize * 2) >= width && o.outHeight / (o.inSampleSize * 2) >= height)
            o.inSampleSize *= 2;
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        try (InputStream in = anywheresoftware.b4a.objects.streams.File.OpenInput(dir, fileName)) {
            b.setObject(BitmapFactory.decodeStream(in, null, o));
        }
        return b;
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static double Floor(double value) {
        return Math.floor(value);
    }

    public static long Round(double value) {
        return Math.round(value);
    }

    public static double Sin(double radians) {
        return Math.sin(radians);
    }

    public static double Cos(double radians) {
        return Math.cos(radians);
    }

    public static double Tan(double radians) {
        return Math.tan(radians);
    }

    public static double ASin(double value) {
        return Math.asin(value);
    }

    public static double ATan2(double y, double x) {
        return Math.atan2(y, x);
    }
}
