// Stand-in for ShareSDK's Platform (ShareSDK is not served): a share target app, valid only when installed;
// share hands the params to it (ACTION_SEND to its package) and reports the outcome to the listener.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

public class Platform {

    public static final int ACTION_SHARE = 1;

    private final Context context;
    private final String packageName;
    private PlatformActionListener listener;

    protected Platform(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    public boolean isClientValid() {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setPackage(packageName)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, (String) params.values.get("title"))
                .putExtra(Intent.EXTRA_TEXT, (String) params.values.get("text"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (Map.Entry<String, Object> entry : params.values.entrySet()) {
            intent.putExtra(entry.getKey(), (String) entry.getValue());
        }
        try {
            // ShareSDK shares asynchronously and calls the listener when the platform reports
            // back; this stub starts an ACTION_SEND and calls onComplete as soon as startActivity
            // returns.
            context.startActivity(intent);
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, e);
            }
            return;
        }
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<>(params.values));
        }
    }

    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}
