/*
 * Stores arbitrary values under string keys in a single SQLite table named main, turning each
 * value into bytes with B4XSerializator on write and back into an object on read. _initialize must
 * run first: it builds the runtime context, which runs _class_globals to create the SQL and
 * serializer objects, then opens or creates the database file and makes sure the table exists.
 * Writes use INSERT OR REPLACE, so a repeated key overwrites the old row. Bitmaps are saved as PNG
 * bytes and go through the same value path as every other value.
 */
package com.belvira.srbija.vreme;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class keyvaluestore extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context once per instance and keeps the reflected sub table in the static
     * htSubs, so later instances skip that lookup. It then runs _class_globals, directly by
     * reflection in shell mode and through raiseEvent2 otherwise.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.belvira.srbija.vreme.keyvaluestore");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", keyvaluestore.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.sql.SQL _sql = null;
public anywheresoftware.b4a.randomaccessfile.B4XSerializator _bs = null;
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
/**
 * Runs from innerInitialize, so _sql and _bs stay null until _initialize has been called.
 */
public String  _class_globals() throws Exception{
_sql = new anywheresoftware.b4a.sql.SQL();
_bs = new anywheresoftware.b4a.randomaccessfile.B4XSerializator();
return "";
}
public String  _closedatabase() throws Exception{
_sql.Close();
return "";
}
public boolean  _containskey(String _key) throws Exception{
// The count comes back as text and is parsed as a double. Because key is the primary key, the
// count can only be 0 or 1.
return Double.parseDouble(_sql.ExecQuerySingleResult2("SELECT count(key) FROM main WHERE key = ?",new String[]{_key}))>0;
}
public String  _createtable() throws Exception{
// The value column has NONE affinity, so the serialized bytes are kept as a blob with no type
// conversion.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value NONE)");
return "";
}
public String  _deletetable() throws Exception{
// Dropping the table and creating it again empties the store but keeps its schema, so later calls
// still find a main table.
_sql.ExecNonQuery("DROP TABLE main");
_createtable();
return "";
}
public Object  _getvalue(String _key) throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
Object _value = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
_rs.setObject((android.database.Cursor)(_sql.ExecQuery2("SELECT value FROM main WHERE key = ?",new String[]{_key})));
// A missing key leaves the result as Null, which _getvalueordefault and _getbitmap test for.
_value = __c.Null;
if (_rs.NextRow()) { 
// Column 0 is the only selected column. The blob holds bytes that _putvalue wrote with the same
// serializer.
_value = _bs.ConvertBytesToObject(_rs.GetBlob2((int) (0)));
 };
_rs.Close();
return _value;
}
public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getbitmap(String _key) throws Exception{
byte[] _value = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
// Expects the stored object to be the PNG byte array written by _putbitmap; a value of another
// type fails this cast.
_value = (byte[])(_getvalue(_key));
if (_value== null) { 
// a missing value gives a wrapper around no bitmap
return (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper(), (android.graphics.Bitmap)(__c.Null));
 }else {
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in.InitializeFromBytesArray(_value,(int) (0),_value.length);
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Decodes the image from an in-memory stream that covers the whole array.
_bmp.Initialize2((java.io.InputStream)(_in.getObject()));
_in.Close();
return _bmp;
 }
}
public Object  _getvalueordefault(String _key,Object _defaultvalue) throws Exception{
Object _value = null;
_value = _getvalue(_key);
// A stored null and an absent key cannot be told apart here; both return the default.
return _value== null?_defaultvalue:_value;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _dir,String _filename) throws Exception{
innerInitialize(_ba);
// Closing an open connection first lets _initialize be called again to switch to another file.
if (_sql.IsInitialized()) { 
_sql.Close();};
// True makes the SQL wrapper create the file if it does not exist yet.
_sql.Initialize(_dir,_filename,__c.True);
_createtable();
return "";
}
public anywheresoftware.b4a.objects.collections.List  _listkeys() throws Exception{
anywheresoftware.b4a.sql.SQL.ResultSetWrapper _rs = null;
anywheresoftware.b4a.objects.collections.List _l = null;
_rs = new anywheresoftware.b4a.sql.SQL.ResultSetWrapper();
// There is no ORDER BY, so keys come back in whatever order SQLite returns them.
_rs.setObject((android.database.Cursor)(_sql.ExecQuery("SELECT key FROM main")));
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
while (_rs.NextRow()) {
_l.Add((Object)(_rs.GetString2((int) (0))));
 }
_rs.Close();
return _l;
}
public String  _putbitmap(String _key,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _value) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_out.InitializeToBytesArray((int) (0));
// PNG is lossless, so the quality argument of 100 does not change the encoded bytes.
_value.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (100),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_putvalue(_key,_out.ToBytesArray());
_out.Close();
return "";
}
public String  _putvalue(String _key,Object _value) throws Exception{
// Only types that B4XSerializator supports can be stored.
_sql.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_key,_bs.ConvertObjectToBytes(_value)}));
return "";
}
public String  _removevalue(String _key) throws Exception{
// Deleting a key that is not present matches no row and changes nothing.
_sql.ExecNonQuery2("DELETE FROM main WHERE key = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_key}));
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender but reports every sub as not found, which leaves dispatch to the runtime.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
