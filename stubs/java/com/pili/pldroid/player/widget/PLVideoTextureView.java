// Stand-in for the PLDroid player view com.pili.pldroid.player.widget.PLVideoTextureView (see VideoWidget): keeps the
// path, playing/paused state and position, and calls the listeners the app sets; renders nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoTextureView extends VideoWidget {

    public PLVideoTextureView(Context context) {
        super(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
