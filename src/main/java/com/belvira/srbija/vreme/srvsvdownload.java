/*
 * Runs an Android service that downloads five public weather RSS feeds, keeps each response as
 * text in fields of the starter module, and turns that text into rows of the local SQLite
 * database. _service_start sets the default locale and queues _preuzmipodatkesaservera, which
 * clears the five text fields and starts one HTTP job per feed. Each finished job comes back
 * through _jobdone, which stores the body and, on success, queues the matching Parsiraj routine by
 * job name. The parsers write observations to podacit and warnings and announcements to
 * upozorenjat and najavet. They then notify the main screen when it is not paused, and the
 * observation parser also notifies the widget. The Android lifecycle callbacks hand control to the
 * runtime object processBA, which raises the service_* events and runs the delayed calls.
 */
package com.belvira.srbija.vreme;

import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

/**
 * Service whose callbacks forward to the shared runtime; all feed work happens in the static
 * routines further down, reached by name through CallSubDelayed.
 */
public class srvsvdownload extends android.app.Service {
	/**
	 * Starts the service when a broadcast arrives, so alarms or system events can trigger a
	 * refresh without the app being open.
	 */
	public static class srvsvdownload_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (srvsvdownload) OnReceive **");
            android.content.Intent in = new android.content.Intent(context, srvsvdownload.class);
            // The received broadcast rides along as an extra only when present; a null intent
            // still starts the service, just without it.
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static routines reach other modules through
     * it, so they assume a created service instance.
     */
    static srvsvdownload mostCurrent;
	/**
	 * Static and built only while null, so one runtime object serves the whole process across
	 * repeated creations of the service.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return srvsvdownload.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time setup per process: later service instances skip straight to attaching
        // themselves to the existing runtime.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.srvsvdownload");
            if (BA.isShellModeRuntimeCheck(processBA))
                processBA.raiseEvent2(null, true, "SHELL", false);
		    try {
                // Looks up main.initializeProcessGlobals by reflection; any failure is rethrown
                // unchecked, so creation aborts instead of running with uninitialised globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Fills processBA.htSubs, the name-to-method table that handleStart consults for
            // "service_start".
            processBA.loadHtSubs(this.getClass());
            anywheresoftware.b4a.objects.ServiceHelper.init();
        }
        _service = new anywheresoftware.b4a.objects.ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA))
            processBA.raiseEvent2(null, true, "CREATE", true, "com.belvira.srbija.vreme.srvsvdownload", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		// service_create is raised here only when the helper allows it; otherwise it is raised
		// later from the deferred runnable in onStartCommand, always before service_start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (srvsvdownload) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// When the helper accepts the start it runs handleStart directly; otherwise the deferred
    	// runnable raises create and then start in that order, so the start handler never runs
    	// before the create handler.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (srvsvdownload) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// If the process is killed the system does not recreate the service on its own; a new
		// start request is needed.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (srvsvdownload) Start **");
    	// The handler is found by name; a handler declaring a parameter receives the start intent
    	// wrapped, and _service_start below declares one, so that branch is the one taken here.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (srvsvdownload) Destroy **");
		// Raised before mostCurrent is cleared so the destroy handler can still reach the other
		// modules.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Start-only service; binding is refused by returning null.
		return null;
	}
/**
 * References to other modules that the static routines read through mostCurrent.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public actglavna _actglavna = null;
public actupozorenja _actupozorenja = null;
public actpodesavanja _actpodesavanja = null;
public srvsvwidget4x1 _srvsvwidget4x1 = null;
public modglobal _modglobal = null;
public httputils2service _httputils2service = null;
/**
 * One result-set wrapper shared by all four warning and announcement parsers; each closes it after
 * its read, and _process_globals creates it.
 */
public static SQL.ResultSetWrapper _rs = null;
/**
 * Called once per finished job. The body is copied into the starter fields before _release, and
 * parsing is queued with CallSubDelayed, so it runs after this returns and reads the stored text
 * rather than the job.
 */
public static String  _jobdone(httpjob _job) throws Exception{
long _naredni_update = 0L;
List _vreme_za_update = null;
 // Keep the raw response text of each feed
if (_job._success) { 
// switchObjectToInt gives the position of the job name in the list; a name outside the five
// matches no case and is ignored.
switch (BA.switchObjectToInt(_job._jobname,"PreuzmiPodatke","MeteoUpozorenja","HidroUpozorenja","MeteoNajave","HidroNajave")) {
case 0: {
mostCurrent._starter._podacixml = _job._getstring().trim();
 break; }
case 1: {
mostCurrent._starter._meteoupozorenjaxml = _job._getstring().trim();
 break; }
case 2: {
mostCurrent._starter._hidroupozorenjaxml = _job._getstring().trim();
 break; }
case 3: {
mostCurrent._starter._meteonajavexml = _job._getstring().trim();
 break; }
case 4: {
mostCurrent._starter._hidronajavexml = _job._getstring().trim();
 break; }
}
;
 };
_job._release();
if (_job._success) { 
switch (BA.switchObjectToInt(_job._jobname,"PreuzmiPodatke","MeteoUpozorenja","HidroUpozorenja","MeteoNajave","HidroNajave")) {
case 0: {
 // Update times: a quarter past every hour of the day
_vreme_za_update = new List();
_vreme_za_update.Initialize();
for (int _x = 0; _x <= 23; _x++) {
_vreme_za_update.Add((Object)(_x + 0.25));
}
// The list holds 24 hour values, 0.25 through 23.25, so 0.25 is 15 minutes past midnight; the
// chosen time is saved under "NaredniUpdateX" only after a successful observation download.
_naredni_update = mostCurrent._modglobal._getnexttimefromlist(processBA,_vreme_za_update);
mostCurrent._starter._kvs._putvalue("NaredniUpdateX",_naredni_update);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"ParsirajPodatke");
 break; }
case 1: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"ParsirajMeteoUpozorenja");
 break; }
case 2: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"ParsirajHidroUpozorenja");
 break; }
