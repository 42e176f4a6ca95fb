/*
 * Turns XML into nested maps in two passes. SAX callbacks _parser_startelement and
 * _parser_endelement build a tree of _xmlelement nodes on _nodestack, whose bottom is an extra
 * node named stub. _elementtomap then converts that node recursively. An element with no children
 * and no attributes becomes its text; others become maps keyed by child name, with repeated names
 * gathered into lists. _initialize must run before parsing, and each parse resets the stack.
 */
package com.belvira.srbija.vreme;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class xml2map extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.belvira.srbija.vreme.xml2map");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.belvira.srbija.vreme.xml2map.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.SaxParser _parser = null;
/**
 * Path from the stub node to the open element; its top is the parent for the next start tag.
 */
public anywheresoftware.b4a.objects.collections.List _nodestack = null;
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
_parser = new anywheresoftware.b4a.objects.SaxParser();
_nodestack = new anywheresoftware.b4a.objects.collections.List();
return "";
}
/**
 * Children is initialized here but Attributes is not; it is replaced only when a start tag carries
 * attributes.
 */
public xml2map._xmlelement  _createelement(String _name) throws Exception{
xml2map._xmlelement _e = null;
_e = new xml2map._xmlelement();
_e.Initialize();
_e.Children.Initialize();
_e.Name = _name;
return _e;
}
public Object  _elementtomap(xml2map._xmlelement _x) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
xml2map._xmlelement _c = null;
Object _o = null;
Object _exist = null;
anywheresoftware.b4a.objects.collections.List _l = null;
// leaf without attributes maps to its text
if (_x.Children.getSize()==0 && _x.Attributes.IsInitialized()==__c.False) { 
return (Object)(_x.Text);
 };
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.Initialize();
if (_x.Attributes.IsInitialized()) { 
_m.Put((Object)("Attributes"),_x.Attributes.getObject());
 };
// Without children the text is kept under the key Text beside the attributes; with children the
// text is dropped.
if (_x.Children.getSize()==0) { 
_m.Put((Object)("Text"),(Object)(_x.Text));};
{
for (int _index = 0; _index < _x.Children.getSize(); _index++){
_c = (xml2map._xmlelement)(_x.Children.Get(_index));
_o = _elementtomap(_c);
if (_m.ContainsKey((Object)(_c.Name))) { 
// repeated child names are collected into a list
_exist = _m.Get((Object)(_c.Name));
_l = new anywheresoftware.b4a.objects.collections.List();
// Child values are only strings or maps, so a java.util.List here was built earlier for this name;
// wrapping it with setObject lets the Add below append in place.
if (_exist instanceof java.util.List) { 
_l.setObject((java.util.List)(_exist));
 }else {
// Second occurrence: the earlier value starts a new list, which replaces it in the map before the
// new value is added.
_l.Initialize();
_l.Add(_exist);
_m.Put((Object)(_c.Name),(Object)(_l.getObject()));
 };
_l.Add(_o);
 }else {
_m.Put((Object)(_c.Name),_o);
 };
 }
};
return _m.getObject();
}
public xml2map._xmlelement  _currentelement() throws Exception{
// The stub node keeps the stack non-empty during a parse.
return (xml2map._xmlelement)(_nodestack.Get((int) (_nodestack.getSize()-1)));
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
_parser.Initialize(ba);
return "";
}
public anywheresoftware.b4a.objects.collections.Map  _parsestring(String _text) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _ins = null;
byte[] _bytes = null;
_ins = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_bytes = _text.getBytes("UTF8");
_ins.InitializeFromBytesArray(_bytes,(int) (0),_bytes.length);
return _parsestream(_ins);
}
public anywheresoftware.b4a.objects.collections.Map  _parsestream(anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in) throws Exception{
anywheresoftware.b4a.objects.collections.Map _m = null;
// Reset per call so nodes from an earlier parse do not carry over.
_nodestack.Initialize();
_nodestack.Add((Object)(_createelement("stub")));
// The event prefix parser routes callbacks to the two parser_ subs; the tree is read as soon as
// this returns.
_parser.Parse((java.io.InputStream)(_in.getObject()),"parser");
_m = new anywheresoftware.b4a.objects.collections.Map();
// Converting the stub node puts the root element under its own name, e.g. <a><b>1</b><b>2</b></a>
// yields {a={b=[1, 2]}}.
_m.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_elementtomap((xml2map._xmlelement)(_nodestack.Get((int) (0))))));
return _m;
}
public String  _parser_endelement(String _uri,String _name,anywheresoftware.b4a.keywords.StringBuilderWrapper _text) throws Exception{
// The text arrives at the end tag; it is stored on the top node before that node is popped,
// returning to its parent.
_currentelement().Text = _text.ToString();
_nodestack.RemoveAt((int) (_nodestack.getSize()-1));
return "";
}
public String  _parser_startelement(String _uri,String _name,anywheresoftware.b4a.objects.SaxParser.AttributesWrapper _attributes) throws Exception{
xml2map._xmlelement _e = null;
anywheresoftware.b4a.objects.collections.Map _attrs = null;
int _i = 0;
_e = _createelement(_name);
// Elements without attributes keep an uninitialized Attributes map, which _elementtomap checks to
// decide whether to emit an Attributes entry.
if (_attributes.IsInitialized() && _attributes.getSize()>0) { 
_attrs = new anywheresoftware.b4a.objects.collections.Map();
_attrs.Initialize();
{
for (_i = 0; _i < _attributes.getSize(); _i++) {
_attrs.Put((Object)(_attributes.GetName(_i)),(Object)(_attributes.GetValue(_i)));
 }
};
_e.Attributes = _attrs;
 };
// Added to the parent before being pushed, so children keep document order.
_currentelement().Children.Add((Object)(_e));
_nodestack.Add((Object)(_e));
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public static class _xmlelement{
public boolean IsInitialized;
public String Name;
public anywheresoftware.b4a.objects.collections.List Children;
public String Text;
public anywheresoftware.b4a.objects.collections.Map Attributes;
public void Initialize() {
IsInitialized = true;
Name = "";
Children = new anywheresoftware.b4a.objects.collections.List();
Text = "";
Attributes = new anywheresoftware.b4a.objects.collections.Map();
}
@Override
        public String toString() {
            return BA.TypeToString(this, false);
        }}
}
