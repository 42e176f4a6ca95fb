/*
 * Shows the observed weather stored for the chosen city and flags unread warnings and
 * announcements. Android's lifecycle callbacks pass control to a process-wide BA, which raises
 * activity_create and activity_resume by name to the static subs below. Those subs reach the
 * widgets through mostCurrent, the latest instance. On each resume it starts srvsvdownload when
 * the stored next-update time has passed, fills the labels from the podacit row for IzabraniGrad,
 * and sets each notice button's visibility from its table's unread count. It uses the database and
 * key-value store that the starter opens.
 */
package com.belvira.srbija.vreme;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.sql.SQL;

/** The main screen: the chosen city's stored row, notices of unread warnings and announcements, settings. */
public class actglavna extends android.app.Activity {
    static actglavna mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
        return actglavna.class;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // processBA is static, so only the first creation in the process builds it and loads the
        // subs; later creations, such as after a rotation, reuse it and pass firstTime as false.
        boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.actglavna");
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
public TextView _lblgrad = null;
public ImageView _imgvreme = null;
public TextView _lbltemp = null;
public TextView _lblopis = null;
public TextView _lblpritisak = null;
public TextView _lblvetar = null;
public TextView _lblvlaznost = null;
public TextView _lblsneg = null;
public TextView _lbldatum = null;
public Button _btnupozorenja = null;
public Button _btnnajave = null;
public Button _btnpodesavanja = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
LayoutBuilder.loadLayout("layglavna",processBA,mostCurrent);
mostCurrent._btnupozorenja.setBackground(modglobal._createblueripple(processBA).getObject());
mostCurrent._btnnajave.setBackground(modglobal._createdarkbluerippledrawable(processBA).getObject());
mostCurrent._btnpodesavanja.setBackground(modglobal._createblueselector(processBA).getObject());
return "";
}
public static String  _activity_resume() throws Exception{
// A download is due when none is scheduled yet or its time has passed.
if (starter._kvs._containskey("NaredniUpdateX")==Common.False || (long) BA.ObjectToNumber(starter._kvs._getvalue("NaredniUpdateX"))<Common.DateTime.getNow()) {
// The service runs on its own and this resume does not wait for it, so the labels below show what
// was stored before the download.
Common.StartService(processBA,srvsvdownload.getObject());
 };
_ucitajpodatke();
_proveriupozorenjazaprikaz();
_proverinajavezaprikaz();
return "";
}
public static String  _ucitajpodatke() throws Exception{
SQL.ResultSetWrapper _rs = new SQL.ResultSetWrapper();
// Kept when no city is chosen or its row is missing, so the image still gets an icon.
String _ikona = "00.png";
// Every label is reset first, so a city whose row has gone shows N/A and blanks rather than the
// previous values.
mostCurrent._lblgrad.setText("N/A");
mostCurrent._lbltemp.setText("N/A");
for (TextView _l : new TextView[]{mostCurrent._lblopis,mostCurrent._lblpritisak,mostCurrent._lblvetar,mostCurrent._lblvlaznost,mostCurrent._lblsneg,mostCurrent._lbldatum}) {
_l.setText("");
 }
if (starter._kvs._containskey("IzabraniGrad")) {
_rs.setObject(starter._sql.ExecQuery2("SELECT * FROM podacit WHERE gradb=?",new String[]{BA.ObjectToString(starter._kvs._getvalue("IzabraniGrad"))}));
// gradb is the table's primary key, so at most one row matches.
if (_rs.NextRow()) {
mostCurrent._lblgrad.setText(_rs.GetString("gradb"));
mostCurrent._lbltemp.setText(_rs.GetInt("temperaturab")+"°");
mostCurrent._lblopis.setText(_rs.GetString("opisvremenab"));
mostCurrent._lblpritisak.setText("Pritisak: "+_rs.GetInt("pritisakb")+" hPa");
mostCurrent._lblvetar.setText("Vetar: "+_rs.GetString("pravacvetrab")+" "+_rs.GetInt("brzinavetrab")+" m/s");
mostCurrent._lblvlaznost.setText("Vlažnost: "+_rs.GetInt("vlaznostb")+" %");
mostCurrent._lblsneg.setText("Sneg: "+_rs.GetInt("snegb")+" cm");
Common.DateTime.setDateFormat("dd.MM.yyyy");
Common.DateTime.setTimeFormat("HH:mm");
mostCurrent._lbldatum.setText(Common.DateTime.Date(_rs.GetLong("datumb"))+" "+Common.DateTime.Time(_rs.GetLong("datumb")));
_ikona = modglobal._getweathericonname(processBA,_rs.GetInt("sifraopisab"));
 };
// Closed only here, because the result set is opened only when a city is chosen.
_rs.Close();
 };
// A tablet shows the icon larger.
final int _velicina = Common.DipToCurrent(modglobal._istablet(processBA) ? 120 : 80);
// The icon is loaded from the assets, sampled down to about a square of that size: 80 dip on a
// phone, 120 on a tablet.
mostCurrent._imgvreme.setImageBitmap(Common.LoadBitmapSample(Common.File.getDirAssets(),_ikona,_velicina,_velicina).getObject());
return "";
}
/** The notice shows while a row of the table is unread. */
public static String  _prikazinapomenu(String _tabela,Button _btn) throws Exception{
// The table name is joined into the SQL text, so only fixed table names may be passed. The count
// comes back as text: "2" shows the button, and "0" hides it with GONE, which also frees its
// space.
_btn.setVisibility(Double.parseDouble(starter._sql.ExecQuerySingleResult2("SELECT count(*) FROM "+_tabela+" WHERE procitanob=?",new String[]{"0"}))>0 ? android.view.View.VISIBLE : android.view.View.GONE);
return "";
}
public static String  _proveriupozorenjazaprikaz() throws Exception{
_prikazinapomenu("upozorenjat",mostCurrent._btnupozorenja);
return "";
}
public static String  _proverinajavezaprikaz() throws Exception{
_prikazinapomenu("najavet",mostCurrent._btnnajave);
return "";
}
public static String  _btnupozorenja_click() throws Exception{
// Both notice buttons open the same screen, which shows warnings and announcements together and
// marks them all read. On return, activity_resume counts again and hides both buttons.
Common.StartActivity(processBA,actupozorenja.getObject());
return "";
}
public static String  _btnnajave_click() throws Exception{
Common.StartActivity(processBA,actupozorenja.getObject());
return "";
}
public static String  _btnpodesavanja_click() throws Exception{
Common.StartActivity(processBA,actpodesavanja.getObject());
return "";
}
}
