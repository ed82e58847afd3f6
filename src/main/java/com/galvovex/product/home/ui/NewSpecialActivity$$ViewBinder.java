/*
 * Binds the seven views NewSpecialActivity declares with @Bind to its fields by resource id, and
 * clears them again on unbind. Each lookup uses findRequiredView, so a layout missing any of these
 * ids fails at bind time with a message naming the field.
 */
package com.galvovex.product.home.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvovex.product.R;
import com.galvovex.shihuabao.view.SelfadaptionImageView;
import com.galvovex.product.widget.niceTabLayoutVp.NiceTabLayout;

public class NewSpecialActivity$$ViewBinder<T extends NewSpecialActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each line finds the required view by id, then castView casts it to the field's declared
        // type. The quoted field name only appears in the error message.
        target.back = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.special_back, "field 'back'"), R.id.special_back, "field 'back'");
        target.titleView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.special_title, "field 'titleView'"), R.id.special_title, "field 'titleView'");
        target.share = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.special_share, "field 'share'"), R.id.special_share, "field 'share'");
        target.topImageView = (SelfadaptionImageView) finder.castView((View) finder.findRequiredView(source, R.id.special_topItem_Image, "field 'topImageView'"), R.id.special_topItem_Image, "field 'topImageView'");
        target.intorAbs = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.special_topItem_Text, "field 'intorAbs'"), R.id.special_topItem_Text, "field 'intorAbs'");
        target.tabLayout = (NiceTabLayout) finder.castView((View) finder.findRequiredView(source, R.id.column_tablayout, "field 'tabLayout'"), R.id.column_tablayout, "field 'tabLayout'");
        target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.special_viewpager, "field 'viewPager'"), R.id.special_viewpager, "field 'viewPager'");
    }

    @Override
    public void unbind(T target) {
        // Unbind nulls every bound field so the activity no longer references views from a
        // torn-down layout.
        target.back = null;
        target.titleView = null;
        target.share = null;
        target.topImageView = null;
        target.intorAbs = null;
        target.tabLayout = null;
        target.viewPager = null;
    }
}
