/*
 * Launches the app. On first creation it sets up the process globals and its BA, then holds back
 * activity_create until the starter service has run its create step, so the database exists before
 * any screen reads it. activity_create then opens the main screen and finishes this one.
 */
package com.belvira.srbija.vreme;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * The launcher: it waits for the starter, then opens actglavna. Its initializeProcessGlobals builds the
 * process globals of every module once.
 */
public class main extends android.app.Activity {
    static main mostCurrent;
    public static BA processBA;
    private static boolean processGlobalsInitialized;

    public static Class<?> getObject() {
        return main.class;
    }

    public static void initializeProcessGlobals() {
        // Both this activity and the starter call this; the flag makes the first caller do the
        // work and lets the other return at once.
        if (processGlobalsInitialized)
            return;
        processGlobalsInitialized = true;
        try {
            // Runs each module's _process_globals, which sets its static fields to their starting
            // values; the checked exceptions they declare are rethrown unchecked.
            b4a.example.dateutils._process_globals();
            starter._process_globals();
            modglobal._process_globals();
            srvsvdownload._process_globals();
            srvsvwidget4x1._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        final boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.main");
            initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        // Like the services, the activity is created only once the starter has created the database.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false))
            processBA.raiseEvent(null, "activity_create", firstTime);
        else
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.raiseEvent(null, "activity_create", firstTime);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,actglavna.getObject());
// Finishing takes the launcher off the back stack, so Back from the main screen does not land on
// it.
mostCurrent.finish();
return "";
}
}
