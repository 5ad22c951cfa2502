/*
 * Builds toast views and text-chip spans for a given Context. showToast and showAltToast inflate
 * one of two toast layouts, swap in a dark background when the theme is not light, and show the
 * toast centred for a short duration. buildImageSpanText renders a text as a bitmap and wraps it
 * in an ImageSpan.
 */
package com.chinamobile.cmss.pa.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.application.YqtApplication;

public class ToastHelper {

    private final Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public SpannableStringBuilder buildImageSpanText(String content) {
        SpannableStringBuilder spannableStringBuilder = null;
        try {
            // Any exception, such as the one a null content raises here, is printed and the method
            // returns null.
            spannableStringBuilder = new SpannableStringBuilder(content);

            LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TextView tv = (TextView) inflater.inflate(R.layout.tag_edt, null);
            tv.setText(content);

            // An UNSPECIFIED spec lets the TextView take its natural size. Layout must follow,
            // because getWidth and getHeight stay zero until it runs.
            int size = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            tv.measure(size, size);
            tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());

            Bitmap viewBitmap =
                Bitmap.createBitmap(tv.getWidth(), tv.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            canvas.translate(-tv.getScrollX(), -tv.getScrollY());
            tv.draw(canvas);
            tv.setDrawingCacheEnabled(true);
            // The drawing-cache copy replaces the bitmap drawn above. copy with true returns a
            // mutable bitmap separate from the cache, which is then destroyed.
            viewBitmap = tv.getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            tv.destroyDrawingCache();

            BitmapDrawable bmpDrawable = new BitmapDrawable(viewBitmap);
            int width = bmpDrawable.getIntrinsicWidth();
            int height = bmpDrawable.getIntrinsicHeight();

            // On screens of density 3 or more the bounds are doubled, so an 80x30 drawable is
            // drawn at 160x60.
            boolean is3X = context.getResources().getDisplayMetrics().density >= 3;

            if (is3X) {
                bmpDrawable.setBounds(0, 0, width * 2, height * 2);
            } else {
                bmpDrawable.setBounds(0, 0, width, height);
            }

            ImageSpan span = new ImageSpan(bmpDrawable);
            // The span covers the whole text, so the characters are displayed only as the rendered
            // chip.
            spannableStringBuilder.setSpan(span, 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableStringBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void showToast(String message) {
        // The context must be an Activity; any other Context fails this cast.
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        View view = li.inflate(R.layout.toastinfo, null);
        if (!YqtApplication.getThemeMode().equals("light"))
        view.setBackground(context.getResources().getDrawable(R.drawable.toast_store_dark));
        ((TextView) view.findViewById(R.id.info)).setText(message);

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public void showAltToast(String message) {
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        // Same as showToast but inflates the toastinfo2 layout.
        View view = li.inflate(R.layout.toastinfo2, null);
        if (!YqtApplication.getThemeMode().equals("light"))
        view.setBackground(context.getResources().getDrawable(R.drawable.toast_store_dark));
        ((TextView) view.findViewById(R.id.info)).setText(message);

        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }
}
