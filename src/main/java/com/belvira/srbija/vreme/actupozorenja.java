/*
 * Displays the stored meteorological and hydrological warnings and announcements, one label each,
 * every time the screen resumes. Each label gets a heading plus the text of row idb 1 or 2 from
 * upozorenjat or najavet. After all four are set, every row of both tables is marked read. The
 * main screen shows its notice buttons from the unread counts, so a visit here clears them.
 */
package com.belvira.srbija.vreme;

import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.LayoutBuilder;

/** The warnings screen: meteo and hydro warnings and announcements, marked read once shown. */
public class actupozorenja extends android.app.Activity {
    static actupozorenja mostCurrent;
    public static BA processBA;

    public static Class<?> getObject() {
        return actupozorenja.class;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        boolean firstTime = processBA == null;
        if (firstTime) {
            processBA = new BA(this, null, null, "com.belvira.srbija.vreme", "com.belvira.srbija.vreme.actupozorenja");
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
public TextView _lblmeteoupozorenje = null;
public TextView _lblhidroupozorenje = null;
public TextView _lblmeteonajava = null;
public TextView _lblhidronajava = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
LayoutBuilder.loadLayout("layupozorenja",processBA,mostCurrent);
return "";
}
/** The stored text of the row, "-" when there is none. */
public static String  _tekst(String _tabela,int _idb) throws Exception{
// ExecQuerySingleResult2 gives null when no row matches, for example before any download has
// stored that source.
final String _t = starter._sql.ExecQuerySingleResult2("SELECT tekstb FROM "+_tabela+" WHERE idb=?",new String[]{BA.NumberToString(_idb)});
return _t==null ? "-" : _t;
}
public static String  _activity_resume() throws Exception{
// The heading and the text are put on separate lines.
mostCurrent._lblmeteoupozorenje.setText("Meteorološko upozorenje:"+Common.CRLF+_tekst("upozorenjat",1));
mostCurrent._lblhidroupozorenje.setText("Hidrološko upozorenje:"+Common.CRLF+_tekst("upozorenjat",2));
mostCurrent._lblmeteonajava.setText("Meteorološka najava:"+Common.CRLF+_tekst("najavet",1));
mostCurrent._lblhidronajava.setText("Hidrološka najava:"+Common.CRLF+_tekst("najavet",2));
// There is no WHERE clause, so every row of both tables is marked read. This runs only after the
// texts are shown, so a row stays unread until the user has opened this screen.
starter._sql.ExecNonQuery2("UPDATE upozorenjat SET procitanob=?",Common.ArrayToList(new Object[]{1}));
starter._sql.ExecNonQuery2("UPDATE najavet SET procitanob=?",Common.ArrayToList(new Object[]{1}));
return "";
}
}
