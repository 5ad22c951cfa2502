/*
 * Gathers shared constants: map and preference keys, JSON field names, request parameter names in
 * bracketed form, a few fixed values and small integers. AppHelper reads KEY_ID and KEY_PROPERTY
 * to name the two fields of each stored emotion-tag entry. Every field is a static final primitive
 * or String with a literal value, so each is a compile-time constant.
 */
package com.chinamobile.cmss.pa.cache;

/**
 * Because the fields are compile-time constants, Java copies their values into each class that
 * reads them, so changing a value requires recompiling those classes as well.
 */
public class Constants {
  /**
   * The stored string reverses the word order of the field name; code that reads it must use the
   * value, not the name.
   */
  public static final String ELEMENT_TYPE_KEY = "KEY_ELEMENT_TYPE";
  /**
   * The value ends with a query parameter that has an equals sign and no value, so a caller
   * appends the target address to form the full request.
   */
  public static final String URL_WEIXIN_IMAGE = "http://api.example/apps/analysis/tools/getWeixinImage?url=";
  /**
   * The element_ keys below are mostly "element_" plus a field name, for example KEY_ELEMENT_TITLE
   * is "element_title" against KEY_TITLE "title". The spelling is not uniform, as in
   * element_lowImages, element_isTag and element_themeid. Map keys are case-sensitive, so each
   * value must be copied exactly.
   */
  public static final String KEY_ELEMENT_FAV_SEARCH = "element_fav_search";
  public static final String KEY_ELEMENT_SEG_WORDS = "element_seg_words";
  public static final String KEY_ELEMENT_IS_TAG = "element_isTag";
  public static final String KEY_ELEMENT_FAVORITE = "element_favorite";
  public static final String KEY_ELEMENT_SOURCE_ICON = "element_source_icon";
  public static final String KEY_ELEMENT_SOURCE = "element_source";
  public static final String KEY_ELEMENT_ATTRIBUTE = "element_attribute";
  public static final String KEY_ELEMENT_IS_TOP = "element_is_top";
  public static final String KEY_ELEMENT_DUPLICATE = "element_duplicate";
  public static final String KEY_ELEMENT_REFER_URL = "element_refer_url";
  public static final String KEY_ELEMENT_THEME_ID = "element_themeid";
  public static final String KEY_ELEMENT_LOW_IMAGES = "element_lowImages";
  public static final String KEY_ELEMENT_HIGH_IMAGES = "element_highImages";
  public static final String KEY_ELEMENT_ABSTRACT = "element_abstract";
  public static final String KEY_ELEMENT_CONTENT = "element_content";
  public static final String KEY_ELEMENT_PUBTIME = "element_pubtime";
  public static final String KEY_ELEMENT_TITLE = "element_title";
  public static final String KEY_ELEMENT_MEDIA_NAME = "element_media_name";
  public static final String KEY_ELEMENT_URL = "element_url";
  public static final String KEY_ELEMENT_ID = "element_id";
  public static final String KEY_ELEMENT_TIME_COMPARE = "element_time_compare";
  public static final String KEY_ELEMENT_USER_ID = "element_user_id";
  public static final String KEY_ELEMENT_READ = "element_read";
  public static final String KEY_ELEMENT_SENTIMENT_TYPE = "element_sentiment_type";
  public static final String KEY_ELEMENT_IS_SUBMITTED = "element_is_submitted";

  /**
   * Three spellings of a theme id, "themeid", "themeId" and "theme_id". Each is a distinct key, so
   * the one used must match the data being read.
   */
  public static final String KEY_THEME_ID_LOWER = "themeid";
  public static final String KEY_THEME_ID = "themeId";
  public static final String KEY_THEME_ID_SNAKE = "theme_id";


