// Stand-in for the B4A runtime's ServiceHelper: a service's helper, and StarterHelper, which holds the
// other modules back until the app's starter service has been created.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashSet;

public class ServiceHelper {
    /** The extra of a service intent that names a sub for CallSubDelayed to raise once the service runs. */
    public static final String CALL_SUB = "b4a_call_sub";
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    /** Nothing process-wide needs preparing in this stand-in. */
    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(true);
    }

    public static class StarterHelper {
        private static boolean starterCreated;
        private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
        private static final HashSet<BA> deferred = new HashSet<BA>();

        public static void startServiceFromReceiver(Context context, Intent intent, boolean keepAwake, Class<?> unused) {
            context.startService(intent);
        }

        /**
         * True when the module may create now. The starter itself always may, and its creation releases
         * the modules that wait; any other module waits, and starts the starter, until then.
         */
        public static boolean startFromServiceCreate(BA ba, boolean isStarter) {
            if (isStarter && !starterCreated) {
                starterCreated = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        for (Runnable r : new ArrayList<Runnable>(waiting))
                            r.run();
                        waiting.clear();
                        deferred.clear();
                    }
                });
            }
            if (isStarter || starterCreated)
                return true;
            deferred.add(ba);
            try {
                BA.applicationContext.startService(new Intent(BA.applicationContext, Class.forName(BA.applicationContext.getPackageName() + ".starter")));
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            return false;
        }

        /** Runs the start at once, unless the module's creation waits for the starter (then False). */
        public static boolean onStartCommand(BA ba, Runnable handleStart) {
            if (deferred.contains(ba))
                return false;
            handleStart.run();
            return true;
        }

        public static void addWaitForLayout(Runnable r) {
            waiting.add(r);
        }

        /** The waiting starts are released all at once when the starter is created: nothing is left to remove. */
        public static void removeWaitForLayout() {
        }

        /** The intent that started the service: the broadcast that its receiver got, else the service intent. */
        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, final BA ba) {
            IntentWrapper iw = new IntentWrapper();
            if (intent != null && intent.hasExtra(CALL_SUB)) {
                final String sub = intent.getStringExtra(CALL_SUB);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        ba.raiseEvent2(null, true, sub, false);
                    }
                });
            }
            iw.setObject(intent != null && intent.hasExtra("b4a_internal_intent") ? (Intent) intent.getParcelableExtra("b4a_internal_intent") : intent);
            return iw;
        }
    }
}
