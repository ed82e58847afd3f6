/*
 * Loads an article's comments through CommentPresenter and splits them into one header comment,
 * the most praised, and the rows below it. initWidgets builds the presenter, binds the list and
 * the write and back buttons, and registers with EventBus; initData then loads and, when asked,
 * opens the comment box. Both the write bar and a row tap show the base class's bottom-sheet
 * dialog, the row tap with replying set and the comment's id as replyParentId. A successful send
 * reloads the list, and the header's back link arrives as an EventBus event carrying the adapter.
 */
package com.galvovex.shihuabao.comment.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.galvovex.product.base.CommentBaseActivity;
import com.galvovex.product.comment.adapter.ReplyAdapter;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The comments of an article. The header shows the article and its most praised comment, the rows
 * the other comments, newest first; tapping a row replies to it, the bar at the bottom comments on
 * the article. Extras: "newsid", "title" (or "topic"), "imageUrl", "source", "isInput" (open the
 * comment box at once), and what the comment box sends ("sourceType", "type", "isPdf",
 * "fullNodeName").
 */
public class CommentActivity extends CommentBaseActivity {

    private int newsid;
    private int source;
    private String title;
    private String imageUrl;
    private boolean isInput;
    private ListView listView;
    private View emptyView;
    private ReplyAdapter adapter;
    private Comment topComment;
    private final ArrayList<Comment> comments = new ArrayList<Comment>();

    @Override
    protected void handleArguments(Bundle bundle) {
        newsid = bundle.getInt("newsid");
        source = bundle.getInt("source");
        // A missing "title" falls back to "topic", and a missing "topic" to an empty string; the
        // ints default to 0 and isInput to false.
        title = bundle.getString("title", bundle.getString("topic", ""));
        imageUrl = bundle.getString("imageUrl");
        isInput = bundle.getBoolean("isInput");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment;
    }

    @Override
    protected boolean shouldHideNavigationBar() {
        return false;
    }

    @Override
    protected boolean shouldShowTitle() {
        return false;
    }

    @Override
    protected String getHomeTitle() {
        return null;
    }

    @Override
    protected void initWidgets() {
        commentPresenter = new CommentPresenter(this, this);
        listView = ButterKnife.findById(this, R.id.comment_list);
        emptyView = ButterKnife.findById(this, R.id.comment_empty);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the header with the top comment, which is kept out of comments, so row
                // n stands for comments[n - 1].
                if (position > 0) {
                    replyTo(comments.get(position - 1));
                }
            }
        });
        ButterKnife.findById(this, R.id.comment_write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCommentBox();
            }
        });
        ButterKnife.findById(this, R.id.comment_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered here and unregistered in onDestroy, so onBackToArticle only hears events
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        loadComments();
        if (isInput) {
            openCommentBox();
        }
    }

    private void loadComments() {
        commentPresenter.loadComments(newsid, source, new CommentPresenter.CommentsCallback() {
            @Override
            public void onComments(ArrayList<Comment> list) {
                showComments(list);
            }

            @Override
            public void onFail(String error) {
                ToastUtil.show(CommentActivity.this, "评论加载失败");
            }
        });
    }

    /** The most praised comment goes to the header (the first of equals), the others to the rows. */
    void showComments(ArrayList<Comment> list) {
        comments.clear();
        topComment = null;
        for (Comment comment : list) {
            // Strictly greater keeps the first of equal counts: praises 3, 5, 5 make the second
            // comment the header and leave the first and third as rows in that order.
            if (topComment == null || comment.getCountPraise() > topComment.getCountPraise()) {
                topComment = comment;
            }
        }
        for (Comment comment : list) {
            // The test is identity, not equality, so only the chosen comment itself is left out of
            // the rows.
            if (comment != topComment) {
                comments.add(comment);
            }
        }
        emptyView.setVisibility(topComment == null ? View.VISIBLE : View.GONE);
        listView.setVisibility(topComment == null ? View.GONE : View.VISIBLE);
        // With no comments, the earlier adapter, if any, is left in place behind the hidden list.
        if (topComment == null) {
            return;
        }
        adapter = new ReplyAdapter(this, comments, topComment, imageUrl, title);
        listView.setAdapter(adapter);
    }

    private void openCommentBox() {
        // replying is cleared so a send from here comments on the article rather than on the last
        // row tapped.
        replying = false;
        showCommentDialog(false);
        bottomSheetDialog.show();
    }

    private void replyTo(Comment comment) {
        showCommentDialog(false);
        replying = true;
        replyParentId = comment.getId();
        bottomSheetDialog.show();
    }

    @Override
    public void onCommitResult(boolean result) {
        super.onCommitResult(result);
        if (result) {
            loadComments();
        }
    }

    /** The header's "back to the article" link. */
    @Subscribe
    public void onBackToArticle(ReplyAdapter replyAdapter) {
        // Every registered screen receives the event, so the identity check makes only the screen
        // that owns that adapter close.
        if (replyAdapter == adapter) {
            finish();
        }
    }

    @Override
    public void leftMoveEvent() {
    }

    @Override
    public void rightMoveEvent() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
