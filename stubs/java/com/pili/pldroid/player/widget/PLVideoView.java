// Stand-in for the PLDroid player view com.pili.pldroid.player.widget.PLVideoView (see VideoWidget): keeps the
// path, playing/paused state and position, and calls the listeners the app sets; renders nothing.
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;

public class PLVideoView extends VideoWidget {

    public PLVideoView(Context context) {
        super(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
