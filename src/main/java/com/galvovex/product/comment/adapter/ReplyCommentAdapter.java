/*
 * Shows the replies under a comment in a ListView, one row per reply. getView reuses the row view
 * it is handed, or inflates reply_comment_item when there is none. It then sets that row's text,
 * colouring only the name part.
 */
package com.galvovex.product.comment.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.comment.bean.Comment;

import java.util.List;

/**
 * 评论下的回复：每行“回复人：内容”，回复人用主题色。
 */
public class ReplyCommentAdapter extends BaseAdapter {
    private final Context context;
    private final List<Comment> replies;

    public ReplyCommentAdapter(Context context, List<Comment> replies) {
        this.context = context;
        this.replies = replies;
    }

    @Override
    public int getCount() {
        // A null reply list counts as empty here, but getItem and getView index the list directly
        // and rely on it being non-null.
        return replies == null ? 0 : replies.size();
    }

    @Override
    public Object getItem(int position) {
        return replies.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not stay with a reply if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reply_comment_item, parent, false);
        }
        Comment reply = replies.get(position);
        // The span ends at name.length(), which includes the full-width colon. For user Li the
        // name is Li：, length 3, so characters 0 to 2 take the theme colour.
        String name = reply.getUserName() + "：";
        SpannableStringBuilder text = new SpannableStringBuilder(name).append(reply.getContent());
        text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.theme_color)), 0,
                name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) convertView).setText(text);
        return convertView;
    }
}
