// Stand-in for the ripple drawable library that the app uses: a RippleDrawable over a solid colour.
package flm.b4a.rippledrawable;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;

public class RippleDrawableWrapper extends anywheresoftware.b4a.AbsObjectWrapper<RippleDrawable> {
    public void Initialize(int color, int rippleColor) {
        setObject(new RippleDrawable(ColorStateList.valueOf(rippleColor), new ColorDrawable(color), null));
    }
}
