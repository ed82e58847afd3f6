/*
 * Builds a picture carousel in code: a ViewPager fills the frame, and a translucent bar along the
 * bottom holds the current page's title and one dot per page. setItems replaces the article maps
 * and rebuilds the dots, and the page-change listener keeps the title and dots in step through
 * showPage. The page count is the smaller of count and the number of items, and the adapter, the
 * dots and showPage all use it. Each page loads its picture with Glide and opens its article with
 * the column id on a tap.
 */
package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.common.ArticleJumper;
import com.galvovex.shihuabao.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The header carousel of a news list: the first articles as swipeable pictures (pic1, or imgUrl)
 * with the shown one's title and a dot per page. A tap opens the article. Its height is its width
 * divided by ratio.
 */
public class NewHeaderView extends FrameLayout {
    private final int count;
    private final int columnId;
    /**
     * Width divided by height; onMeasure divides the width by it to get the height.
     */
    private final double ratio;
    private final ViewPager pager;
    private final TextView title;
    private final LinearLayout dots;
    /**
     * Starts empty so the adapter and showPage work before the first setItems.
     */
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    /**
     * @param count    most pages shown
     * @param columnId the list's column, passed on when an article opens
     * @param ratio    width / height
     */
    public NewHeaderView(Context context, int count, int columnId, Double ratio) {
        super(context);
        this.count = count;
        this.columnId = columnId;
        // The Double argument is unboxed here, so it must not be null.
        this.ratio = ratio;
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0x66000000);
        // 8 dp in pixels, e.g. 24 px at density 3, with half of it above and below the title.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bar.setPadding(pad, pad / 2, pad, pad / 2);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setSingleLine(true);
        bar.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        dots = new LinearLayout(context);
        bar.addView(dots);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        pager.setAdapter(new HeaderAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    public void setItems(ArrayList<HashMap<String, String>> items) {
        this.items = items;
        // The adapter's getItemPosition returns POSITION_NONE, so this call rebuilds every page
        // from the new items.
        pager.getAdapter().notifyDataSetChanged();
        dots.removeAllViews();
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        // One 6 dp square dot per page, spaced by half a dot; with count 5 and 8 items there are 5
        // dots.
        for (int i = 0; i < pageCount(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size / 2;
            dots.addView(dot, lp);
        }
        // Keeps the current page if the new list still has it, otherwise shows page 0.
        showPage(pager.getCurrentItem() < pageCount() ? pager.getCurrentItem() : 0);
    }

    private int pageCount() {
        return Math.min(count, items.size());
    }

    private void showPage(int position) {
        // The check leaves the title empty when no page exists at this position, as when the list
        // is empty.
        title.setText(pageCount() > position ? items.get(position).get("title") : "");
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The selected page's dot is white and the others are half-transparent white.
            dots.getChildAt(i).setBackgroundColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The parent's height limit is ignored: a width of 1080 with ratio 2.0 gives a height of
        // exactly 540.
        int height = (int) (width / ratio);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class HeaderAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the pager to keep no old page, so notifyDataSetChanged destroys
            // and rebuilds them all.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final HashMap<String, String> item = items.get(position);
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // pic1 is preferred and imgUrl is the fallback; the default picture is used when both
            // are empty.
            String url = StringUtil.isEmpty(item.get("pic1")) ? item.get("imgUrl") : item.get("pic1");
            if (StringUtil.isEmpty(url)) {
                image.setImageResource(R.drawable.new_list_nomal_item_image_big);
            } else {
                Glide.with(getContext()).load(url).centerCrop()
                        .placeholder(R.drawable.new_list_nomal_item_image_big).into(image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each page captures its own item map, so each picture opens its own article.
                    ArticleJumper.open(getContext(), item, columnId);
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
