/*
 * Draws a two-state switch itself, a rounded track with a round knob, and flips the state on each
 * click. Only a click notifies the listener. setOn changes the drawn state silently.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关控件（夜间模式等）：点击切换开/关，切换后通知监听器。setOn 只改显示，不通知。
 */
public class ShSwitchView extends View {

    public interface SwitchStateListener {
        void onSwitchStateChange(boolean state);
    }

    private boolean on;
    private SwitchStateListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShSwitchView(Context context) {
        this(context, null);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state flips before the listener is told, so the callback receives the new
                // value.
                setOn(!on);
                if (listener != null) {
                    listener.onSwitchStateChange(on);
                }
            }
        });
    }

    public void setOn(boolean on) {
        this.on = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(SwitchStateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 51 by 31 dp, e.g. 153 by 93 px at density 3. resolveSize lets an exact or
        // smaller parent constraint win.
        int w = resolveSize((int) (51 * density), widthMeasureSpec);
        int h = resolveSize((int) (31 * density), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float r = h / 2;
        // 轨道：开为主题色，关为浅灰
        paint.setColor(on ? 0xFF4CD864 : 0xFFE5E5E5);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        // 圆钮：开在右，关在左
        paint.setColor(Color.WHITE);
        // The knob's centre sits one radius in from the track's end: with a height of 93 px, r is
        // 46.5, so the centre is at 46.5 when off and at width minus 46.5 when on. Its radius is 2
        // px smaller to leave a rim.
        float cx = on ? w - r : r;
        canvas.drawCircle(cx, r, r - 2, paint);
    }
}
