/*
 * Computes sunrise and sunset for one date from the sun's mean longitude, anomaly, ecliptic
 * longitude, right ascension and declination. _initialize first runs innerInitialize, which resets
 * the numeric fields through _class_globals. It then sets the position and a month-based clock
 * offset and calls _computesuntimes. That method chains _tojulianday, _suneclipticlongitude and
 * the two hour-angle helpers, passing intermediate values through fields. It leaves minutes after
 * midnight and epoch millis in the result fields.
 */
package com.belvira.srbija.vreme;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Computes sunrise and sunset for one date at a fixed position (latitude 43, longitude 21);
 * callers read the minutes and millis fields after _initialize.
 */
public class sunrise extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA wrapper is built only on the first call, but _class_globals still runs on every
        // call, so a repeated _initialize restores the constants before recomputing.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.belvira.srbija.vreme.sunrise");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.belvira.srbija.vreme.sunrise.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public double _pi = 0;
public double _degreesperradian = 0;
public double _radianperdegree = 0;
public double _meanlongitude = 0;
public double _meananomaly = 0;
public double _daylength = 0;
public double _latitude = 0;
public double _longitude = 0;
public byte _dstoffset = (byte)0;
public double _sunradiusdegrees = 0;
public int _sunriseminutes = 0;
public int _sunsetminutes = 0;
public long _sunrisemillis = 0L;
public long _sunsetmillis = 0L;
/**
 * Only _class_globals assigns it, to 0; _computesuntimes adds it to sunrise but subtracts it from
 * sunset.
 */