  /**
   * Must stay equal to "id", because AppHelper.saveEmotionTag also compares against the literal
   * "id" when filtering stored tags.
   */
  public static final String KEY_ID = "id";
  public static final String KEY_CATEGORY_ID = "category_id";
  public static final String KEY_TYPE = "type";
  public static final String KEY_URL = "url";
  public static final String KEY_PUBTIME = "pubtime";
  public static final String KEY_TITLE = "title";
  public static final String KEY_MEDIA_NAME = "medianame";
  public static final String KEY_ABSTRACT = "abstract";
  public static final String KEY_HIGH_IMAGES = "highImages";
  public static final String KEY_LOW_IMAGES = "lowImages";
  public static final String KEY_SOURCE = "source";
  public static final String KEY_ATTRIBUTE = "attribute";
  public static final String KEY_CONTENT = "content";
  public static final String KEY_SEG_WORDS = "seg_words";
  public static final String KEY_FAVORITE = "favorite";
  public static final String KEY_FAV_SEARCH = "favSearch";
  public static final String KEY_ICON = "icon";
  public static final String KEY_IMG_URL = "imgUrl";
  public static final String KEY_IMAGES = "images";
  public static final String KEY_NAME = "name";
  public static final String KEY_TOKEN = "token";
  /**
   * Has the same value as KEY_YQ_ACCESS_TOKEN_PARAM, so either name reads or writes the same key.
   */
  public static final String KEY_YQ_ACCESS_TOKEN = "yq_access_token";
  public static final String KEY_DESC = "desc";
  public static final String KEY_TEXT = "text";
  public static final String KEY_FATHER_ID = "fatherid";
  public static final String KEY_SENTIMENT_TYPE = "sentiment_type";
  public static final String KEY_POS = "pos";
  public static final String KEY_POSITION = "position";
  public static final String KEY_SENTIMENT_ID = "sentiment_id";

  public static final String KEY_LOGO = "logo";

  public static final String KEY_VISITOR_TOPIC = "visitorTopic";
  public static final String KEY_ACCOUNT_TOPIC = "accountTopic";
  public static final String KEY_SUBJECT_ID = "subject_id";

  public static final String KEY_ITEM_NAME = "item_name";
  public static final String KEY_ITEM_VALUE = "item_value";
  public static final String KEY_ITEM_STAR = "item_star";

  public static final String KEY_USER_ID = "userId";
  public static final String KEY_DEVICE_MODEL = "deviceModel";
  public static final String KEY_DEVICE_VERSION = "deviceVersion";

  public static final String KEY_DEVICE_BRAND = "deviceBrand";

  public static final String KEY_DEVICE_TOKEN = "deviceToken";

  public static final String KEY_DEVICE_ID = "deviceId";

  /**
   * The numbered name, show and hint keys form two matching sets, 1 and 2, that differ only in
   * their final digit.
   */
  public static final String KEY_ITEM_NAME1 = "item_name1";
  public static final String KEY_ITEM_NAME2 = "item_name2";

  public static final String KEY_ITEM_SHOW1 = "item_show1";
  public static final String KEY_ITEM_SHOW2 = "item_show2";

  public static final String KEY_ITEM_HINT1 = "item_hint1";
  public static final String KEY_ITEM_HINT2 = "item_hint2";

  public static final String KEY_ITEM_BAR = "item_bar";

  public static final String KEY_ORIGINAL_PARENT_NAME = "original_parent_name";

  public static final String KEY_PHONE_RESET_CHECK_NEW_PHONE = "phone_reset_check_new_phone";
  public static final String KEY_EMAIL_RESET_CHECK_NEW_EMAIL = "email_reset_check_new_email";
  public static final String KEY_IS_SUBMITTED = "is_submitted";

  public static final String KEY_PARENT_NAME = "parent_name";

  public static final String KEY_IS_FATHER = "isFather";

  public static final String KEY_ITEM_MODE = "item_mode";

  public static final String KEY_ITEM_CATE_POS = "item_cate_pos";

  /**
   * VALUE_INVISIBLE and VALUE_VISIBLE are plain strings, compared by text rather than as view
   * visibility flags.
   */
  public static final String VALUE_INVISIBLE = "invisible";

  public static final String VALUE_VISIBLE = "visible";

  public static final String KEY_IS_NOT_PUSH_ENABLED = "isNotPushEnabled";

  public static final String KEY_ORIGINAL_URL = "original_url";

  public static final String KEY_HISTORY = "history";

  /**
   * These three keys begin with capital letters, unlike most keys here; the exact case is part of
   * the key.
   */
  public static final String KEY_ITEM_VERSION = "ItemVersion";
  public static final String KEY_ITEM_CONTENT = "ItemContent";

