package com.galvovex.product.newsdetail.api;

import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;

import java.util.ArrayList;

/**
 * Posted (sticky) by the article screen before it opens the image viewer: the article, its
 * images and the one tapped.
 */
public class ImageViewEvent {

    public int newsId;
    public boolean fromDetail;
    public String title;
    public int position;
    public ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images;
    public int source;
    public NewsDetailResponse detail;
    public String sourceType;

    public ImageViewEvent(int newsId, boolean fromDetail, String title, int position,
                          ArrayList<NewsDetailResponse.ImagesBean.ImagearrayBean> images, int source,
                          NewsDetailResponse detail, String sourceType) {
        this.newsId = newsId;
        this.fromDetail = fromDetail;
        this.title = title;
        this.position = position;
        this.images = images;
        this.source = source;
        this.detail = detail;
        this.sourceType = sourceType;
    }
}
