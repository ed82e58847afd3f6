/*
 * Hosts a ViewPager whose pages each show one article's title and picture. setHeaderData keeps at
 * most topNum leading entries and installs a fresh adapter over them. Each page is inflated from a
 * layout and filled from the entry's title and pic1 keys, with Glide loading the image over a
 * placeholder. A positive ratio makes onMeasure force the height to the width divided by that
 * ratio.
 */
package com.galvovex.product.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.shihuabao.bean.Column;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The banner over a column's list: its first topNum articles as swipeable pages of picture and
 * title, width to height as the ratio.
 */
public class NewHeaderView extends FrameLayout {

    private final ViewPager pager;
    private final int topNum;
    private double ratio = 0;
    private ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

    public NewHeaderView(Context context, int columnId, String columnName, String columnIdText, int topNum,
            Column column) {
        super(context);
        this.topNum = topNum;
        pager = new ViewPager(context);
        pager.setId(R.id.header_pager);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public void setHeaderData(ArrayList<HashMap<String, String>> data) {
        // Copies the leading slice rather than keeping the subList view, so the pages no longer
        // depend on the caller's list. For example, topNum 5 gives 3 pages from 3 entries and the
        // first 5 from 8.
        items = new ArrayList<HashMap<String, String>>(data.subList(0, Math.min(topNum, data.size())));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as the key, so an identity
                // comparison matches each key to its view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = View.inflate(getContext(), R.layout.othera_header_page, null);
                HashMap<String, String> item = items.get(position);
                ((TextView) page.findViewById(R.id.header_title)).setText(item.get("title"));
                Glide.with(getContext()).load(item.get("pic1")).placeholder(R.drawable.default_image)
                        .into((ImageView) page.findViewById(R.id.header_image));
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The key is the view added in instantiateItem, so removing it discards exactly
                // that page.
                container.removeView((View) object);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of 0 or below keeps the parent's height spec. Otherwise, e.g. a width of 1080
        // with ratio 2.0 gives an exact height of 540.
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
