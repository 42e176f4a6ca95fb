// Stand-in for the B4A runtime's StringBuilder wrapper.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper extends anywheresoftware.b4a.AbsObjectWrapper<StringBuilder> {
    public String ToString() {
        return getObject().toString();
    }
}
