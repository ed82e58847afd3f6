/*
 * Lets the user reorder a grid by dragging. A long press copies the pressed item into a bitmap and
 * hides the item. Touch events then move that copy, and lifting the finger over another cell
 * reports the old and new positions. A non-null dragBitmap is the shared sign that a drag is under
 * way: while it is set, onInterceptTouchEvent takes every event from the children and dispatchDraw
 * paints the copy over the cells. The press point must be recorded on ACTION_DOWN, before the long
 * press fires, because startDrag works out the finger's offset inside the item from it.
 */
package com.galvovex.shihuabao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

/**
 * The grid of the selected columns: a tap reports the tapped column to the
 * DragGridItemClickListener; a long press lifts the item, which then follows the finger, and
 * dropping it over another item reports the move (old and new position) to the OnChangeListener,
 * which reorders the data. The grid's adapters are then refreshed.
 */
public class DragGridView extends GridView {

    /**
     * Implemented by the owner that keeps the column order; onChange is only called for a move to
     * a different, valid cell.
     */
    public interface OnChangeListener {
        /** A long press started (true) a drag. */
        void onLongClick(boolean longClicked);

        /** The item at oldPosition was dropped at newPosition. */
        void onChange(int oldPosition, int newPosition);
    }

    /**
     * Receives the tapped cell's adapter position as switchIndex; the release that ends a long
     * press reports no tap, because the long-press handler returns true.
     */
    public interface DragGridItemClickListener {
        void OnDragGridViewItemClick(int switchIndex);
    }

    private OnChangeListener onChangeListener;
    private DragGridItemClickListener itemClickListener;
    private BaseAdapter aboveAdapter;
    private BaseAdapter underAdapter;

    /**
     * Draws the lifted copy; alpha 200 of 255 leaves it slightly see-through.
     */
    private final Paint dragPaint = new Paint();
    /**
     * Non-null exactly while a drag is in progress; startDrag sets it and drop clears it.
     */
    private Bitmap dragBitmap;
    private View dragView;
    private int dragPosition = INVALID_POSITION;
    private int downX, downY;
    /**
     * The finger's offset inside the lifted item, so the copy keeps the same point under the
     * finger as it moves.
     */
    private int dragOffsetX, dragOffsetY;
    private int touchX, touchY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        dragPaint.setAlpha(200);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) itemClickListener.OnDragGridViewItemClick(position);
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                startDrag(view, position);
                return true;
            }
        });
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.onChangeListener = listener;
    }

    public void setDragGridViewItemClickListener(DragGridItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** The adapters of this grid and of the grid of unselected columns, refreshed after a move. */
    public void setAdapters(BaseAdapter aboveAdapter, BaseAdapter underAdapter) {
        this.aboveAdapter = aboveAdapter;
        this.underAdapter = underAdapter;
    }

    private void startDrag(View view, int position) {
        // Bitmap.createBitmap throws for a zero width or height, so an item that has no size yet
        // starts no drag.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return;
        dragBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(dragBitmap));
        dragView = view;
        dragPosition = position;
        // Example: a press at (130, 260) on an item whose left and top are (100, 200) gives an
        // offset of (30, 60); with the finger at (300, 400), dispatchDraw places the copy at (270,
        // 340).
        dragOffsetX = downX - view.getLeft();
        dragOffsetY = downY - view.getTop();
        touchX = downX;
        touchY = downY;
        // Hidden so only the floating copy shows; drop makes it visible again.
        view.setVisibility(INVISIBLE);
        if (onChangeListener != null) onChangeListener.onLongClick(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The press is recorded here as well as in onTouchEvent, because a down event that a child
        // takes never reaches onTouchEvent.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        // While dragging, every event is taken from the children so that moves and the release
        // come to onTouchEvent.
        return dragBitmap != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        if (dragBitmap == null) return super.onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                touchX = (int) ev.getX();
                touchY = (int) ev.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // pointToPosition gives INVALID_POSITION between or outside cells, and drop then
                // reports no move.
                drop(pointToPosition((int) ev.getX(), (int) ev.getY()));
                break;
            case MotionEvent.ACTION_CANCEL:
                drop(INVALID_POSITION);
                break;
        }
        return true;
    }

    private void drop(int target) {
        // The start position is saved before the drag state is reset, and the reset happens before
        // the listener runs, so the listener sees no drag in progress.
        int from = dragPosition;
        if (dragView != null) dragView.setVisibility(VISIBLE);
        dragBitmap = null;
        dragView = null;
        dragPosition = INVALID_POSITION;
        if (target != INVALID_POSITION && target != from && onChangeListener != null) {
            onChangeListener.onChange(from, target);
        }
        // Both grids are refreshed even when nothing moved, so the cells are bound again after the
        // hidden item reappears.
        if (aboveAdapter != null) aboveAdapter.notifyDataSetChanged();
        if (underAdapter != null) underAdapter.notifyDataSetChanged();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The copy is drawn after the children so it floats above every cell.
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, touchX - dragOffsetX, touchY - dragOffsetY, dragPaint);
        }
    }
}