case 3: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"ParsirajMeteoNajave");
 break; }
case 4: {
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"ParsirajHidroNajave");
 break; }
}
;
 }else {
// Only a failed observation feed gets handling; a failed warning or announcement job is dropped,
// leaving its field at the "" set before the downloads.
switch (BA.switchObjectToInt(_job._jobname,"PreuzmiPodatke")) {
case 0: {
// When the main screen is showing, the user sees an error toast and the screen reloads whatever
// data is already stored.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Greška u preuzimanju podataka"),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"UcitajPodatke");
 };
// The widget refresh is requested only when the stored flag equals exactly 1.
if ((int) BA.ObjectToNumber(mostCurrent._starter._kvs._getvalue("AktivanWidget4x1"))==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._srvsvwidget4x1.getObject()),"UpdatujWidget");
 };
// The service stops itself right after reporting the failed observation download.
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(srvsvdownload.getObject()));
 break; }
}
;
 };
return "";
}
/**
 * Extracts the text between the last description tags, which belongs to the final item rather than
 * the channel header. Empty text or the placeholder phrase becomes "-" marked read, and new
 * differing text is stored unread. Text equal to the stored row is left untouched, so its read
 * flag keeps its value.
 */
public static String  _parsirajhidronajave() throws Exception{
int _indexst = 0;
int _indexnd = 0;
String _rez = "";
String _prethodni_tekst = "";
_indexst = mostCurrent._starter._hidronajavexml.toLowerCase().lastIndexOf("<description>");
_indexnd = mostCurrent._starter._hidronajavexml.toLowerCase().lastIndexOf("</description>");
// Example: "<description>Tekst</description>" gives start 0, end 18, and 18 is not below 0+13, so
// substring(13,18) yields "Tekst". A missing opening tag, or a closing tag before the opening tag
// ends, returns without touching the database.
if (_indexst < 0 || _indexnd < _indexst+"<description>".length()) { 
return "";};
_rez = mostCurrent._starter._hidronajavexml.substring(_indexst+"<description>".length(),_indexnd);
_rez = mostCurrent._modglobal._cleanhtml(processBA,_rez);
// The placeholder phrase is matched case-insensitively and treated as no announcement.
if (_rez.toLowerCase().equals("trenutno nema hidrološke najave")) { 
_rez = "";};
// Opens data1.db in internal storage on first use; the connection belongs to the starter module
// and stays open for later parsers.
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);
 };
