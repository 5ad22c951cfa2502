/*
 * Mutable holder for one detail-page record: text fields such as title, content, url, source and
 * pubTime, plus numeric ids, flags and a sentiment type. The no-argument constructor sets starting
 * values, and after that the getters and setters read and write each field directly with no
 * checks. pubTime is kept as a String, so no date parsing or format check happens here.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;

public class DetailPageDTO implements Serializable {

    /**
     * The String fields start as null, and only the numeric fields get values from the
     * constructor.
     */
    private String abstractX;
    private int attribute;
    private String content;
    private int favorite;
    private String media_name;
    private String parentName;
    private int position;
    private String pubTime;
    private String seg_words;
    /**
     * A long, like theme_id, while the other numeric fields are int.
     */
    private long sentiment_id;
    private int sentiment_type;
    private String source;
    private long theme_id;
    private String title;
    private int type;
    private String url;
    private int is_submitted;

    /**
     * Only the type assignment changes anything, because the other five lines set 0 or 0L, which
     * Java already gives to unassigned numeric fields. So new DetailPageDTO() reads type 1, while
     * attribute and sentiment_type, which are not set here, still read 0.
     */
    public DetailPageDTO() {
        this.theme_id = 0L;
        this.sentiment_id = 0L;
        this.favorite = 0;
        this.position = 0;
        // The default type is 1, so a caller that wants another type must call setType after
        // construction.
        this.type = 1;
        this.is_submitted = 0;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public int getAttribute() {
        return attribute;
    }

    public String getContent() {
        return content;
    }

    public int getFavorite() {
        return favorite;
    }

    public int getIs_submitted() {
        return is_submitted;
    }

    public String getMedia_name() {
        return media_name;
    }

    public String getParentName() {
        return parentName;
    }

    public int getPosition() {
        return position;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getSeg_words() {
        return seg_words;
    }

    public long getSentiment_id() {
        return sentiment_id;
    }

    public int getSentiment_type() {
        return sentiment_type;
    }

    public String getSource() {
        return source;
    }

    public long getTheme_id() {
        return theme_id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }


    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Takes any int, and the code does not limit it to 0 and 1.
     */
    public void setIs_submitted(int is_submitted) {
        this.is_submitted = is_submitted;
    }

    public void setMedia_name(String media_name) {
        this.media_name = media_name;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setSeg_words(String seg_words) {
        this.seg_words = seg_words;
    }

    public void setSentiment_id(long sentiment_id) {
        this.sentiment_id = sentiment_id;
    }

    public void setSentiment_type(int sentiment_type) {
        this.sentiment_type = sentiment_type;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTheme_id(long theme_id) {
        this.theme_id = theme_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
