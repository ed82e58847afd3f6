/*
 * Binds the single text view of a sub-column grid item into its ViewHolder and clears it on
 * unbind, using the same required lookup that fails when the id is absent.
 */
package com.galvovex.shihuabao.newsdetail;

import android.view.View;

import butterknife.ButterKnife;

import com.galvovex.shihuabao.R;
import com.galvovex.shihuabao.widget.TypefaceTextView;

public class NewsSpecialActivity$SpecialSubColumnAdapter$ViewHolder$$ViewBinder<T extends NewsSpecialActivity.SpecialSubColumnAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.spSubColumnGvItem = (TypefaceTextView) finder.castView((View) finder.findRequiredView(source, R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'"), R.id.sp_sub_column_gv_item, "field 'spSubColumnGvItem'");
  }

  @Override
  public void unbind(T target) {
    target.spSubColumnGvItem = null;
  }
}
