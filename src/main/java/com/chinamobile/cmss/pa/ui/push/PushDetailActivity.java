/*
 * Turns a push's launch extras into a DetailPageDTO, hands it under "pushData" to the React Native
 * screen for the current theme, and closes itself at once, so it never shows a screen of its own.
 * Numeric extras go through number(), which accepts text or numbers and falls back to 0.
 */
package com.chinamobile.cmss.pa.ui.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chinamobile.cmss.pa.application.YqtApplication;
import com.chinamobile.cmss.pa.bean.DetailPageDTO;
import com.chinamobile.cmss.pa.ui.react.ReactNativeActivity;
import com.chinamobile.cmss.pa.ui.react.ReactNativeDarkActivity;

/**
 * 推送详情：把推送的启动参数转成DetailPageDTO，交给RN的详情页（pushData）
 */
public class PushDetailActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        // With no extras, an empty Bundle keeps every lookup below working: strings come out null
        // and numbers 0.
        if (extras == null) {
            extras = new Bundle();
        }
        DetailPageDTO detail = new DetailPageDTO();
        detail.setTheme_id(number(extras, "theme_id"));
        detail.setSentiment_id(number(extras, "sentiment_id"));
        detail.setType((int) number(extras, "type"));
        detail.setFavorite((int) number(extras, "favorite"));
        detail.setAttribute((int) number(extras, "attribute"));
        detail.setTitle(extras.getString("title"));
        detail.setUrl(extras.getString("url"));
        detail.setSource(extras.getString("source"));

        Intent intent = new Intent(this,
                YqtApplication.getThemeMode().equals("light") ? ReactNativeActivity.class : ReactNativeDarkActivity.class);
        intent.putExtra("pushData", detail);
        startActivity(intent);
        finish();
        // Called right after finish() so that closing this screen plays no animation.
        overridePendingTransition(0, 0);
    }

    /**
     * Push extras arrive as text or as numbers; anything unreadable counts as 0.
     */
    private static long number(Bundle extras, String key) {
        Object value = extras.get(key);
        try {
            // Going through toString() and trim() lets both 7 and " 7 " read as 7. A value such as
            // 3.5, or a number beyond the range of long, throws and yields 0.
            return value == null ? 0 : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