// This routine owns row idb=2 of najavet; _parsirajmeteonajave owns row 1 of the same table.
_rs.setObject((android.database.Cursor)(mostCurrent._starter._sql.ExecQuery("SELECT * FROM najavet WHERE idb=2")));
_prethodni_tekst = "";
// Keeps the last row's text; with no row the comparison text stays "", so any non-empty result
// counts as new.
while (_rs.NextRow()) {
_prethodni_tekst = _rs.GetString("tekstb");
 }
;
_rs.Close();
if ((_rez).equals("") == false) { 
// Unchanged text is not rewritten, so a message already marked read does not reappear as unread on
// every refresh.
if ((_rez).equals(_prethodni_tekst) == false) { 
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO najavet (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(2),_rez,BA.NumberToString(0)}));
 };
 }else {
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO najavet (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(2),"-",BA.NumberToString(1)}));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"ProveriNajaveZaPrikaz");
 };
return "";
}
/**
 * Same flow as _parsirajhidronajave, but for warnings: it compares against and writes row idb=2 of
 * upozorenjat.
 */
public static String  _parsirajhidroupozorenja() throws Exception{
int _indexst = 0;
int _indexnd = 0;
String _rez = "";
String _prethodni_tekst = "";
_indexst = mostCurrent._starter._hidroupozorenjaxml.toLowerCase().lastIndexOf("<description>");
_indexnd = mostCurrent._starter._hidroupozorenjaxml.toLowerCase().lastIndexOf("</description>");
if (_indexst < 0 || _indexnd < _indexst+"<description>".length()) { 
return "";};
_rez = mostCurrent._starter._hidroupozorenjaxml.substring(_indexst+"<description>".length(),_indexnd);
_rez = mostCurrent._modglobal._cleanhtml(processBA,_rez);
if (_rez.toLowerCase().equals("trenutno nema hidrološkog upozorenja")) { 
_rez = "";};
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);
 };
_rs.setObject((android.database.Cursor)(mostCurrent._starter._sql.ExecQuery("SELECT * FROM upozorenjat WHERE idb=2")));
_prethodni_tekst = "";
while (_rs.NextRow()) {
_prethodni_tekst = _rs.GetString("tekstb");
 }
;
_rs.Close();
if ((_rez).equals("") == false) { 
if ((_rez).equals(_prethodni_tekst) == false) { 
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO upozorenjat (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(2),_rez,BA.NumberToString(0)}));
 };
 }else {
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO upozorenjat (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(2),"-",BA.NumberToString(1)}));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"ProveriUpozorenjaZaPrikaz");
 };
return "";
}
/**
 * Same flow as the hydro announcement parser on row idb=1 of najavet, with one difference in
 * order. The whole stored feed is passed through _cleanhtml and written back to the starter field
 * before the tags are searched. The extracted text is then trimmed.
 */
public static String  _parsirajmeteonajave() throws Exception{
int _indexst = 0;
int _indexnd = 0;
String _rez = "";
String _prethodni_tekst = "";
mostCurrent._starter._meteonajavexml = mostCurrent._modglobal._cleanhtml(processBA,mostCurrent._starter._meteonajavexml);
_indexst = mostCurrent._starter._meteonajavexml.toLowerCase().lastIndexOf("<description>");
_indexnd = mostCurrent._starter._meteonajavexml.toLowerCase().lastIndexOf("</description>");
if (_indexst < 0 || _indexnd < _indexst+"<description>".length()) { 
return "";};
_rez = mostCurrent._starter._meteonajavexml.substring(_indexst+"<description>".length(),_indexnd).trim();
if (_rez.toLowerCase().equals("trenutno nema meteorološke najave")) { 
_rez = "";};
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);
 };
_rs.setObject((android.database.Cursor)(mostCurrent._starter._sql.ExecQuery("SELECT * FROM najavet WHERE idb=1")));
_prethodni_tekst = "";
while (_rs.NextRow()) {
_prethodni_tekst = _rs.GetString("tekstb");
 }
