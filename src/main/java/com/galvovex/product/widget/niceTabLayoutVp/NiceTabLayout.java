/*
 * Keeps a horizontal strip of tab views in step with a ViewPager. setViewPager registers this view
 * as the pager's page-change listener and as an observer of its adapter, then populateTabs builds
 * one tab per page whose click selects that page. Page callbacks update selectedPosition and
 * selectionOffset. onDraw reads them to slide the indicator between tabs, and onPageSelected
 * recolours the tabs and scrolls the selected one toward the centre. Each callback is passed on to
 * the optional extra listener, and mode or colorizer changes rebuild or recolour the existing
 * tabs.
 */
package com.galvovex.product.widget.niceTabLayoutVp;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.product.R;

/**
 * A scrolling strip of tabs bound to a ViewPager: one tab per page (its title, or its icon when
 * the adapter is a TabIconProvider in ICON_ONLY mode), a tap selects the page, and an indicator
 * line under the selected tab follows the pager's scrolling. The colours come from the theme
 * chosen by {@link #themeIndex} (0: dark text, 1: light text on the theme colour) unless a
 * TabColorizer is set.
 */
public class NiceTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    /** The colour theme of the layouts inflated next; set before inflation. */
    public static int themeIndex = 0;

    public enum TabMode {
        TITLE_ONLY, ICON_ONLY
    }

    /**
     * getTabTextColor colours unselected text tabs; getTabAccentColor colours the selected text
     * tab and the indicator.
     */
    public interface TabColorizer {
        int getTabTextColor(int position);

        int getTabAccentColor(int position);
    }

    /**
     * Consulted only in ICON_ONLY mode and only when the adapter itself implements it; otherwise
     * title tabs are built.
     */
    public interface TabIconProvider {
        int getTabIconRes(int index);
    }

    /**
     * Sole child of the scroll view. Child i is the tab of page i, which every position-based
     * lookup relies on.
     */
    private final LinearLayout strip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int textColor;
    private final int selectedColor;

    private ViewPager viewPager;
    private PagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private TabMode tabMode = TabMode.TITLE_ONLY;
    private TabColorizer colorizer;
    private boolean showIndicator = true;
    /**
     * The page at the left of the current scroll, with selectionOffset holding the fraction, 0 to
     * 1, already moved toward the next page.
     */
    private int selectedPosition;
    private float selectionOffset;

    /**
     * Rebuilds the tabs when the adapter reports a data change, so titles and tab count follow the
     * pages.
     */
    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateTabs();
        }
    };

    public NiceTabLayout(Context context) {
        this(context, null);
    }

    public NiceTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Rounded to whole pixels, e.g. density 1.5 gives a 3 px indicator and 18 px of tab
        // padding.
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
        // The theme is read once here, so changing themeIndex later does not recolour existing
        // layouts.
        boolean light = themeIndex == 1;
        textColor = getResources().getColor(light ? R.color.nice_tab_text_light : R.color.nice_tab_text);
        selectedColor = getResources().getColor(light ? R.color.nice_tab_text_light_selected : R.color.nice_tab_text_selected);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the viewport when the tabs are narrower. Without
        // setWillNotDraw(false), onDraw would be skipped and no indicator drawn.
        setFillViewport(true);
        setWillNotDraw(false);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /** Binds the tabs to the pager's pages; the pager's adapter must be set first. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager and adapter first, so they stop driving this view.
        if (this.viewPager != null) this.viewPager.removeOnPageChangeListener(this);
        if (adapter != null) adapter.unregisterDataSetObserver(adapterObserver);
        this.viewPager = viewPager;
        // The adapter is captured now; one set on the pager later is neither observed nor shown.
        adapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            if (adapter != null) adapter.registerDataSetObserver(adapterObserver);
            selectedPosition = viewPager.getCurrentItem();
        }
        selectionOffset = 0;
        populateTabs();
    }

    public void setTabMode(TabMode tabMode) {
        this.tabMode = tabMode;
        populateTabs();
    }

    /** The listener also hears the bound pager's page changes. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        invalidate();
    }

    public void setTabColorize(TabColorizer colorizer) {
        this.colorizer = colorizer;
        updateTabColors();
        invalidate();
    }

    private void populateTabs() {
        strip.removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (tabMode == TabMode.ICON_ONLY && adapter instanceof TabIconProvider) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(((TabIconProvider) adapter).getTabIconRes(i));
                icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                tab = icon;
            } else {
                TextView title = new TextView(getContext());
                CharSequence text = adapter.getPageTitle(i);
                title.setText(text == null ? "" : text);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.setGravity(Gravity.CENTER);
                title.setSingleLine(true);
                tab = title;
            }
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) viewPager.setCurrentItem(position);
                }
            });
            strip.addView(tab, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new tab count, e.g. selection 4 with only 3 tabs falls
        // back to 0.
        if (selectedPosition >= strip.getChildCount()) selectedPosition = 0;
        updateTabColors();
        invalidate();
    }

    private int tabTextColor(int position) {
        return colorizer != null ? colorizer.getTabTextColor(position) : textColor;
    }

    private int accentColor(int position) {
        return colorizer != null ? colorizer.getTabAccentColor(position) : selectedColor;
    }

    private void updateTabColors() {
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            // Selected state is set on every tab, icon tabs included, but only text tabs are
            // recoloured.
            tab.setSelected(i == selectedPosition);
            if (tab instanceof TextView) {
                ((TextView) tab).setTextColor(i == selectedPosition ? accentColor(i) : tabTextColor(i));
            }
        }
    }

    private void scrollToTab(int position, float offset) {
        View tab = strip.getChildAt(position);
        if (tab == null) return;
        // Centres the tab in the viewport, clamped at 0. A tab at left 600 and 200 wide, in a
        // 1000-wide view, scrolls to 600 - 400 = 200.
        int x = tab.getLeft() + (int) (offset * tab.getWidth());
        smoothScrollTo(Math.max(0, x - (getWidth() - tab.getWidth()) / 2), 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showIndicator || strip.getChildCount() == 0) return;
        View tab = strip.getChildAt(selectedPosition);
        if (tab == null) return;
        float left = tab.getLeft();
        float right = tab.getRight();
        // Between pages, the indicator blends the two tabs' edges by the offset. With offset 0.25,
        // a tab spanning 0-200 and a next tab spanning 200-360 give 50 to 240.
        View next = strip.getChildAt(selectedPosition + 1);
        if (selectionOffset > 0f && next != null) {
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        indicatorPaint.setColor(accentColor(selectedPosition));
        int bottom = getHeight();
        // Inset by the tab padding so the line spans the tab's content. It is shifted by the
        // strip's left edge to reach this view's coordinates and drawn along the bottom edge.
        canvas.drawRect(strip.getLeft() + left + tabPadding, bottom - indicatorHeight,
                strip.getLeft() + right - tabPadding, bottom, indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // The pager reports the left page here, so dragging back moves selectedPosition to the
        // previous page at once. Tab colours change only in onPageSelected.
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
        if (pageChangeListener != null)
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        selectedPosition = position;
        // Clears any partial offset and recolours before scrolling, so the indicator and colours
        // settle on the new tab.
        selectionOffset = 0;
        updateTabColors();
        scrollToTab(position, 0);
        invalidate();
        if (pageChangeListener != null) pageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Scroll state is not used here and only reaches the extra listener.
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
    }
}
