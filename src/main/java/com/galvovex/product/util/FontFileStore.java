/*
 * Remembers the chosen font. saveFont writes the file name under the key TypefaceTextView reads
 * and the display name under "name". getFont turns the stored file name into a path under
 * files/fonts. An empty stored name means the system font, and a file that no longer exists also
 * gives null, so both cases look the same to callers.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galvovex.product.widget.TypefaceTextView;

import java.io.File;

/**
 * 记录当前选用的字体。字体文件下载在应用目录 files/fonts 下，这里只保存文件名与显示名；
 * 文件名为空表示系统默认字体。文件名存在 TypefaceTextView 读取的偏好设置里，文字控件据此用所选字体。
 */
public class FontFileStore {
    /**
     * Shares TypefaceTextView's preference file, so a saved font is the one the text views read.
     */
    private static final String PREFS = TypefaceTextView.FONT_PREFS;
    private final Context context;

    public FontFileStore(Context context) {
        this.context = context;
    }

    /**
     * 字体文件的本地位置，例：fontFile(ctx, "kaiti.ttf") 为 files/fonts/kaiti.ttf。
     */
    public static File fontFile(Context context, String fileName) {
        return new File(new File(context.getFilesDir(), "fonts"), fileName);
    }

    public void saveFont(String fileName, String name) {
        prefs().edit().putString(TypefaceTextView.KEY_FONT_FILE, fileName).putString("name", name).apply();
    }

    /**
     * @return 选用字体文件的路径；系统默认字体或文件已不存在时为 null
     */
    public String getFont() {
        String fileName = prefs().getString(TypefaceTextView.KEY_FONT_FILE, "");
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = fontFile(context, fileName);
        // Checked on every call, so a deleted font file yields null while the setting itself stays
        // stored.
        return file.exists() ? file.getPath() : null;
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
