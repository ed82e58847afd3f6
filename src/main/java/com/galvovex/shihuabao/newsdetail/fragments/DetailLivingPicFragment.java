/*
 * Gives the picture live page its own layout and fills its header straight from the detail answer
 * instead of posting a LiveEvent. Message loading, the list and drag handling all come from
 * DetailLivingFragment.
 */
package com.galvovex.shihuabao.newsdetail.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.newsdetail.bean.LivingResponse;

/**
 * The picture live page: the live item's header (picture, title, description) above its
 * messages with their pictures.
 */
public class DetailLivingPicFragment extends DetailLivingFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_living_pic;
    }

    @Override
    protected void showDetail(LivingResponse.MainEntity main) {
        TextView title = ButterKnife.findById(rootView, R.id.tv_living_pic_title);
        // Falls back to the title the live item was opened with when the answer has no article
        // info.
        title.setText(main.articleInfo != null ? main.articleInfo.title : seeLiving.title);
        TextView description = ButterKnife.findById(rootView, R.id.tv_living_pic_desc);
        // When status is 0, the fixed not-submitted text is shown in place of the description.
        description.setText(main.status == 0 ? getString(R.string.live_no_submit) : main.description);
        ImageView header = ButterKnife.findById(rootView, R.id.iv_living_pic_header);
        // With no picture address, the header is hidden and nothing is loaded into it.
        header.setVisibility(main.imageUrl == null ? View.GONE : View.VISIBLE);
        if (main.imageUrl != null) {
            Glide.with(context).load(main.imageUrl).placeholder(R.drawable.new_list_nomal_item_image_ad).into(header);
        }
    }
}
