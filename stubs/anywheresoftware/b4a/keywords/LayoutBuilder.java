// Stand-in for the B4A runtime's layout loader: a layout is the res/layout XML of that name; loading it
// runs its designer script (designerscripts.LS_<name>), which scales the views by the rate it sets.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

import java.util.LinkedHashMap;

public class LayoutBuilder {
    /** The screen that the scale rate is measured from: 320 x 480 dip. */
    private static final double BASE_DIAGONAL = Math.hypot(320, 480);
    private static double scaleRate;

    public static class ViewWrapperAndAnchor {
        public final View view;

        ViewWrapperAndAnchor(View view) {
            this.view = view;
        }
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    /** Scales each view's position, size and text size by 1 + rate * (screen diagonal / base diagonal - 1). */
    public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        double scale = 1 + scaleRate * (Math.hypot(dm.widthPixels, dm.heightPixels) / dm.density / BASE_DIAGONAL - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            ViewGroup.LayoutParams lp = v.view.getLayoutParams();
            if (lp.width > 0)
                lp.width = (int) Math.round(lp.width * scale);
            if (lp.height > 0)
                lp.height = (int) Math.round(lp.height * scale);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins((int) Math.round(m.leftMargin * scale), (int) Math.round(m.topMargin * scale), (int) Math.round(m.rightMargin * scale), (int) Math.round(m.bottomMargin * scale));
            }
            v.view.setLayoutParams(lp);
            if (v.view instanceof TextView) {
                TextView t = (TextView) v.view;
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * scale));
            }
        }
    }

    /** Inflates the layout, collects its named views in order and runs the layout's script on them. */
    public static LinkedHashMap<String, ViewWrapperAndAnchor> load(Context context, String layout, int layoutId, ViewGroup parent) {
        View root = LayoutInflater.from(context).inflate(layoutId, parent != null ? parent : new android.widget.FrameLayout(context), true);
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        collect(root, views);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        try {
            Class.forName(context.getPackageName() + ".designerscripts.LS_" + layout)
                    .getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
                    .invoke(null, views, dm.widthPixels, dm.heightPixels, dm.density);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return views;
    }

    private static void collect(View v, LinkedHashMap<String, ViewWrapperAndAnchor> views) {
        if (v.getId() != View.NO_ID)
            views.put(v.getResources().getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), views);
    }

    /**
     * Loads a layout into the activity: each view is set to the activity's field "_" + its lowercased
     * name, and a view whose "<name>_click" sub exists raises it when tapped.
     */
    public static void loadLayout(String layout, final BA ba, Activity activity) {
        int id = activity.getResources().getIdentifier(layout, "layout", activity.getPackageName());
        LinkedHashMap<String, ViewWrapperAndAnchor> views = load(activity, layout, id, (ViewGroup) activity.findViewById(android.R.id.content));
        for (java.util.Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet()) {
            final String name = e.getKey().toLowerCase();
            try {
                activity.getClass().getField("_" + name).set(activity, e.getValue().view);
            } catch (NoSuchFieldException ignored) {
                // the activity doesn't use this view
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
            if (ba.htSubs.containsKey(name + "_click"))
                e.getValue().view.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ba.raiseEvent(v, name + "_click");
                    }
                });
        }
    }
}
