// Stand-in for the B4A runtime's Intent wrapper.
package anywheresoftware.b4a.objects;

public class IntentWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.content.Intent> {
    /** The intent's action, "" when it has none. */
    public String getAction() {
        String action = getObject() == null ? null : getObject().getAction();
        return action == null ? "" : action;
    }
}
