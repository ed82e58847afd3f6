// Stand-in for the Mob SMSSDK phone-verification page (cn.smssdk.gui.RegisterPage): a dialog with a phone
// field, a button asking SMSSDK for a code, and a code field. When the submitted code is the phone's code,
// the register callback gets EVENT_SUBMIT_VERIFICATION_CODE / RESULT_COMPLETE with {"country", "phone"}.
package cn.smssdk.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

public class RegisterPage {

    /**
     * The country code is fixed at 86 in this stub, unlike the SMSSDK page, which lets the user
     * choose a country.
     */
    private static final String COUNTRY = "86";

    private EventHandler callback;

    public void setRegisterCallback(EventHandler callback) {
        this.callback = callback;
    }

    public void show(final Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText phoneView = new EditText(context);
        phoneView.setHint("手机号");
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        Button getCode = new Button(context);
        getCode.setText("获取验证码");
        final EditText codeView = new EditText(context);
        codeView.setHint("验证码");
        codeView.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(phoneView);
        layout.addView(getCode);
        layout.addView(codeView);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SMSSDK.getVerificationCode(COUNTRY, phoneView.getText().toString().trim());
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit(context, dialog, phoneView.getText().toString().trim(), codeView.getText().toString().trim());
                    }
                });
            }
        });
        dialog.show();
    }

    private void submit(Context context, AlertDialog dialog, String phone, String code) {
        // Checks the code locally, where a match removes it, and calls the callback directly. The
        // SMSSDK page instead submits the code to the SMS service.
        if (!SMSSDK.checkCode(phone, code)) {
            Toast.makeText(context, "验证码错误", Toast.LENGTH_SHORT).show();
            return;
        }
        dialog.dismiss();
        if (callback != null) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", COUNTRY);
            data.put("phone", phone);
            callback.afterEvent(SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE, SMSSDK.RESULT_COMPLETE, data);
        }
    }
}
