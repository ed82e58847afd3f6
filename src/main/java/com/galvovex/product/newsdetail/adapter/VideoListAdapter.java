/*
 * Feeds one ListView on a video detail screen with a flat run of rows: an optional abstract/info
 * header, a recommendation header, the recommended videos, a comment header, then the comments.
 * getCount, getItemViewType and getItem all work out the row kind and list index from the same
 * offset arithmetic. That arithmetic shifts by one whenever either the abstract or the info text
 * is non-blank, so the three methods must be changed together. getView inflates or reuses a layout
 * per type, binds the data and wires the clicks. A recommendation tap goes to the VideoDetailView
 * callback, and a praise tap posts to a network endpoint, then updates the comment, the row and
 * the local PraiseProvider record. None of the setters call notifyDataSetChanged.
 */
package com.galvovex.product.newsdetail.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.comment.adapter.CommentAdapter;
import com.galvovex.product.comment.adapter.ReplyCommentAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.core.network.service.NetworkService;
import com.galvovex.product.digital.callback.RequestCallback;
import com.galvovex.product.newsdetail.bean.VideoRecommendBean;
import com.galvovex.product.newsdetail.view.VideoDetailView;
import com.galvovex.product.provider.PraiseProvider;
import com.galvovex.product.util.AppUtils;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.NonScrollListView;
import com.galvovex.product.widget.TypefaceTextView;

import java.util.HashMap;
import java.util.List;

/*
 * desc   : 视频详情列表
 */
public class VideoListAdapter extends BaseAdapter {
    /**
     * Either list may be null; getCount treats a null list as empty.
     */
    private List<Comment> comments;
    private List<VideoRecommendBean> recommends;
    /**
     * Together with infoText, whether either is non-blank decides if the type 4 header row exists,
     * and with it every later position.
     */
    private String abstractText = "";//视频摘要
    private String infoText = "";//简介

    private LayoutInflater inflater;
    private Context context;
    /**
     * Receives onNewsChanged with the tapped recommendation's relId and picture.
     */
    private VideoDetailView clickListener;  //父类接口实现
    private ReaderApplication application;
    private PraiseProvider praiseProvider;//点赞
    /**
     * One animation instance is shared by every comment row, so it is cancelled on each comment
     * bind and before each new start.
     */
    private Animation praiseAnimation;//点赞 动画

    /**
     * Cached size of recommends that all position arithmetic uses; it stays 0 when the list is
     * null and must be refreshed whenever the list changes.
     */
    private int recommendCount = 0;

    public VideoListAdapter(Context context,
                            List<VideoRecommendBean> recommends,
                            List<Comment> comments, VideoDetailView clickListener,
                            String abstractText, String infoText) {

        super();
        this.context = context;
        this.comments = comments;
        this.recommends = recommends;
        if (this.recommends != null)
            recommendCount = recommends.size();

        this.abstractText = abstractText;
        this.infoText = infoText;
        // Casts the application context, so a context whose application is not a ReaderApplication
        // throws ClassCastException here.
        application = (ReaderApplication) context.getApplicationContext();
        praiseProvider = new PraiseProvider(context);
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Takes a raw List; any element that is not a Comment fails only later, at the cast in
     * getView.
     */
    public void setComments(List comments) {
        this.comments = comments;
    }

    public void setRecommends(List recommends) {
        this.recommends = recommends;
        // Recomputes recommendCount so that the offsets match the new list.
        recommendCount = this.recommends != null ? this.recommends.size() : 0;
    }

    public void setHeaderInfo(String abstractText, String infoText) {
        // Changing whether either text is blank adds or removes the header row and shifts every
        // following position by one.
        this.abstractText = abstractText;
        this.infoText = infoText;
    }

    /**
     * Types are 0 recommendation header, 1 recommendation row, 2 comment header, 3 comment row and
     * 4 abstract/info header; getItemViewType must stay inside 0..4.
     */
    @Override
    public int getViewTypeCount() {
        // 视图类型为 0 到 4
        return 5;
    }

    @Override
    public int getCount() {
        // Counts the lists, the optional header and the two fixed section headers; for example 3
        // recommendations, 5 comments and a non-blank abstract give 3 + 5 + 1 + 2 = 11 rows.
        int listCount = 0;

        if (recommends != null)
            listCount += recommends.size();
        if (comments != null)
            listCount += comments.size();
        if (!StringUtils.isBlank(abstractText) || !StringUtils.isBlank(infoText))
            listCount++;//添加摘要简介

        listCount += 2;//看点头部 + 评议列表头部
        return listCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Left at 0 when no branch sets it, which is how the recommendation header gets its type.
        int type = 0;
        //没有摘要和简介
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            // Without a header, and with 3 recommendations: position 0 gives type 0, positions 1
            // to 3 give type 1, position 4 gives 4 - 3 - 1 = 0 and so type 2, and positions 5 and
            // up give type 3.
            if (position == 0) {
                //看点头部
            }
            //添加看点
            else if (position - 1 < recommendCount) {//添加看点
                type = 1;
            }
            //添加评议列表头部
            else if (position - recommendCount - 1 == 0) {//添加评议列表头部
                type = 2;
            }
            //添加评议列表
            else {
                type = 3;
            }

            //有摘要或简介
        } else {
            // With a header, every row moves down one: with 3 recommendations, 0 gives type 4, 1
            // gives type 0, 2 to 4 give type 1, 5 gives type 2 and 6 and up give type 3.
            if (position == 0) {//摘要简介
                type = 4;
            }
            //看点头部
            else if (position == 1) {

            }
            //添加看点
            else if (position - 2 < recommendCount) {
                type = 1;
            }
            //添加评议列表头部
            else if (position - recommendCount - 2 == 0) {
                type = 2;
            }
            //添加评议列表
            else {
                type = 3;
            }
        }
        return type;
    }

