/*
 * Shows read-only text whose content, colors, font and alignment can be replaced by a remote
 * TextStyle looked up by the view's identifier. Each constructor that takes an identifier stores
 * it, snapshots the current look into the default fields, calls applyStyle, and reports the
 * style's experiences when a style was built. applyStyle rebuilds styledText from the remote text,
 * lays whole-text spans through applyBaseAttributes and ranged spans through applyAttributeRange,
 * and sets it last. With no style it falls back to restoreDefaults, so the defaults must be
 * captured before applyStyle first runs.
 */
package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import java.awt.font.TextAttribute;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Optimized TextView view for Android.
 * Custom view to handle reporting of the view and receive remote data.
 */
public class WTOptTextView extends TextView implements OptimizedView
{
    /**
     * Set by applyStyle from whether any experiment records exist for the identifier, separately
     * from whether a style was built.
     */
    private boolean remoteDataLoaded;
    /**
     * This and the other default fields hold the view's look before any remote style, and are what
     * restoreDefaults puts back.
     */
    private int defaultTextColor;
    private CharSequence defaultText;
    private Typeface defaultTypeface;
    private Drawable defaultBackground;
    private int defaultGravity;
    private String wtIdentifier;
    /**
     * Last style built by applyStyle, or null when none exists; the constructors report
     * experiences only when it is non-null.
     */
    private TextStyle style;
    /**
     * Spannable copy of the remote text that the span methods write into; reset to null on each
     * applyStyle and left null when the style has no text, which skips all span work.
     */
    private SpannableString styledText;
    /**
     * Pixels, as getTextSize returns them; 0 tells setWtIdentifier that the defaults are not
     * captured yet.
     */
    private float defaultTextSize;

    /**
     * Context only: no identifier is read, no style is applied and nothing is reported.
     */
    public WTOptTextView(Context context) {
        super(context);
        remoteDataLoaded = false;
    }

