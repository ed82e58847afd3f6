/*
 * Feeds a list of ActivityBean items into a list widget that has only one row type. getView
 * inflates one of two row layouts, chosen by the application's imageLeft setting, and keeps the
 * bound views in a QuestionViewHolder stored as the row's tag. It then fills in the title, the
 * picture (through Glide), a status tag and a start-time text, and makes the row open the item's
 * detail screen on click. Picture loading follows the application's noImageMode and isWifi flags,
 * and the list is read by reference at bind time.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.campaign.adapter.ActivityAdapter;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.widget.TagTextView;

import java.util.List;

public class ActivityRecommendAdapter extends BaseAdapter{
    /**
     * Held by reference from the caller; null is treated as empty by getCount, while getItem
     * assumes it is non-null.
     */
    List<ActivityBean> activities;
    private Activity activity;
    private ReaderApplication application;
    public ActivityRecommendAdapter(Activity activity, List<ActivityBean> campaigns) {
        // The Activity's Application must be a ReaderApplication or this cast throws; the
        // configParams flags read in getView come from it.
        application = (ReaderApplication) activity.getApplication();
        this.activity = activity;
        this.activities = campaigns;
    }

    @Override
    public int getCount() {
        return activities != null ? activities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        //活动在Module这边设置成一直为图文类型
        final int type = getItemViewType(position);

        // Stays null only for a view type other than 0, which getItemViewType never returns.
        QuestionViewHolder holder = null;
        switch (type) {
            case 0:
                // A recycled row already carries its holder in its tag, so inflation happens only
                // for new rows; a recycled row keeps the layout chosen when it was inflated, even
                // if imageLeft has changed since.
                if (convertView == null) {
                    View cover = null;
                    //根据设置选择图片在左或在右的布局
                    if(application.configParams.imageLeft){
                        cover = LayoutInflater.from(activity).inflate(R.layout.newslistview_item, parent, false);
                    }else{
                        cover = LayoutInflater.from(activity).inflate(R.layout.newslistview_image_right_item, parent, false);
                    }
                    holder = new QuestionViewHolder(cover);
                    cover.setTag(holder);
                    convertView = cover;
                } else {
                    holder = (QuestionViewHolder) convertView.getTag();
                }
                break;
            default:
                break;
        }
        switch (type) {
            case 0:
                final ActivityBean activityBean = activities.get(position);
                String img = activityBean.getAttachments();
                holder.titile.setText(activityBean.getTitle());

                // With noImageMode on, the picture loads only when isWifi is set, otherwise the
                // default drawable is shown; with it off, Glide always loads, falling back to the
                // same drawable on error.
                if(application.configParams.noImageMode){
                    //无图模式
                    if(application.configParams.isWifi){
                        //WIFI下显示图片
                        Glide.with(activity).load(img).centerCrop().crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.list_image_default_big).into(holder.image);
                    }else{
                        //非WIFI下显示默认图片
                        holder.image.setImageResource(R.drawable.list_image_default_big);
                    }
                }else{
                    //有图模式，显示图片
                    Glide.with(activity).load(img).centerCrop().crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.list_image_default_big).into(holder.image);

                }
                // A fresh listener is attached on every bind, so a recycled row opens the item now
                // at its position, not the one it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityAdapter.openActivityDetail(activity,activityBean,null);
                    }
                });
                // Status index 0 and any value other than 0 or 1 both get tag type 103; only index
                // 1 gets type 102.
                if(activityBean.getStatusIndex() == 0){
                    //未开始
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText("未开始");
                    holder.tag.setType(103);
                }else if(1 == activityBean.getStatusIndex()){
                    //进行中
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText("进行中");
                    holder.tag.setType(102);
                }else{
                    //已结束
                    holder.tag.setVisibility(View.VISIBLE);
                    holder.tag.setText("已结束");
                    holder.tag.setType(103);
                }
                holder.tag.setVisibility(View.GONE);
                holder.countJoin.setText(activityBean.getParticipatorNum()+ "人参加");
                holder.countJoin.setVisibility(View.GONE);
                // Keeps the characters at indices 5 through 15 of the start time, 11 characters in
                // all; a string shorter than 16 characters throws StringIndexOutOfBoundsException,
                // and a null one throws NullPointerException.
                holder.startTime.setText(activityBean.getStartTime().substring(5,16) + "开始");
                holder.detail3.setVisibility(View.GONE);
                holder.detail0.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Must agree with getItemViewType: one type, numbered 0, so both switches in getView only ever
     * take case 0.
     */
    @Override
    public int getViewTypeCount() {
        // 视图种类
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
    /**
     * ButterKnife fills these fields from the row view; detail1 holds the start time and detail2
     * the join count.
     */
    class QuestionViewHolder {

        @Bind(R.id.news_item_title)
        TextView titile;

        @Bind(R.id.detail0)
        TextView detail0;
        @Bind(R.id.detail1)
        TextView startTime;
        @Bind(R.id.detail2)
        TextView countJoin;
        @Bind(R.id.detail3)
        TextView detail3;

        @Bind(R.id.news_item_image)
        ImageView image;

        @Bind(R.id.tv_newsitem_tag)
        TagTextView tag;

        QuestionViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