    @Override
    public Object getItem(int position) {
        // Header rows return null; getView calls getItem only for types 1 and 3.
        Object item = null;
        // The comment index subtracts the recommendations plus the fixed rows before it; with 3
        // recommendations, position 5 maps to comments.get(0) without the header, and position 6
        // maps to it with the header.
        if (StringUtils.isBlank(abstractText) && StringUtils.isBlank(infoText)) {
            if (position == 0) {
            }
            //添加看点
            else if (position - 1 < recommendCount)
                item = recommends.get(position - 1);
            //添加评议列表头部
            else if (position - recommendCount - 1 == 0) {
            }
            //添加评议列表
            else
                item = comments.get(position - recommendCount - 2);//减去添加看点+1，在减去添
            // 加评议+1
        } else {
            //摘要简介
            if (position == 0) {
            }
            //看点头部
            else if (position == 1) {

            }
            //添加看点
            else if (position - 2 < recommendCount)
                item = recommends.get(position - 2);
            //添加评议列表头部
            else if (position - recommendCount - 2 == 0) {

            }
            //添加评议列表
            else
                item = comments.get(position - recommendCount - 3);//减去添加看点+1，添加摘要
            // +添加简介+1，在减去添加评议+1
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RecommendViewHolder recommendViewHolder = null;
        CommentViewHolder commentViewHolder = null;
        RecommendHeaderInfo headerInfo = null;

        // Computed once and used for the inflation, the holder lookup and the binding.
        int viewType = getItemViewType(position);

        // Types 0 and 1 share the recommendation layout and holder; type 2 is inflated with no
        // tag, and any other type gets the comment row layout.
        if (convertView == null) {
            switch (viewType) {
                case 0://看点头部布局
                case 1://看点行布局
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.video_list_recommend_item, parent, false);
                    recommendViewHolder = new RecommendViewHolder(convertView);
                    convertView.setTag(recommendViewHolder);
                    break;
                case 2://评论头部布局
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.xdkb_comment_list_header, parent, false);
                    break;
                case 4://摘要或简介 头部布局
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.video_list_recommend_header_info, parent, false);
                    headerInfo = new RecommendHeaderInfo(convertView);
                    convertView.setTag(headerInfo);
                    break;
                default://评议内容行布局
                    convertView = LayoutInflater.from(context)
                            .inflate(R.layout.xdkb_newcomment_list_item, parent, false);
                    commentViewHolder = new CommentViewHolder(convertView);
                    convertView.setTag(commentViewHolder);
                    break;
            }
        } else {
            // ListView hands back only views of the same type, so the tag's holder class matches;
            // for type 2 the tag is null, so commentViewHolder stays null and goes unused.
            switch (viewType) {
                case 0://看点头部布局
                case 1://看点行布局
                    recommendViewHolder = (RecommendViewHolder) convertView.getTag();
                    break;
                case 4://摘要或简介 头部布局
                    headerInfo = (RecommendHeaderInfo) convertView.getTag();
                    break;
                default://评议行布局
                    commentViewHolder = (CommentViewHolder) convertView.getTag();
                    break;
            }
        }

        switch (viewType) {
            case 0://看点头部布局
                // The header reuses the recommendation layout, showing only its head strip and
                // hiding the item content.
                recommendViewHolder.flCommentHead.setVisibility(View.VISIBLE);
                recommendViewHolder.content.setVisibility(View.GONE);
                break;


            case 1://看点行布局
                // Declared final so that the click listener can capture this row's bean.
                final VideoRecommendBean bean = (VideoRecommendBean) getItem(position);
                recommendViewHolder.title.setText(bean.title);

                // A blank source falls back to the app name string.
                String source = bean.source;
                if (StringUtils.isBlank(source)) {
                    source = context.getResources().getString(R.string.app_name);
                }
                recommendViewHolder.detail0.setText(source);
                recommendViewHolder.detail0.setVisibility(View.VISIBLE);
                recommendViewHolder.detail1.setText(DateUtils.formatPublishTime(bean.publishtime));
                recommendViewHolder.detail1.setVisibility(View.VISIBLE);
                recommendViewHolder.flCommentHead.setVisibility(View.GONE);

                //允许加载图片时才请求图片
                if (application.appConfig.canLoadImage) {
                    // Images load only when the app config allows it; otherwise the default
                    // drawable is set, so a recycled row does not keep the previous row's picture.
                    Glide
                            .with(context)
                            .load(bean.picS)
                            .asBitmap().placeholder(R.drawable.list_image_default)
                            .error(R.drawable.list_image_default)
                            .centerCrop().into(recommendViewHolder.imageView);
                } else {
                    recommendViewHolder.imageView.setImageResource(R.drawable.list_image_default);
                }

                // The listener is set again on each bind so that a recycled view reports the bean
                // it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onNewsChanged(bean.relId, bean.picS);
                    }
                });
                break;
            case 2://评论头部布局

                break;
            case 4://摘要或简介 头部布局
                // Text is set only when it is non-blank; otherwise the view keeps whatever it held
                // before.
                if (headerInfo.abstractTextView != null && !StringUtils.isBlank(abstractText)) {
                    headerInfo.abstractTextView.setText(abstractText);
                }
                if (headerInfo.infoTextView != null && !StringUtils.isBlank(infoText)) {
                    headerInfo.infoTextView.setText(infoText);
                }
                break;

            default://评论内容行布局
                final Comment comment = (Comment) getItem(position);

                if (position == recommendCount)
                    commentViewHolder.flCommentHead.setVisibility(View.VISIBLE);
                else
                    commentViewHolder.flCommentHead.setVisibility(View.GONE);


                // The reply label and the more-replies text are hidden on every comment row.
                commentViewHolder.moreReplyText.setVisibility(View.GONE);
                commentViewHolder.textReply.setVisibility(View.GONE);
                commentViewHolder.textNewcommentAuthor.setText(AppUtils.formatUserName(comment.getUserName()));
                commentViewHolder.textNewcommentContent.setText(comment.getContent());

                //如果没有回复时隐藏
                if (comment.getTopDiscuss() == null) {
                    commentViewHolder.replyLv.setVisibility(View.GONE);
                } else {
                    // A new ReplyCommentAdapter is built on every bind of a row that has replies.
                    commentViewHolder.replyLv.setVisibility(View.VISIBLE);
                    ReplyCommentAdapter replyCommentAdapter = new ReplyCommentAdapter(context, comment.getTopDiscuss());
                    commentViewHolder.replyLv.setAdapter(replyCommentAdapter);
                    Log.d("getTopDiscuss", "getTopDiscuss-size:" + comment.getTopDiscuss().toString());
                    if (comment.getTopDiscuss().size() > 2) {
                    }
                }

                // 点赞
                int countPraise = 0;
                // A locally saved praise record takes priority: the liked icon shows with the
                // saved count; otherwise the plain icon shows with the comment's own count.
                Comment mPraisePO = praiseProvider.getPraise(comment.getId());
                if (mPraisePO != null) {
                    commentViewHolder.newcommentGreatImage.setVisibility(View.GONE);
                    commentViewHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                    countPraise = mPraisePO.getCountPraise();
                } else {
                    commentViewHolder.newcommentGreatImage.setVisibility(View.VISIBLE);
                    commentViewHolder.newcommentGreatCancleImage.setVisibility(View.GONE);
                    countPraise = comment.getCountPraise();
                }
                commentViewHolder.newcommentGreatCount.setText(String.valueOf(countPraise));
                // end 点赞结束

                String timeStr = CommentAdapter.formatTime(comment.getCreated());
                commentViewHolder.textNewcommentTime.setText(timeStr);
                // Outside no-image mode the avatar always loads; in no-image mode it loads only if
                // canLoadImage is true, otherwise the placeholder is set directly.
                if (application.appConfig.isNoImageMode) {
                    // 无图模式下 仅在允许加载图片时显示头像
                    if (application.appConfig.canLoadImage) {
                        Glide.with(context).load(comment.getUserIcon())
                                .asBitmap()
                                .placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
                                .into(commentViewHolder.newcommentUserPhoto);
                    } else
                        commentViewHolder.newcommentUserPhoto.setImageResource(R.drawable.comment_icon_head);
                } else {
                    // 非无图模式直接加载头像
                    Glide.with(context).load(comment.getUserIcon())
                            .asBitmap()
                            .placeholder(R.drawable.comment_icon_head).error(R.drawable.comment_icon_head).centerCrop()
                            .into(commentViewHolder.newcommentUserPhoto);
                }

                // Stops the shared animation and hides the overlay, so a recycled row does not
                // carry another row's praise effect.
                if (praiseAnimation != null)
                    praiseAnimation.cancel();
                //隐藏
                commentViewHolder.dianzanTv.setVisibility(View.GONE);

                // A final copy is needed so that the anonymous listener and callback classes can
                // reach the holder.
                final CommentViewHolder capturedHolder = commentViewHolder;
                //点赞
                commentViewHolder.commentPriseFl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The liked icon's visibility serves as the already-praised flag, set
                        // during bind from PraiseProvider or after a successful praise.
                        if (capturedHolder.newcommentGreatCancleImage.getVisibility() == View.VISIBLE) {
                            ToastUtils.show(context.getApplicationContext(), "您已经点过赞了！");
                        } else {
                            Log.i("AAA", "prise--0:");
                            // Stays "0" when the user is not logged in or when the account lookup
                            // throws.
                            String uid = "0";
                            if (application.isLogins) {
                                try {
                                    uid = application.getAccountInfo()
                                            .getMember().getUid();
                                } catch (Exception e) {
                                    Log.e("TAG", String.valueOf(e.getMessage()));
                                }
                            }
                            // Posts the praise event to the event URL; only the success and
                            // failure callbacks do any work.
                            NetworkService.getInstance()
                                    .request(getEventUrl(), buildPraiseParams(uid, "" + comment.getId()), new RequestCallback<String>() {
                                        @Override
                                        public void onSuccess(String response) {
                                            Log.i("AAA", "prise-onSuccess:" + response);

                                            // Only the exact body "true" counts as success; any
                                            // other body shows the retry toast and changes
                                            // nothing.
                                            if (response.equals("true")) {

                                                // Increments the comment's own count, so a count of
                                                // 4 becomes 5; the same value is shown and later
                                                // saved.
                                                int cp = comment.getCountPraise() + 1;
                                                comment.setCountPraise(cp);

                                                if (capturedHolder.newcommentGreatCount != null) {
                                                    capturedHolder.newcommentGreatImage.setVisibility(View.GONE);
                                                    capturedHolder.newcommentGreatCancleImage.setVisibility(View.VISIBLE);
                                                    if (praiseAnimation != null)
                                                        praiseAnimation.cancel();

                                                    capturedHolder.dianzanTv.setVisibility(View.VISIBLE);
                                                    capturedHolder.dianzanTv.startAnimation(praiseAnimation);
                                                    capturedHolder.newcommentGreatCount.setText(cp + "");
                                                    // Hides the overlay one second after the animation
                                                    // starts.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            capturedHolder.dianzanTv.setVisibility(View.GONE);
                                                        }
                                                    }, 1000);

                                                }
                                                // Saves the comment with its new count, so later
                                                // binds show the liked icon and this count.
                                                praiseProvider.savePraise(comment);
                                            } else {
                                                ToastUtils.show(context.getApplicationContext(), "操作失败请重试");
                                            }
                                        }

                                        @Override
                                        public void onFail(String error) {
                                            Log.i("AAA", "prise-onFail-0:" + error);
                                            // Only a toast; the icon stays unliked, so the user
                                            // can tap again.
                                            ToastUtils.show(context.getApplicationContext(), "操作失败！请稍后重试");
                                        }

                                        @Override
                                        public void onStart() {
                                        }
                                    });

                        }
                    }
                });

                break;
        }

        return convertView;
    }


    /**
     * 点赞事件-提交url
     */

    private String getEventUrl() {
        // Appends "event" directly to the configured base address, so that string must end with a
        // path separator.
        return ReaderApplication.getInstance().getResources().getString(R.string.app_global_address) + "event";
    }

    /**
     * 点赞
     */
    private HashMap buildPraiseParams(String uid, String id) {
        // Raw map of string values that buildPraiseParams hands to NetworkService.request.
        HashMap params = new HashMap();
        params.put("id", id);// 评论id
        params.put("type", "1"); // 消息类型
        params.put("eventType", "1"); // 事件类型：赞
        params.put("userID", uid); // 用户id（匿名为0）
        // Sent whether or not the user is logged in.
        params.put("userOtherID", ReaderApplication.getInstance().userOtherId);
        // siteId is a static field of ReaderApplication, sent as text.
        params.put("siteID",
                String.valueOf(ReaderApplication.siteId + ""));
        return params;
    }

    /**
     * Bound once per inflated recommendation layout and shared by the type 0 and type 1 rows.
     */
    class RecommendViewHolder {

        @Bind(R.id.video_list_recommend_content)
        View content;
        @Bind(R.id.fl_comment_head)
        View flCommentHead;

        @Bind(R.id.recommend_video_item_title)
        TextView title;

        @Bind(R.id.recommend_video_item_image)
        ImageView imageView;

        @Bind(R.id.detail0)
        TextView detail0;
        @Bind(R.id.detail1)
        TextView detail1;
        @Bind(R.id.detail2)
        TextView detail2;
        @Bind(R.id.detail3)
        TextView detail3;

        RecommendViewHolder(View view) {
            // Resolves every bound view from the inflated layout.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the comment row views so that recycled rows skip the view lookups.
     */
    class CommentViewHolder {
        @Bind(R.id.fl_comment_head)
        View flCommentHead;
        @Bind(R.id.comment_list_header)
        TextView commentListHeader;
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView newcommentUserPhoto;
        @Bind(R.id.text_newcomment_author)
        TypefaceTextView textNewcommentAuthor;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView newcommentGreatCancleImage;
        @Bind(R.id.newcomment_great_image)
        ImageView newcommentGreatImage;
        @Bind(R.id.newcomment_great_count)
        TypefaceTextView newcommentGreatCount;
        @Bind(R.id.comment_prise_fl)
        FrameLayout commentPriseFl;
        @Bind(R.id.dianzan_tv)
        TypefaceTextView dianzanTv;
        @Bind(R.id.text_newcomment_time)
        TypefaceTextView textNewcommentTime;
        @Bind(R.id.text_newcomment_content)
        TypefaceTextView textNewcommentContent;
        @Bind(R.id.text_reply)
        TypefaceTextView textReply;
        @Bind(R.id.reply_lv)
        NonScrollListView replyLv;
        @Bind(R.id.more_reply_text)
        TypefaceTextView moreReplyText;

        CommentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Views of the type 4 row; getView null-checks both text views before setting them.
     */
    class RecommendHeaderInfo {
        @Bind(R.id.video_detail_abstract_bg)
        LinearLayout abstractTextBg;
        @Bind(R.id.video_detail_abstract)
        TextView abstractTextView;
        @Bind(R.id.video_detail_info)
        TextView infoTextView;

        RecommendHeaderInfo(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
