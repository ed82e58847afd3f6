/*
 * Shows a list of columns as swipeable pages of 4-column grids, with 8 columns to a page, and
 * opens a column's list screen on a tap. The pager's height is fixed from the row count at 44 dp a
 * row, since its pages are only created on demand. Each page's grid reads a subList of the shared
 * columns list, not a copy, so that list must not change size while the pages exist.
 */
package com.galvovex.shihuabao.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.bean.ColumnConverter;
import com.galvovex.shihuabao.bean.NewColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * The sub-column row of a news list: the sub-columns in pages of up to 8 (4 a row); a tap opens
 * that column's own list (NewsListActivity).
 */
public class ViewPagerGridView extends ViewPager {
    static final int COLUMNS = 4;
    /**
     * PAGE_SIZE / COLUMNS gives two rows per page.
     */
    static final int PAGE_SIZE = 8;
    /** in the home cycle; named so that this class builds without it */
    private static final String LIST_ACTIVITY = "com.galvovex.shihuabao.home.ui.NewsListActivity";
    /**
     * Not copied; the pages' sublists read it directly.
     */
    private final ArrayList<NewColumn> columns;

    public ViewPagerGridView(Context context, ArrayList<NewColumn> columns) {
        super(context);
        this.columns = columns;
        setAdapter(new PagesAdapter());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Rows are the column count divided by 4 and rounded up, at most two: 3 columns give 1 row
        // (44 dp), 5 or more give 2 rows (88 dp), and none gives height 0.
        int rows = Math.min(PAGE_SIZE / COLUMNS, (columns.size() + COLUMNS - 1) / COLUMNS);
        int height = (int) (rows * 44 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private void open(NewColumn column) {
        // The activity is named by a string, so a wrong name only shows up when a tap tries to
        // start it.
        Intent intent = new Intent().setClassName(getContext(), LIST_ACTIVITY);
        // The column travels as the extra "column", in the form that ColumnConverter makes of it.
        intent.putExtra("column", ColumnConverter.convert(column));
        getContext().startActivity(intent);
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Pages are the column count divided by 8 and rounded up: 17 columns give 3 pages.
            return (columns.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 17 columns, page 2 covers indices 16 up to 17, one column, so only the last
            // page can be short.
            final List<NewColumn> page = columns.subList(position * PAGE_SIZE,
                    Math.min(columns.size(), (position + 1) * PAGE_SIZE));
            GridView grid = new GridView(getContext());
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View view, ViewGroup parent) {
                    // Reuses a recycled cell view and only inflates a new one when none is given.
                    if (view == null) {
                        view = LayoutInflater.from(getContext()).inflate(R.layout.news_column_grid_item, parent, false);
                    }
                    ((TextView) view.findViewById(R.id.tv_column_grid_name)).setText(page.get(i).columnName);
                    return view;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // i indexes this page's sublist, not the whole list.
                    open(page.get(i));
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