;
_rs.Close();
if ((_rez).equals("") == false) { 
if ((_rez).equals(_prethodni_tekst) == false) { 
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO najavet (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(1),_rez,BA.NumberToString(0)}));
 };
 }else {
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO najavet (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(1),"-",BA.NumberToString(1)}));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"ProveriNajaveZaPrikaz");
 };
return "";
}
/**
 * Meteo warning counterpart: cleans the whole stored feed first like _parsirajmeteonajave, then
 * keeps row idb=1 of upozorenjat in step with the feed.
 */
public static String  _parsirajmeteoupozorenja() throws Exception{
int _indexst = 0;
int _indexnd = 0;
String _rez = "";
String _prethodni_tekst = "";
mostCurrent._starter._meteoupozorenjaxml = mostCurrent._modglobal._cleanhtml(processBA,mostCurrent._starter._meteoupozorenjaxml);
_indexst = mostCurrent._starter._meteoupozorenjaxml.toLowerCase().lastIndexOf("<description>");
_indexnd = mostCurrent._starter._meteoupozorenjaxml.toLowerCase().lastIndexOf("</description>");
if (_indexst < 0 || _indexnd < _indexst+"<description>".length()) { 
return "";};
_rez = mostCurrent._starter._meteoupozorenjaxml.substring(_indexst+"<description>".length(),_indexnd).trim();
if (_rez.toLowerCase().equals("trenutno nema meteorološkog upozorenja")) { 
_rez = "";};
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);
 };
_rs.setObject((android.database.Cursor)(mostCurrent._starter._sql.ExecQuery("SELECT * FROM upozorenjat WHERE idb=1")));
_prethodni_tekst = "";
while (_rs.NextRow()) {
_prethodni_tekst = _rs.GetString("tekstb");
 }
;
_rs.Close();
if ((_rez).equals("") == false) { 
if ((_rez).equals(_prethodni_tekst) == false) { 
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO upozorenjat (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(1),_rez,BA.NumberToString(0)}));
 };
 }else {
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO upozorenjat (idb, tekstb, procitanob) VALUES (?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.NumberToString(1),"-",BA.NumberToString(1)}));
 };
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"ProveriUpozorenjaZaPrikaz");
 };
return "";
}
/**
 * Turns the observation feed into one podacit row per station, all stamped with the channel's
 * publication time. A station whose text cannot be parsed is logged and skipped. Afterwards the
 * screen and widget are asked to reload.
 */
public static String  _parsirajpodatke() throws Exception{
String _opis = "";
String _grad = "";
int _temperatura = 0;
String[] _pritisak_delovi = null;
int _pritisak = 0;
String _pravac_vetra = "";
String _brzina_vetra_tekst = "";
int _brzina_vetra = 0;
int _vlaznost = 0;
String _opis_vremena = "";
String _sneg_tekst = "";
int _sneg_cm = 0;
int _sifra_opisa = 0;
xml2map _xmlm = null;
Map _vrh = null;
Map _rss = null;
Map _channel = null;
List _stavke = null;
long _datum = 0L;
Map _stavka = null;
String[] _delovi_opisa = null;
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);
 };
