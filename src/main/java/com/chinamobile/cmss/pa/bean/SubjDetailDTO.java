/*
 * Holds a response-shaped tree of mutable beans: a numeric status, a status-info block and a data
 * block. The data block carries many string settings and two nested filter sets. No type here has
 * any logic beyond field access. Values go in only through setters and come out unchanged through
 * the matching getters. There is no validation, conversion or cross-field syncing, and no call
 * order is required. Every reference field stays null, and every int stays 0, until its setter is
 * called.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested type is static and implements Serializable, so the whole tree can be written with
 * ObjectOutputStream without an outer instance. No serialVersionUID is declared, so the JVM
 * derives one from the class shape. Adding, removing or retyping a field therefore changes it, and
 * bytes written by the earlier shape then fail to read with InvalidClassException.
 */
public class SubjDetailDTO implements Serializable {

    /**
     * Null until setData is called. A caller that chains getData().getX() on an unset instance
     * gets a NullPointerException.
     */
    private DataBean data;
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0. No value is
     * given a meaning in this class.
     */
    private int status;
    /**
     * Null until set. It is independent of status, so a non-zero status does not imply error
     * details are present.
     */
    private StatusInfoBean statusInfo;

    /**
     * Returns the held instance itself, not a copy, so changes made through it alter this DTO.
     */
    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public StatusInfoBean getStatusInfo() {
        return statusInfo;
    }

    /**
     * Stores the given reference as is and replaces any earlier one. Null is accepted and clears
     * the block.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(StatusInfoBean statusInfo) {
        this.statusInfo = statusInfo;
    }

    /**
     * A flat bag of settings kept mostly as String, including id-like and flag-like values such as
     * id, is_preset and is_private. Callers must parse or compare that text themselves, since
     * nothing here converts or checks it.
     */
    public static class DataBean implements Serializable {

        /**
         * Field names keep underscores and run-together words. Each accessor name upper-cases only
         * the first letter, so area_keywords gives getArea_keywords. JavaBeans introspection maps
         * that back to property area_keywords, so renaming a field or its accessor alone breaks
         * any lookup by property name.
         */
        private String area_keywords;
        private String behaviour_keywords;
        private String category_id;
        private String contentexcludewords;
        private String contentkeywords;
        private String description;
        private String display;
        private String filter_type;
        /**
         * Typed as Object, so any value can be stored. For Java serialization to succeed, the
         * value present at write time must itself be Serializable.
         */
        private Object icon;
        private String id;
        private String is_preset;
        private String is_private;
        private String key_site;
        private String match;
        private String medianame;
        private String menu_id;
        private String name;
        /**
         * The new_ group and the quick_ group repeat the key_site, site_region, site_type and
         * sites names as separate fields. Nothing copies between the groups, so setting one leaves
         * the others unchanged.
         */
        private String new_key_site;
        private String new_site_region;
        private String new_site_type;
        private String new_sites;
        private String quick_exclude_keywords;
        private String quick_filter_type;
        private String quick_key_site;
        private String quick_region_filter;
        private String quick_site_region;
        private String quick_site_type;
        private String quick_sites;
        /**
         * Like icon, an untyped slot whose runtime value must be Serializable when the tree is
         * serialized.
         */
        private Object region;
        private String site_region;
        private String site_type;
        private String sites;
        private String sort;
        private String source_filter_on;
        /**
         * Null until set. Per-channel settings inside it are separate from this bean's own
         * key_site and site_region fields.
         */
        private SourceFilterSetBean source_filter_set;
        /**
         * Plain text kept under the name as spelled, with an accessor pair of the same spelling.
         * Correcting the name in one place only would split the property.
         */
        private String spam_avaliable;
        private String spam_type;
        /**
         * Null until set. Its lists are reachable only through this reference.
         */
        private SpamTypeSetBean spam_type_set;
        private String subject_keywords;
        private String subscribe;
        /**
         * One of the few primitive fields in DataBean, so it reads 0 rather than null when never
         * set.
         */
        private int theme_setting_type;
        private String titleexcludewords;
        private String titlekeywords;
        private String type;
        private String userid;
        /**
         * Distinct from the weibo and weixin fields of SourceFilterSetBean. Setting one does not
         * affect the other.
         */
        private String weibo;
        private String weibo_ids;
        private String weixin;

        public String getArea_keywords() {
            return area_keywords;
        }

        public String getBehaviour_keywords() {
            return behaviour_keywords;
        }

