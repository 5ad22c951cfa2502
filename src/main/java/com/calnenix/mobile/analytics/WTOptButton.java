package com.calnenix.mobile.analytics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;

import java.awt.font.TextAttribute;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Button whose text, colors, background, borders and state texts come from the style tracking
 * holds for its wtIdentifier. With no style it restores the appearance captured at construction.
 */
public class WTOptButton extends Button implements OptimizedView {

    private int defaultTextColor;
    private CharSequence defaultText;
    private SpannableString styledText;
    private int defaultGravity;
    private Drawable defaultBackground;
    private Typeface defaultTypeface;
    private float defaultTextSize;
    private String wtIdentifier;
    private int originalTextColor;
    private GradientDrawable gradientBackground;
    private TextStyle style;
    private int drawableCount = 0;
    private final HashMap<String, InsetDrawable> primaryInsetCache = new HashMap<>();
    private final HashMap<String, InsetDrawable> secondaryInsetCache = new HashMap<>();
    private boolean hasTriggers = false;

    /**
     * Defaults are captured before applyStyle so they hold the inflated layout's appearance, not
     * the remote style. The view is registered with tracking only when a style exists for its
     * identifier.
     */
    public WTOptButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        final String identifier = styleAttrs.getString(R.styleable.optimize_wtIdentifier);
        this.setWtIdentifier(identifier);
        this.getDefaultStyleAttributes();
        this.applyStyle();

        if (this.style != null) {
            SdkManager.getInstance().getTracking().registerView(style.getIdentifier(), identifier, hashCode());
        }