public int _timezoneoffset = 0;
public double _sunaltitudecorrection = 0;
public b4a.example.dateutils _dateutils = null;
public com.belvira.srbija.vreme.main _main = null;
public com.belvira.srbija.vreme.starter _starter = null;
public com.belvira.srbija.vreme.actglavna _actglavna = null;
public com.belvira.srbija.vreme.actupozorenja _actupozorenja = null;
public com.belvira.srbija.vreme.actpodesavanja _actpodesavanja = null;
public com.belvira.srbija.vreme.srvsvwidget4x1 _srvsvwidget4x1 = null;
public com.belvira.srbija.vreme.srvsvdownload _srvsvdownload = null;
public com.belvira.srbija.vreme.modglobal _modglobal = null;
public com.belvira.srbija.vreme.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_pi = 3.14159;
_degreesperradian = 180/_pi;
_radianperdegree = _pi/180;
_meanlongitude = 0;
_meananomaly = 0;
_daylength = 0;
_latitude = 0;
_longitude = 0;
_dstoffset = (byte)(0);
_sunradiusdegrees = 0.53;
_sunriseminutes = 0;
_sunsetminutes = 0;
_sunrisemillis = 0L;
_sunsetmillis = 0L;
_timezoneoffset = 0;
// 34 arc minutes, about 0.567 degrees, combined with half the disc width (0.265 degrees) in
// _calcsunrisehourangle.
_sunaltitudecorrection = 34.0/(double)60;
return "";
}
public double  _calcsunrisehourangle(double _latitude,double _decl) throws Exception{
double _angle = 0;
double _product = 0;
_angle = 0;
// 0.265 + 0.567 gives about 0.832 degrees, converted to radians; the sign flips for negative
// latitudes.
_angle = _radianperdegree*(0.5*_sunradiusdegrees+_sunaltitudecorrection);
if (_latitude<0) { 
_angle = -_angle;};
// tangent product, capped at 1 before ASin
_product = __c.Tan(_angle+_decl)*__c.Tan(_radianperdegree*_latitude);
if (_product>0.99999) { 
_product = 1;};
// ASin of a value in [-1, 1] lies in [-pi/2, pi/2], so the result is a half-day arc from 0 to pi;
// pi/2 corresponds to 6 hours either side of noon.
return __c.ASin(_product)+_pi/2;
}
public double  _calctwilighthourangle(double _latitude,double _decl) throws Exception{
double _angle = 0;
double _product = 0;
_angle = _radianperdegree*(6);
if (_latitude<0) { 
_angle = -_angle;};
// tangent product, capped at 1 before ASin
_product = __c.Tan(_angle+_decl)*__c.Tan(_radianperdegree*_latitude);
if (_product>0.99999) { 
_product = 1;};
return __c.ASin(_product)+_pi/2;
}
public double  _tojulianday(int _year,int _month,int _day,float _hour) throws Exception{
long _A = 0;
// The month term uses double division and the whole sum is truncated once by the cast, so the
// count steps by 1 per day within a month.
_A = (long) (-7*(_year+(_month+9)/(double)12)/(double)4+_month*275/(double)9+_day);
// The hour adds a fraction of a day, e.g. hour 6 adds 0.25.
return _A+_year*367-730531.5+_hour/(double)24;
}
public double  _normalizeradians(double _radians) throws Exception{
// Removes whole turns; the cast truncates toward zero, so a negative input keeps a negative
// remainder, e.g. -1 rad stays -1 here and becomes 5.283 below.
_radians = 2*_pi*(0.5*_radians/_pi-(long) (0.5*_radians/_pi));
if ((_radians<0)) { 
_radians = _radians+2*_pi;
 };
return _radians;
}
public double  _suneclipticlongitude(double _time) throws Exception{
double _sunmeanlongitude = 0;
// As a side effect, the mean longitude goes into _meanlongitude and the anomaly into
// _meananomaly; _computesuntimes reads _meanlongitude after this call.
_sunmeanlongitude = 280.461*_radianperdegree+0.9856474*_radianperdegree*_time;
_meanlongitude = _normalizeradians(_sunmeanlongitude);
_meananomaly = _normalizeradians(357.528*_radianperdegree+0.9856003*_radianperdegree*_time);
// Adds periodic terms of 1.915 sin M and 0.02 sin 2M degrees to the mean longitude, then wraps
// into [0, 2pi).
double _suneclipticlongitude = _meanlongitude+1.915*_radianperdegree*__c.Sin(_meananomaly)+0.02*_radianperdegree*__c.Sin(2*_meananomaly);
return _normalizeradians(_suneclipticlongitude);
}
public String  _initialize(anywheresoftware.b4a.BA _ba,long _date) throws Exception{
innerInitialize(_ba);
_latitude = 43;
_longitude = 21;
// Set before the switch; months 1-3 and 11-12 give 1 and months 4-10 give 2, by whole month rather
// than exact day.
_dstoffset = (byte)(1);
switch (__c.DateTime.GetMonth(_date)) {
case 1: 
_dstoffset = (byte)(1);
 break;
case 2: 
_dstoffset = (byte)(1);
 break;
case 3: 
_dstoffset = (byte)(1);
 break;
case 4: 
_dstoffset = (byte)(2);
 break;
case 5: 
_dstoffset = (byte)(2);
 break;
case 6: 
_dstoffset = (byte)(2);
 break;
case 7: 
_dstoffset = (byte)(2);
 break;
case 8: 
_dstoffset = (byte)(2);
 break;
case 9: 
_dstoffset = (byte)(2);
 break;
case 10: 
_dstoffset = (byte)(2);
 break;
case 11: 
_dstoffset = (byte)(1);
 break;
case 12: 
_dstoffset = (byte)(1);
 break;
}
;
_computesuntimes(_date);
return "";
}
public String  _computesuntimes(long _date) throws Exception{
double _d = 0;
double _sunlongitude = 0;
double _obliquity = 0;
double _ra = 0;
double _dec = 0;
double _noonsouth = 0;
double _ha = 0;
double _twilightangle = 0;
double _duration = 0;
// These are DateTime settings rather than local ones; they make the Date and DateParse round trip
// below read back the string it wrote.
__c.DateTime.setDateFormat(__c.DateTime.getDeviceDefaultDateFormat());
__c.DateTime.setTimeFormat(__c.DateTime.getDeviceDefaultTimeFormat());
// Only year, month, day and whole hour are used; minutes and seconds are dropped.
_d = _tojulianday((int) (__c.DateTime.GetYear(_date)),(int) (__c.DateTime.GetMonth(_date)),(int) (__c.DateTime.GetDayOfMonth(_date)),(float) (__c.DateTime.GetHour(_date)));
_sunlongitude = _suneclipticlongitude(_d);
_obliquity = 23.439*_radianperdegree-_d*(4e-7*_radianperdegree);
_ra = __c.ATan2(__c.Sin(_sunlongitude)*__c.Cos(_obliquity),__c.Cos(_sunlongitude));
_dec = __c.ASin(__c.Sin(_obliquity)*__c.Sin(_sunlongitude));
// Has to follow _suneclipticlongitude, which set _meanlongitude for this date.
_noonsouth = _meanlongitude-_ra;
// Adds a full turn when the mean longitude is below pi; since the next step computes (1 -
// x/2pi)*1440, a full turn shifts the result by -1440 minutes.
if ((_meanlongitude<_pi)) { 
_noonsouth = _noonsouth+2*_pi;
 };
// offset in minutes
_noonsouth = (1-_noonsouth/_pi/2)*1440;
_ha = _calcsunrisehourangle(_latitude,_dec);
_twilightangle = _calctwilighthourangle(_latitude,_dec);
_duration = 12*(_twilightangle-_ha)/_pi;
// Half-arc in degrees over 7.5 gives hours of daylight, e.g. pi/2 is 90 degrees, giving 12 hours.
_daylength = _ha*_degreesperradian/7.5;
if (_daylength<0.0001) { 
_daylength = 0;};
// Noon (12) minus the half-arc in hours, plus the clock offset, minus longitude/15 (1.4 hours at
// 21 degrees east), plus the noon offset in hours; sunset adds the half-arc instead.
double _sunrise = 12-12*_ha/_pi+_dstoffset-_longitude/15+_noonsouth/60;
double _sunset = _noonsouth/60+(_ha*12/_pi+12+_dstoffset-_longitude/15);
double _theta = 90+_degreesperradian*_dec-_latitude;
if (_latitude<_degreesperradian*_dec) { 
_theta = 180-_theta;};
if (_sunrise>24) { 
_sunrise = _sunrise-24;};
if (_sunset>24) { 
_sunset = _sunset-24;};
// hours to minutes of the day
_sunriseminutes = (int) (_sunrise);
// Whole hours times 60 plus the fraction times 60, e.g. 5.75 hours gives 300 + 45 = 345 minutes.
_sunriseminutes = (int) ((_sunrise-_sunriseminutes)*60+_timezoneoffset+_sunriseminutes*60);
// In int arithmetic, 1440 minutes times 60000 is 86,400,000, within range; this is added to the
// start of the day, obtained by formatting _date as a date string and parsing it back.
_sunrisemillis = _sunriseminutes*60*1000+__c.DateTime.DateParse(__c.DateTime.Date(_date));
_sunsetminutes = (int) (_sunset);
_sunsetminutes = (int) ((_sunset-_sunsetminutes)*60-_timezoneoffset+_sunsetminutes*60);
_sunsetmillis = _sunsetminutes*60*1000+__c.DateTime.DateParse(__c.DateTime.Date(_date));
return "";
}
/**
 * Records the sender and reports every name as not found.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