_xmlm = new xml2map();
if (_xmlm.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_xmlm._initialize(processBA);};
// xml2map yields nested maps, rss then channel, whose "item" entry holds the list of station maps.
_vrh = _xmlm._parsestring(mostCurrent._starter._podacixml);
_rss = new Map();
_rss.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_vrh.Get("rss")));
_channel = new Map();
_channel.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_rss.Get("channel")));
_stavke = new List();
_stavke.setObject((java.util.List)(_channel.Get("item")));
// The parse pattern uses English day and month names, which rely on the US default locale set in
// _service_start. The date format is global, so it is switched back to the display pattern right
// after parsing.
DateTime.setDateFormat("EEE, dd MMM yyyy HH:mm:ss Z");
_datum = DateTime.DateParse(BA.ObjectToString(_channel.Get("pubDate")));
DateTime.setDateFormat("dd.MM.yyyy HH:mm");
_stavka = new Map();
{
// With an empty item list the body never runs, and only screen and widget are notified.
for (int _i = 0; _i < _stavke.getSize(); _i++) {
try {
// One wrapper is reused, pointed at each item map in turn.
_stavka.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_stavke.Get(_i)));
_grad = BA.ObjectToString(_stavka.Get("title")).replace("Stanica:","").trim();
_opis = BA.ObjectToString(_stavka.Get("description"));
 // The description holds ';'-separated "label: value unit" parts
_delovi_opisa = Regex.Split(";",_opis);
// Example: part "Temperatura: 12.5 °C" splits at ":" to " 12.5 °C", is trimmed, splits at " " to
// "12.5", and truncates to 12; -0.7 would give 0. A missing part throws and skips the station.
_temperatura = (int) (Double.parseDouble(Regex.Split(" ",Regex.Split(":",_delovi_opisa[1])[1].trim())[0]));
_pritisak_delovi = Regex.Split(" ",Regex.Split(":",_delovi_opisa[2])[1].trim());
// Pressure alone has its own catch, so an unparsable value stores 0 instead of dropping the whole
// station.
try {
_pritisak = (int) (Double.parseDouble(_pritisak_delovi[0]));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
_pritisak = 0;
 };
// Lowercased before matching; a value outside the listed points matches no case and is stored as
// the lowercased text.
_pravac_vetra = Regex.Split(":",_delovi_opisa[3])[1].toLowerCase().trim();
 // Compass points to Serbian abbreviations
switch (BA.switchObjectToInt(_pravac_vetra,"-","n","s","e","w","nw","sw","ne","se","ese","sse","ssw","ene","wnw","nne","wsw","nnw")) {
case 0: 
_pravac_vetra = "-";
 break;
case 1: 
_pravac_vetra = "S";
 break;
case 2: 
_pravac_vetra = "J";
 break;
case 3: 
_pravac_vetra = "I";
 break;
case 4: 
_pravac_vetra = "Z";
 break;
case 5: 
_pravac_vetra = "SZ";
 break;
case 6: 
_pravac_vetra = "JZ";
 break;
case 7: 
_pravac_vetra = "SI";
 break;
case 8: 
_pravac_vetra = "JI";
 break;
case 9: 
_pravac_vetra = "JI";
 break;
case 10: 
_pravac_vetra = "JI";
 break;
case 11: 
_pravac_vetra = "JZ";
 break;
case 12: 
_pravac_vetra = "SI";
 break;
case 13: 
_pravac_vetra = "SZ";
 break;
case 14: 
_pravac_vetra = "SI";
 break;
case 15: 
_pravac_vetra = "JZ";
 break;
case 16: 
_pravac_vetra = "SZ";
 break;
}
;
_brzina_vetra_tekst = Regex.Split(" ",Regex.Split(":",_delovi_opisa[4])[1].trim())[0].trim();
// The words "tiho" and "-" mean no measurable wind and store 0; any other non-numeric text throws
// and skips the station.
_brzina_vetra = !_brzina_vetra_tekst.toLowerCase().equals("tiho") && !_brzina_vetra_tekst.toLowerCase().equals("-") ? (int) (Double.parseDouble(_brzina_vetra_tekst)) : 0;
_vlaznost = (int) (Double.parseDouble(Regex.Split(" ",Regex.Split(":",_delovi_opisa[5])[1].trim())[0].trim()));
_opis_vremena = Regex.Split(":",_delovi_opisa[6])[1].trim();
// Strips a leading "<" in raw or escaped form, so "&lt;1" becomes 1. A non-numeric value stores 0
// rather than skipping the station.
_sneg_tekst = Regex.Split(" ",Regex.Split(":",_delovi_opisa[7])[1].trim())[0].replace("&lt;","").replace("<","").trim();
_sneg_cm = 0;
if (Common.IsNumber(_sneg_tekst)) {
_sneg_cm = (int) (Double.parseDouble(_sneg_tekst));
 };
// The description code must be numeric; e.g. " 3" trims to 3, while text throws and skips the
// station.
_sifra_opisa = (int) (Double.parseDouble(Regex.Split(":",_delovi_opisa[8])[1].trim()));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
continue;
 };
