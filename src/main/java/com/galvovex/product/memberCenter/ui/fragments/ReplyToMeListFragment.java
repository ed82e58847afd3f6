/*
 * Lists replies that other users made to the member, with a ReplyToMePresenter as the data source
 * and a nested adapter that draws each MyComment.ListEntity. The adapter keeps the same list
 * reference the fragment hands it at creation, so changes made to that list show on the next
 * redraw. Each row shows the replier's avatar, name and time, the reply, the replied-to text and
 * the article title. Tapping a row opens a detail screen chosen by the entry's article type.
 */
package com.galvovex.product.memberCenter.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.shihuabao.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.campaign.ui.NewsActivityDetailActivity;
import com.galvovex.product.memberCenter.presenter.MemberCenterPresenter;
import com.galvovex.product.memberCenter.presenter.ReplyToMePresenter;
import com.galvovex.product.memberCenter.beans.MyComment;
import com.galvovex.shihuabao.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.question.ui.QuestionDetailActivity;
import com.galvovex.product.util.DateUtils;

import java.util.List;

/**
 * 回复我的
 */
public class ReplyToMeListFragment extends BaseListFragment {

    @Override
    protected MemberCenterPresenter createPresenter() {
        // The presenter gets this fragment as its view, so it can report loaded pages back into
        // the inherited list machinery.
        return new ReplyToMePresenter(context,this,application);
    }

    @Override
    protected BaseAdapter createAdapter() {
        // Passes the fragment's items list itself, not a copy, so the adapter and the fragment
        // read the same entries.
        return new ReplyToMeAdapter(context,items);
    }

    @Override
    protected int getEmptyImageResId() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return "没有新的回复";
    }

    /**
     * Inner, not static, because rows read the enclosing fragment's application settings, its
     * column field and its context when opening details.
     */
    public class ReplyToMeAdapter extends BaseAdapter {
        protected Context context;
        protected List<MyComment.ListEntity> items;

        public ReplyToMeAdapter(Context context, List<MyComment.ListEntity> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows instead of failing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MyComment.ListEntity entry = items.get(position);
            ViewHolder vh;
            // A recycled view without a ViewHolder tag is inflated again, so the cast below only
            // runs on views this adapter built.
            if (convertView == null || convertView.getTag() == null){
                convertView = View.inflate(context, R.layout.reply_to_me_list,null);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder) convertView.getTag();
            }

            // Avatar rule: with noPicMode off, Glide always loads it; with noPicMode on, it loads
            // only when wifiOnly is also set, otherwise the static userphoto drawable is shown.
            if (application.settings.noPicMode) {
                if (application.settings.wifiOnly) {
                    Glide.with(fragment)
                            .load(entry.getUserIcon())
                            .asBitmap()
                            .placeholder(R.drawable.userphoto)
                            .into(vh.replyUserPhoto);
                } else {
                    vh.replyUserPhoto.setImageResource(R.drawable.userphoto);
                }
            } else {
                Glide.with(fragment)
                        .load(entry.getUserIcon())
                        .asBitmap()
                        .placeholder(R.drawable.userphoto)
                        .into(vh.replyUserPhoto);
            }
            vh.article_title.setText("[原文]" + entry.getTopic());
            vh.replyContent.setText(entry.getContent());
            vh.replyUserName.setText(entry.getUserName());
            // The raw created value is turned into display text by DateUtils.formatTime before it
            // is shown.
            vh.timeView.setText(DateUtils.formatTime(entry.getCreated()));
            // Both fields are set on every bind, including to empty text on failure, so a recycled
            // row never keeps the previous entry's parent reply.
            try{
                vh.originalContentUser.setText(entry.getInfo().getParentUser() + "：");
                vh.originalContent.setText(entry.getInfo().getParentContent());
            }catch(Exception e){
                // entries without parent info are shown without it
                vh.originalContentUser.setText("");
                vh.originalContent.setText("");
            }
            // A new listener is set on every bind so it captures this position's entry, not the
            // one the recycled view last showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Reuses the fragment's column and creates an empty one only if none is set.
                    // The same object is passed to the detail screens below, except case 101,
                    // which passes its own column with the ask-government style.
                    if (column == null) {
                        column = new Column();
                    }
                    // Routing by type: 1 opens the image viewer, 6 does nothing, 101 and 102 open
                    // their own detail screens, 103 opens a question, and any other value opens
                    // the general news detail.
                    switch (entry.getArticleType()){
                        case 1:
                            // Both column ids are fixed at -1 for this route; only news_id carries
                            // the article.
                            bundle.putInt("column_id",-1);
                            bundle.putInt("theParentColumnId",-1);
                            bundle.putInt("news_id",entry.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, ImageViewActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 6:
                            break;
                        case 101://问政
                            // The ask-government column is created fresh with style 222 and the
                            // group id is fixed at -1; the fragment's column is not used here.
                            Column askGovColumn = new Column();
                            askGovColumn.setColumnStyle(222);
                            AskGovBean askGovBean = new AskGovBean();
                            askGovBean.setFileId(entry.getArticleID());
                            askGovBean.setGroupId(-1);
                            askGovBean.setTitle(entry.getTopic());
                            bundle.putSerializable("askGovBean", askGovBean);
                            bundle.putSerializable("column", askGovColumn);
                            bundle.putString("articleType", "101");
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 102://活动新闻
                            ActivityBean activityBean = new ActivityBean();
                            activityBean.setTitle(entry.getTopic());
                            activityBean.setFileId(entry.getArticleID());
                            // The article id is sent twice, inside the ActivityBean and as
                            // theNewsID.
                            bundle.putSerializable("data", activityBean);
                            bundle.putInt("theNewsID",entry.getArticleID());
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsActivityDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                        case 103://参与话题
                            // This route passes only the entry's sub info and skips the bundle
                            // built above.
                            QuestionDetailActivity.start(ReplyToMeListFragment.this.context, entry.getSubInfo());
                            break;
                        default:
                            // Default route sends column_id -1 together with the fragment's column
                            // object, which is non-null at this point because of the check above
                            // the switch.
                            bundle.putInt("column_id",-1);
                            bundle.putInt("news_id",entry.getArticleID());
                            bundle.putString("theTitle", entry.getTopic());
                            bundle.putBoolean("isPdf",false);
                            bundle.putSerializable("column", column);
                            intent.putExtras(bundle);
                            intent.setClass(ReplyToMeListFragment.this.context, NewsDetailService.NewsDetailActivity.class);
                            ReplyToMeListFragment.this.context.startActivity(intent);
                            break;
                    }
                }
            });
            return convertView;
        }
        public class ViewHolder{
            @Bind(R.id.reply_user_photo)
            ImageView replyUserPhoto;//回复人头像
            @Bind(R.id.reply_user_name)
            TextView replyUserName;//回复人姓名
            @Bind(R.id.reply_time)
            TextView timeView;//回复时间
            @Bind(R.id.reply_content)
            TextView replyContent;//回复内容
            @Bind(R.id.original_content_username)
            TextView originalContentUser;//被回复人姓名
            @Bind(R.id.original_content)
            TextView originalContent;//被回复内容
            @Bind(R.id.article_title)
            TextView article_title;//文章的标题
            ViewHolder(View view){
                ButterKnife.bind(this,view);
            }
        }
    }
}
