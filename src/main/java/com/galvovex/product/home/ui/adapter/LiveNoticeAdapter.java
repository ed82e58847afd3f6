/*
 * Feeds a list view one row per LiveNotivceModel, in list order. Each row shows the model's title,
 * its start time formatted into the live-start string, and its picture loaded by Glide, with the
 * default image shown until the load finishes. All three fields are set on every bind, so a
 * recycled row never keeps another notice's content.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.home.bean.LiveNotivceModel;

import java.util.List;

/**
 * Rows of upcoming live broadcasts: picture, title and start time.
 */
public class LiveNoticeAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Kept by reference, so later changes to the caller's list show after notifyDataSetChanged; it
     * must not be null, because getCount reads its size directly.
     */
    private final List<LiveNotivceModel> notices;

    public LiveNoticeAdapter(Context context, List<LiveNotivceModel> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; only the title, time and image views below are
        // rewritten.
        View view = convertView != null ? convertView : View.inflate(context, R.layout.othera_live_notice_item, null);
        LiveNotivceModel notice = notices.get(position);
        ((TextView) view.findViewById(R.id.live_notice_title)).setText(notice.title);
        ((TextView) view.findViewById(R.id.live_notice_time)).setText(
                context.getString(R.string.othera_live_start, notice.startTime));
        ImageView image = (ImageView) view.findViewById(R.id.live_notice_image);
        Glide.with(context).load(notice.imageUrl).placeholder(R.drawable.default_image).into(image);
        return view;
    }
}