        public String getCategory_id() {
            return category_id;
        }

        public String getContentexcludewords() {
            return contentexcludewords;
        }

        public String getContentkeywords() {
            return contentkeywords;
        }

        public String getDescription() {
            return description;
        }

        public String getDisplay() {
            return display;
        }

        public String getFilter_type() {
            return filter_type;
        }

        /**
         * Returns Object, so callers must cast. A cast to the wrong type fails with
         * ClassCastException at the call site, not here.
         */
        public Object getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getIs_preset() {
            return is_preset;
        }

        public String getIs_private() {
            return is_private;
        }

        public String getKey_site() {
            return key_site;
        }

        public String getMatch() {
            return match;
        }

        public String getMedianame() {
            return medianame;
        }

        public String getMenu_id() {
            return menu_id;
        }

        public String getName() {
            return name;
        }

        public String getNew_key_site() {
            return new_key_site;
        }

        public String getNew_site_region() {
            return new_site_region;
        }

        public String getNew_site_type() {
            return new_site_type;
        }

        public String getNew_sites() {
            return new_sites;
        }

        public String getQuick_exclude_keywords() {
            return quick_exclude_keywords;
        }

        public String getQuick_filter_type() {
            return quick_filter_type;
        }

        public String getQuick_key_site() {
            return quick_key_site;
        }

        public String getQuick_region_filter() {
            return quick_region_filter;
        }

        public String getQuick_site_region() {
            return quick_site_region;
        }

        public String getQuick_site_type() {
            return quick_site_type;
        }

        public String getQuick_sites() {
            return quick_sites;
        }

        /**
         * Same untyped contract as getIcon: check with instanceof before casting.
         */
        public Object getRegion() {
            return region;
        }

        public String getSite_region() {
            return site_region;
        }

        public String getSite_type() {
            return site_type;
        }

        public String getSites() {
            return sites;
        }

        public String getSort() {
            return sort;
        }

        public String getSource_filter_on() {
            return source_filter_on;
        }

        /**
         * Returns the shared nested instance, so edits through it change this bean.
         */
        public SourceFilterSetBean getSource_filter_set() {
            return source_filter_set;
        }

        public String getSpam_avaliable() {
            return spam_avaliable;
        }

        public String getSpam_type() {
            return spam_type;
        }

        public SpamTypeSetBean getSpam_type_set() {
            return spam_type_set;
        }

        public String getSubject_keywords() {
            return subject_keywords;
        }

        public String getSubscribe() {
            return subscribe;
        }

        /**
         * Returns 0 if setTheme_setting_type was never called.
         */
        public int getTheme_setting_type() {
            return theme_setting_type;
        }

        public String getTitleexcludewords() {
            return titleexcludewords;
        }

        public String getTitlekeywords() {
            return titlekeywords;
        }

        public String getType() {
            return type;
        }

