/*
 * Keeps each article's outline as a flat array of page-pixel coordinates and maps between page and
 * view pixels through pageRect, the centred rectangle with the page's ratio. onDraw scales each
 * outline into that rectangle and fills the selected ones. onTouchEvent converts a touch back to
 * page pixels and finds the first outline that holds it. It selects that article on down and sends
 * MSG_AREA_CLICK on up. The caller sets ratio; the page width comes from setLayoutData, and
 * nothing draws or hits until a positive width is set.
 */
package com.galvovex.shihuabao.digital.epaper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.galvovex.shihuabao.digital.epaper.bean.EPaperLayoutResponse;
import com.galvovex.shihuabao.digital.epaper.bean.EPaperPerResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An e-paper page: the page image, fitted into the view with the page's width/height ratio, with
 * the outlines of its articles drawn over it. Tapping an article highlights it and sends message
 * 2000 with the article id (a String) to the handler.
 */
public class MapAreaView extends ImageView {
    /**
     * The message's what value; its obj is the article id as a String.
     */
    public static final int MSG_AREA_CLICK = 2000;

    public ViewPager pager;
    /** the page's width / height */
    public float ratio;
    /** the highlighted articles */
    public final List<EPaperPerResponse> selectedAreas = new ArrayList<EPaperPerResponse>();

    /**
     * Insertion order follows the layout list, so where outlines overlap, areaAt returns the
     * article listed first. Keys compare by identity, because the bean defines no equals.
     */
    private final Map<EPaperPerResponse, float[]> areas = new LinkedHashMap<EPaperPerResponse, float[]>();
    /**
     * The page's width in page pixels; the view-per-page-pixel scale is the page rectangle's width
     * divided by this.
     */
    private float pageWidth;
    private Handler handler;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapAreaView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.argb(90, 0, 90, 200));
        fillPaint.setColor(Color.argb(70, 0, 90, 200));
    }

    /**
     * Kept in a field so that the same instance can be removed again.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            clearSelection();
        }
    };

    /** Clears the highlight when the pager turns to another page. */
    public void bindPager(ViewPager pager) {
        this.pager = pager;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (pager != null) {
            // Removing before adding keeps a single registration when the view is attached more
            // than once.
            pager.removeOnPageChangeListener(pageListener);
            pager.addOnPageChangeListener(pageListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        super.onDetachedFromWindow();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Takes the page's articles and their outlines ("x,y;x,y;..." in page pixels). */
    public void setLayoutData(EPaperLayoutResponse.EpaperLayout layout) {
        areas.clear();
        pageWidth = Float.parseFloat(layout.width);
        if (layout.list != null) {
            for (EPaperPerResponse article : layout.list) {
                // An article whose mapping does not parse gets no area and cannot be drawn or
                // tapped.
                float[] points = parse(article.mapping);
                if (points != null) {
                    areas.put(article, points);
                }
            }
        }
        invalidate();
    }

    private static float[] parse(String mapping) {
        if (mapping == null) {
            return null;
        }
        // split drops trailing empty strings, so "0,0;10,0;10,10;" still gives three corners;
        // fewer than three cannot enclose an area.
        String[] corners = mapping.trim().split(";");
        if (corners.length < 3) {
            return null;
        }
        // Points are stored as x0,y0,x1,y1,...; e.g. "0,0;100,0;100,50" becomes
        // {0,0,100,0,100,50}.
        float[] points = new float[corners.length * 2];
        try {
            for (int i = 0; i < corners.length; i++) {
                String[] xy = corners[i].split(",");
                points[2 * i] = Float.parseFloat(xy[0].trim());
                points[2 * i + 1] = Float.parseFloat(xy[1].trim());
            }
        } catch (RuntimeException e) {
            return null;
        }
        return points;
    }

    public void clearSelection() {
        selectedAreas.clear();
        invalidate();
    }

    /** Where the page is drawn: the largest rectangle of the page's ratio, centred. */
    private RectF pageRect() {
        float w = getWidth(), h = getHeight();
        // Without a ratio, or before the view has a size, the whole view is used.
        if (ratio <= 0 || w == 0 || h == 0) {
            return new RectF(0, 0, w, h);
        }
        // E.g. view 1000x800, ratio 0.5: ph = 2000 > 800, so ph = 800, pw = 400, left = 300, top =
        // 0.
        float pw = w, ph = w / ratio;
        if (ph > h) {
            ph = h;
            pw = h * ratio;
        }
        float left = (w - pw) / 2, top = (h - ph) / 2;
        return new RectF(left, top, left + pw, top + ph);
    }

    /** @return the article whose outline holds view point (x, y), or null */
    public EPaperPerResponse areaAt(float x, float y) {
        RectF page = pageRect();
        if (pageWidth <= 0 || page.width() == 0) {
            return null;
        }
        // E.g. a page rectangle 400 wide over a pageWidth of 2000 gives scale 0.2, so a touch at
        // view (340, 100) with left 300 becomes page point (200, 500).
        float scale = page.width() / pageWidth;
        float px = (x - page.left) / scale, py = (y - page.top) / scale;
        for (Map.Entry<EPaperPerResponse, float[]> e : areas.entrySet()) {
            if (contains(e.getValue(), px, py)) {
                return e.getKey();
            }
        }
        return null;
    }

    /** Ray casting: whether polygon p (x,y pairs) holds (x, y). */
    private static boolean contains(float[] p, float x, float y) {
        boolean inside = false;
        // j trails i by one vertex, starting at the last one, so every edge is tested once,
        // including the closing edge. An edge counts when it straddles the horizontal line through
        // y and crosses it to the right of x. Each such crossing toggles inside. The division runs
        // only when the edge's two y values differ, because && short-circuits.
        for (int i = 0, j = p.length - 2; i < p.length; j = i, i += 2) {
            if ((p[i + 1] > y) != (p[j + 1] > y)
                    && x < (p[j] - p[i]) * (y - p[i + 1]) / (p[j + 1] - p[i + 1]) + p[i]) {
                inside = !inside;
            }
        }
        return inside;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF page = pageRect();
        // Without a page width only the image is drawn.
        if (pageWidth <= 0) {
            return;
        }
        float scale = page.width() / pageWidth;
        for (Map.Entry<EPaperPerResponse, float[]> e : areas.entrySet()) {
            float[] p = e.getValue();
            Path path = new Path();
            path.moveTo(page.left + p[0] * scale, page.top + p[1] * scale);
            for (int i = 2; i < p.length; i += 2) {
                path.lineTo(page.left + p[i] * scale, page.top + p[i + 1] * scale);
            }
            path.close();
            // Selected outlines are filled translucent; the others are only stroked.
            canvas.drawPath(path, selectedAreas.contains(e.getKey()) ? fillPaint : linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit is computed for every action, so that ACTION_UP can check that the finger is
        // still on the selected article.
        EPaperPerResponse area = areaAt(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down outside every article lets the gesture go to the
                // parents, such as the pager; the rest of that gesture does not reach this view.
                if (area == null) {
                    return false;
                }
                selectedAreas.clear();
                selectedAreas.add(area);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // the highlight stays until the page shows again (the screen clears it)
                if (area != null && selectedAreas.contains(area) && handler != null) {
                    // The message is sent only when the finger lifts on the article selected at
                    // down; lifting anywhere else clears the selection.
                    handler.sendMessage(handler.obtainMessage(MSG_AREA_CLICK, "" + area.id));
                } else {
                    clearSelection();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture the parent takes over, such as a swipe, drops the highlight.
                clearSelection();
                return true;
            default:
                return true;
        }
    }
}
