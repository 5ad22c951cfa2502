/*
 * Nested mutable holder for a topic listing: a status int, a StatusInfoBean with four Object
 * fields, and a DataBean that groups four channels named news, vip, weibo and weixin. Each channel
 * bean carries two lists, subs and nosubs, and each list holds its own item class; the item
 * classes differ in their fields even where their names match. Every nested class is static and
 * implements Serializable, so the whole tree can go through Java serialization as long as the list
 * elements and Object fields are serializable too. Getters return the stored references and
 * setters assign them, so no value is checked, copied or defaulted.
 */
package com.chinamobile.cmss.pa.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the nested classes, so Java serialization derives one
 * from each class's structure. Adding or removing a field therefore changes it, and data
 * serialized before the change will no longer read back.
 */
public class AccountTopicDTO implements Serializable {
    /**
     * Null until it is set, so getData callers must check it before reaching any channel, and each
     * channel field under it can be null as well.
     */
    private DataBean data;
    /**
     * Primitive, so it reads 0 when it was never set rather than being absent.
     */
    private int status;
    /**
     * Has the same four Object fields as the login DTO's status bean, but it is declared as
     * AccountTopicDTO.StatusInfoBean, which is a distinct type.
     */
    private StatusInfoBean statusInfo;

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
     * Replaces the whole data tree at once, and this object no longer refers to the previous
     * DataBean.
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
     * Groups the four channels, and each field is independent, so any subset of them may be set
     * while the rest stay null.
     */
    public static class DataBean implements Serializable{
        /**
         * Each channel field is null until it is set; for example, a DataBean with only news set
         * returns null from getVip, getWeibo and getWeixin.
         */
        private NewsBean news;
        private VipBean vip;
        private WeiboBean weibo;
        private WeixinBean weixin;

        /**
         * Returns null when no news channel was set.
         */
        public NewsBean getNews() {
            return news;
        }

        public VipBean getVip() {
            return vip;
        }

        public WeiboBean getWeibo() {
            return weibo;
        }

        public WeixinBean getWeixin() {
            return weixin;
        }

