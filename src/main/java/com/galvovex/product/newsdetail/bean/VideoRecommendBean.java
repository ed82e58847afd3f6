/*
 * One other video of the same column, built from a getArticles entry whose fileID differs from the
 * open article.
 */
package com.galvovex.product.newsdetail.bean;

import java.io.Serializable;

/**
 * 视频详情页推荐的另一条视频。
 */
public class VideoRecommendBean implements Serializable {
    /** 推荐视频的稿件 id */
    public int relId;
    public String title;
    public String source;
    public String publishtime;
    /** 封面小图 */
    public String picS;
}
