/*
 * Shows an article's pictures in a swipeable pager with a page counter and the article title. The
 * pictures come from one of two sticky events, which EventBus delivers as soon as the screen
 * registers at the end of initWidgets. When neither event gave pictures and an article id is
 * known, they come from the article detail loaded through DetailPresenter, which answers through
 * showNewsDetail. Every path ends in show, which replaces the shared images list, builds a new
 * adapter over it and clamps the start page.
 */
package com.galvovex.shihuabao.newsdetail;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.product.newsdetail.api.ImageViewEvent;
import com.galvovex.product.newsdetail.presenter.DetailPresenter;
import com.galvovex.product.newsdetail.view.ContentView;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.base.BaseActivity;
import com.galvovex.shihuabao.newsdetail.bean.NewsDetailResponse;
import com.galvovex.shihuabao.newsdetail.model.DataEvent;
import com.galvovex.shihuabao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The pictures of an article, one page each, with "n/total" and the article's title. The article
 * comes from the sticky ImageViewEvent (with its pictures) or DataEvent posted by the screen that
 * opens the viewer, or from the extra "news_id"; without pictures given they are loaded from the
 * server's article.
 */
public class ImageViewActivity extends BaseActivity implements ContentView {

    /**
     * Shared with ImagePagerAdapter, which reads it for the page count and URLs; only show
     * replaces its contents.
     */
    private final ArrayList<String> images = new ArrayList<String>();
    private int newsId;
    private int columnId;
    /**
     * The current page, counted from zero. It also holds the start page from a DataEvent until the
     * detail arrives.
     */
    private int index;
    private String title = "";
    private ViewPager pager;
    private TextView indexText;
    private DetailPresenter presenter;

    @Override
    protected void initParams(Bundle params) {
        newsId = params.getInt("news_id");
        columnId = params.getInt("column_id");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_view;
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
        return title;
    }

    @Override
    protected void initWidgets() {
        pager = ButterKnife.findById(this, R.id.image_pager);
        indexText = ButterKnife.findById(this, R.id.image_index);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                index = position;
                showIndex();
            }
        });
        ButterKnife.findById(this, R.id.image_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered last, because sticky events are delivered during register and call show,
        // which needs pager and indexText to be found already.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {
        // Loads from the server only when no event gave pictures. A DataEvent without pictures
        // still supplies newsId and columnId here.
        if (images.isEmpty() && newsId > 0) {
            presenter = new DetailPresenter(columnId, newsId, false, false);
            presenter.attachContentView(this);
            presenter.loadDetail();
        }
    }

    /** The article screen's pictures, the tapped one first in view. */
    @Subscribe(sticky = true)
    public void onImageViewEvent(ImageViewEvent event) {
        // Removed once taken, so a later viewer does not receive the same pictures again.
        EventBus.getDefault().removeStickyEvent(event);
        newsId = event.newsId;
        ArrayList<String> urls = new ArrayList<String>();
        if (event.images != null) {
            for (NewsDetailResponse.ImagesBean.ImagearrayBean image : event.images) {
                urls.add(image.imageUrl);
            }
        }
        show(event.title, urls, event.position);
    }

    /** An article and the picture to open first; its pictures come with it or from the server. */
    @Subscribe(sticky = true)
    public void onDataEvent(DataEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        newsId = event.newsId;
        columnId = event.columnId;
        index = event.index;
        title = event.title;
        if (event.images != null) {
            show(event.title, event.images, event.index);
        }
    }

    private void show(String articleTitle, ArrayList<String> urls, int position) {
        title = articleTitle == null ? "" : articleTitle;
        ((TextView) ButterKnife.findById(this, R.id.image_title)).setText(title);
        images.clear();
        images.addAll(urls);
        pager.setAdapter(new ImagePagerAdapter());
        // Clamps the start page into range. With 5 pictures, position 7 gives 4 and -1 gives 0.
        // With none, min gives -1, max raises it to 0, and showIndex then shows nothing.
        index = Math.max(0, Math.min(position, images.size() - 1));
        pager.setCurrentItem(index);
        showIndex();
    }

    private void showIndex() {
        // Counts from one for display: index 0 of 5 pictures shows 1/5.
        indexText.setText(images.isEmpty() ? "" : (index + 1) + "/" + images.size());
    }

    @Override
    public void showNewsDetail(Object obj) {
        NewsDetailResponse detail = (NewsDetailResponse) obj;
        ArrayList<String> urls = new ArrayList<String>();
        if (detail.images != null) {
            // Flattens all picture groups, in order, into one list.
            for (NewsDetailResponse.ImagesBean bean : detail.images) {
                if (bean.imagearray != null) {
                    for (NewsDetailResponse.ImagesBean.ImagearrayBean image : bean.imagearray) {
                        urls.add(image.imageUrl);
                    }
                }
            }
        }
        // Reuses the index stored from a DataEvent, so the requested picture opens first.
        show(detail.title, urls, index);
    }

    @Override
    public void showProgress(boolean visiable) {
    }

    @Override
    public void showError(boolean visiable, Throwable e) {
        if (visiable) {
            showToast("图片加载失败");
        }
    }

    @Override
    public void showContent(boolean visiable) {
    }

    @Override
    public void showToast(String info) {
        ToastUtil.show(this, info);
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
        // Unregisters so no further events reach the destroyed screen. A presenter exists only if
        // initData loaded the detail.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.detachView();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself, so the page key and the view are the
            // same object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(container.getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide is tied to the activity, so loads stop when the screen is destroyed.
            Glide.with(ImageViewActivity.this).load(images.get(position)).into(image);
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