  public static final String KEY_ITEM_UPDATE_TIME = "ItemUpdateTime";

  public static final String KEY_LEVEL = "level";

  public static final String KEY_HIDE_SUBJECT_INFOS = "hideSubjectInfos";

  public static final String VALUE_M0 = "M0";

  public static final String VALUE_M1 = "M1";
  public static final String KEY_TOPIC_NUM1 = "topic_num1";
  public static final String KEY_TOPIC_NUM2 = "topic_num2";
  public static final String KEY_TOPIC_NUM3 = "topic_num3";
  public static final String KEY_MODIFY_PART = "modifyPartKey";
  /**
   * Has the same value as KEY_TYPE, so either name yields the same key.
   */
  public static final String KEY_TYPE_ALT = "type";
  public static final String KEY_YQ_ACCESS_TOKEN_PARAM = "yq_access_token";

  /**
   * Each value equals the number in its name. Being compile-time constants, these can serve as
   * switch case labels.
   */
  public static final int INT_ZERO = 0;
  public static final int INT_ONE = 1;
  public static final int INT_TWO = 2;
  public static final int INT_THREE = 3;
  public static final int INT_FOUR = 4;
  public static final int INT_FIVE = 5;
  public static final int INT_SIX = 6;
  public static final int INT_EIGHT = 8;
  public static final int INT_ELEVEN = 11;

  /**
   * These repeat earlier values, INT_ZERO_ALT and INT_ZERO_B equal INT_ZERO, INT_FOUR_B equals
   * INT_FOUR, INT_FIVE_B equals INT_FIVE and INT_SIX_ALT equals INT_SIX. Two of them cannot both
   * label cases in one switch, because duplicate case values do not compile.
   */
  public static final int INT_ZERO_ALT = 0;
  public static final int INT_ZERO_B = 0;
  public static final int INT_FOUR_B = 4;

  public static final int INT_FIVE_B = 5;

  public static final int INT_SIX_ALT = 6;

  public static final String KEY_MAX_LEN = "max_len";

  public static final String KEY_PUSH_STATE = "pushState";
  /**
   * AppHelper uses this as the key of each tag entry's integer value, which reads as 0 when
   * absent.
   */
  public static final String KEY_PROPERTY = "property";
  public static final String KEY_FIRST_START = "firstStart";
  public static final String KEY_SUBSCRIBE = "subscribe";
  public static final String KEY_IS_REGISTERED = "isRegistered";
  public static final String KEY_IS_HINT_OPENED = "isHintOpened";
  public static final String KEY_IS_NOT_VISITOR = "isNotVisitor";
  public static final String KEY_IS_VISITOR_REGION_PROPOSED = "isVisitorRegionProposed";
  public static final String KEY_USERNAME = "username";
  public static final String KEY_PASSWORD = "password";

