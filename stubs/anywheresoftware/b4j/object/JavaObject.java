// Stand-in for the B4A runtime's JavaObject: static fields and methods of a class, by reflection.
package anywheresoftware.b4j.object;

import java.lang.reflect.Method;

public class JavaObject extends anywheresoftware.b4a.AbsObjectWrapper<Object> {
    private Class<?> cls;

    public void InitializeStatic(String className) throws ClassNotFoundException {
        cls = Class.forName(className);
    }

    public Object GetField(String field) throws ReflectiveOperationException {
        return cls.getField(field).get(getObject());
    }

    /** Runs the method of that name whose parameters take the given arguments. */
    public Object RunMethod(String method, Object[] args) throws ReflectiveOperationException {
        Object[] a = args == null ? new Object[0] : args;
        for (Method m : cls.getMethods()) {
            if (!m.getName().equals(method) || m.getParameterTypes().length != a.length)
                continue;
            boolean fits = true;
            for (int i = 0; i < a.length; i++)
                fits &= a[i] == null || m.getParameterTypes()[i].isInstance(a[i]);
            if (fits)
                return m.invoke(getObject(), a);
        }
        throw new NoSuchMethodException(cls.getName() + "." + method);
    }
}
