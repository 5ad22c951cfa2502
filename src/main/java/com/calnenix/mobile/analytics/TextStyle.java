package com.calnenix.mobile.analytics;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.font.TextAttribute;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The style of a view, read from the configuration: a button's from its style object (create),
 * a text view's or edit text's from the factors of its experiments (fromViewContents). Colours
 * are colour strings ("#RRGGBB", "#AARRGGBB" or a name), font sizes sp, the corner radius dp.
 * Without an alignment the style keeps the view's own ("left", "center" or "right").
 */
public class TextStyle {

    private final float density;
    private String identifier;
    private String text;
    private String hint;
    private int backgroundColor;
    private int textColor;
    private String textAlignment;
    private float cornerRadius;
    private Map<TextAttribute, Object> fontAttributes;
    private Map<String, Object> textAttributes;
    private Map<String, Integer> textColors;
    private Map<String, Object> stateTexts;
    private Map<String, Object> stateStyles;
    private Map<String, Object> backgroundMap;
    private Map<String, Object> borderMap;
    private final Map<String, Map<String, Object>> experiences = new HashMap<>();

    private TextStyle(View view) {
        density = view.getResources().getDisplayMetrics().density;
        textAlignment = "center";

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            int gravity = Gravity.getAbsoluteGravity(textView.getGravity(), textView.getLayoutDirection())
                    & Gravity.HORIZONTAL_GRAVITY_MASK;
            textAlignment = gravity == Gravity.LEFT ? "left" : gravity == Gravity.RIGHT ? "right" : "center";
        }
    }

    /**
     * A button's style from its style object: "id", "backgroundColor", "cornerRadius",
     * "font" {"fontName", "fontSize"}, "textAlignment", "textColors" and "stateTexts" by state,
     * "stateStyles" by state {"text", "color", "backgroundColor", "font"}, and "backgrounds" and
     * "borders" by state {"name" (image address or drawable name), "insetLeft", "insetTop",
     * "insetRight", "insetBottom"}. The states are normal, highlighted (pressed), selected and
     * disabled. Null without a style object.
     */
    public static TextStyle create(Object styleData, View view) {
        if (!(styleData instanceof JSONObject)) {
            return null;
        }

        JSONObject data = (JSONObject) styleData;
        TextStyle style = new TextStyle(view);
        style.identifier = data.optString("id", null);
        style.backgroundColor = parseColor(data.optString("backgroundColor", null));
        style.cornerRadius = (float) data.optDouble("cornerRadius", 0) * style.density;
        style.fontAttributes = fontAttributes(data.optJSONObject("font"), view);
        style.textAlignment = data.optString("textAlignment", style.textAlignment);
        style.textColors = colors(data.optJSONObject("textColors"));
        style.stateTexts = toMap(data.optJSONObject("stateTexts"));
        style.stateStyles = stateStyles(data.optJSONObject("stateStyles"));
        style.backgroundMap = toMap(data.optJSONObject("backgrounds"));
        style.borderMap = toMap(data.optJSONObject("borders"));
        return style;
    }

    /**
     * A text view's style from the factors of its experiments, by property: "text", "hint",
     * "textColor", "backgroundColor", "textAlignment", "font" {"fontName", "fontSize"},
     * "baseAttributes" (colour, background colour and font of the whole text) and "attributes"
     * (a list of those with "from" and "to" character indexes). Each factor is an experience.
     * Null without factors.
     */
    public static TextStyle fromViewContents(List<ViewContent> contents, View view) {
        if (contents == null || contents.isEmpty()) {
            return null;
        }

        TextStyle style = new TextStyle(view);

        for (ViewContent content : contents) {
            String value = String.valueOf(content.value);

            switch (content.property) {
                case "text":
                    style.text = value;
                    break;
                case "hint":
                    style.hint = value;
                    break;
                case "textColor":
                    style.textColor = parseColor(value);
                    break;
                case "backgroundColor":
                    style.backgroundColor = parseColor(value);
                    break;
                case "textAlignment":
                    style.textAlignment = value;
                    break;
                case "font":
                    style.fontAttributes = fontAttributes(content.value instanceof JSONObject ? (JSONObject) content.value : null, view);
                    break;
                case "baseAttributes":
                case "attributes":
                    if (style.textAttributes == null) {
                        style.textAttributes = new HashMap<>();
                    }
                    style.textAttributes.put(content.property, toJava(content.value));
                    break;
                default:
                    SdkLog.debug("The property " + content.property + " does not style text");
                    break;
            }

            Map<String, Object> experience = new HashMap<>();
            experience.put("projectTypeID", content.experiment.projectTypeId);
            experience.put("factorID", content.factorId);
            experience.put("wtIdentifier", content.wtIdentifier);
            experience.put("property", content.property);
            experience.put("projectID", content.experiment.projectId);
            experience.put("testID", content.experiment.testId);
            experience.put("experimentID", content.experiment.experimentId);
            style.experiences.put(content.factorId, experience);
        }

        return style;
    }

    /**
     * The colour a colour string names, or 0 when it names none.
     */
    public static int parseColor(String color) {
        if (color == null || color.isEmpty()) {
            return 0;
        }

        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException ex) {
            SdkLog.warn("Not a colour: " + color);
            return 0;
        }
    }

    /**
     * The typeface of the font family, or the default one without a family.
     */
    public static Typeface createTypeface(String fontName) {
        return fontName == null ? Typeface.DEFAULT : Typeface.create(fontName, Typeface.NORMAL);
    }

    /**
     * SIZE (sp, the view's size when the font gives none) and FONT (the family, or null).
     */
    private static Map<TextAttribute, Object> fontAttributes(JSONObject font, View view) {
        if (font == null) {
            return null;
        }

        Map<TextAttribute, Object> attributes = new HashMap<>();
        int viewSize = view instanceof TextView
                ? Math.round(((TextView) view).getTextSize() / view.getResources().getDisplayMetrics().scaledDensity)
                : 14;
        attributes.put(TextAttribute.SIZE, font.optInt("fontSize", viewSize));
        attributes.put(TextAttribute.FONT, font.optString("fontName", null));
        return attributes;
    }

    private static Map<String, Integer> colors(JSONObject json) {
        if (json == null) {
            return null;
        }

        Map<String, Integer> colors = new HashMap<>();
        Iterator<String> states = json.keys();

        while (states.hasNext()) {
            String state = states.next();
            colors.put(state, parseColor(json.optString(state)));
        }

        return colors;
    }

    /**
     * By state: the state's text under the state's name, FOREGROUND and BACKGROUND colours, and
     * "font" with FONT and SIZE.
     */
    private static Map<String, Object> stateStyles(JSONObject json) {
        if (json == null) {
            return null;
        }

        Map<String, Object> styles = new HashMap<>();
        Iterator<String> states = json.keys();

        while (states.hasNext()) {
            String state = states.next();
            JSONObject stateJson = json.optJSONObject(state);
            if (stateJson == null) {
                continue;
            }

            Map<Object, Object> segment = new HashMap<>();
            if (stateJson.has("text")) {
                segment.put(state, stateJson.optString("text"));
            }
            if (parseColor(stateJson.optString("color")) != 0) {
                segment.put(TextAttribute.FOREGROUND, parseColor(stateJson.optString("color")));
            }
            if (parseColor(stateJson.optString("backgroundColor")) != 0) {
                segment.put(TextAttribute.BACKGROUND, parseColor(stateJson.optString("backgroundColor")));
            }

            JSONObject font = stateJson.optJSONObject("font");
            if (font != null) {
                Map<TextAttribute, Object> fontMap = new HashMap<>();
                if (font.has("fontName")) {
                    fontMap.put(TextAttribute.FONT, font.optString("fontName"));
                }
                if (font.has("fontSize")) {
                    fontMap.put(TextAttribute.SIZE, font.optInt("fontSize"));
                }
                segment.put("font", fontMap);
            }

            styles.put(state, segment);
        }

        return styles;
    }

    private static HashMap<String, Object> toMap(JSONObject json) {
        if (json == null) {
            return null;
        }

        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> names = json.keys();

        while (names.hasNext()) {
            String name = names.next();
            map.put(name, toJava(json.opt(name)));
        }

        return map;
    }

    private static Object toJava(Object value) {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }

        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.opt(i)));
            }
            return list;
        }

        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Rounds the corners of the button's background by the style's radius.
     */
    public void applyBackground(GradientDrawable background) {
        if (background != null && cornerRadius > 0) {
            background.setCornerRadius(cornerRadius);
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getText() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextAlignment() {
        return textAlignment;
    }

    public Map<TextAttribute, Object> getFontAttributes() {
        return fontAttributes;
    }

    public Map<String, Object> getTextAttributes() {
        return textAttributes;
    }

    public Map<String, Integer> getTextColors() {
        return textColors;
    }

    public Map<String, Object> getStateTexts() {
        return stateTexts;
    }

    public Map<String, Object> getStateStyles() {
        return stateStyles;
    }

    public Map<String, Object> getBackgroundMap() {
        return backgroundMap;
    }

    public Map<String, Object> getBorderMap() {
        return borderMap;
    }

    public Map<String, Map<String, Object>> getExperiences() {
        return experiences;
    }
}
