package com.galvovex.product.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.galvovex.product.R;

/**
 * Tells the user that the e-paper issue is paid content and must be subscribed to first.
 */
public class PayDialog extends Dialog {

    public PayDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epaper_pay_dialog);
        findViewById(R.id.epaper_pay_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
