/*
 * Drives a 4x1 home-screen widget through the B4A runtime. The nested receiver forwards widget
 * broadcasts into the service. The lifecycle methods set up a shared BA instance and dispatch
 * named events such as service_create and service_start to the static subs below. A refresh reads
 * the chosen city's row from a local SQLite table into the widget views and pushes them. It then
 * schedules srvsvdownload for the next quarter past the hour and stops this service. The static
 * fields survive between service instances, and the static subs reach other modules through
 * mostCurrent.
 */
package com.belvira.srbija.vreme;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RemoteViewsWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class srvsvwidget4x1  extends Service{
	public static class srvsvwidget4x1_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (srvsvwidget4x1) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, srvsvwidget4x1.class);
			// The original broadcast travels as the "b4a_internal_intent" extra so that widget
			// events can later reach service_start through handleStart.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs dereference its module fields, so
     * they need a live instance.
     */
    static srvsvwidget4x1 mostCurrent;
	public static BA processBA;
    public static RemoteViewsWrapper _widgetviews = null;
    
    public static Class<?> getObject() {
        return srvsvwidget4x1.class;
    }
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only while processBA is null, so later service instances reuse
        // the same BA. Process globals are initialised by reflection on the main class, and any
        // failure there is rethrown unchecked.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.srvsvwidget4x1");
            if (BA.isShellModeRuntimeCheck(processBA)) {
					processBA.raiseEvent2(null, true, "SHELL", false);
			}
		    try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers the subs by name, which is what raiseEvent and the htSubs lookup in
            // handleStart rely on.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.belvira.srbija.vreme.srvsvwidget4x1", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // deferred runnable in onStartCommand raises it just before handling the start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (srvsvwidget4x1) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
		
	}

    @Override
	public void onStart(Intent intent, int startId) {
        onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // If the helper accepts the runnable, handleStart runs through it. Otherwise the start
        // waits for layout, raising service_create first and then removing the wait.
        // START_NOT_STICKY keeps the system from recreating the service after it is killed.
        if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
               handleStart(intent);
            }}))
			;
        else {
			ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (srvsvwidget4x1) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		return Service.START_NOT_STICKY;
    }

@Override
public void onTaskRemoved(Intent rootIntent) {
    super.onTaskRemoved(rootIntent);
}
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (srvsvwidget4x1) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// The wrapped intent is built only when the service_start sub declares a parameter,
    		// which _service_start does.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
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
        BA.LogInfo("** Service (srvsvwidget4x1) Destroy **");
    	// The destroy event is raised before processBA.service and mostCurrent are cleared, so
    	// that sub can still use them.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
