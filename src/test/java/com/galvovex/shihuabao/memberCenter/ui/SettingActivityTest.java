/*
 * Checks that the settings screen measures and clears the app's cache directory, and that it
 * stores the night mode switch in shared preferences.
 */
package com.galvovex.shihuabao.memberCenter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galvovex.shihuabao.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

public class SettingActivityTest extends MemberTestBase {

    @Test
    public void clearsTheCacheAndKeepsTheNightModeChoice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Writes 2 * 1024 * 1024 = 2,097,152 zero bytes before the screen opens, so the size it
        // shows reads 2.00MB, which is one megabyte per 1024 * 1024 bytes at two decimals.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "img.bin"))) {
            out.write(new byte[2 * 1024 * 1024]);
        }
        SettingActivity a = open(SettingActivity.class, null);
        TextView size = a.findViewById(R.id.tv_setting_cache_size);
        assertEquals("2.00MB", size.getText().toString());
        click(a.findViewById(R.id.layout_setting_clear_cache));
        // The same TextView is read again, so clearing must refresh the shown size in place.
        assertEquals("0.00MB", size.getText().toString());
        ((CompoundButton) a.findViewById(R.id.sw_setting_night_mode)).setChecked(true);
        // Flipping the switch alone must persist nightState as true in the NightModeMsg
        // preferences, with no save step.
        assertTrue(app.getSharedPreferences("NightModeMsg", Context.MODE_PRIVATE).getBoolean("nightState", false));
    }
}
