package com.galvovex.shihuabao.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The program's name of the round ImageView; a layout naming this class serves the callers of
 * both names.
 */
public class NewUIRoundImageView extends com.galvovex.product.view.NewUIRoundImageView {

    public NewUIRoundImageView(Context context) {
        super(context);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewUIRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
