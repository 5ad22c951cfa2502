/*
 * Stateless display and validation helpers for the client: HTML stripping and highlight markup,
 * count and time formatting, mapping numeric category, sentiment and direction codes to enum
 * values or drawables, and regex checks for email, phone and passwords. Callers reach it through
 * the lazily created singleton, except stripHtml, which is static. The class holds no other state,
 * so the methods are independent and need no call order. Sentiment codes follow one scheme
 * throughout: 0 is neutral, 1 positive, and any other value negative, matching the labels returned
 * by getSentimentLabel.
 */
package com.chinamobile.cmss.pa.cache;

import android.annotation.SuppressLint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.chinamobile.cmss.pa.R;
import com.chinamobile.cmss.pa.constant.CategoryType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextHelper {

    private static TextHelper instance;

    private TextHelper() {
    }

    /**
     * Synchronized so two threads calling first at the same time cannot each build an instance.
     */
    public static synchronized TextHelper getInstance() {
        if (instance == null) instance = new TextHelper();
        return instance;
    }

    /**
     * Lazy quantifiers remove each script or style block on its own rather than everything from
     * the first opening tag to the last closing tag, and [\s\S] lets a block span newlines.
     */
    private static final String SCRIPT_REGEX = "<script[^>]*?>[\\s\\S]*?</script>";
    private static final String STYLE_REGEX = "<style[^>]*?>[\\s\\S]*?</style>";
    // 定义HTML标签的正则表达式
    private static final String TAG_REGEX = "<[^>]+>";

    // 去除HTML标签
    public static String stripHtml(String content) {
        try {
            // Null and empty input are returned unchanged.
            if (content != null && !TextUtils.isEmpty(content)) {

                // Whole script and style blocks go before the generic tag pass, otherwise their
                // code text would survive as plain content once only the tags were removed.
                Pattern scriptPattern = Pattern.compile(SCRIPT_REGEX, Pattern.CASE_INSENSITIVE);
                content = scriptPattern.matcher(content).replaceAll("");

                Pattern stylePattern = Pattern.compile(STYLE_REGEX, Pattern.CASE_INSENSITIVE);
                content = stylePattern.matcher(content).replaceAll("");

                // Removes each remaining tag from '<' to the next '>'; the trailing lazy .*?
                // matches nothing, so text between tags stays, e.g. "<p>Hi</p>" becomes "Hi".
                content = content.replaceAll("<(S*?)[^>]*>.*?|<.*? />", "");
                // Drops any entity of 2 to 6 characters after '&' instead of decoding it, so
                // "&nbsp;" vanishes rather than becoming a space.
                content = content.replaceAll("&.{2,6}?;", "");
                content = content.trim();

                return content;
            } else {
                return content;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 去空格换行
    private static final String WHITESPACE_REGEX = "\\s*|\t|\r|\n";

    /**
     * The first alternative, \s*, already covers tab, CR and LF, so every whitespace character,
     * including ordinary spaces, is removed: "a b\nc" becomes "abc". Null yields "" rather than
     * null.
     */
    public String removeWhitespace(String text) {
        return text != null ? Pattern.compile(WHITESPACE_REGEX).matcher(text).replaceAll("") : "";
    }

    /**
     * Group categories are 1-based (1, 2, 3) and fall back to GROUP, while other categories are
     * 0-based and fall back to HOT. So category 1 maps to HOT for a group but to AREA otherwise.
     */
    public int getCategoryCode(int category, boolean isGroup) {
        CategoryType categoryType;
        if (isGroup) {
            switch (category) {
                case 1:
                    categoryType = CategoryType.HOT;
                    break;
                case 2:
                    categoryType = CategoryType.AREA;
                    break;
                case 3:
                    categoryType = CategoryType.INDUSTRY;
                    break;
                default:
                    categoryType = CategoryType.GROUP;
            }
        } else {
            switch (category) {
                case 0:
                    categoryType = CategoryType.HOT;
                    break;
                case 1:
                    categoryType = CategoryType.AREA;
                    break;
                case 2:
                    categoryType = CategoryType.INDUSTRY;
                    break;
                default:
                    categoryType = CategoryType.HOT;
            }
        }
        return categoryType.getValue();
    }

    /**
     * Tries the source name first, then the domain, and returns 0 when neither matches. Both maps
     * are rebuilt on every call.
     */
    public int getSourceLogo(String sourceDomain, String sourceName) {
        int logo = 0;
        Integer drawableInteger;

        if (sourceName != null && !sourceName.isEmpty()) {
            Map<String, Integer> nameLogoMap = new HashMap<String, Integer>(50);
            nameLogoMap.put("新浪", R.drawable.logo_sina);
            nameLogoMap.put("微信", R.drawable.logo_weixin);
            nameLogoMap.put("网易", R.drawable.logo_163);
            nameLogoMap.put("大鱼号", R.drawable.logo_dayuhao);
            nameLogoMap.put("扎克号", R.drawable.logo_zaker);
            nameLogoMap.put("人民网", R.drawable.logo_people);
            nameLogoMap.put("中华网", R.drawable.logo_china2);
            nameLogoMap.put("趣头条", R.drawable.logo_qutoutiao);
            nameLogoMap.put("企鹅号", R.drawable.logo_qiehao);
            nameLogoMap.put("澎湃新闻", R.drawable.logo_pengpai);
            nameLogoMap.put("凤凰新闻", R.drawable.logo_fenghuang);
            nameLogoMap.put("千里马", R.drawable.logo_qianlima);
            nameLogoMap.put("搜狐", R.drawable.logo_sohu);
            nameLogoMap.put("同花顺", R.drawable.logo_10jqka);
            nameLogoMap.put("头条", R.drawable.logo_toutiao);
            nameLogoMap.put("大风号", R.drawable.logo_dfh);
            nameLogoMap.put("百度", R.drawable.logo_baidu);
            nameLogoMap.put("荆州新闻网", R.drawable.logo_jingzhou);
            nameLogoMap.put("濠滨论坛", R.drawable.logo_haobin);
            nameLogoMap.put("浙江在线", R.drawable.logo_zjzx);
            nameLogoMap.put("佛山日报", R.drawable.logo_fsrb);
            nameLogoMap.put("南通新闻网", R.drawable.logo_ntxww);
            // An exact name match wins; otherwise the first key contained in the name is used,
            // e.g. a name containing "头条" gets the toutiao logo. HashMap iteration order is
            // unspecified, so when a name contains several keys, which one wins is not fixed.
            if (nameLogoMap.containsKey(sourceName))
                drawableInteger = nameLogoMap.get(sourceName);
            else {
                drawableInteger = null;
                for (Map.Entry<String, Integer> entry : nameLogoMap.entrySet()) {
                    if (sourceName.contains(entry.getKey())) {
                        drawableInteger = entry.getValue();
                        break;
                    }
                }
            }
            if (drawableInteger != null)
                logo = drawableInteger;
        }

        // The domain is consulted only when the name gave no logo, and it must equal a listed URL
        // exactly, including scheme and path.
        if (logo == 0 && sourceDomain != null && !sourceDomain.isEmpty()) {
            Map<String, Integer> domainLogoMap = new HashMap<String, Integer>(50);
            domainLogoMap.put("http://www.sina.com.cn/favicon.ico", R.drawable.logo_sina);
            domainLogoMap.put("http://blog.sina.com.cn/favicon.ico", R.drawable.logo_sina);
            domainLogoMap.put("http://baijiahao.baidu.com/favicon.ico", R.drawable.logo_baijiahao);
            domainLogoMap.put("http://house.ifeng.com/favicon.ico", R.drawable.logo_house);
            domainLogoMap.put("http://www.zaker.com/favicon.ico", R.drawable.logo_zaker);
            domainLogoMap.put("http://toutiao.com/favicon.ico", R.drawable.logo_toutiao);
            domainLogoMap.put("https://www.toutiao.com/favicon.ico", R.drawable.logo_toutiao);
            domainLogoMap.put("http://www.toutiao.com/favicon.ico", R.drawable.logo_toutiao);
            domainLogoMap.put("http://mtongzhen.58.com/favicon.ico", R.drawable.logo_58);
            domainLogoMap.put("https://mp.weixin.qq.com/favicon.ico", R.drawable.logo_weixin);
            domainLogoMap.put("http://www.jxln365.com/images/css4.0/favicon.ico", R.drawable.logo_jxln365);
            domainLogoMap.put("http://www.hx4006.com/favicon.ico", R.drawable.logo_hx4006);
            domainLogoMap.put("http://www.fayuan.cn/favicon.ico", R.drawable.logo_fayuan);
            domainLogoMap.put("http://mp.163.com/favicon.ico", R.drawable.logo_163);
            domainLogoMap.put("http://3g.163.com/favicon.ico", R.drawable.logo_163);
            domainLogoMap.put("http://news.china.com.cn/favicon.ico", R.drawable.logo_china);
            domainLogoMap.put("http://finance.china.com.cn/favicon.ico", R.drawable.logo_china);
            domainLogoMap.put("http://www.ahjinzhai.gov.cn/favicon.ico", R.drawable.logo_gov);
            domainLogoMap.put("http://bbs.tianya.cn/favicon.ico", R.drawable.logo_bbs);
            domainLogoMap.put("http://www.people.com.cn/img/2016people/images/rmw_logo.png", R.drawable.logo_people);
            domainLogoMap.put("http://www.yidianzixun.com/favicon.ico", R.drawable.logo_yidianzixun);
            domainLogoMap.put("https://www.bmlink.com/favicon.ico", R.drawable.logo_bmlink);
            domainLogoMap.put("http://www.jjxw.cn/favicon.ico", R.drawable.logo_jxw);
            domainLogoMap.put("http://news.jstv.com/favicon.ico", R.drawable.logo_jhwb);
            domainLogoMap.put("http://www.roomsteel.com/favicon.ico", R.drawable.logo_roomsteel);
            domainLogoMap.put("http://10jqka.com.cn/favicon.ico", R.drawable.logo_10jqka);
            domainLogoMap.put("http://news.sohu.com/favicon.ico", R.drawable.logo_sohu);
            domainLogoMap.put("http://www.hyzc.net/qynews/favicon.ico", R.drawable.logo_baidu);
            domainLogoMap.put("http://www.duhouganhome.com/favicon.ico", R.drawable.logo_duhouganhome);
            domainLogoMap.put("http://www.99inf.com/favicon.ico", R.drawable.logo_99inf);
            domainLogoMap.put("http://www.cqn.com.cn/favicon.ico", R.drawable.logo_cqn);
            domainLogoMap.put("http://n1.newssearch.pg0.cn/images/se/bg/news_logo.gif?ver=10170", R.drawable.logo_news);
            domainLogoMap.put("https://p0.ifengimg.com/fe/dafenghao_homepage/images/logo_cae77999.png", R.drawable.logo_dfh);
            domainLogoMap.put("http://www.sxhzcm.com/favicon.ico", R.drawable.logo_hanzhong);
            domainLogoMap.put("http://bbs.zaitianjin.net/favicon.ico", R.drawable.logo_dyw);
            domainLogoMap.put("http://zkres1.myzaker.com/static/wap/images/logo_icon.png", R.drawable.logo_zaker);
            domainLogoMap.put("http://www.my.gov.cn/images/favicon.ico", R.drawable.logo_mianyang);
            domainLogoMap.put("http://www.baidu.com/favicon.ico", R.drawable.logo_baidu);
            if (domainLogoMap.containsKey(sourceDomain)) {
                drawableInteger = domainLogoMap.get(sourceDomain);
                logo = drawableInteger;
            }
        }

        return logo;
    }

    public String formatCount(float count) {
        String str = "";

        try {
            // Below 10000 the value is rounded to a whole number; from 10000 up it is divided by
            // 10000, shown with one decimal and suffixed with 万. For example, 12345 becomes "1.2万"
            // and 9999.6 becomes "10000".
            str = count < 10000 ? Math.round(count) + "" : new DecimalFormat("0.0").format(count / 10000) + "万";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    /**
     * Type positions 3 to 6 each select five HTML example sentences, and any other position
     * returns "". If the first six characters of text appear in one example, the next example is
     * returned, wrapping from the fifth back to the first. Passing the current tip back in
     * therefore cycles through the list, while unmatched text gets the first example.
     */
    public String getExampleTip(int typePosition, String text) {
        List<String> exlist = null;

        switch (typePosition) {
            case 3:
                exlist = Arrays.asList("例：“无锡某小区发生火灾”中<font color=\"#F5A623\">无锡</font>可作为地域词", "例：“北京发生大规模交通拥堵”中<font color=\"#F5A623\">北京</font>可作为地域词", "例：“世界互联网大会在乌镇举行”中<font color=\"#F5A623\">乌镇</font>可作为地域词",
                        "例：“成都街头惊现劫车绑架案”中<font color=\"#F5A623\">成都</font>可作为地域词", "例：“杭州摧毁涉黑团伙”中<font color=\"#F5A623\">杭州</font>可作为地域词");
                break;
            case 4:
                exlist = Arrays.asList("例：“城管发生暴力执法”中<font color=\"#F5A623\">城管 城管大队</font>可作为主体词", "例：“贫困人口日益减少”中<font color=\"#F5A623\">贫困人口 贫困人群</font>可作为主体词", "例：“全国平均房价首次突破八千大关”中<font color=\"#F5A623\">房价 楼市</font>可作为主体词",
                        "例：“大学生创业受到政府支持”中<font color=\"#F5A623\">大学生 年轻人</font>可作为主体词", "例：“股价下跌，股民忧心忡忡”中<font color=\"#F5A623\">股价 股市 股票</font>可作为主体词");
                break;
            case 5:
                exlist = Arrays.asList("例：“山西发生煤矿爆炸”中<font color=\"#F5A623\">矿难 爆炸</font>可作为行为词", "例：“南方特大暴雨红色预警”中<font color=\"#F5A623\">暴雨 自然灾害</font>可作为行为词", "例：“超市被查出售过期食品”中<font color=\"#F5A623\">过期 食品安全</font>可作为行为词",
                        "例：“高速公路发生严重车祸”中<font color=\"#F5A623\">车祸 交通事故</font>可作为行为词", "例：“政府鼓励大学生创业”中<font color=\"#F5A623\">创业 就业问题</font>可作为行为词");
                break;
            case 6:
                exlist = Arrays.asList("例：“严打大老虎”中<font color=\"#F5A623\">动物 武松</font>可作为排除词",
                        "例：“山东发生大面积停电”中<font color=\"#F5A623\">停电 动车</font>可作为排除词",
                        "例：“大丰自然保护区”中<font color=\"#F5A623\">极大丰富 大丰收</font>可作为排除词",
                        "例：“树林里传来杜鹃的叫声”中<font color=\"#F5A623\">杜鹃花 花朵</font>可作为排除词",
                        "例：“南京网友热衷于论坛灌水”中<font color=\"#F5A623\">浇水 灌溉</font>可作为排除词");
                break;
        }

        String tip = "";

        if (exlist != null) {
            int i = 0;
            for (String example : exlist) {
                // The text must be at least seven characters long before its six-character prefix
                // is compared.
                if (text != null && !text.isEmpty() && text.length() > 6 && example.contains(text.substring(0, 6))) {
                    // The modulus 5 relies on every list holding exactly five entries.
                    tip = exlist.get((i + 1) % 5);
                    break;
                }
                i++;
            }

            if (tip.isEmpty()) tip = exlist.get(0);
        }
        return tip;
    }

    public String toHighlightHtml(String text) {
        // Each em marker pair becomes a blue font span; null and empty text are returned as is.
        return text != null && !text.isEmpty() ? text.replace("<em>", "<font color=\"#0e80c2\">").replace("</em>", "</font>") : text;
    }

    /**
     * Returns a new two-element array: 0 gives {1, -1}, 1 gives {0, -1}, and any other value gives
     * {1, 0}.
     */
    public int[] getDirectionDelta(int direction) {
        int[] arr = new int[2];

        switch (direction) {
            case 0:
                arr[0] = 1;
                arr[1] = -1;
                break;
            case 1:
                arr[0] = 0;
                arr[1] = -1;
                break;
            default:
                arr[0] = 1;
                arr[1] = 0;
        }
        return arr;
    }

    // 根据情感倾向获取背景
    public int getSentimentBackground(int sentiment) {
        switch (sentiment) {
            case 0:
                return R.drawable.bg_zhong;
            case 1:
                return R.drawable.bg_zheng;
            default:
                return R.drawable.bg_fu;
        }
    }

    // 根据情感倾向获取图标
    public int getSentimentIcon(int sentiment, boolean isFollowed) {
        // The followed flag chooses the _mg icon set, and otherwise the _bg set is used; within
        // each set the sentiment mapping is the same.
        if (isFollowed) {
            switch (sentiment) {
                case 0:
                    return R.drawable.icon_zhong_mg;
                case 1:
                    return R.drawable.icon_zheng_mg;
                default:
                    return R.drawable.icon_fu_mg;
            }
        } else {
            switch (sentiment) {
                case 0:
                    return R.drawable.icon_zhong_bg;
                case 1:
                    return R.drawable.icon_zheng_bg;
                default:
                    return R.drawable.icon_fu_bg;
            }
        }
    }

    public Spanned toSpannedHtml(String text) {
        try {
            // Applies the same em-to-font conversion as toHighlightHtml before parsing. Null text
            // throws inside the try, so the method returns null instead of failing.
            return Html.fromHtml(text.replace("<em>", "<font color=\"#0e80c2\">").replace("</em>", "</font>"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSentimentLabel(int sentiment) {
        switch (sentiment) {
            case 0:
                return "中性";
            case 1:
                return "正面";
            default:
                return "负面";
        }
    }

    // 邮箱地址
    public boolean isValidEmail(String email) {
        String str = "^[a-z0-9A-Z]([-|.]?[a-z0-9A-Z])+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return !TextUtils.isEmpty(email) && email.matches(str);
    }

    // 手机号码
    public boolean isValidPhone(String phone) {
        // Exactly 11 digits: a listed three-digit prefix followed by eight digits. "13812345678"
        // passes, while anything starting 154 or 14 fails.
        String str = "^(13[0-9]|15[0-3]|15[5-9]|17[6-8]|18[0-9]|19[89])[0-9]{8}$";
        return !TextUtils.isEmpty(phone) && phone.matches(str);
    }

    // 1、6-20位
    // 2、中文
    // 3、两种或两种以上
    // 4、空格
    public boolean isValidPassword(String password) {
        // The lookaheads reject any CJK ideograph or whitespace and any string that is only
        // letters, only digits or only other characters; the length must be 6 to 20. "abc123"
        // passes, while "abcdef" fails.
        String str = "^(?!.*[\\u4E00-\\u9FA5\\s])(?!^[a-zA-Z]+$)(?!^[\\d]+$)(?!^[^a-zA-Z\\d]+$)^.{6,20}$";
        return !TextUtils.isEmpty(password) && password.matches(str);
    }

    // 登录密码
    public String getPasswordValidFlag(String password) {
        String str = "^(?!.*[\\u4E00-\\u9FA5\\s])(?!^[a-zA-Z]+$)(?!^[\\d]+$)(?!^[^a-zA-Z\\d]+$)^.{6,20}$";
        // Applies the same rule as isValidPassword but reports it as the string "1" or "0", with
        // null giving "0".
        return (password != null && Pattern.compile(str).matcher(password).matches()) ? "1" : "0";
    }

    public boolean isStrongPassword(String password) {
        // A password counts as strong with 8 or more characters that include an uppercase letter,
        // a lowercase letter, a digit and a non-word character (underscore does not count).
        // Failing that, 7 or more characters with any two of uppercase, lowercase and digits also
        // counts, so "abc1234" passes. Unlike the other checks, a null password throws here.
        String pattern1 = "^(?=.{8,})(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])(?=.*\\W).*$";
        Matcher pm1 = Pattern.compile(pattern1).matcher(password);
        String pattern2 = "^(?=.{7,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[a-z])(?=.*[0-9]))).*$";
        Matcher pm2 = Pattern.compile(pattern2).matcher(password);
        return pm1.matches() || pm2.matches();
    }

    /**
     * 格式化发布时间，成时间和日期
     */
    @SuppressLint("SimpleDateFormat")
    public String formatPublishTime(String publishTime) {
        if (publishTime == null) {
            return null;
        }
        // The formatters are local, so no instance is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat sdf3 = new SimpleDateFormat("MM-dd");
        // Strict parsing rejects out-of-range fields, but parse reads only the leading part, so
        // trailing seconds are ignored.
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(publishTime);
            int hours = date.getHours();
            int minute = date.getMinutes();
            // Exactly midnight is treated as a date-only value and shown as month-day; any other
            // time adds hours and minutes. The year is always dropped.
            if (hours == 0 && minute == 0) {
                publishTime = sdf3.format(date);
            } else {
                publishTime = sdf2.format(date);
            }
        } catch (Exception e) {
        }
        // Unparsable input falls through the empty catch and is returned unchanged.
        return publishTime;
    }

}