    public WTOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        remoteDataLoaded = false;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);

        final String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);

        // With defaultTextSize still 0, setWtIdentifier captures the defaults; the next call
        // captures them again, still before any remote style is applied.
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyStyle();

        a.recycle();

        if (style != null)
        {
            // Runs after applyStyle because style is only set there; a view with no remote style
            // reports nothing.
            SdkManager.getInstance().getTracking().reportExperiences(style.getExperiences(), wtIdentifier, hashCode());
        }
    }

    /**
     * Same sequence as the two-argument constructor, with defStyle passed on to TextView.
     */
    public WTOptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        remoteDataLoaded = false;

        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.optimize);

        final String wtIdentifier = a.getString(R.styleable.optimize_wtIdentifier);

        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyStyle();

        a.recycle();

        if (style != null)
        {
            SdkManager.getInstance().getTracking().reportExperiences(style.getExperiences(), wtIdentifier, hashCode());
        }
    }

    /**
     * WTOptTextView
     *
     * Constructor that should be used when writing Optimize tests.
     * Callers should provide the current context and a unique WTIdentifier
     * that matches the identifier previously provided in Optimize.
     */
    public WTOptTextView(Context context, String wtIdentifier) {
        super(context);
        remoteDataLoaded = false;
        // The view has no layout attributes, so the captured defaults are those of a plain
        // TextView.
        setWtIdentifier(wtIdentifier);
        getDefaultStyleAttributes();
        applyStyle();

        if (style != null)
        {
            SdkManager.getInstance().getTracking().reportExperiences(style.getExperiences(), wtIdentifier, hashCode());
        }
    }

    /**
     * Lays spans over the whole of styledText, read from optional color and backgroundColor
     * entries and a nested font map with fontSize and fontName. A value left at 0 or empty counts
     * as absent, so a color that parses to 0 is never applied. Each span runs from 0 to the text
     * length.
     */
    private void applyBaseAttributes (Map<String, Object> inputAttributes)
    {
        int color = 0;
        int backgroundColor = 0;
        String fontName = null;
        int fontSize = 0;

        for (Map.Entry<String, Object> entry : inputAttributes.entrySet())
        {
            if (entry.getKey().equals("color"))
            {
                color = TextStyle.parseColor((String)entry.getValue());
            }
            if (entry.getKey().equals("backgroundColor"))
            {
                backgroundColor = TextStyle.parseColor((String)entry.getValue());
            }
            if (entry.getKey().equals("font"))
            {
                Map<String, Object> fontAttributes = (Map<String, Object>)entry.getValue();
                for (Map.Entry<String, Object> fontEntry : fontAttributes.entrySet())
                {
                    if (fontEntry.getKey().equals("fontSize"))
                    {
                        // The cast expects the remote value as an Integer; any other number type
                        // throws ClassCastException.
                        fontSize = (Integer)fontEntry.getValue();
                    }

                    if (fontEntry.getKey().equals("fontName"))
                    {
                        fontName = (String)fontEntry.getValue();
                    }
                }
            }
        }

        if (color != 0)
        {
            if (styledText != null) {
                styledText.setSpan(new ForegroundColorSpan(color), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        if (backgroundColor != 0)
        {
            if (styledText != null) {
                styledText.setSpan(new BackgroundColorSpan(backgroundColor), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        if (fontSize > 0)
        {
            if (styledText != null) {
                // The true flag means the size is in dip, so a fontSize of 16 renders as 16dp at
                // any density.
                styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        if (fontName != null && fontName.length() > 0)
        {
            if (styledText != null) {
                styledText.setSpan(new TypefaceSpan(fontName), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

    }

    /**
     * Lays spans over the inclusive index range from..to of styledText, using the same keys as
     * applyBaseAttributes plus from and to. A missing from or to stays -1, and then no span is
     * applied. Example: for the text "Welcome" (length 7) with from 3 and to 7, to is clamped to 6
     * and each span covers [3, 7), that is "come".
     */
    private void applyAttributeRange (Map<String, Object> inputAttributes)
    {
        int color = 0;
        int backgroundColor = 0;
        String fontName = null;
        int fontSize = 0;
        int from = -1;
        int to = -1;

        for (Map.Entry<String, Object> entry : inputAttributes.entrySet())
        {
            if (entry.getKey().equals("color"))
            {
                color = TextStyle.parseColor((String)entry.getValue());
            }
            if (entry.getKey().equals("backgroundColor"))
            {
                backgroundColor = TextStyle.parseColor((String)entry.getValue());
            }
            if (entry.getKey().equals("from"))
            {
                from = (Integer)entry.getValue();
            }
            if (entry.getKey().equals("to"))
            {
                to = (Integer)entry.getValue();
            }
            if (entry.getKey().equals("font"))
            {
                Map<String, Object> fontAttributes = (Map<String, Object>)entry.getValue();
                for (Map.Entry<String, Object> fontEntry : fontAttributes.entrySet())
                {
                    if (fontEntry.getKey().equals("fontSize"))
                    {
                        fontSize = (Integer)fontEntry.getValue();
                    }

                    if (fontEntry.getKey().equals("fontName"))
                    {
                        fontName = (String)fontEntry.getValue();
                    }
                }
            }
        }

        // If the to attribute is greater than the length of the text, set it to the last character
        if (to >= styledText.toString().length())
        {
            to = styledText.toString().length() - 1;
        }

        if (to >= 0 && from >= 0 && color != 0)
        {
            if (styledText != null && styledText.toString().length() != 0) {
                if (to < styledText.toString().length()) {
                    // to + 1 turns the inclusive end into the exclusive end that setSpan expects.
                    styledText.setSpan(new ForegroundColorSpan(color), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (to >= 0 && from >= 0 && backgroundColor != 0)
        {
            if (styledText != null && styledText.toString().length() != 0) {
                if (to < styledText.toString().length()) {
                    styledText.setSpan(new BackgroundColorSpan(backgroundColor), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (to >= 0 && from >= 0 && fontSize > 0)
        {
            if (styledText != null && styledText.toString().length() != 0) {
                if (to < styledText.toString().length()) {
                    styledText.setSpan(new AbsoluteSizeSpan(fontSize, true), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        if (to >= 0 && from >= 0 && fontName != null && fontName.length() > 0)
        {
            if (styledText != null && styledText.toString().length() != 0) {
                if (to < styledText.toString().length()) {
                    styledText.setSpan(new TypefaceSpan(fontName), from, to + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * applyStyle
     * Applies the remote style available for this view's identifier, or restores
     * the view's default style when none is available.
     */
    @Override
    public void applyStyle() {

        // When the identifier or the manager instance is null, nothing happens and the current
        // look stays.
        SdkManager wtManager = SdkManager.getInstance();

        if (wtIdentifier != null && wtManager != null){
            List<ExperimentRecord> experiments = wtManager.getTracking().getExperiments().getRecords(wtIdentifier);
            // Records are looked up apart from view contents, so this can be true while style ends
            // up null.
            remoteDataLoaded = (experiments != null && !experiments.isEmpty());

            // Cleared so that spans from an earlier call are not carried over; it is rebuilt only
            // when the new style has text.
            styledText = null;

            style = TextStyle.fromViewContents(wtManager.getTracking().getViewContents(wtIdentifier), this);

            if (style != null)
            {
                if (style.getText() != null) {
                    String newText = style.getText();
                    // Plain text is set first; when a spanned copy exists, it replaces this text
                    // at the end of the method.
                    setText(newText);
                    styledText = new SpannableString(newText);
                }

                if (style.getBackgroundColor() != 0) {
                    // The color is set directly on the view; a color of 0 leaves the current
                    // background, which restoreDefaults resets only when no style exists at all.
                    setBackgroundColor(style.getBackgroundColor());
                }

                if (style.getFontAttributes() != null) {
                    Map<TextAttribute, Object> inputAttributes = style.getFontAttributes();

                    // setTextSize(float) reads the value in scaled pixels (sp), unlike
                    // restoreDefaults, which passes pixels.
                    setTextSize((Integer) inputAttributes.get(TextAttribute.SIZE));
                    setTypeface(TextStyle.createTypeface((String) inputAttributes.get(TextAttribute.FONT)));
                }

                if (style.getTextColor() != 0) {
                    // A text color of 0 counts as unset and leaves the current color.
                    setTextColor(style.getTextColor());
                }

                if (style.getTextAttributes() != null) {
                    for (Map.Entry<String, Object> entry : style.getTextAttributes().entrySet()) {

                        if (entry.getKey().equals("baseAttributes")) {
                            // Both kinds of text attributes need styledText, so they only take
                            // effect when the style carried text.
                            if (styledText != null) {
                                applyBaseAttributes((Map<String, Object>) entry.getValue());
                            }
                        }

                        if (entry.getKey().equals("attributes")) {
                            if (styledText != null) {
                                List<Map<String, Object>> attributeRanges = (List<Map<String, Object>>)entry.getValue();
                                // Each range map is applied in list order, each adding its own
                                // spans to styledText.
                                for (int i  = 0; i < attributeRanges.size(); i++)
                                {
                                    applyAttributeRange(attributeRanges.get(i));
                                }
                            }

                        }
                    }
                }


                // An unknown alignment falls back to LEFT here, whereas WTOptEditText falls back
                // to CENTER.
                switch (style.getTextAlignment()) {
                    case "left":
                        setGravity(Gravity.LEFT);
                        break;
                    case "center":
                        setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        setGravity(Gravity.RIGHT);
                        break;
                    default:
                        setGravity(Gravity.LEFT);
                        SdkLog.warn("The text alignment " + style.getTextAlignment() + " is not valid. Defaulting gravity to 'LEFT'.");
                        break;
                }

                // Setting the spanned text last makes the spans laid after setText(newText)
                // visible.
                if (styledText != null) {
                    setText(styledText);
                }
            }
            else
            {
                // No style for the identifier: every captured default is restored.
                restoreDefaults();
            }
        }
    }

    private void restoreDefaults() {
        setBackground(defaultBackground);
        setGravity(defaultGravity);
        setText(defaultText);
        setTextColor(defaultTextColor);
        setTypeface(defaultTypeface);
        // COMPLEX_UNIT_PX matches getTextSize, which returns pixels; setTextSize(float) would read
        // the value as sp and scale it again.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    /**
     * Copies the current view state into the default fields; it must run before any remote style
     * is applied, because restoreDefaults writes these values back as they are.
     */
    private void getDefaultStyleAttributes() {
        defaultBackground = getBackground();
        defaultGravity = getGravity();
        defaultText = getText();
        defaultTextColor = getCurrentTextColor();
        defaultTypeface = getTypeface();
        defaultTextSize = getTextSize();
    }

    @Override
    public boolean hasRemoteData() {
        return remoteDataLoaded;
    }

    @Override
    public String getWtIdentifier() {
        return wtIdentifier;
    }

    @Override
    public void setWtIdentifier(String identifier) {
        wtIdentifier = identifier;

        // A view made in code has no defaults until it gets its identifier.
        if (defaultTextSize == 0) {
            getDefaultStyleAttributes();
        }
    }
}
