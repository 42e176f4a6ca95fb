package com.belvira.srbija.vreme;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

/**
 * The starter service: created before any other module, it opens data1.db with its tables and the
 * key-value store, and holds the raw feed texts between download and parse.
 */
public class starter extends android.app.Service {
    static starter mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.starter");
            main.initializeProcessGlobals();
            processBA.loadHtSubs(this.getClass());
        }
        processBA.service = this;
        // The starter never waits: this releases the modules that wait for it once service_create returns.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, true)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (starter) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        return android.app.Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
    }

    @Override
    public android.os.IBinder onBind(android.content.Intent intent) {
        return null;
    }
public static SQL _sql = null;
public static keyvaluestore _kvs = null;
public static String _podacixml = "";
public static String _meteoupozorenjaxml = "";
public static String _hidroupozorenjaxml = "";
public static String _meteonajavexml = "";
public static String _hidronajavexml = "";
public static String  _process_globals() throws Exception{
_sql = new SQL();
_kvs = new keyvaluestore();
_podacixml = "";
_meteoupozorenjaxml = "";
_hidroupozorenjaxml = "";
_meteonajavexml = "";
_hidronajavexml = "";
return "";
}
public static String  _service_create() throws Exception{
// One row per station (gradb), and one row per source (idb 1 meteo, 2 hidro) for warnings and announcements.
_sql.Initialize(Common.File.getDirInternal(),"data1.db",Common.True);
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS podacit (gradb TEXT PRIMARY KEY, temperaturab INTEGER, pritisakb INTEGER, pravacvetrab TEXT, brzinavetrab INTEGER, vlaznostb INTEGER, opisvremenab TEXT, snegb INTEGER, sifraopisab INTEGER, datumb INTEGER)");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS upozorenjat (idb INTEGER PRIMARY KEY, tekstb TEXT, procitanob INTEGER)");
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS najavet (idb INTEGER PRIMARY KEY, tekstb TEXT, procitanob INTEGER)");
_kvs._initialize(processBA,Common.File.getDirInternal(),"kvs.db");
if (_kvs._containskey("AktivanWidget4x1")==Common.False) {
_kvs._putvalue("AktivanWidget4x1",0);
 };
return "";
}
}
