/* Stand-in for the fm video player library's texture view (not served by any registry; the
 * library also names it fm.player.VideoTextureView, written once here): a plain TextureView the
 * shared player draws into. */
package fm.c;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class VideoTextureView extends TextureView {

    public VideoTextureView(Context context) {
        super(context);
    }

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