        styleAttrs.recycle();
    }

    public WTOptButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray styleAttrs = context.obtainStyledAttributes(attrs, R.styleable.optimize);
        final String identifier = styleAttrs.getString(R.styleable.optimize_wtIdentifier);
        this.setWtIdentifier(identifier);
        this.getDefaultStyleAttributes();
        this.applyStyle();

        if (this.style != null) {
            SdkManager.getInstance().getTracking().registerView(style.getIdentifier(), identifier, hashCode());
        }

        styleAttrs.recycle();
    }

    /**
     * No identifier yet, so applyStyle leaves this button unchanged until setWtIdentifier is
     * called, which captures the defaults.
     */
    public WTOptButton(Context context) {
        super(context);
    }

    /**
     * Defaults are captured before applyStyle, as in the inflating constructors.
     */
    public WTOptButton(Context context, String identifier) {
        super(context);
        this.getDefaultStyleAttributes();
        this.setWtIdentifier(identifier);
        this.applyStyle();

        if (this.style != null) {
            SdkManager.getInstance().getTracking().registerView(style.getIdentifier(), identifier, hashCode());
        }
    }

    /*
     * Get the color associated with the current button state from a specified
     * Map of colors.
     */
    private int getStateColor(Map<String,Integer> colors) {
         /*
         * Hierarchy of states from highest to lowest priority:
         * 1. disabled
         * 2. pressed
         * 3. selected
         * 4. default
         */
        String state = null;

        // The pressed state is keyed "highlighted". A button that is both pressed and selected
        // matches none of these branches and uses "normal".
        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        }

        int stateColor = 0;

        if (state != null && colors.size() > 0) {
            if (!colors.containsKey(state)) {
                stateColor = 0;
            }
            else {
                stateColor = colors.get(state);
            }
        } else if (state == null && colors.size() > 0) {
            state = "normal";

            if (!colors.containsKey(state)) {
                stateColor = 0;
            }
            else {
                stateColor = colors.get(state);
            }
        }

        // A missing key, a stored 0 or an empty map all give defaultTextColor, so 0 can never be
        // chosen as a state color.
        return stateColor == 0 ? defaultTextColor : stateColor;
    }

    /*
     * Load a bitmap from an external source, OR the local file system
     * as a failsafe in case the string that was passed in represents
     * a resource in the drawable directory.
     */
    private Bitmap loadBitmap(String path) {
        Bitmap bitmap = null;
        // Get external resource
        try {
            URL url = new URL(path);
            bitmap = ImageLoader.fetchBitmap(url);
        } catch (MalformedURLException ex) {
            SdkLog.debug("Exception: " + ex.getMessage());
            // Only a MalformedURLException reaches this fallback. A string that is not a URL is
            // looked up as a drawable name in this app's package. Identifier 0 means not found,
            // and the result stays null.
            int imageId = this.getResources().getIdentifier(path, "drawable", this.getContext().getPackageName());
            if (imageId != 0) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), imageId);
            }
            else {
                SdkLog.debug("Exception: Local resource not found: " + path);
            }
        }

        return bitmap;
    }

    /*
     * Load a state bitmap from an external source, or the local file system.
     * The method handles the null check.
     */
    private Bitmap loadStateBitmap(HashMap<String, Object> drawableMap, String key) {
        Bitmap stateBitmap = null;
        // The value must be a String; any other type throws ClassCastException.
        String imagePath = (String) drawableMap.get(key);

        if (imagePath != null && imagePath.length() != 0) {
            stateBitmap = this.loadBitmap(imagePath);
            // Counted whenever a path is present, even if the load returns null.
            // updateStateDrawables compares this count with its layer count.
            drawableCount++;
        }

        return stateBitmap;
    }

    /*
     * Get an InsetDrawable with a specialized hierarchy of internal states.
     * This method will return a cached InsetDrawable if there is already
     * one by the name of the state that is passed in, meaning it only
     * attempts to create the drawable the first time it encounters that state.
     * The parameter primary determines whether the primary or the secondary
     * cache is used.
     */
    private Drawable getStateInsetDrawable(Map<String, Object> drawables, String state, boolean primary) {
        InsetDrawable iDrawable = null;

        HashMap<String, InsetDrawable> drawableMap;

        if (primary) {
            drawableMap = primaryInsetCache;
        }
        else {
            drawableMap = secondaryInsetCache;
        }

        // Make sure the styles are available to translate from
        if (drawables.containsKey(state) && !drawableMap.containsKey(state)) {
            // If it doesn't, create a new InsetDrawable and store it in the map
            Object stylesObject = drawables.get(state);

            // A state entry that is not a map yields null and is not cached.
            if (!(stylesObject instanceof HashMap)) {
                return null;
            }

            HashMap<String, Object> styles = (HashMap<String, Object>) stylesObject;
            Bitmap bmp = null;

            // Inside a state entry, "name" holds the image path and "normal" is the fallback key.
            // With neither, the state gets no drawable.
            if (!styles.containsKey("name")) {
                // If the "name" key is missing, fallback to the "normal" state
                if (!styles.containsKey("normal")) {
                    // If the "normal" state is missing, just use null and let it go through
                    bmp = null;
                } else {
                    bmp = this.loadStateBitmap(styles, "normal");
                }
            } else {
                // If all good, go ahead and load the specified image
                bmp = this.loadStateBitmap(styles, "name");
            }

            int insetLeft = 0;
            int insetTop = 0;
            int insetBottom = 0;
            int insetRight = 0;

            // Insets default to 0 and must be Integer values. InsetDrawable takes them as left,
            // top, right, bottom.
            if (styles.containsKey("insetLeft")) {
                insetLeft = (Integer) styles.get("insetLeft");
            }

            if (styles.containsKey("insetTop")) {
                insetTop = (Integer) styles.get("insetTop");
            }

            if (styles.containsKey("insetBottom")) {
                insetBottom = (Integer) styles.get("insetBottom");
            }

            if (styles.containsKey("insetRight")) {
                insetRight = (Integer) styles.get("insetRight");
            }

            BitmapDrawable drawable = null;

            if (bmp != null) {
                drawable = new BitmapDrawable(bmp);
            }

            if (drawable != null) {
                iDrawable = new InsetDrawable(drawable, insetLeft, insetTop, insetRight, insetBottom);
            }

            // Only successful loads are cached, so a state whose image is missing or fails to load
            // is tried again on every call.
            if (iDrawable != null) {
                drawableMap.put(state, iDrawable);
            }
        }
        else if (drawableMap.containsKey(state)) {
            // If that state already has a drawable, just reuse it.
            iDrawable = drawableMap.get(state);
        }

        return iDrawable;
    }

    /*
     * Helper method for turning an ArrayList of Drawables into a LayerDrawable
     */
    private LayerDrawable buildLayerDrawable(ArrayList<Drawable> drawables) {
        // Array order follows list order, and LayerDrawable draws index 0 at the bottom, so the
        // gradient sits under the state image. An empty list gives a LayerDrawable with no layers.
        Drawable[] backgroundsArray = new Drawable[drawables.size()];

        for (Drawable c : drawables) {
            backgroundsArray[drawables.indexOf(c)] = c;
        }

       return new LayerDrawable(backgroundsArray);
    }

    /*
     * Helper method for turning a complex text style map
     * into a SpannableString based on the current available styles.
     *
     * This map contains the text under the key of the state,
     * as well as color/font information which is then applied to it.
     */
    private void applyTextStyle(Map styleSegment, String state) {
        // styledText is replaced only when the segment holds text for this state. Otherwise the
        // spans go onto the text from an earlier call, and nothing is styled if there is none.
        if (styleSegment.get(state)  != null) {
            if (styleSegment.size() > 0) {
                styledText = new SpannableString((String)styleSegment.get(state));
            }
        }

        if (styleSegment.get(TextAttribute.FOREGROUND) != null && styledText != null) {
            ForegroundColorSpan fgColorSpan = new ForegroundColorSpan((int)styleSegment.get(TextAttribute.FOREGROUND));
            // Spans cover the whole text, and INCLUSIVE_INCLUSIVE extends them over text inserted
            // at either end.
            styledText.setSpan(fgColorSpan, 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (styleSegment.get(TextAttribute.BACKGROUND) != null && styledText != null) {
            BackgroundColorSpan bgColorSpan = new BackgroundColorSpan((int)styleSegment.get(TextAttribute.BACKGROUND));
            styledText.setSpan(bgColorSpan, 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        if (styleSegment.get("font") != null) {
            if (styledText != null) {
                Map fontMap = (Map) styleSegment.get("font");
                if (fontMap.get(TextAttribute.FONT) != null) {
                    styledText.setSpan(new TypefaceSpan((String) fontMap.get(TextAttribute.FONT)), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if (fontMap.get(TextAttribute.SIZE) != null) {
                    // true makes the size a dip value rather than pixels.
                    styledText.setSpan(new AbsoluteSizeSpan((int) fontMap.get(TextAttribute.SIZE), true), 0, styledText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
            }
        }
    }

    /*
     * Helper method for resetting a button to its default UI
     */
    private void applyDefaultStyle() {
        this.setBackground(defaultBackground);
        this.setGravity(defaultGravity);
        this.setText(defaultText);
        this.setTextColor(originalTextColor);
        this.setTypeface(defaultTypeface);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    /*
     * Update all the button drawables based on state.
     */
    private void updateStateDrawables() {
        /*
         * Hierarchy of states, from higest priority to lowest:
         * 1. disabled
         * 2. pressed
         * 3. selected
         * 4. normal
         */
        String state = null;

        // Unlike getStateColor, the last branch means state is never null here. A pressed and
        // selected button falls through to "normal".
        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        } else if (isEnabled()) {
            state = "normal";
        }

        // Reset on every pass. The gradient and every image path read in this pass each add one.
        drawableCount = 0;

        ArrayList<Drawable> backgrounds = new ArrayList<>();
        ArrayList<Drawable> borders = new ArrayList<>();

        // Check the gradient drawable first because it's the first element in the list
        // and should therefore be treated as the default.
        if (gradientBackground != null) {
            backgrounds.add(gradientBackground);
            drawableCount++;
        }

        // Next check the state backgrounds
        if (style.getBackgroundMap() != null && style.getBackgroundMap().size() != 0) {
            // The second call returns the instance the first one cached, so the image is loaded at
            // most once.
            if (this.getStateInsetDrawable(style.getBackgroundMap(), state, true) != null)
                backgrounds.add(getStateInsetDrawable(style.getBackgroundMap(), state, true));
        }

        // Build and set the layer drawable
        this.setBackground(buildLayerDrawable(backgrounds));

        // Add any borders to the borders array to be turned into a layer drawable.
        if (style.getBorderMap() != null && style.getBorderMap().size() != 0) {
            if (getStateInsetDrawable(style.getBorderMap(), state, false) != null) {
                borders.add(getStateInsetDrawable(style.getBorderMap(), state, false));
            }
        }

        // mutate keeps the color filter below from reaching other drawables that share the same
        // state.
        Drawable layerDrawable = buildLayerDrawable(borders).mutate();

        // Find out what color the text image should be tinted and do that.
        if (style.getTextColors() != null && style.getTextColors().size() != 0) {
            int tintColor = getStateColor(style.getTextColors());
            // MULTIPLY tints the border images with the state text color.
            layerDrawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
        }

        // Set the layer drawable
        this.setCompoundDrawablesWithIntrinsicBounds(layerDrawable, null, null, null);

        // drawableCount is incremented for the gradient and in every call to loadStateBitmap() that loads
        // an image. If it has not reached the size of the backgrounds array, then we need to redraw the button
        if (drawableCount != backgrounds.size()) {
            // Example: gradient plus a freshly loaded background gives a count of 2 against two
            // layers, so there is no invalidate. On the next pass the background comes from the
            // cache, the count is 1 against two layers, and the view is invalidated. A freshly
            // loaded border also adds one.
            this.invalidate();
        }
    }

    /*
     * Retreive the default attributes for a button
     */
    private void getDefaultStyleAttributes() {
        // Captures the appearance that applyDefaultStyle restores.
        defaultBackground = this.getBackground();
        defaultGravity = this.getGravity();
        defaultText = this.getText();
        originalTextColor = this.getCurrentTextColor();
        defaultTypeface = this.getTypeface();
        defaultTextSize = this.getTextSize();
    }

    /*
     * Method to check which color should be applied to a button depending on
     * which state it's in.
     */
    private void setWtTextColorList(Map<String, Integer> colors) {
        // Hierarchy of states from highest to lowest priority:
        // 1. disabled
        // 2. pressed
        // 3. selected
        // 4. default
        String state = null;

        // Same state rules and fallback as getStateColor, but the result is set as the text color.
        if (!isEnabled()) {
            state = "disabled";
        } else if (isPressed() && !isSelected()) {
            state = "highlighted";
        } else if (isSelected() && !isPressed()) {
            state = "selected";
        }

        int stateColor = 0;

        if (state != null && colors.size() > 0) {
            if (!colors.containsKey(state)) {
                stateColor = 0;
            }
            else {
                stateColor = colors.get(state);
            }
        } else if (state == null && colors.size() > 0) {
            state = "normal";

            if (!colors.containsKey(state)) {
                stateColor = 0;
            }
            else {
                stateColor = colors.get(state);
            }
        }

        this.setTextColor(stateColor == 0 ? defaultTextColor : stateColor);
    }

    /*
     * Applies the style configured for this button's identifier in the
     * SdkManager singleton instance, or restores the default attributes
     * when no style exists.
     */
    @Override
    public void applyStyle() {
        // Does nothing without an identifier or an SDK instance.
        SdkManager sdk = SdkManager.getInstance();

        if (wtIdentifier != null && sdk != null) {
            this.styledText = null;
            // The current color is the fallback for state colors until style colors replace it
            // below.
            defaultTextColor = this.getCurrentTextColor();

            List<ExperimentRecord> experimentRecords = sdk.getTracking().getExperiments().getRecords(wtIdentifier);
            // Only identifiers with experiment records report action triggers. This decides
            // whether WTApplication wraps the click listener.
            hasTriggers = experimentRecords != null && !experimentRecords.isEmpty();

            style  = TextStyle.create(sdk.getTracking().getStyleData(wtIdentifier), this);

            if (style != null) {
                if (style.getBackgroundColor() != 0) {
                    // Get the color map, find out which color to apply.
                    int color = style.getBackgroundColor();

                    this.setBackgroundColor(color);  // Set the button color to the new color.

                    if (gradientBackground == null) {
                        gradientBackground = new GradientDrawable();
                    }

                    gradientBackground.setColor(color);
                }

                if (style.getFontAttributes() != null) {
                    Map<TextAttribute, Object> fontAttributes = style.getFontAttributes();
                    // When font attributes exist, SIZE must be a non-null Integer or unboxing
                    // throws, and FONT must be a String.
                    this.setTextSize((Integer)fontAttributes.get(TextAttribute.SIZE));
                    this.setTypeface(TextStyle.createTypeface((String)fontAttributes.get(TextAttribute.FONT)));
                }

                if (style.getTextColors() != null && !style.getTextColors().isEmpty()) {
                    this.setTextColor(getStateColor(style.getTextColors()));
                    // The color for the current state becomes the fallback for later state
                    // lookups.
                    defaultTextColor = getStateColor(style.getTextColors());
                }

                // A null alignment throws NullPointerException in the switch. Any value other than
                // "right" or "left" centers the text and logs a warning.
                switch (style.getTextAlignment()) {
                    case "right":
                        this.setGravity(Gravity.RIGHT);
                        break;
                    case "left":
                        this.setGravity(Gravity.LEFT);
                        break;
                    default:
                        // Unknown alignments default to center.
                        this.setGravity(Gravity.CENTER);
                        SdkLog.warn("The text alignment " + style.getTextAlignment() + " is not valid. Defaulting gravity to 'CENTER'.");
                        break;
                }

                if (styledText != null) {
                    this.setText(styledText);
                }

                style.applyBackground(gradientBackground);
                // Applies state texts, styles and drawables now rather than on the next state
                // change.
                this.refreshDrawableState();
            } else {
                applyDefaultStyle();
            }
        }
    }

    @Override
    public boolean hasActionTriggers() {
        return hasTriggers;
    }

    @Override
    public String getWtIdentifier() {
        return this.wtIdentifier;
    }

    /*
     * Parses through all of the state texts and styles, applies the one(s)
     * matching the current state and updates the drawables.
     */
    @Override
    public void refreshDrawableState() {
        // Until applyStyle resolves a style, only the superclass behaviour runs.
        if (style != null) {
            if (style.getStateTexts() != null) {
                String newText = null;
                if (!isEnabled()) {
                    newText = (String) style.getStateTexts().get("disabled");
                }
                else if (isPressed() && !isSelected()) {
                    newText = (String) style.getStateTexts().get("highlighted");
                }
                else if (isSelected() && !isPressed()) {
                    newText = (String) style.getStateTexts().get("selected");
                }
                else {
                    newText = (String) style.getStateTexts().get("normal");
                }

                // When there is no text for the state, the current text is set again.
                if (newText == null) {
                    this.setText(getText());
                }
                else {
                    this.setText(newText);
                }
            }

            if (style.getStateStyles() != null) {
                Set<Map.Entry<String, Object>> stateStyles = style.getStateStyles().entrySet();

                for (Map.Entry<String, Object> entry : stateStyles) {
                    // "highlighted" and "selected" each test only their own flag, so a pressed and
                    // selected button applies both, in map iteration order. "normal" requires
                    // neither flag.
                    if (entry.getKey().equals("normal") && isEnabled() && !isPressed() && !isSelected()) {
                        applyTextStyle((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("disabled") && !isEnabled()) {
                        applyTextStyle((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("highlighted") && isPressed()) {
                        applyTextStyle((Map) entry.getValue(), entry.getKey());
                    }

                    if (entry.getKey().equals("selected") && isSelected()) {
                        applyTextStyle((Map) entry.getValue(), entry.getKey());
                    }
                }

                if (styledText != null) {
                    this.setText(styledText);
                }
            }

            if (style.getTextColors() != null && style.getTextColors().size() != 0) {
                setWtTextColorList(style.getTextColors());
            }

            updateStateDrawables();
        }

        // Always runs, with or without a style, so the platform's drawable state is updated.
        super.refreshDrawableState();
    }

    @Override
    public void setWtIdentifier(String identifier) {
        this.wtIdentifier = identifier;

        // A button made in code has no defaults until it gets its identifier.
        if (defaultTextSize == 0) {
            this.getDefaultStyleAttributes();
        }
    }
}