        public String getUserid() {
            return userid;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getWeibo_ids() {
            return weibo_ids;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setArea_keywords(String area_keywords) {
            this.area_keywords = area_keywords;
        }

        public void setBehaviour_keywords(String behaviour_keywords) {
            this.behaviour_keywords = behaviour_keywords;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public void setContentexcludewords(String contentexcludewords) {
            this.contentexcludewords = contentexcludewords;
        }

        public void setContentkeywords(String contentkeywords) {
            this.contentkeywords = contentkeywords;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDisplay(String display) {
            this.display = display;
        }

        public void setFilter_type(String filter_type) {
            this.filter_type = filter_type;
        }

        /**
         * Accepts any object or null. The reference is stored without copying.
         */
        public void setIcon(Object icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_preset(String is_preset) {
            this.is_preset = is_preset;
        }

        public void setIs_private(String is_private) {
            this.is_private = is_private;
        }

        public void setKey_site(String key_site) {
            this.key_site = key_site;
        }

        public void setMatch(String match) {
            this.match = match;
        }

        public void setMedianame(String medianame) {
            this.medianame = medianame;
        }

        public void setMenu_id(String menu_id) {
            this.menu_id = menu_id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNew_key_site(String new_key_site) {
            this.new_key_site = new_key_site;
        }

        public void setNew_site_region(String new_site_region) {
            this.new_site_region = new_site_region;
        }

        public void setNew_site_type(String new_site_type) {
            this.new_site_type = new_site_type;
        }

        public void setNew_sites(String new_sites) {
            this.new_sites = new_sites;
        }

        public void setQuick_exclude_keywords(String quick_exclude_keywords) {
            this.quick_exclude_keywords = quick_exclude_keywords;
        }

        public void setQuick_filter_type(String quick_filter_type) {
            this.quick_filter_type = quick_filter_type;
        }

        public void setQuick_key_site(String quick_key_site) {
            this.quick_key_site = quick_key_site;
        }

        public void setQuick_region_filter(String quick_region_filter) {
            this.quick_region_filter = quick_region_filter;
        }

        public void setQuick_site_region(String quick_site_region) {
            this.quick_site_region = quick_site_region;
        }

        public void setQuick_site_type(String quick_site_type) {
            this.quick_site_type = quick_site_type;
        }

        public void setQuick_sites(String quick_sites) {
            this.quick_sites = quick_sites;
        }

        public void setRegion(Object region) {
            this.region = region;
        }

        public void setSite_region(String site_region) {
            this.site_region = site_region;
        }

        public void setSite_type(String site_type) {
            this.site_type = site_type;
        }

        public void setSites(String sites) {
            this.sites = sites;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setSource_filter_on(String source_filter_on) {
            this.source_filter_on = source_filter_on;
        }

        /**
         * Replaces the whole nested filter set. The previous instance is dropped, not merged.
         */
        public void setSource_filter_set(SourceFilterSetBean source_filter_set) {
            this.source_filter_set = source_filter_set;
        }

        public void setSpam_avaliable(String spam_avaliable) {
            this.spam_avaliable = spam_avaliable;
        }

        public void setSpam_type(String spam_type) {
            this.spam_type = spam_type;
        }

        /**
         * Replaces the whole spam set, including all eight lists, in one assignment.
         */
        public void setSpam_type_set(SpamTypeSetBean spam_type_set) {
            this.spam_type_set = spam_type_set;
        }

        public void setSubject_keywords(String subject_keywords) {
            this.subject_keywords = subject_keywords;
        }

        public void setSubscribe(String subscribe) {
            this.subscribe = subscribe;
        }

        /**
         * Any int is accepted; no range is enforced.
         */
        public void setTheme_setting_type(int theme_setting_type) {
            this.theme_setting_type = theme_setting_type;
        }

        public void setTitleexcludewords(String titleexcludewords) {
            this.titleexcludewords = titleexcludewords;
        }

        public void setTitlekeywords(String titlekeywords) {
            this.titlekeywords = titlekeywords;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setWeibo(String weibo) {
            this.weibo = weibo;
        }

        public void setWeibo_ids(String weibo_ids) {
            this.weibo_ids = weibo_ids;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }

        /**
         * Mixes nested beans (app, blog, forum, news) with plain String slots (bidder, video,
         * weibo, weixin) for parallel channels. Callers handle the two kinds differently, and each
         * nested bean is null until set.
         */
        public static class SourceFilterSetBean implements Serializable {

            private AppBean app;
            private String bidder;
            private BlogBean blog;
            private ForumBean forum;
            private NewsBean news;
            private String video;
            private String weibo;
            private String weixin;

            /**
             * Returns the held AppBean or null. Reading getApp().getKey_site() on an unset
             * instance throws NullPointerException.
             */
            public AppBean getApp() {
                return app;
            }

            public String getBidder() {
                return bidder;
            }

            public BlogBean getBlog() {
                return blog;
            }

            public ForumBean getForum() {
                return forum;
            }

            public NewsBean getNews() {
                return news;
            }

            public String getVideo() {
                return video;
            }

            public String getWeibo() {
                return weibo;
            }

            public String getWeixin() {
                return weixin;
            }

            /**
             * Stores the reference; later changes to that AppBean through other references show up
             * here.
             */
            public void setApp(AppBean app) {
                this.app = app;
            }

            public void setBidder(String bidder) {
                this.bidder = bidder;
            }

            public void setBlog(BlogBean blog) {
                this.blog = blog;
            }

            public void setForum(ForumBean forum) {
                this.forum = forum;
            }

            public void setNews(NewsBean news) {
                this.news = news;
            }

            public void setVideo(String video) {
                this.video = video;
            }

            public void setWeibo(String weibo) {
                this.weibo = weibo;
            }

            public void setWeixin(String weixin) {
                this.weixin = weixin;
            }

            /**
             * Holds only key_site. It has the same shape as BlogBean but is a different type, so
             * the two are not assignable to each other.
             */
            public static class AppBean implements Serializable {

                private String key_site;

                public String getKey_site() {
                    return key_site;
                }

                public void setKey_site(String key_site) {
                    this.key_site = key_site;
                }
            }

            /**
             * Same single field as AppBean. Moving a value between them means copying key_site by
             * hand.
             */
            public static class BlogBean implements Serializable {

                private String key_site;

                public String getKey_site() {
                    return key_site;
                }

                public void setKey_site(String key_site) {
                    this.key_site = key_site;
                }
            }

            /**
             * Adds site_region to key_site. The shape is identical to NewsBean, yet the classes
             * are unrelated, so conversion is a manual field copy.
             */
            public static class ForumBean implements Serializable {

                private String key_site;
                private String site_region;

                public String getKey_site() {
                    return key_site;
                }

                public String getSite_region() {
                    return site_region;
                }

                public void setKey_site(String key_site) {
                    this.key_site = key_site;
                }

                public void setSite_region(String site_region) {
                    this.site_region = site_region;
                }
            }

            /**
             * Mirrors ForumBean field for field. A change to one class's fields is not reflected
             * in the other.
             */
            public static class NewsBean implements Serializable {

                private String key_site;
                private String site_region;

                public String getKey_site() {
                    return key_site;
                }

                public String getSite_region() {
                    return site_region;
                }

                public void setKey_site(String key_site) {
                    this.key_site = key_site;
                }

                public void setSite_region(String site_region) {
                    this.site_region = site_region;
                }
            }
        }

        /**
         * Eight lists named after the same channels as SourceFilterSetBean. The declaration order
         * differs from the accessor order, which affects nothing at runtime.
         */
        public static class SpamTypeSetBean implements Serializable {
            /**
             * Each list is null until set. Generic type checks are erased at runtime, so a list
             * holding non-String elements fails only when an element is read as String.
             */
            private List<String> news;
            private List<String> forum;
            private List<String> blog;
            private List<String> weibo;
            private List<String> app;
            private List<String> weixin;
            private List<String> video;
            private List<String> bidder;

            /**
             * Returns the stored list itself, so adding or removing through it changes this bean.
             * It may also throw UnsupportedOperationException if the stored list is unmodifiable.
             */
            public List<String> getApp() {
                return app;
            }

            public List<String> getBidder() {
                return bidder;
            }

            public List<String> getBlog() {
                return blog;
            }

            public List<String> getForum() {
                return forum;
            }

            public List<String> getNews() {
                return news;
            }

            public List<String> getVideo() {
                return video;
            }

            public List<String> getWeibo() {
                return weibo;
            }

            public List<String> getWeixin() {
                return weixin;
            }

            /**
             * Keeps the caller's list without copying, so later changes the caller makes to it are
             * visible here. The runtime list must be Serializable for the tree to serialize, since
             * List itself is not.
             */
            public void setApp(List<String> app) {
                this.app = app;
            }

            public void setBidder(List<String> bidder) {
                this.bidder = bidder;
            }

            public void setBlog(List<String> blog) {
                this.blog = blog;
            }

            public void setForum(List<String> forum) {
                this.forum = forum;
            }

            public void setNews(List<String> news) {
                this.news = news;
            }

            public void setVideo(List<String> video) {
                this.video = video;
            }

            public void setWeibo(List<String> weibo) {
                this.weibo = weibo;
            }

            public void setWeixin(List<String> weixin) {
                this.weixin = weixin;
            }
        }
    }

    /**
     * All four fields are untyped Object and null until set. Callers check their runtime types
     * before use.
     */
    public static class StatusInfoBean implements Serializable {
        /**
         * No type is imposed, so a code may arrive as a number, a string or any other object,
         * depending on what was set.
         */
        private Object errorCode;
        private Object errorData;
        private Object errorLevel;
        private Object errorMsg;

        /**
         * Returns the raw object; comparing it with equals against a value of another type yields
         * false rather than an error.
         */
        public Object getErrorCode() {
            return errorCode;
        }

        public Object getErrorData() {
            return errorData;
        }

        public Object getErrorLevel() {
            return errorLevel;
        }

        public Object getErrorMsg() {
            return errorMsg;
        }

        /**
         * Stores any value, including null, with no conversion.
         */
        public void setErrorCode(Object errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorData(Object errorData) {
            this.errorData = errorData;
        }

        public void setErrorLevel(Object errorLevel) {
            this.errorLevel = errorLevel;
        }

        /**
         * Last setter in the tree. Like the others it only assigns, so no invariant ties errorMsg
         * to errorCode or errorLevel.
         */
        public void setErrorMsg(Object errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
