/*
 * Formats a comment's creation time for the comment list by passing it to
 * DateUtils.formatPublishTime.
 */
package com.galvovex.product.comment.adapter;

import com.galvovex.product.util.DateUtils;

/**
 * 评论列表的显示规则。
 */
public class CommentAdapter {

    /**
     * 评论时间：一天内显示“刚刚 / N分钟前 / N小时前”，更早显示日期。
     */
    public static String formatTime(String created) {
        return DateUtils.formatPublishTime(created);
    }
}