// All values are bound as strings; datumb receives the channel publication time in milliseconds,
// the same for every station.
mostCurrent._starter._sql.ExecNonQuery2("INSERT OR REPLACE INTO podacit (gradb, temperaturab, pritisakb, pravacvetrab, brzinavetrab, vlaznostb, opisvremenab, snegb, sifraopisab, datumb) VALUES (?,?,?,?,?,?,?,?,?,?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{_grad,BA.NumberToString(_temperatura),BA.NumberToString(_pritisak),_pravac_vetra,BA.NumberToString(_brzina_vetra),BA.NumberToString(_vlaznost),_opis_vremena,BA.NumberToString(_sneg_cm),BA.NumberToString(_sifra_opisa),BA.NumberToString(_datum)}));
 }
};
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(mostCurrent._actglavna.getObject()))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._actglavna.getObject()),"UcitajPodatke");
 };
if ((int) BA.ObjectToNumber(mostCurrent._starter._kvs._getvalue("AktivanWidget4x1"))==1) { 
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(mostCurrent._srvsvwidget4x1.getObject()),"UpdatujWidget");
 };
return "";
}
/**
 * Clears the five text fields first, so a failed job leaves "" behind instead of the previous
 * refresh's text. It then starts five jobs whose names must match the ones _jobdone switches on.
 * The jobs complete independently and in any order.
 */
public static String  _preuzmipodatkesaservera() throws Exception{
httpjob _job1 = null;
httpjob _job2 = null;
httpjob _job3 = null;
httpjob _job4 = null;
httpjob _job5 = null;
mostCurrent._starter._podacixml = "";
mostCurrent._starter._meteoupozorenjaxml = "";
mostCurrent._starter._hidroupozorenjaxml = "";
mostCurrent._starter._meteonajavexml = "";
mostCurrent._starter._hidronajavexml = "";
_job1 = new httpjob();
_job2 = new httpjob();
_job3 = new httpjob();
_job4 = new httpjob();
_job5 = new httpjob();
_job1._initialize(processBA,"PreuzmiPodatke",srvsvdownload.getObject());
_job1._download("http://www.hidmet.gov.rs/latin/osmotreni/index.rss");
// Header and timeout are set on the request after _download prepares it; the timeout is 10000 ms,
// i.e. 10 seconds per feed.
_job1._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
_job1._getrequest().setTimeout((int) (10000));
_job2._initialize(processBA,"MeteoUpozorenja",srvsvdownload.getObject());
_job2._download("http://www.hidmet.gov.rs/latin/upozorenja/index_meteo.rss");
_job2._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
_job2._getrequest().setTimeout((int) (10000));
_job3._initialize(processBA,"HidroUpozorenja",srvsvdownload.getObject());
_job3._download("http://www.hidmet.gov.rs/latin/upozorenja/index_hidro.rss");
_job3._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
_job3._getrequest().setTimeout((int) (10000));
_job4._initialize(processBA,"MeteoNajave",srvsvdownload.getObject());
_job4._download("http://www.hidmet.gov.rs/latin/upozorenja/najava_meteo.rss");
_job4._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
_job4._getrequest().setTimeout((int) (10000));
_job5._initialize(processBA,"HidroNajave",srvsvdownload.getObject());
_job5._download("http://www.hidmet.gov.rs/latin/upozorenja/najava_hidro.rss");
_job5._getrequest().SetHeader("User-Agent",mostCurrent._modglobal._useragent);
_job5._getrequest().setTimeout((int) (10000));
// Leaves the runtime's automatic foreground mode once all requests are queued.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _process_globals() throws Exception{
// Creates the result-set wrapper shared by the warning and announcement parsers.
_rs = new SQL.ResultSetWrapper();
return "";
}
public static String  _service_create() throws Exception{
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Sets the process-wide default locale to US through reflection, so the English names in the
 * pubDate pattern parse. It then queues the download so it runs after this event returns.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeStatic("java.util.Locale");
_jo.RunMethod("setDefault",new Object[]{_jo.GetField("US")});
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(srvsvdownload.getObject()),"PreuzmiPodatkeSaServera");
return "";
}
}
