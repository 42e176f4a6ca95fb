// Stand-in for the B4A runtime's List, on java.util.ArrayList.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.Collections;

@SuppressWarnings({"rawtypes", "unchecked"})
public class List extends anywheresoftware.b4a.AbsObjectWrapper<java.util.List> {
    public void Initialize() {
        setObject(new ArrayList<Object>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    public Object Get(int index) {
        return getObject().get(index);
    }

    public int getSize() {
        return getObject().size();
    }

    public void RemoveAt(int index) {
        getObject().remove(index);
    }

    /** Sorts comparable items (numbers or strings) in ascending or descending order. */
    public void Sort(boolean ascending) {
        Collections.sort(getObject(), ascending ? null : Collections.reverseOrder());
    }
}
