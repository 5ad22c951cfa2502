/*
 * Provides app-wide helpers. They convert dp and sp to pixels, keep a single instance that reads
 * and writes the private preferences file "YQT", and store space-separated string lists and a JSON
 * list of emotion tags in that file. They also check the network, the app version and installed
 * packages. Every preference method opens the same file, so a key written by one method is seen by
 * the others. The tag methods treat the empty string from getStringPreference as nothing stored.
 * Writes use apply, which updates the in-memory copy at once and writes to disk later.
 */
package com.chinamobile.cmss.pa.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppHelper {

  /**
   * Keeps only an application context, so holding it in a static field does not keep an activity
   * alive.
   */
  @SuppressLint("StaticFieldLeak") private static AppHelper instance;

  /**
   * 转化为像素
   */
  public static int dpToPx(Context context, float dp) {
    // applyDimension multiplies by the display density and the cast drops the fraction, so 3 dp at
    // density 2.75 gives 8.25 and returns 8.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
  }

  /**
   * 转化为像素
   */
  public static int spToPx(Context context, float sp) {
    // The sp unit is also scaled by the user's font size setting, so the same input can give
    // different pixels after that setting changes.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
  }

  /**
   * Synchronized so that concurrent first calls create only one instance; only the first caller's
   * context is used, and later arguments are ignored.
   */
  public static synchronized AppHelper getInstance(Context context) {
    if (instance == null) {
      instance = new AppHelper(context.getApplicationContext());
    }
    return instance;
  }

  private final Context appContext;

  private AppHelper(Context context) {
    appContext = context.getApplicationContext();
  }



  /**
   * Replaces or adds one tag. It keeps every stored entry whose id differs and then appends the
   * new one, so each id appears once and the latest save is last. For example, stored [{id 1,
   * property 0}, {id 2, property 1}] with saveEmotionTag(1, 2) becomes [{id 2, property 1}, {id 1,
   * property 2}]. On any exception, such as stored text that will not parse, the exception is
   * printed and nothing is written.
   */
  public void saveEmotionTag(long id, int property) {
    try {
      ArrayList<Map<String, Object>> listdata = new ArrayList<>();
      Map<String, Object> map;
      String emotionTagListStr = AppHelper.getInstance(appContext).getStringPreference("EmotionTag");
      if (!emotionTagListStr.equals("")){
        JSONArray jsonArray = new JSONArray(emotionTagListStr);
        if (jsonArray.length() > 0) {
          for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject alltagobject = new JSONObject(String.valueOf(jsonArray.get(i)));
            // The literal "id" matches Constants.KEY_ID; a missing id or property reads as 0.
            if (alltagobject.optLong("id") != id) {
              map = new HashMap<>();
              map.put(Constants.KEY_ID, alltagobject.optLong(Constants.KEY_ID));
              map.put(Constants.KEY_PROPERTY, alltagobject.optInt(Constants.KEY_PROPERTY));
              listdata.add(map);
            }
          }
        }
      }
      map = new HashMap<>();
      map.put(Constants.KEY_ID, id);
      map.put(Constants.KEY_PROPERTY, property);
      listdata.add(map);

      List<JSONObject> jsonObjectList = new ArrayList<>();
      for (int i = 0; i < listdata.size(); i++) {
        JSONObject jsonObject = new JSONObject(listdata.get(i));
        jsonObjectList.add(jsonObject);
      }
      // List.toString wraps the elements in square brackets and separates them with commas, and
      // each JSONObject prints as JSON, so the text parses back as a JSON array.
      String emotionTag = jsonObjectList.toString();
      AppHelper.getInstance(appContext).removePreference("EmotionTag");
      AppHelper.getInstance(appContext).setStringPreference("EmotionTag",emotionTag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void removePreference(String key) {
    SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);

    editor.apply();
  }

  /**
   * getIntPreference returns -1 for a missing key, so a stored -1 looks the same as no value.
   */
  public void setIntPreference(String key, int value) {
    try {
      SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putInt(key, value);

      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Removes only the first entry equal to item and rewrites the rest in their stored order, each
   * followed by a space: "b a " without "b" becomes "a ". If item is absent, nothing is written.
   */
  public void removeFromStringList(String key, String item) {
    try {
      ArrayList<String> list = new ArrayList<>();
      SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
      if (!sp.getString(key, "").equals("")) {
        Collections.addAll(list, sp.getString(key, null).split(" "));
      }

      if (list.contains(item)) {
        list.remove(item);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = list.size() - 1; i >= 0; i--) {
          stringBuilder.insert(0, list.get(i) + " ");
        }
        sp.edit().putString(key, stringBuilder.toString()).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setBooleanPreference(String key, boolean value) {
    try {
      SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putBoolean(key, value);

      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * String.split drops trailing empty strings, so the trailing space adds no empty entry: "b a "
   * gives [b, a]. A missing key gives an empty list.
   */
  public ArrayList<String> getStringList(String key) {
    ArrayList<String> list = new ArrayList<>();
    SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
    if (!sp.getString(key, "").equals("")) {
      Collections.addAll(list, sp.getString(key, null).split(" "));
    }
    return list;
  }

  /**
   * 获取已保存的舆情标签，未保存时返回null
   */
  public List<HashMap<String, Object>> getEmotionTags() {
    // A stored "[]" gives an empty list, not null. If parsing fails partway, the entries read so
    // far are returned.
    List<HashMap<String, Object>> listdata = null;
    try {
      String emotionTag = AppHelper.getInstance(appContext).getStringPreference("EmotionTag");
      if (!emotionTag.equals("")) {
        listdata = new ArrayList<>();
        HashMap<String, Object> map;
        JSONArray AlltagsArray = new JSONArray(emotionTag);
        if (AlltagsArray.length() > 0) {
          for (int i = 0; i < AlltagsArray.length(); i++) {
            JSONObject alltagobject = new JSONObject(AlltagsArray.get(i).toString());
            map = new HashMap<>();
            map.put(Constants.KEY_ID, alltagobject.optLong(Constants.KEY_ID));
            map.put(Constants.KEY_PROPERTY, alltagobject.optInt(Constants.KEY_PROPERTY));
            listdata.add(map);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return listdata;
  }

  /**
   * New items go to the front: adding a and then b stores "b a ". Nothing is written when the item
   * is already one of the stored entries.
   */
  public void addToStringList(String key, String item) {
    try {
      SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
      String s = sp.getString(key, "");
      // The leading space makes the check match whole entries only: with "ab c " stored, " ab c "
      // does not contain " b ", so "b" is still added.
      if (s != null && !(" " + s).contains(" " + item + " ")) {
        StringBuilder stringBuilder = new StringBuilder(s);
        stringBuilder.insert(0, item + " ");
        sp.edit().putString(key, stringBuilder.toString()).apply();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean getBooleanPreference(String key) {
    SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
    return sp.getBoolean(key, false);
  }

  /**
   * 未保存时返回-1
   */
  public int getIntPreference(String key) {
    SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
    return sp.getInt(key, -1);
  }

  /**
   * 判断当前网络是否处于连接状态
   */
  public boolean isNetworkConnected() {
    // Returns true once any network known to the connectivity service is CONNECTED. A missing
    // service, a null array or any exception gives false.
    try {
      ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (cm == null) return false;
      NetworkInfo[] info = cm.getAllNetworkInfo();
      if (info != null) {
        for (NetworkInfo anInfo : info) {
          if (anInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   *   获取app版本名字，若出现异常，返回空
   */
  public String getVersionNameOrNull() {
    try {
      return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      return null;
    }
  }

  /**
   * 获取app版本名称，若出现异常，返回空字符串
   */
  public String getAppVersionName() {
    String versionName = "";
    PackageManager packageManager = appContext.getPackageManager();

    try {
      PackageInfo info = packageManager.getPackageInfo(appContext.getPackageName(), 0);
      versionName = info.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    return versionName;
  }

  /**
   * The list and tag methods read an empty stored string the same as no value.
   */
  public void setStringPreference(String key, String value) {
    try {
      SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, value);

      editor.apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public String getStringPreference(String key) {
    SharedPreferences sp = appContext.getSharedPreferences("YQT", Context.MODE_PRIVATE);
    return sp.getString(key, "");
  }

  public boolean isPackageInstalled(String packageName) {
    PackageManager pm = appContext.getPackageManager();
    // Builds the name of every installed package and checks for an exact match, so the cost grows
    // with the number of installed packages.
    List<PackageInfo> pInfo = pm.getInstalledPackages(0);
    List<String> packageNames = new ArrayList<>();
    if (pInfo != null) {
      for (int i = 0; i < pInfo.size(); i++) {
        packageNames.add(pInfo.get(i).packageName);
      }
    }
    return packageNames.contains(packageName);
  }
}