public Common __c = null;
public static SQL.ResultSetWrapper _dbresults = null;
public dateutils _dateutils = null;
public main _main = null;
public starter _starter = null;
public actglavna _actglavna = null;
public actupozorenja _actupozorenja = null;
public actpodesavanja _actpodesavanja = null;
public srvsvdownload _srvsvdownload = null;
public modglobal _modglobal = null;
public httputils2service _httputils2service = null;
private ServiceHelper _service;
public static String  _panel1_click() throws Exception{
// Opens actglavna and then stops this service, since the widget needs no running service between
// refreshes.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(mostCurrent._actglavna.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
public static String  _process_globals() throws Exception{
_widgetviews = new RemoteViewsWrapper();
_dbresults = new SQL.ResultSetWrapper();
return "";
}
public static String  _rv_disabled() throws Exception{
// A disabled widget records flag 0 and cancels the pending download alarm, so no more scheduled
// refreshes fire.
mostCurrent._starter._kvs._putvalue("AktivanWidget4x1",(int) (0));
anywheresoftware.b4a.keywords.Common.CancelScheduledService(processBA,(Object)(mostCurrent._srvsvdownload.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
public static String  _rv_requestupdate() throws Exception{
// Redraws right away from cached data, then starts a download immediately instead of waiting for
// the alarm.
_updatujwidget();
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(mostCurrent._srvsvdownload.getObject()));
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
public static String  _service_create() throws Exception{
// The "rv" prefix makes widget events arrive at the subs named rv_disabled and rv_requestupdate.
_widgetviews = anywheresoftware.b4a.objects.RemoteViewsWrapper.createRemoteViews(processBA,R.layout.srvsvwidget4x1_layout,"laywidget4x1","rv");
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Refreshes only for APPWIDGET_ENABLED broadcasts that HandleWidgetEvents did not already consume;
// other widget events go to the rv_ subs.
if (_widgetviews.HandleWidgetEvents(processBA,(android.content.Intent)(_startingintent.getObject()))==anywheresoftware.b4a.keywords.Common.False && _startingintent.getAction().equals((Object)("android.appwidget.action.APPWIDGET_ENABLED"))) { 
_updatujwidget();
 };
return "";
}
public static String  _updatujwidget() throws Exception{
long _nextupdatecheck = 0L;
List _vreme_za_update = null;
int _i = 0;
// Marks the widget active on every refresh, mirroring the 0 written in _rv_disabled.
mostCurrent._starter._kvs._putvalue("AktivanWidget4x1",(int) (1));
// only show data when a city has been chosen
if (mostCurrent._starter._kvs._containskey("IzabraniGrad")==anywheresoftware.b4a.keywords.Common.True) { 
// Opens data1.db lazily from the internal directory; the False argument means a missing file is
// not created.
if (mostCurrent._starter._sql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._starter._sql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"data1.db",anywheresoftware.b4a.keywords.Common.False);};
// LIMIT 0,1 returns at most one row, so the loop body runs zero or one time. With no row, the old
// view contents are pushed unchanged.
_dbresults.setObject(mostCurrent._starter._sql.ExecQuery2("SELECT * FROM podacit WHERE gradb=? LIMIT 0,1",new String[]{BA.ObjectToString(mostCurrent._starter._kvs._getvalue("IzabraniGrad"))}));
while (_dbresults.NextRow()) {
_widgetviews.SetText(processBA,"lblTemp",BA.ObjectToCharSequence(BA.NumberToString(_dbresults.GetInt("temperaturab"))+"°"));
_widgetviews.SetText(processBA,"Label2",BA.ObjectToCharSequence(_dbresults.GetString("gradb")));
_widgetviews.SetText(processBA,"Label1",BA.ObjectToCharSequence(_dbresults.GetString("opisvremenab")));
final long _datum = _dbresults.GetLong("datumb");
// These setters change the process-wide DateTime formats; a timestamp renders as two lines such as
// "05.03" over "14:30".
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd.MM");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm");
_widgetviews.SetText(processBA,"lblDatum",BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.DateTime.Date(_datum)+"\n"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_datum)));
// data older than 2.5 hours is shown in light red
if (_datum<(anywheresoftware.b4a.keywords.Common.DateTime.getNow()-2.5*anywheresoftware.b4a.keywords.Common.DateTime.TicksPerHour)) { 
_widgetviews.SetTextColor(processBA,"lblDatum",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (140),(int) (140)));
 }else {
_widgetviews.SetTextColor(processBA,"lblDatum",anywheresoftware.b4a.keywords.Common.Colors.White);
 };
final int _sifra_opisa = _dbresults.GetInt("sifraopisab");
// The icon file name comes from the description code; the bitmap is sampled to about 77 px wide
// and 60 dip high.
_widgetviews.SetImage(processBA,"imgVreme",anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),mostCurrent._modglobal._getweathericonname(processBA,_sifra_opisa),77,anywheresoftware.b4a.keywords.Common.DipToCurrent(60)).getObject());
 }
;
_dbresults.Close();
 }else {
// Without a chosen city, every field shows "N/A" and the image gets a 1x1 dip sample of 00.png.
_widgetviews.SetImage(processBA,"imgVreme",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmapSample(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"00.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (1))).getObject()));
_widgetviews.SetText(processBA,"lblTemp",BA.ObjectToCharSequence("N/A"));
_widgetviews.SetText(processBA,"Label2",BA.ObjectToCharSequence("N/A"));
_widgetviews.SetText(processBA,"Label1",BA.ObjectToCharSequence("N/A"));
_widgetviews.SetText(processBA,"lblDatum",BA.ObjectToCharSequence("N/A"));
 };
// Runs in both branches, so the widget is always pushed, even when it shows only placeholders.
_widgetviews.UpdateWidget(processBA);
_vreme_za_update = new List();
_vreme_za_update.Initialize();
// candidate update times: a quarter past every hour
{
// Builds 24 entries, 0.25 through 23.25, meaning hours with a quarter-hour offset.
for (_i = 0; _i <= 23; _i++) {
_vreme_za_update.Add(_i+0.25);
 }
};
_nextupdatecheck = mostCurrent._modglobal._getnexttimefromlist(processBA,_vreme_za_update);
// The chosen time becomes an exact alarm for srvsvdownload; the True argument lets it fire during
// sleep.
anywheresoftware.b4a.keywords.Common.StartServiceAtExact(processBA,(Object)(mostCurrent._srvsvdownload.getObject()),_nextupdatecheck,anywheresoftware.b4a.keywords.Common.True);
// The service stops after each refresh; the next wake-up comes from the alarm or a widget event.
anywheresoftware.b4a.keywords.Common.StopService(processBA,getObject());
return "";
}
}
