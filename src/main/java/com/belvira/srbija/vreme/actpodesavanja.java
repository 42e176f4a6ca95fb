/*
 * Lists every station held in podacit as a tappable row in the panel, sorted by name, with the
 * chosen city highlighted. A tap raises grad_click with the row's text. That stores the new city
 * in the key-value store and asks the 4x1 widget service to redraw when a widget is active. It
 * then closes the screen, so the main screen's resume reloads with the new choice.
 */
package com.belvira.srbija.vreme;

import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

/** The settings screen: the stations stored in podacit; a tap chooses the city to show. */
public class actpodesavanja extends android.app.Activity {
    static actpodesavanja mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
        return actpodesavanja.class;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.actpodesavanja");
            processBA.loadHtSubs(this.getClass());
        }
        processBA.raiseEvent(null, "activity_create", firstTime);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        processBA.setActivityPaused(false);
        processBA.raiseEvent(null, "activity_resume");
    }

    @Override
    public void onPause() {
        super.onPause();
        processBA.setActivityPaused(true);
    }
public android.widget.LinearLayout _pnlgradovi = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// Read once, before the loop, so each row can be compared with it; it falls back to an empty
// default when nothing has been chosen.
final String _izabrani = BA.ObjectToString(starter._kvs._getvalueordefault("IzabraniGrad",""));
LayoutBuilder.loadLayout("laypodesavanja",processBA,mostCurrent);
_rs.setObject(starter._sql.ExecQuery("SELECT gradb FROM podacit ORDER BY gradb"));
while (_rs.NextRow()) {
// Rows are built in code, one TextView per station, because their number depends on the table.
final TextView _red = new TextView(mostCurrent);
_red.setText(_rs.GetString("gradb"));
_red.setTextColor(Common.Colors.White);
_red.setTextSize(modglobal._getfontsize(processBA));
_red.setPadding(Common.DipToCurrent(16),Common.DipToCurrent(12),Common.DipToCurrent(16),Common.DipToCurrent(12));
// The chosen city stands out in blue.
_red.setBackground((_rs.GetString("gradb").equals(_izabrani) ? modglobal._createblueselector(processBA) : modglobal._createtransparentpressedselector(processBA)).getObject());
_red.setOnClickListener(new android.view.View.OnClickListener() {
public void onClick(android.view.View _v) {
// The shown text is passed as the city name, so it must stay exactly the gradb value for the
// stored choice to match podacit later.
processBA.raiseEvent(_v,"grad_click",((TextView) _v).getText().toString());
}});
mostCurrent._pnlgradovi.addView(_red);
 }
_rs.Close();
return "";
}
public static String  _grad_click(String _grad) throws Exception{
starter._kvs._putvalue("IzabraniGrad",_grad);
// The starter seeds this key with 0, so a value is always present; only 1 triggers the refresh.
if ((int) BA.ObjectToNumber(starter._kvs._getvalue("AktivanWidget4x1"))==1) {
// CallSubDelayed runs UpdatujWidget in the widget service, starting that service first if it is
// not running.
Common.CallSubDelayed(processBA,srvsvwidget4x1.getObject(),"UpdatujWidget");
 };
// Finishing returns to the main screen, whose activity_resume then shows the newly chosen city.
mostCurrent.finish();
return "";
}
}
