// Stand-in for the B4A runtime's canvas types: here only its bitmap.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class CanvasWrapper {
    public static class BitmapWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Bitmap> {
        public void Initialize2(java.io.InputStream in) {
            setObject(BitmapFactory.decodeStream(in));
        }

        public void WriteToStream(java.io.OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}
