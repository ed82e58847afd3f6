/*
 * Backs a ListView for a reply thread, where row 0 is a header with the article image, its title
 * and the top comment, and each later row shows one reply from the comments list. getView reuses
 * rows through holder tags and fills in the author, a relative time, the avatar (through
 * loadUserPhoto, which respects the image-saving settings), the praise count and the praised
 * state. It reads that state from PraiseCommentProvider. A praise tap is admitted once per comment
 * through pendingPraises and then runs PraiseTask, which posts an event to the server off the UI
 * thread. On success the task raises the count, swaps the icons and saves the comment to the
 * provider so later binds show it as praised. Report taps open a ReportPopup, and the header's
 * back link posts this adapter on the EventBus.
 */
package com.galvovex.product.comment.adapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.helper.ColumnRepository;
import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.ui.ReportPopup;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.provider.PraiseCommentProvider;
import com.galvovex.product.util.DateUtils;
import com.galvovex.product.util.ToastUtils;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.welcome.beans.ConfigResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class ReplyAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<Comment> comments;
    private ReaderApplication app;
    private Animation praiseAnimation;
    private String imageUrl, title;
    private Comment topComment;
    /**
     * Stays null when the application had no config response at construction time; loadUserPhoto
     * then skips the default-icon substitution.
     */
    private ConfigResponse.Discuss discuss = null;
    /**
     * Comments whose praise request is in flight. A click adds the comment and
     * PraiseTask.onPostExecute removes it. Membership goes by Comment's equals and hashCode.
     */
    private final Set<Comment> pendingPraises = new HashSet<Comment>();

    /**
     * The activity must be a CommentBaseActivity, because PraiseTask casts it to read the account.
     * Its application must also be a ReaderApplication.
     */
    public ReplyAdapter(Activity context, ArrayList<Comment> comments, Comment topComment, String imageUrl, String title) {
        activity = context;
        this.comments = comments;
        praiseAnimation = AnimationUtils.loadAnimation(context, R.anim.dianzan);
        // Assigns the provider field declared further down; every lookup and save of praised
        // comments goes through this one instance.
        commentProvider = new PraiseCommentProvider(context);
        app = (ReaderApplication) activity.getApplication();
        this.imageUrl = imageUrl;
        this.title = title;
        this.topComment = topComment;

        if(ReaderApplication.getInstance().configResponse != null)
            discuss = ReaderApplication.getInstance().configResponse.getDiscuss();
    }

    private PraiseCommentProvider commentProvider;

    /**
     * Only swaps the list reference; nothing here calls notifyDataSetChanged, so the ListView sees
     * the change only when the caller triggers it.
     */
    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    // The first row is the header with the top comment
    @Override
    public int getCount() {
        // An empty comments list still gives a count of 1, so the header always shows. A null list
        // would throw here.
        return comments.size() + 1;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public int getViewTypeCount() {
        // Two types keep ListView from handing a header row to a reply row for reuse, or the
        // reverse, so the casts of getTag below match the layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        TopHolder view = null;
        int type = getItemViewType(position);
        // A row with a tag was built by this adapter for the same view type, so its holder is
        // reused; otherwise the matching layout is inflated and its holder stored as the tag.
        if (convertView != null && convertView.getTag() != null) {
            switch (type) {
                case 0:
                    view = (TopHolder) convertView.getTag();
                    break;
                case 1:
                    viewHolder = (ViewHolder) convertView.getTag();
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    convertView = View.inflate(activity, R.layout.xdkb_soncomment_list_top_item, null);
                    view = new TopHolder(convertView);
                    convertView.setTag(view);
                    break;
                case 1:
                    convertView = View.inflate(activity, R.layout.xdkb_soncomment_list_item, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                    break;
            }
        }
        switch (type) {
            case 0:
                final Comment comment = topComment;

                // With image saving on, the article image loads only when loadImages is set, and
                // the default drawable shows otherwise. With image saving off, it always loads.
                if (app.appSettings.imageSaveMode) {
                    if (app.appSettings.loadImages) {
                        Glide.with(activity)
                                .load(imageUrl).centerCrop()
                                .crossFade()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(R.drawable.list_image_default)
                                .into(view.newsImg);
                    } else {
                        view.newsImg.setImageResource(R.drawable.list_image_default);
                    }
                } else {
                    Glide.with(activity)
                            .load(imageUrl).centerCrop()
                            .crossFade()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.list_image_default)
                            .into(view.newsImg);
                }
                view.newsTitle.setText(title);

                // Resets the praise icons first because the row may be reused from a praised
                // comment; the provider check below switches them back when needed.
                view.greatView.setVisibility(View.VISIBLE);
                view.greatCancleView.setVisibility(View.GONE);


                // With no top comment the header shows only the article, and the praise and report
                // listeners return early.
                if (comment != null) {

                    view.userName.setText(comment.getUserName());
                    try {
                        // A parse failure or a non-numeric day prefix lands in the catch, and the
                        // time text keeps whatever the reused row held.
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
                        Date testDate = format1.parse(comment.getCreated());
                        long comment_time = testDate.getTime();
                        String timeDifference = DateUtils.getTimeDifference(new Date().getTime(), comment_time);
                        String showTime;
                        // More than seven days ago: show the creation date instead of the relative time
                        if (timeDifference != null && timeDifference.contains("天前") && Integer.parseInt(String.valueOf(timeDifference.substring(0, timeDifference.indexOf("天"))).trim()) > 7) {
                            showTime = comment.getCreated();
                        } else {
                            showTime = timeDifference;
                        }
                        view.time.setText(showTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadUserPhoto(comment, view.userPhoto);
                    view.commentTime.setText(comment.getCountPraise() + "");
                    view.commentContent.setText(comment.getContent());

                    // A comment saved in the provider was praised on this device. The header then
                    // shows the cancel icon and the count stored with that saved copy.
                    Comment praisComment = commentProvider.findComment(comment.getId());
                    if (praisComment != null) {
                        view.greatView.setVisibility(View.GONE);
                        view.greatCancleView.setVisibility(View.VISIBLE);
                        view.commentTime.setText(praisComment.getCountPraise() + "");
                    }
                }
                final TopHolder topHolderRef = view;
                view.priseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (comment == null) {
                            return;
                        }
                        // The visible cancel icon serves as the praised flag, so an already
                        // praised comment only gets a toast.
                        if (topHolderRef.greatCancleView.getVisibility() == View.VISIBLE) {
                            ToastUtils.show(activity, "您已经点过赞了！");
                            return;
                        }
                        // add returns false while a request for this comment is still running, so
                        // repeated taps before the response send nothing more.
                        if (!pendingPraises.add(comment)) {
                            return;
                        }


                        // Hides the "+1" label one second after the tap. The Handler is created on
                        // the UI thread, so run executes there.
                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                topHolderRef.newDianzan.setVisibility(View.GONE);
                            }

                        }, 1000);
                        // The task gets the holder's views so that onPostExecute can update this
                        // row directly instead of waiting for a rebind.
                        new PraiseTask(comment, topHolderRef.commentTime, topHolderRef.greatView, topHolderRef.greatCancleView, topHolderRef.newDianzan).execute();
                    }
                });
                view.jubaoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (comment == null) {
                            return;
                        }
                        new ReportPopup(activity, parent, comment.id);
                    }
                });
                view.backToArticle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the adapter itself as the event, so subscribers react to the
                        // ReplyAdapter type rather than to any payload.
                        EventBus.getDefault().post(ReplyAdapter.this);
                    }
                });
                break;
            case 1:
                // Shifts past the header: position 1 maps to comments.get(0), and the last
                // position maps to the last comment.
                final Comment mComment = comments.get(position - 1);

                viewHolder.greatView.setVisibility(View.VISIBLE);
                viewHolder.greatCancleView.setVisibility(View.GONE);
                loadUserPhoto(mComment, viewHolder.userPhoto);


                if (mComment != null) {

                    viewHolder.userName.setText(mComment.getUserName());
                    try {
                        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:m:s");
                        Date testDate = format1.parse(mComment.getCreated());
                        long comment_time = testDate.getTime();
                        String timeDifference = DateUtils.getTimeDifference(new Date().getTime(), comment_time);
                        String showTime;
                        // More than seven days ago: show the creation date instead of the relative time
                        if (timeDifference != null && timeDifference.contains("天前") && Integer.parseInt(String.valueOf(timeDifference.substring(0, timeDifference.indexOf("天"))).trim()) > 7) {
                            showTime = mComment.getCreated();
                        } else {
                            showTime = timeDifference;
                        }
                        viewHolder.time.setText(showTime);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadUserPhoto(mComment, viewHolder.userPhoto);
                    viewHolder.commentTime.setText(mComment.getCountPraise() + "");
                    viewHolder.commentContent.setText(mComment.getContent());

                    // Reply rows take only the praised icons from the provider; their count stays
                    // the one from the comments list.
                    Comment praisComment = commentProvider.findComment(mComment.getId());
                    if (praisComment != null) {
                        viewHolder.greatView.setVisibility(View.GONE);
                        viewHolder.greatCancleView.setVisibility(View.VISIBLE);
                    }
                }
                final ViewHolder viewHolderRef = viewHolder;
                viewHolder.priseBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same praise flow as the header, except there is no null check on the
                        // comment.
                        if (viewHolderRef.greatCancleView.getVisibility() == View.VISIBLE) {
                            ToastUtils.show(activity, "您已经点过赞了！");
                            return;
                        }
                        if (!pendingPraises.add(mComment)) {
                            return;
                        }

                        Handler mHandler = new Handler();
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                viewHolderRef.newDianzan.setVisibility(View.GONE);
                            }

                        }, 1000);

                        new PraiseTask(mComment, viewHolderRef.commentTime, viewHolderRef.greatView, viewHolderRef.greatCancleView, viewHolderRef.newDianzan).execute();
                    }
                });
                viewHolder.jubaoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ReportPopup(activity, parent, mComment.id);
                    }
                });
                break;
        }
        return convertView;
    }

    /**
     * Uses the same three-way image setting as the article image. Only when image saving is on and
     * loadImages is set does a comment with user ID "-100" get the configured default icon. The
     * head drawable serves as both the placeholder and the error image.
     */
    private void loadUserPhoto(Comment comment, NewUIRoundImageView imageView) {
        if (ReaderApplication.getInstance().appSettings.imageSaveMode) {
            if (ReaderApplication.getInstance().appSettings.loadImages) {
                String image = comment.getUserIcon();
                // Comments with user ID "-100" use the configured default icon
                if (!StringUtils.isBlank(comment.getUserID()) && comment.getUserID().equals("-100") && discuss != null) {
                    image = discuss.getDefaultIcon();
                }
                Glide.with(activity)
                        .load(image).asBitmap()
                        .placeholder(R.drawable.comment_icon_head)
                        .error(R.drawable.comment_icon_head)
                        .centerCrop()
                        .into(imageView);
            } else {
                imageView.setImageResource(R.drawable.comment_icon_head);
            }
        } else {
            Glide.with(activity)
                    .load(comment.getUserIcon()).asBitmap()
                    .placeholder(R.drawable.comment_icon_head)
                    .error(R.drawable.comment_icon_head)
                    .centerCrop()
                    .into(imageView);
        }
    }

    /**
     * Its fields are filled by ButterKnife from the reply row layout, and getView keeps the holder
     * as the row's tag.
     */
    class ViewHolder {
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView userName;
        @Bind(R.id.text_newcomment_time)
        TextView time;
        @Bind(R.id.newcomment_great_count)
        TextView commentTime;
        @Bind(R.id.comment_prise_fl)
        FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image)
        ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content)
        TextView commentContent;
        @Bind(R.id.dianzan_tv)
        TextView newDianzan;
        @Bind(R.id.more_jubao)
        View jubaoBtn;
        @Bind(R.id.new_divider)
        View new_divider;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the header row's views; it has the reply-row fields plus the article image, the title
     * and the back link.
     */
    class TopHolder {
        @Bind(R.id.newcomment_user_photo)
        NewUIRoundImageView userPhoto;
        @Bind(R.id.text_newcomment_author)
        TextView userName;
        @Bind(R.id.text_newcomment_time)
        TextView time;
        @Bind(R.id.newcomment_great_count)
        TextView commentTime;
        @Bind(R.id.comment_prise_fl)
        FrameLayout priseBtn;
        @Bind(R.id.newcomment_great_image)
        ImageView greatView;
        @Bind(R.id.newcomment_great_cancle_image)
        ImageView greatCancleView;
        @Bind(R.id.text_newcomment_content)
        TextView commentContent;
        @Bind(R.id.dianzan_tv)
        TextView newDianzan;
        @Bind(R.id.more_jubao)
        View jubaoBtn;
        @Bind(R.id.news_content_img)
        ImageView newsImg;
        @Bind(R.id.news_content_title)
        TextView newsTitle;
        @Bind(R.id.back_to_article)
        View backToArticle;

        TopHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


    //评论点赞请求
    class PraiseTask extends AsyncTask<Void, Void, Map<String, String>> {

        /**
         * The comment to praise and the views of the row that was tapped, all captured when the
         * task was created.
         */
        private Comment comment;
        private TextView dianzanView;
        private TextView commentCountView;
        private ImageView greatCancelView;
        private ImageView greatView;


        /**
         * Arguments come in the order count view, praise icon, cancel icon, "+1" label, and
         * getView passes commentTime as the count view.
         */
        public PraiseTask(Comment comment, TextView commentCountView, ImageView greatView,
                          ImageView greatCancelView, TextView dianzanView) {

            super();
            this.comment = comment;
            this.commentCountView = commentCountView;
            this.greatView = greatView;
            this.greatCancelView = greatCancelView;
            this.dianzanView = dianzanView;
        }

        @Override
        protected Map<String, String> doInBackground(Void... voids) {
            // Without an account, the request is sent with user ID "0".
            Account account = ((CommentBaseActivity) activity).getAccount();
            String uid = "0";
            if (account != null) {
                uid = account.getMember().getUserid();
            }
            // Builds the form body: the comment id, fixed type and eventType values of "1", both
            // user identifiers and the site id.
            ArrayList<NameValuePair> cparams = new ArrayList<NameValuePair>();
            String tempComent = comment.getId() + "";
            cparams.add(new BasicNameValuePair("id", tempComent));
            cparams.add(new BasicNameValuePair("type", "1"));
            cparams.add(new BasicNameValuePair("eventType", "1"));
            cparams.add(new BasicNameValuePair("userID", uid));
            String userOtherID = app.userOtherId;
            cparams.add(new BasicNameValuePair("userOtherID", userOtherID));
            cparams.add(new BasicNameValuePair("siteID", ReaderApplication.siteId + ""));
            // Runs on the background thread and POSTs the form to the "event" endpoint under the
            // configured API URL, returning the reply as a map.
            return ColumnRepository.post(app.apiUrl + "event", cparams);
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
            // Removing the comment first lets a later tap try again, whichever way the request
            // ended.
            pendingPraises.remove(comment);

            // Counts as success only when the "success" entry equals "true"; any other value shows
            // the failure toast and changes nothing.
            if (map.get("success").equals("true")) {
                // Example: a comment with 5 praises becomes 6 on the Comment object itself, so
                // rebinding that row from the list also shows 6.
                int dianzanCount = comment.getCountPraise() + 1;
                comment.setCountPraise(dianzanCount);

                // The row's views are updated only when a count view was supplied; the saved count
                // and provider entry change either way.
                if (commentCountView != null) {
                    greatView.setVisibility(View.GONE);
                    greatCancelView.setVisibility(View.VISIBLE);

                    dianzanView.setVisibility(View.VISIBLE);
                    dianzanView.startAnimation(praiseAnimation);
                    // Hides the "+1" label again one second after the animation starts, in step
                    // with the Handler posted at click time.
                    dianzanView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dianzanView.setVisibility(View.GONE);
                        }
                    }, 1000);

                    commentCountView.setText(dianzanCount + "");
                }

                // After this save, findComment returns the comment, so every later bind of this
                // row shows it as praised and blocks another request.
                commentProvider.saveComment(comment);
            } else {
                ToastUtils.show(activity, "操作失败！请稍后重试");
            }
        }

    }


}
