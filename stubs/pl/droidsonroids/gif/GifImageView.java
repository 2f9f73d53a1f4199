// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable; the served one decodes
// through its native library, which this JVM host lacks): a plain ImageView, so a GIF shows its
// first frame.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
