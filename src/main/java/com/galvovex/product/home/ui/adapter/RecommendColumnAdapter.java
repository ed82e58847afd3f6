/*
 * Shows a list of recommended columns in a RecyclerView and lets the user subscribe to or
 * unsubscribe from each one. onBindViewHolder fills a row from the Column at its position and
 * chooses the subscribe or unsubscribe click action by looking the column up in the
 * application-wide subscribedColumns list. A click hides the state icon, shows the progress view
 * and posts to topicSub or topicSubCancel. The reply updates subscribedColumns through
 * setSubscribed and then, only if isBoundTo shows the holder still displays that column, swaps the
 * icon and click action. Tapping the row body or background opens NewsDiscoveryDetailActivity for
 * the column.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.api.HttpRequestClient;
import com.galvovex.product.home.api.SubscribeParams;
import com.galvovex.product.home.bean.EventMessage;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.NewUIRoundImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class RecommendColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, Glide requests, toasts and starting the detail activity; columns is kept
     * as the caller's own list, so later changes to it show up on the next bind.
     */
    Context context;
    private LayoutInflater inflater;
    List<Column> columns;


    public RecommendColumnAdapter(Context context, List<Column> columns) {

        this.context = context;
        this.columns = columns;
        inflater = LayoutInflater.from(context);
    }

    /**
     * There is only one row type; viewType is passed along but does not choose the layout.
     */
    @Override
    public ColumnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColumnViewHolder(parent, viewType);
    }

    public ColumnViewHolder createColumnViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets the RecyclerView add the view itself while the parent still
        // supplies the layout parameters.
        return new ColumnViewHolder(inflater.inflate(R.layout.recommend_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ColumnViewHolder.
        final ColumnViewHolder mHolder = (ColumnViewHolder) holder;
        final Column column = columns.get(position);
        mHolder.columnNameTitle.setText(column.getColumnName());

        // A blank description sets GONE, so a recycled row that showed text for another column
        // does not keep it.
        if (!StringUtils.isBlank(column.getDescription())) {
            mHolder.columnInfo.setVisibility(View.VISIBLE);
            mHolder.columnInfo.setText(column.getDescription());//栏目
        }else {
            mHolder.columnInfo.setVisibility(View.GONE);
        }

        // Resets the in-progress look that a recycled holder may still carry from a pending
        // request, so each bind starts with the icon visible and the spinner hidden.
        mHolder.img_state.setVisibility(View.VISIBLE);
        mHolder.progressBar.setVisibility(View.GONE);
        // The listener is replaced on every bind so that the captured column and holder match this
        // position. The check mark means subscribed, and the plus sign means not subscribed.
        if (isSubscribed(column)) {
            //已订阅，点击则是取消订阅
            mHolder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
            mHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHolder.img_state.setVisibility(View.GONE);
                    mHolder.progressBar.setVisibility(View.VISIBLE);
                    unsubscribeColumn(column, mHolder);
                }
            });
        }else {
            mHolder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
            mHolder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mHolder.img_state.setVisibility(View.GONE);
                    mHolder.progressBar.setVisibility(View.VISIBLE);
                    subscribeColumn(column, mHolder);
                }
            });
            //未订阅，点击则是订阅栏目
        }

        // Concatenating with the suffix turns the count into text; setText with a bare int would
        // be read as a string resource id.
        mHolder.rssCount.setText(column.getRssCount()+"人订阅");//订阅数量

        // The row and its background open the same detail screen, using the position captured at
        // this bind.
        mHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openColumnDetail(position, column);
            }
        });

        mHolder.columnBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                openColumnDetail(position, column);
            }
        });

        // The icon is loaded only when a URL is present, else the placeholder is set. With
        // noImageMode on, it is fetched only on Wi-Fi, and otherwise the placeholder is set without
        // a request. With noImageMode off, it is always fetched.
        if(!StringUtils.isBlank(column.getPhoneIcon())) {
            if (ReaderApplication.getInstance().imageSettings.noImageMode) {// 无图模式
                if (ReaderApplication.getInstance().imageSettings.isWifi) {// WIFI下有图模式
                    Glide.with(context).load((column.getPhoneIcon())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(mHolder.imageViewlitter);
                } else {// 无图模式 是灰色块
                    mHolder.imageViewlitter.setImageResource(R.drawable.default_image);
                }
            } else {// 有图模式， WIFI无图模式
                Glide.with(context).load((column.getPhoneIcon())).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(mHolder.imageViewlitter);
            }
        } else {
            // Clearing cancels any load still pending for this recycled view, so an earlier
            // column's icon cannot arrive after the placeholder has been set.
            Glide.clear(mHolder.imageViewlitter);
            mHolder.imageViewlitter.setImageResource(R.drawable.default_image);
        }

        // The larger picture follows the same no-image rules as the icon, but it uses centerCrop,
        // a crossfade, and default_sub on error instead of a placeholder.
        if(!StringUtils.isBlank(column.getPadIcon())) {
            if(ReaderApplication.getInstance().imageSettings.noImageMode) {// 无图模式
                if (ReaderApplication.getInstance().imageSettings.isWifi) {// WIFI下有图模式
                    Glide.with(context).load((column.getPadIcon())).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_sub).into(mHolder.columnImage);
                } else {// 无图模式 是灰色块
                    mHolder.columnImage.setImageResource(R.drawable.default_sub);
                }
            } else {// 有图模式， WIFI无图模式
                Glide.with(context).load((column.getPadIcon())).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.default_sub).into(mHolder.columnImage);
            }
        } else {
            Glide.clear(mHolder.columnImage);
            mHolder.columnImage.setImageResource(R.drawable.default_sub);
        }
        //加载图片
    }

    /**
     * Packs the column into five extras. The column id goes in twice: as a string under thisAttID
     * and as an int under theParentColumnID.
     */
    private void openColumnDetail(int position, Column column)
    {
        Column columnC = columns.get(position);
        Intent it = new Intent();
        Bundle mBundle = new Bundle();

        mBundle.putString("thisAttID", "" + column.getColumnId());
        mBundle.putSerializable("column", column);
        mBundle.putInt("theParentColumnID", column.getColumnId());
        mBundle.putString("columnName", column.getColumnName());
        mBundle.putBoolean("isFromSubscribe", true);

        it.putExtras(mBundle);
        it.setClass(context, NewsDiscoveryDetailActivity.class);
        context.startActivity(it);
    }

    /**
     * 订阅
     *
     * @param column
     * @param holder
     */
    private void subscribeColumn(final Column column, final ColumnViewHolder holder) {
        // Without an account or member, the request goes out with uid "0" and an empty nickname.
        ReaderApplication app = ReaderApplication.getInstance();

        Account account = app.getAccountInfo();
        String uid = "0";
        String nickName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }

        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> mparams = new HashMap<String, String>();

        // The endpoint name is appended directly to baseUrl, so baseUrl has to end where a path
        // segment can follow.
        String url = app.baseUrl + "topicSub";

        // Sends the site id, column id, the app's stored latitude, longitude and address, the user
        // and the device id.
        mparams = SubscribeParams.buildSubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), String.valueOf(app.location.getLatitude()), String.valueOf(app.location.getLongitude()), app.location.getAddress(), uid, nickName, app.deviceId);
        HttpRequestClient.getInstance().request(url, mparams, new com.galvovex.product.digital.callback.RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    // Only the bare text true counts as success. A JSON object reply is copied
                    // into result and then treated as a failure, and a reply that is not JSON
                    // makes the JSONObject constructor throw, which also ends in onFail through
                    // the catch.
                    if (s.equals("true")) {
                        // The shared list is updated before the holder check, so a row that has
                        // scrolled away shows the right state when it is bound again.
                        setSubscribed(column, true);
                        // By the time the reply arrives, the holder may have been recycled for
                        // another column, and updating it then would put this column's state on
                        // the wrong row.
                        if (!isBoundTo(holder, column)) {
                            return;
                        }
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.recommend_button_layout.setOnClickListener(null);

                        // The next tap on this row unsubscribes without waiting for a rebind.
                        holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.img_state.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                unsubscribeColumn(column, holder);
                            }
                        });


                        result.put("success", "true");
                    } else if (s.equals("false")) {
                        result.put("success", "false");
                        onFail(s);
                    } else {
                        JSONObject temp_s = new JSONObject(s);

                        Iterator itr = temp_s.keys();
                        while (itr.hasNext()) {
                            String key = itr.next().toString();
                            String value = temp_s.get(key).toString();
                            result.put(key, value);
                        }
                        onFail(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(s);
                }
            }

            @Override
            public void onFail(String s) {

                // The toast shows even when the holder no longer displays this column; only the
                // row reset is skipped. The plus sign comes back because the column is still not
                // subscribed.
                ToastUtils.show(context, "订阅失败，稍后再试");
                if (!isBoundTo(holder, column)) {
                    return;
                }
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                holder.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 取消订阅
     *
     * @param column 订阅的栏目
     */
    public void unsubscribeColumn(final Column column, final ColumnViewHolder holder) {
        // Works like subscribeColumn, but against topicSubCancel, and the request carries only the
        // site id, column id, uid and device id.
        ReaderApplication app = ReaderApplication.getInstance();
        Map<String, String> result = new HashMap<String, String>();
        Map<String, String> mparams = new HashMap<String, String>();

        Account account = app.getAccountInfo();
        String uid = "0";
        String nickName = "";
        if (account != null) {
            Account.MemberEntity member = account.getMember();
            if (member != null) {
                uid = member.getUid();
                nickName = member.getNickname();
            }
        }

        String url = app.baseUrl + "topicSubCancel";
        mparams = SubscribeParams.buildUnsubscribeParams(ReaderApplication.siteId + "", column.getColumnId(), uid, app.deviceId);
        HttpRequestClient.getInstance().request(url, mparams, new com.galvovex.product.digital.callback.RequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String s) {
                try {
                    // Only "true" changes the row; other replies restore it as on failure.
                    if (s.equals("true")) {
                        // The column is removed from the shared list before the holder check, for
                        // the same recycling reason as in subscribeColumn.
                        setSubscribed(column, false);
                        if (!isBoundTo(holder, column)) {
                            return;
                        }
                        holder.img_state.setVisibility(View.VISIBLE);
                        holder.img_state.setImageResource(R.drawable.icon_dingyue_jiahao);
                        holder.progressBar.setVisibility(View.GONE);
                        holder.recommend_button_layout.setOnClickListener(null);

                        // Swaps the action back to subscribe, so repeated taps toggle between the
                        // two requests.
                        holder.recommend_button_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.img_state.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.VISIBLE);
                                subscribeColumn(column, holder);
                            }
                        });

                        result.put("success", "true");
                    } else if (s.equals("false")) {
                        result.put("success", "false");
                        onFail(s);
                    } else {
                        JSONObject temp_s = new JSONObject(s);

                        Iterator itr = temp_s.keys();
                        while (itr.hasNext()) {
                            String key = itr.next().toString();
                            String value = temp_s.get(key).toString();
                            result.put(key, value);
                        }
                        onFail(s);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    onFail(s);
                }
            }

            @Override
            public void onFail(String s) {
                ToastUtils.show(context, "取消订阅失败，稍后再试");
                if (!isBoundTo(holder, column)) {
                    return;
                }

                // A failed cancel leaves the column subscribed, so the check mark is restored.
                holder.img_state.setVisibility(View.VISIBLE);
                holder.img_state.setImageResource(R.drawable.icon_dingyue_duigou);
                holder.progressBar.setVisibility(View.GONE);

            }
        });
    }

    /**
     * 判断这个栏目是否已经订阅过
     */
    private boolean isSubscribed(Column column) {
        // Matches by column id rather than object identity, because the shared list may hold a
        // different Column instance with the same id. An empty list means not subscribed.
        List<Column> subscribeColumns = ReaderApplication.getInstance().subscribedColumns;
        for(Column c:subscribeColumns){
            if(c.getColumnId() == column.getColumnId()){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every entry with this column's id and then adds the column back when subscribed, so
     * repeated calls never leave duplicates. For example, ids [3,7,3] with column 3 and subscribed
     * true become [7] and then [7,3]. Removing through the iterator avoids the
     * ConcurrentModificationException that removing from the list inside a for-each loop can
     * throw.
     */
    private void setSubscribed(Column column, boolean subscribed) {
        List<Column> subscribeColumns = ReaderApplication.getInstance().subscribedColumns;
        Iterator<Column> it = subscribeColumns.iterator();
        while (it.hasNext()) {
            if (it.next().getColumnId() == column.getColumnId()) {
                it.remove();
            }
        }
        if (subscribed) {
            subscribeColumns.add(column);
        }
    }

    private boolean isBoundTo(ColumnViewHolder holder, Column column) {
        // NO_POSITION covers a holder that has been removed or is waiting for layout. The size
        // check guards the get when the list has shrunk, and the id comparison catches a holder
        // recycled for another column.
        int pos = holder.getAdapterPosition();
        return pos != RecyclerView.NO_POSITION && pos < columns.size()
                && columns.get(pos).getColumnId() == column.getColumnId();
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return columns == null ? 0 : columns.size();
    }

    /**
     * The fields are package-private so the ViewBinder in the same package can assign them
     * directly. ButterKnife.bind in the constructor fills them once for each inflated view.
     */
    static class ColumnViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.column_iamge)
        ImageView columnImage;
        @Bind(R.id.addsubscribe_right_column)//栏目背景
        LinearLayout columnBg;
        @Bind(R.id.addsubscribe_right_column_image)//头像
        NewUIRoundImageView imageViewlitter;
        @Bind(R.id.addsubscribe_right_column_name)
        TextView columnNameTitle;//栏目名称
        @Bind(R.id.recommend_button_layout)
        View recommend_button_layout;
        @Bind(R.id.progress_bar)
        View progressBar;
        @Bind(R.id.img_state)
        ImageView img_state;
        @Bind(R.id.column_info)
        TextView columnInfo;//栏目描述
        @Bind(R.id.rssCount)
        TextView rssCount;//订阅人数
        @Bind(R.id.column_layout)
        View layout;//整个栏目



        ColumnViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Gives the first item a full left gap and the last item a full right gap, with half of
     * spacing on each inner edge, so two neighbours together are spacing apart. For example,
     * spacing 20 with three items gives left/right 20/10, 10/10 and 10/20. Every item gets bottom
     * 20 and top 0. Integer division makes an odd spacing such as 21 give inner halves of 10.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // A view being removed can report NO_POSITION (-1). While the adapter has items, that
            // value is neither 0 nor the last index, so such a view gets the half gaps.
            int pos = parent.getChildAdapterPosition(view);
            int childCount = parent.getAdapter().getItemCount();

            if (pos == 0) {
                outRect.left = spacing;

            } else {
                outRect.left = spacing / 2;
            }

            outRect.bottom = spacing;
            outRect.top = 0;

            if (childCount - 1 == pos) {
                outRect.right = ( spacing);
            } else {
                outRect.right = spacing / 2;
            }
        }
    }

    /**
     * Redrawing every row makes onBindViewHolder re-read subscribedColumns, so subscription
     * changes made elsewhere appear once EventBus delivers this event to a registered adapter.
     */
    @Subscribe
    public void onSubcribe(EventMessage.SubcibeDataRefreash data) {
        notifyDataSetChanged();
    }

}