        public void setNews(NewsBean news) {
            this.news = news;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        public void setWeibo(WeiboBean weibo) {
            this.weibo = weibo;
        }

        public void setWeixin(WeixinBean weixin) {
            this.weixin = weixin;
        }

        /**
         * Channel whose items carry the most fields of the four, and account, describe, region,
         * is_private and userid appear only in its items.
         */
        public static class WeixinBean implements Serializable{
            /**
             * The setter stores the caller's list itself, so any later change to that list shows
             * through getNosubs.
             */
            private List<NosubsBeanXXX> nosubs;
            /**
             * Null until setSubs is called; an empty list and a null field are different states,
             * and nothing here turns one into the other.
             */
            private List<SubsBeanXXX> subs;

            /**
             * Returns the stored list reference itself, or null when setNosubs was never called,
             * so callers that modify the returned list change this bean's contents.
             */
            public List<NosubsBeanXXX> getNosubs() {
                return nosubs;
            }

            /**
             * Follows the same reference rules as getNosubs: it returns null if unset and the
             * shared list otherwise.
             */
            public List<SubsBeanXXX> getSubs() {
                return subs;
            }

            public void setNosubs(List<NosubsBeanXXX> nosubs) {
                this.nosubs = nosubs;
            }

            /**
             * Stores the caller's list without copying, so from then on the bean and the caller
             * share it.
             */
            public void setSubs(List<SubsBeanXXX> subs) {
                this.subs = subs;
            }

            /**
             * Item type for the nosubs list. Its fields match SubsBeanXXX exactly, unlike the vip
             * and news pairs, where only the subs item carries is_menu.
             */
            public static class NosubsBeanXXX implements Serializable{
                /**
                 * May be null, and the other String fields here are likewise null until they are
                 * set.
                 */
                private String account;
                private int category_id;
                private String describe;
                private String icon;
                /**
                 * Typed as long, unlike the int userid and category_id beside it, so an id such as
                 * 3000000000, which is above the int maximum of 2147483647, is kept without
                 * truncation.
                 */
                private long id;
                /**
                 * The is_ prefixed fields are plain ints, not booleans, and the code puts no limit
                 * on them, so values other than 0 and 1 are stored as given.
                 */
                private int is_menu;
                private int is_preset;
                private int is_private;
                /**
                 * menu_id is an int in every item class of every channel.
                 */
                private int menu_id;
                private String name;
                private String region;
                /**
                 * An int subscribe is stored even though the item already sits in a subs or nosubs
                 * list; the two are stored independently, and nothing here keeps them consistent.
                 */
                private int subscribe;
                /**
                 * A numeric user id, whereas the vip items use a String uid, so values cannot move
                 * between the two without conversion.
                 */
                private int userid;

                public String getAccount() {
                    return account;
                }

                public int getCategory_id() {
                    return category_id;
                }

                public String getDescribe() {
                    return describe;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_menu() {
                    return is_menu;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getIs_private() {
                    return is_private;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public String getRegion() {
                    return region;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getUserid() {
                    return userid;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                /**
                 * Takes a long, so passing an int widens it without loss; for example, 42 becomes
                 * 42L.
                 */
                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_menu(int is_menu) {
                    this.is_menu = is_menu;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setIs_private(int is_private) {
                    this.is_private = is_private;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRegion(String region) {
                    this.region = region;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }
            }

            /**
             * Item type for the subs list. It matches NosubsBeanXXX field for field but is a
             * separate class, so a list of one type cannot be assigned to the other's field.
             */
            public static class SubsBeanXXX implements Serializable {
                private String account;
                private int category_id;
                private String describe;
                private String icon;
                private long id;
                private int is_menu;
                private int is_preset;
                private int is_private;
                private int menu_id;
                private String name;
                private String region;
                private int subscribe;
                private int userid;

                public String getAccount() {
                    return account;
                }

                public int getCategory_id() {
                    return category_id;
                }

                public String getDescribe() {
                    return describe;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_menu() {
                    return is_menu;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getIs_private() {
                    return is_private;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public String getRegion() {
                    return region;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getUserid() {
                    return userid;
                }

                public void setAccount(String account) {
                    this.account = account;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setDescribe(String describe) {
                    this.describe = describe;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_menu(int is_menu) {
                    this.is_menu = is_menu;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setIs_private(int is_private) {
                    this.is_private = is_private;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setRegion(String region) {
                    this.region = region;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setUserid(int userid) {
                    this.userid = userid;
                }
            }
        }

        /**
         * Vip channel whose items drop account, describe, region, is_private, process and type,
         * and identify the user by a String uid.
         */
        public static class VipBean implements Serializable{
            private List<NosubsBeanXX> nosubs;
            /**
             * Holds SubsBeanXX items, the vip variant that includes is_menu. Generic types are
             * erased at runtime, so an element of another type added through an unchecked path
             * fails with ClassCastException only when it is read as SubsBeanXX.
             */
            private List<SubsBeanXX> subs;

            /**
             * Returns the stored list of vip nosubs items, which lack is_menu, or null if it was
             * never set.
             */
            public List<NosubsBeanXX> getNosubs() {
                return nosubs;
            }

            public List<SubsBeanXX> getSubs() {
                return subs;
            }

            /**
             * Accepts null, which clears the list.
             */
            public void setNosubs(List<NosubsBeanXX> nosubs) {
                this.nosubs = nosubs;
            }

            public void setSubs(List<SubsBeanXX> subs) {
                this.subs = subs;
            }

            /**
             * Has no is_menu field, unlike SubsBeanXX, so code that reads is_menu from vip items
             * can do so only for the subs list.
             */
            public static class NosubsBeanXX implements Serializable{
                private int category_id;
                private String icon;
                /**
                 * The id is a long here as in the other item classes, while category_id and
                 * menu_id stay int.
                 */
                private long id;
                private int is_preset;
                private int menu_id;
                private String name;
                private int subscribe;
                /**
                 * Typed as String, so it can be null when unset, whereas the int fields read 0.
                 */
                private String uid;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public String getUid() {
                    return uid;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                /**
                 * Stores the String as given, and null and empty strings are accepted.
                 */
                public void setUid(String uid) {
                    this.uid = uid;
                }
            }

            /**
             * Has the same fields as NosubsBeanXX plus is_menu.
             */
            public static class SubsBeanXX implements Serializable{
                private int category_id;
                private String icon;
                private long id;
                private int is_menu;
                private int is_preset;
                private int menu_id;
                private String name;
                private int subscribe;
                private String uid;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_menu() {
                    return is_menu;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public String getUid() {
                    return uid;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_menu(int is_menu) {
                    this.is_menu = is_menu;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setUid(String uid) {
                    this.uid = uid;
                }
            }
        }

        /**
         * Weibo channel whose two item classes both carry process and type, lack is_menu, and
         * share one field set.
         */
        public static class WeiboBean implements Serializable{
            /**
             * Typed to NosubsBeanX, the weibo item, so a NosubsBean list from news cannot be
             * assigned here even though the fields match.
             */
            private List<NosubsBeanX> nosubs;
            private List<SubsBeanX> subs;

            /**
             * Null until setNosubs is called, and its elements are NosubsBeanX weibo items.
             */
            public List<NosubsBeanX> getNosubs() {
                return nosubs;
            }

            public List<SubsBeanX> getSubs() {
                return subs;
            }

            /**
             * Stores the reference as given, so passing null removes the list.
             */
            public void setNosubs(List<NosubsBeanX> nosubs) {
                this.nosubs = nosubs;
            }

            public void setSubs(List<SubsBeanX> subs) {
                this.subs = subs;
            }

            /**
             * Item for the weibo nosubs list. It has the same fields as the news NosubsBean but is
             * a different class, so the news and weibo lists hold incompatible types.
             */
            public static class NosubsBeanX implements Serializable{
                private int category_id;
                private String icon;
                private long id;
                private int is_preset;
                private int menu_id;
                private String name;
                /**
                 * A float, the only floating-point type among the item fields, with about seven
                 * significant decimal digits, so a value such as 0.1 is stored as the nearest
                 * float rather than exactly.
                 */
                private float process;
                private int subscribe;
                /**
                 * A plain int with no range check, which reads 0 when unset.
                 */
                private int type;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                /**
                 * Returns 0.0f when the field was never set, since it is a primitive float.
                 */
                public float getProcess() {
                    return process;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getType() {
                    return type;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                /**
                 * Stores the float as given, and NaN and infinities are accepted as well because
                 * nothing checks the range.
                 */
                public void setProcess(float process) {
                    this.process = process;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Has the same fields as NosubsBeanX but is a separate class, so each list is typed to
             * its own item.
             */
            public static class SubsBeanX implements Serializable{
                private int category_id;
                private String icon;
                private long id;
                private int is_preset;
                private int menu_id;
                private String name;
                private float process;
                private int subscribe;
                private int type;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public float getProcess() {
                    return process;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getType() {
                    return type;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProcess(float process) {
                    this.process = process;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }

        /**
         * News channel whose item classes mirror the weibo ones, except that SubsBean adds
         * is_menu.
         */
        public static class NewsBean implements Serializable{
            /**
             * Typed to NosubsBean, which has no is_menu field.
             */
            private List<NosubsBean> nosubs;
            private List<SubsBean> subs;

            /**
             * Returns the news nosubs list as stored, or null when it is unset.
             */
            public List<NosubsBean> getNosubs() {
                return nosubs;
            }

            public List<SubsBean> getSubs() {
                return subs;
            }

            public void setNosubs(List<NosubsBean> nosubs) {
                this.nosubs = nosubs;
            }

            public void setSubs(List<SubsBean> subs) {
                this.subs = subs;
            }

            /**
             * Nosubs item for news, without is_menu. Like every item class here, it inherits
             * equals and hashCode from Object, so two items with equal fields compare unequal and
             * both stay in a HashSet.
             */
            public static class NosubsBean implements Serializable{
                private int category_id;
                private String icon;
                private long id;
                private int is_preset;
                private int menu_id;
                private String name;
                private float process;
                private int subscribe;
                private int type;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public float getProcess() {
                    return process;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getType() {
                    return type;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProcess(float process) {
                    this.process = process;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }

            /**
             * Subs item for news, and the only news item with is_menu.
             */
            public static class SubsBean implements Serializable{
                private int category_id;
                private String icon;
                private long id;
                /**
                 * Set only through setIs_menu and 0 by default, so a stored 0 cannot be told apart
                 * from a value that was never set.
                 */
                private int is_menu;
                private int is_preset;
                private int menu_id;
                private String name;
                private float process;
                private int subscribe;
                private int type;

                public int getCategory_id() {
                    return category_id;
                }

                public String getIcon() {
                    return icon;
                }

                public long getId() {
                    return id;
                }

                public int getIs_menu() {
                    return is_menu;
                }

                public int getIs_preset() {
                    return is_preset;
                }

                public int getMenu_id() {
                    return menu_id;
                }

                public String getName() {
                    return name;
                }

                public float getProcess() {
                    return process;
                }

                public int getSubscribe() {
                    return subscribe;
                }

                public int getType() {
                    return type;
                }

                public void setCategory_id(int category_id) {
                    this.category_id = category_id;
                }

                public void setIcon(String icon) {
                    this.icon = icon;
                }

                public void setId(long id) {
                    this.id = id;
                }

                public void setIs_menu(int is_menu) {
                    this.is_menu = is_menu;
                }

                public void setIs_preset(int is_preset) {
                    this.is_preset = is_preset;
                }

                public void setMenu_id(int menu_id) {
                    this.menu_id = menu_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setProcess(float process) {
                    this.process = process;
                }

                public void setSubscribe(int subscribe) {
                    this.subscribe = subscribe;
                }

                public void setType(int type) {
                    this.type = type;
                }
            }
        }
    }

    /**
     * Holds error details as four Object fields, which accept any value and need a cast when read;
     * each setter replaces its value without checks.
     */
    public static class StatusInfoBean implements Serializable{
        /**
         * Typed as Object, so it takes a number, a string or a nested object alike, but Java
         * serialization of the bean fails with NotSerializableException if the stored value does
         * not implement Serializable.
         */
        private Object errorCode;
        private Object errorData;
        private Object errorLevel;
        private Object errorMsg;

        /**
         * Returns whatever object was stored, so callers must check its runtime type before
         * casting or a ClassCastException follows.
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
         * Replaces the message object, and passing null clears it.
         */
        public void setErrorMsg(Object errorMsg) {
            this.errorMsg = errorMsg;
        }
    }
}
