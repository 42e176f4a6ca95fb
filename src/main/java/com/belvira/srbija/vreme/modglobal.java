/*
 * Shared helpers for screens and services: a tablet check and font size, ripple and selector
 * drawables built from fixed colors, HTML cleanup, and conversion of fractional hours to
 * timestamps on today's date. _getnexttimefromlist uses _converthourstodate to find the next
 * upcoming time in a list of hour values, and it moves to tomorrow when every time has passed.
 * _getweathericonname picks an icon file for a numeric condition code and uses a sunrise
 * calculation for the current moment to choose night variants. _process_globals fills the static
 * user agent and fallback text.
 */
package com.belvira.srbija.vreme;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;

public class modglobal {
    /**
     * Single instance that lets the static methods reach instance fields such as _dateutils.
     */
    private static modglobal mostCurrent = new modglobal();
    public static Object getObject() {
    throw new RuntimeException("Code module does not support this method.");
}
 public anywheresoftware.b4a.keywords.Common __c = null;
public static String _useragent = "";
public static String _fallbacktext = "";
public b4a.example.dateutils _dateutils = null;
public com.belvira.srbija.vreme.main _main = null;
public com.belvira.srbija.vreme.starter _starter = null;
public com.belvira.srbija.vreme.actglavna _actglavna = null;
public com.belvira.srbija.vreme.actupozorenja _actupozorenja = null;
public com.belvira.srbija.vreme.actpodesavanja _actpodesavanja = null;
public com.belvira.srbija.vreme.srvsvwidget4x1 _srvsvwidget4x1 = null;
public com.belvira.srbija.vreme.srvsvdownload _srvsvdownload = null;
public com.belvira.srbija.vreme.httputils2service _httputils2service = null;
public static boolean  _istablet(anywheresoftware.b4a.BA _ba) throws Exception{
// A screen of approximate size 6 or more counts as a tablet: 5.9 gives false and 6.0 gives true.
return Common.Not(Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize()<6);
}
public static long  _getnexttimefromlist(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.collections.List _l) throws Exception{
int _i = 0;
double _h = 0;
long _ts = 0L;
// Sorts the caller's list ascending in place. The loop then returns the first time that lies later
// than now.
_l.Sort(Common.True);
{
for (_i = 0; _i < _l.getSize(); _i++) {
// Each entry is in fractional hours; for example, 7.5 stands for 07:30.
_h = BA.ObjectToNumber(_l.Get(_i));
_ts = _converthourstodate(_ba,_h);
// The test uses strict greater-than, so a time equal to now counts as passed.
if (_ts>Common.DateTime.getNow()) { 
return _converthourstodate(_ba,_h);
 };
 }
};
// every time of day has passed, so take the earliest one tomorrow
return Common.DateTime.Add(_converthourstodate(_ba,BA.ObjectToNumber(_l.Get(0))),0,0,1);
}
public static String  _getweathericonname(anywheresoftware.b4a.BA _ba,int _code) throws Exception{
com.belvira.srbija.vreme.sunrise _s = null;
boolean _after = false;
_s = new com.belvira.srbija.vreme.sunrise();
// Computes sunrise and sunset for the current time, using the process context when there is one.
_s._initialize((_ba.processBA == null ? _ba : _ba.processBA),Common.DateTime.getNow());
// daytime lies between sunrise and sunset
_after = _s._sunsetmillis>Common.DateTime.getNow();
// Daytime requires sunrise <= now < sunset. Before sunrise or after sunset, the night branch is
// used.
_after = _after && _s._sunrisemillis<=Common.DateTime.getNow();
// Day and night differ only for codes 1, 19, 20, 21 and 22, which use n-suffixed files at night.
// Codes outside 1 to 31, and codes 12 to 14, 16, 17 and 28, give 00.png.
return (_after ? (_code==1 ? "1.png" : (_code==2 ? "2.png" : (_code==3 ? "3.png" : (_code==4 ? "4.png" : (_code==5 ? "5-11.png" : (_code==6 ? "6-30-31.png" : (_code==7 ? "7.png" : (_code==8 ? "8-9.png" : (_code==9 ? "8-9.png" : (_code==10 ? "10.png" : (_code==11 ? "5-11.png" : (_code==12 ? "00.png" : (_code==13 ? "00.png" : (_code==14 ? "00.png" : (_code==15 ? "15.png" : (_code==16 ? "00.png" : (_code==17 ? "00.png" : (_code==18 ? "18-27.png" : (_code==19 ? "19.png" : (_code==20 ? "20-21.png" : (_code==21 ? "20-21.png" : (_code==22 ? "22.png" : (_code==23 ? "23.png" : (_code==24 ? "24.png" : (_code==25 ? "25.png" : (_code==26 ? "26.png" : (_code==27 ? "18-27.png" : (_code==28 ? "00.png" : (_code==29 ? "29.png" : (_code==30 ? "6-30-31.png" : (_code==31 ? "6-30-31.png" : "00.png"))))))))))))))))))))))))))))))) : (_code==1 ? "1n.png" : (_code==2 ? "2.png" : (_code==3 ? "3.png" : (_code==4 ? "4.png" : (_code==5 ? "5-11.png" : (_code==6 ? "6-30-31.png" : (_code==7 ? "7.png" : (_code==8 ? "8-9.png" : (_code==9 ? "8-9.png" : (_code==10 ? "10.png" : (_code==11 ? "5-11.png" : (_code==12 ? "00.png" : (_code==13 ? "00.png" : (_code==14 ? "00.png" : (_code==15 ? "15.png" : (_code==16 ? "00.png" : (_code==17 ? "00.png" : (_code==18 ? "18-27.png" : (_code==19 ? "19n.png" : (_code==20 ? "20n-21n.png" : (_code==21 ? "20n-21n.png" : (_code==22 ? "22n.png" : (_code==23 ? "23.png" : (_code==24 ? "24.png" : (_code==25 ? "25.png" : (_code==26 ? "26.png" : (_code==27 ? "18-27.png" : (_code==28 ? "00.png" : (_code==29 ? "29.png" : (_code==30 ? "6-30-31.png" : (_code==31 ? "6-30-31.png" : "00.png"))))))))))))))))))))))))))))))));
}
public static String  _process_globals() throws Exception{
_useragent = BA.__b(new byte[]{},(int) (136454));
_fallbacktext = BA.__b(new byte[]{},(int) (535024));
return "";
}
public static flm.b4a.rippledrawable.RippleDrawableWrapper  _createdarkbluerippledrawable(anywheresoftware.b4a.BA _ba) throws Exception{
flm.b4a.rippledrawable.RippleDrawableWrapper _rd = null;
_rd = new flm.b4a.rippledrawable.RippleDrawableWrapper();
// Uses a dark navy with light grey; this differs from _createblueripple only in the first color.
_rd.Initialize(Common.Colors.RGB((int) (12),(int) (27),(int) (49)),Common.Colors.RGB((int) (180),(int) (180),(int) (180)));
return _rd;
}
public static flm.b4a.rippledrawable.RippleDrawableWrapper  _createblueripple(anywheresoftware.b4a.BA _ba) throws Exception{
flm.b4a.rippledrawable.RippleDrawableWrapper _rd = null;
_rd = new flm.b4a.rippledrawable.RippleDrawableWrapper();
_rd.Initialize(Common.Colors.RGB((int) (19),(int) (46),(int) (83)),Common.Colors.RGB((int) (180),(int) (180),(int) (180)));
return _rd;
}
public static String  _cleanhtml(anywheresoftware.b4a.BA _ba,String _content) throws Exception{
// Only the exact-case forms STRONG and strong are removed; mixed case such as Strong is left in
// place.
_content = _content.replace("<STRONG>","");
_content = _content.replace("<strong>","");
_content = _content.replace("</STRONG>","");
_content = _content.replace("</strong>","");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
// Removes a space that sits before a comma.
_content = _content.replace(" ,",",");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
_content = _content.replace("","");
// Each pass halves runs of spaces. Four spaces become two and then one, but five become three and
// then two, so only runs of up to four collapse fully.
_content = _content.replace("  "," ");
_content = _content.replace("  "," ");
// Drops one space after each line break. trim then removes whitespace at both ends of the whole
// text.
_content = _content.replace(Common.CRLF+" ",Common.CRLF);
return _content.trim();
}
public static ColorDrawable  _createblueselector(anywheresoftware.b4a.BA _ba) throws Exception{
ColorDrawable _pressed = null;
ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
_pressed = new ColorDrawable();
_normal = new ColorDrawable();
// The pressed color is a lighter blue than the normal color. Corner radius and border width are
// both zero, so the black border never shows.
_pressed.Initialize2(Common.Colors.RGB((int) (49),(int) (76),(int) (113)),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.Colors.Black);
_normal.Initialize2(Common.Colors.RGB((int) (19),(int) (46),(int) (83)),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.Colors.Black);
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sld.Initialize();
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_pressed.getObject()));
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_normal.getObject()));
// The StateListDrawable is handed back inside a ColorDrawable wrapper, so callers get the state
// list object.
return (ColorDrawable) AbsObjectWrapper.ConvertToWrapper(new ColorDrawable(), (Drawable) _sld.getObject());
}
public static long  _converthourstodate(anywheresoftware.b4a.BA _ba,double _h) throws Exception{
int _hour = 0;
int _minutes = 0;
// Example: 7.75 gives hour 7 and minutes Round(0.75*60) = 45, which means 07:45:00 today.
_hour = (int) (Common.Floor(_h));
_minutes = (int) (Common.Round((_h-_hour)*60));
// The date part is always today's, read from the current time.
return mostCurrent._dateutils._setdateandtime(_ba,Common.DateTime.GetYear(Common.DateTime.getNow()),Common.DateTime.GetMonth(Common.DateTime.getNow()),Common.DateTime.GetDayOfMonth(Common.DateTime.getNow()),_hour,_minutes,(int) (0));
}
public static ColorDrawable  _createtransparentpressedselector(anywheresoftware.b4a.BA _ba) throws Exception{
ColorDrawable _pressed = null;
ColorDrawable _normal = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sld = null;
_pressed = new ColorDrawable();
_normal = new ColorDrawable();
// When pressed, a white overlay with alpha 90 of 255 shows; otherwise the view is fully
// transparent.
_pressed.Initialize2(Common.Colors.ARGB((int) (90),(int) (255),(int) (255),(int) (255)),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.Colors.Black);
_normal.Initialize2(Common.Colors.Transparent,Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.Colors.Black);
_sld = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sld.Initialize();
_sld.AddState(_sld.State_Pressed,(android.graphics.drawable.Drawable)(_pressed.getObject()));
_sld.AddCatchAllState((android.graphics.drawable.Drawable)(_normal.getObject()));
return (ColorDrawable) AbsObjectWrapper.ConvertToWrapper(new ColorDrawable(), (Drawable) _sld.getObject());
}
public static int  _getfontsize(anywheresoftware.b4a.BA _ba) throws Exception{
// Uses the same size threshold as _istablet: 15 below 6 and 19 from 6 up.
return Common.GetDeviceLayoutValues(_ba).getApproximateScreenSize()<6 ? 15 : 19;
}
}
