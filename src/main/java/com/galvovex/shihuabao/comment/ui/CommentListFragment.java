/*
 * Lists an article's comments inside a pager tab, loading them through CommentPresenter into a
 * plain list backed by the inner adapter. handleArguments reads the options first. initViews then
 * builds the presenter, the adapter, the write bar and, only when replies are allowed, the row tap
 * handler, and lazyLoad fetches the data once the views exist. The write bar aims the base's
 * comment dialog at the article with target 0, and a row tap aims it at that comment. A successful
 * send or a tab reselect reloads the list.
 */
package com.galvovex.shihuabao.comment.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.base.CommentBaseFragment;
import com.galvovex.product.comment.bean.Comment;
import com.galvovex.product.comment.presenter.CommentPresenter;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.util.ToastUtil;

import java.util.ArrayList;

/**
 * The comments of an article inside a screen's pager, newest first. Arguments: "newsid",
 * "sourceType", "showSubmitFrame" (the write bar at the bottom), "canReply" (tapping a comment
 * replies to it), and what the comment box sends.
 */
public class CommentListFragment extends CommentBaseFragment {

    private int newsid;
    private int sourceType;
    private boolean showSubmitFrame;
    private boolean canReply;
    private ListView listView;
    private TextView emptyView;
    private final ArrayList<Comment> comments = new ArrayList<Comment>();
    private CommentAdapter adapter;

    @Override
    protected void handleArguments(Bundle bundle) {
        newsid = bundle.getInt("newsid");
        sourceType = bundle.getInt("sourceType");
        showSubmitFrame = bundle.getBoolean("showSubmitFrame");
        canReply = bundle.getBoolean("canReply");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initViews() {
        commentPresenter = new CommentPresenter(this, context);
        listView = ButterKnife.findById(rootView, R.id.lv_comment_list);
        emptyView = ButterKnife.findById(rootView, R.id.tv_comment_list_empty);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        View submit = ButterKnife.findById(rootView, R.id.tv_comment_list_write);
        submit.setVisibility(showSubmitFrame ? View.VISIBLE : View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Target id 0 stands for the article itself, and the hint is the plain comment
                // prompt.
                setCommentTarget(0, "" + newsid, "0", getString(R.string.comment_list_hint));
                showCommentDialog(true);
                bottomSheetDialog.show();
            }
        });
        if (canReply) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // There is no header row here, so the tap position indexes comments directly.
                    Comment comment = comments.get(position);
                    // This is the same call as the write bar's, but with the comment's id and a
                    // hint built from the reply_hint string and the author's user name.
                    setCommentTarget(comment.getId(), "" + newsid, "0",
                            getString(R.string.comment_list_reply_hint, comment.getUserName()));
                    showCommentDialog(true);
                    bottomSheetDialog.show();
                }
            });
        }
    }

    @Override
    protected void lazyLoad() {
        // Nothing loads until initViews has run, since the callback writes to the adapter and the
        // empty view.
        if (rootView != null && adapter != null) {
            refreshData();
        }
    }

    @Override
    protected void onVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    public void onCommitResult(boolean result) {
        super.onCommitResult(result);
        if (result) {
            refreshData();
        }
    }

    /** Loads the comments again. */
    public void refreshData() {
        commentPresenter.loadComments(newsid, sourceType, new CommentPresenter.CommentsCallback() {
            @Override
            public void onComments(ArrayList<Comment> list) {
                // The list is replaced, not appended, so a reload after a send shows each comment
                // once.
                comments.clear();
                comments.addAll(list);
                adapter.notifyDataSetChanged();
                // An empty answer shows the empty text, and a later answer with comments hides it
                // again.
                emptyView.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String error) {
                // getString needs the fragment attached to its activity, so a failure that arrives
                // after the tab is gone shows nothing.
                if (isAdded()) {
                    ToastUtil.show(context, getString(R.string.comment_list_fail));
                }
            }
        });
    }

    /** The comment tab tapped again: back to the newest comments, reloaded. */
    public void onTabReselected() {
        // Row 0 holds the newest comment, so this scrolls back to the top before the fresh load.
        listView.setSelection(0);
        refreshData();
    }

    private class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The comment's own id is returned, so the id argument of the item click listener is
            // the comment id.
            return comments.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused as they scroll off, and only a new row is inflated; every bound
            // field is set again, so no text from the row's previous comment remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
            }
            Comment comment = comments.get(position);
            ((TextView) ButterKnife.findById(convertView, R.id.tv_comment_item_user)).setText(comment.getUserName());
            ((TextView) ButterKnife.findById(convertView, R.id.tv_comment_item_time)).setText(comment.getCreated());
            ((TextView) ButterKnife.findById(convertView, R.id.tv_comment_item_content)).setText(comment.getContent());
            return convertView;
        }
    }
}
