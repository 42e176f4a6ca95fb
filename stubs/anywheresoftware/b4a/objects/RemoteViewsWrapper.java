// Stand-in for the B4A runtime's home-screen widget views, on RemoteViews and AppWidgetManager.
package anywheresoftware.b4a.objects;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class RemoteViewsWrapper extends anywheresoftware.b4a.AbsObjectWrapper<RemoteViews> {
    private static final String CLICKED_VIEW = "b4a_widget_view";
    private final HashMap<String, Integer> ids = new HashMap<String, Integer>();
    private String prefix;
    private ComponentName provider;

    /**
     * The widget's views from its layout, whose script runs here. The provider is the module's receiver;
     * a tap on a view whose "<view>_click" sub exists comes back to it as a broadcast.
     */
    public static RemoteViewsWrapper createRemoteViews(BA ba, int layoutId, String layoutName, String eventPrefix) throws ClassNotFoundException {
        Context ctx = BA.applicationContext;
        RemoteViewsWrapper w = new RemoteViewsWrapper();
        w.setObject(new RemoteViews(ctx.getPackageName(), layoutId));
        w.prefix = eventPrefix.toLowerCase();
        String simpleName = ba.className.substring(ba.className.lastIndexOf('.') + 1);
        w.provider = new ComponentName(ctx, Class.forName(ba.className + "$" + simpleName + "_BR"));
        LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views = LayoutBuilder.load(ctx, layoutName, layoutId, null);
        for (String name : views.keySet()) {
            int id = views.get(name).view.getId();
            w.ids.put(name.toLowerCase(), id);
            if (ba.htSubs.containsKey(name.toLowerCase() + "_click")) {
                Intent click = new Intent().setComponent(w.provider).putExtra(CLICKED_VIEW, name.toLowerCase());
                w.getObject().setOnClickPendingIntent(id, PendingIntent.getBroadcast(ctx, id, click, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
        }
        return w;
    }

    /** Turns a widget intent into its event; False for any other intent. */
    public boolean HandleWidgetEvents(BA ba, Intent intent) {
        String event;
        if (intent == null)
            return false;
        if (intent.hasExtra(CLICKED_VIEW))
            event = intent.getStringExtra(CLICKED_VIEW) + "_click";
        else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()))
            event = prefix + "_requestupdate";
        else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction()))
            event = prefix + "_disabled";
        else
            return false;
        ba.raiseEvent(this, event);
        return true;
    }

    private int id(String view) {
        return ids.get(view.toLowerCase());
    }

    public void SetText(BA ba, String view, CharSequence text) {
        getObject().setTextViewText(id(view), text);
    }

    public void SetTextColor(BA ba, String view, int color) {
        getObject().setTextColor(id(view), color);
    }

    public void SetImage(BA ba, String view, Bitmap image) {
        getObject().setImageViewBitmap(id(view), image);
    }

    /** Sends the views to each of the provider's widgets. */
    public void UpdateWidget(BA ba) {
        AppWidgetManager m = AppWidgetManager.getInstance(BA.applicationContext);
        m.updateAppWidget(m.getAppWidgetIds(provider), getObject());
    }
}