  /**
   * The request names use a bracket form in which each name is a single key string such as
   * params[page_index]. The code sends the brackets as part of the key text.
   */
  public static final String KEY_PARAMS_TYPE = "params[type]";
  public static final String KEY_PARAMS_NEWS_TYPE = "params[news_type]";
  public static final String KEY_PARAMS_VERSION = "params[version]";
  public static final String KEY_PARAMS_CATEGORY_ID = "params[category_id]";
  public static final String KEY_PARAMS_DATES = "params[dates]";
  public static final String KEY_PARAMS_ATTRIBUTE = "params[attribute]";
  /**
   * These four names all point to element 1 of sentiment_ids, so together they describe one item;
   * a request with more items would need names with other indexes.
   */
  public static final String KEY_PARAMS_SENTIMENT_IDS_1_THEME_ID = "params[sentiment_ids][1][theme_id]";
  public static final String KEY_PARAMS_SENTIMENT_IDS_1_ID = "params[sentiment_ids][1][sentiment_id]";
  public static final String KEY_PARAMS_SENTIMENT_IDS_1_URL = "params[sentiment_ids][1][url]";
  public static final String KEY_PARAMS_SENTIMENT_IDS_1_OPT_FROM = "params[sentiment_ids][1][opt_from]";
  public static final String KEY_PARAMS_NEW_PASSWORD = "params[new_password]";
  public static final String KEY_PARAMS_OLD_PASSWORD = "params[old_password]";
  public static final String KEY_PARAMS_EVENT_INDEX = "params[event_index]";
  public static final String KEY_PARAMS_LABEL = "params[label]";
  public static final String KEY_PARAMS_CHANNEL = "params[channel]";
  public static final String KEY_PARAMS_SEG_WORDS = "params[seg_words]";
  /**
   * KEY_PARAMS_THEME_ID and KEY_PARAMS_THEMEID differ only by the underscore and name different
   * parameters.
   */
  public static final String KEY_PARAMS_THEME_ID = "params[theme_id]";
  public static final String KEY_PARAMS_THEMEID = "params[themeid]";
  public static final String KEY_PARAMS_USER_ID = "params[user_id]";
  public static final String KEY_PARAMS_COUNTY = "params[county]";
  public static final String KEY_PARAMS_CITY = "params[city]";
  public static final String KEY_PARAMS_PROVINCE = "params[province]";
  public static final String KEY_PARAMS_ART_ID = "params[art_id]";
  public static final String KEY_PARAMS_PAGE_INDEX = "params[page_index]";
  public static final String KEY_PARAMS_KEYWORD = "params[keyword]";
  public static final String KEY_PARAMS_CONTACTS = "params[contacts]";
  public static final String KEY_PARAMS_COMPANY = "params[company]";
  public static final String KEY_PARAMS_COMPANY_SHORT_NAME = "params[companyshortname]";
  public static final String KEY_PARAMS_IS_REAL_REQUEST = "params[isRealRequest]";
  public static final String KEY_PARAMS_HIGHLIGHT = "params[highlight]";
  public static final String KEY_PARAMS_SORT_TYPE = "params[sort_type]";
  public static final String KEY_PARAMS_DEVICE_TOKEN = "params[device_token]";
  public static final String KEY_PARAMS_DEVICE_TYPE = "params[device_type]";
  public static final String KEY_PARAMS_COUNT = "params[count]";
  public static final String KEY_PARAMS_DAY = "params[day]";
  public static final String KEY_PARAMS_ARTURL = "params[arturl]";
  public static final String KEY_PARAMS_URL = "params[url]";
  public static final String KEY_PARAMS_PHONE = "params[phone]";
  public static final String KEY_PARAMS_INFORMATION = "params[information]";
  public static final String KEY_PARAMS_PASSWORD = "params[password]";
  public static final String KEY_PARAMS_COMPONENT_INDEX = "params[component_index]";
  public static final String KEY_PARAMS_SENTIMENT_TYPE = "params[sentiment_type]";
  public static final String KEY_PARAMS_SENTIMENT_ID = "params[sentiment_id]";
  public static final String KEY_PARAMS_OPT_INDEX = "params[opt_index]";
  public static final String KEY_PARAMS_LOGIN_NAME = "params[loginname]";
  public static final String KEY_PARAMS_FROM_APP = "params[from_app]";
  public static final String KEY_PARAMS_EMAIL = "params[email]";
  public static final String KEY_PARAMS_UUID = "params[uuid]";
  public static final String KEY_PARAMS_PAGE_COUNT = "params[page_count]";
  public static final String KEY_PARAMS_PWD_STRENGTH = "params[pwd_strength]";
  public static final String KEY_PARAMS_DATE_TYPE = "params[date_type]";
  public static final String KEY_PARAMS_ID = "params[id]";
  public static final String KEY_PARAMS_ART_URL = "params[art_url]";
  public static final String KEY_TOPIC_NAME = "topic_name";
/**
 * KEY_YQ and KEY_PLATFORM have package access, unlike the public fields, so only classes in
 * com.chinamobile.cmss.pa.cache can read them.
 */
static final String KEY_YQ = "YQ";
static final String KEY_PLATFORM = "android";
  /**
   * A fixed string, separate from AppHelper.getAppVersionName, which reads the installed package.
   * The two can differ if only one of them is changed.
   */
  public static final String APP_VERSION = "V3.8.0";

}
