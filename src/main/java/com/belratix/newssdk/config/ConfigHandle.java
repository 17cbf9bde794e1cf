/*
 * Holds SDK configuration in two scopes. Three manifest meta-data entries are read into a
 * per-instance map each time a Context is attached. Menu lists, tag values, style and current tag
 * sit in static fields shared by every instance. getInstance creates one shared instance on first
 * use, and refresh re-attaches the application context to it, which re-reads the meta-data. The
 * static put and set methods fill the shared state that the instance getters read back, so callers
 * can write it before any instance exists.
 */
package com.belratix.newssdk.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.belratix.newssdk.bean.MenuInfo;
import com.belratix.newssdk.bean.StyleInfo;
import com.belratix.newssdk.tools.TLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 配置句柄， 用于读取配置等......
 */
public class ConfigHandle {

    // 曼哈配置
    private Map<String,String> manaConfig = new ConcurrentHashMap<String,String>();

    /**
     * These maps are ConcurrentHashMap, so a null key or value passed to putMenuList, putTagValue,
     * getMenuList or getTagValue throws NullPointerException rather than being stored or returning
     * null.
     */
    private static Map<String,List<MenuInfo>> menuLists = new ConcurrentHashMap<String,List<MenuInfo>>();
    private static Map<String,String> tagValues = new ConcurrentHashMap<String,String>();
    private Map<String, Map<String, String>> nestedConfigs = new ConcurrentHashMap<String,Map<String,String>>();
    private Map<String, Map<String, String>> extraConfigs = new ConcurrentHashMap<String,Map<String,String>>();

    private static String currentTag;
    private static String currentSource;
    private static StyleInfo style;

    private Context context;
    private static ConfigHandle instance;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the argument.
     */
    public static ConfigHandle getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigHandle(context);
        }
        return instance;
    }

    /**
     * Each new instance loads meta-data at once, but only getInstance stores an instance in the
     * static field.
     */
    public ConfigHandle(Context context) {
        attachContext(context);
    }

    /**
     * numType selects parsing: 1 int, 2 float, 3 long, 4 trimmed raw text; any other type, or a
     * parse failure, gives null. For example " 007 " with type 1 gives "7", "4.5" with type 1
     * gives null, and "3" with type 2 gives "3.0". The caller must first check that metaData is
     * non-null.
     */
    private String readMetaValue(ApplicationInfo infos, String key, int numType) {

        String key_value = null;
        Object obj_v = infos.metaData.get(key);

        if (obj_v != null) {
            String tmp_value = obj_v.toString().trim();
            switch (numType) {
            case 1:
                try {
                    key_value = String.valueOf(Integer.parseInt(tmp_value));
                } catch (Throwable e) {
                }
                break;
            case 2:
                try {
                    key_value = String.valueOf(Float.parseFloat(tmp_value));
                } catch (Throwable e) {
                }
                break;
            case 3:
                try {
                    key_value = String.valueOf(Long.parseLong(tmp_value));
                } catch (Throwable e) {
                }
                break;
            case 4:
                key_value = tmp_value;
                break;
            }

        }

        return key_value;
    }

    public static void setStyle(StyleInfo style) {
        ConfigHandle.style = style;
    }
    
    public static void setCurrentTag(String currentTag) {
        ConfigHandle.currentTag = currentTag;
    }

    public static void putTagValue(String key, String tag) {
        tagValues.put(key, tag);
    }
    
    public static  void putMenuList(String key, List<MenuInfo> menuLists){
        ConfigHandle.menuLists.put(key, menuLists);
    }

    /**
     * 刷新配置信息
     * 
     * @param context
     */
    public static ConfigHandle refresh(Context context) {
        // Passing the application context keeps the stored reference independent of the caller's
        // Activity lifetime.
        ConfigHandle current = ConfigHandle.instance;
        Context appContext = context.getApplicationContext();

        if (current == null) {
            current = getInstance(appContext);
        } else {
            // Re-reading overwrites the three meta-data keys in the existing map, so manifest
            // changes become visible without a new instance.
            current.attachContext(appContext);
        }

        return current;
    }

    /**
     * 获取应用程序的META属性配置
     * 
     * @throws PackageManager.NameNotFoundException
     */
    private void loadAppMetaData() throws PackageManager.NameNotFoundException {
        ApplicationInfo infos;
        String pkg = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        // 读取META节点内容属性内容
        infos = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);

        // Returning here leaves any values loaded earlier in manaConfig untouched.
        if (infos.metaData == null) {
            TLog.log("infos.metaData == null，未读取到任何配置项");
            return;
        }

        String mana_key = readMetaValue(infos, "MANA_APPKEY", 4);
        // A missing entry, the literal text "null" in any case, or blank text becomes "unknown",
        // so getManaConfig returns a non-null value for these keys once meta-data has loaded.
        if (mana_key == null || mana_key.equalsIgnoreCase("null") || mana_key.trim().length() < 1) {
            mana_key = "unknown";
        }
        manaConfig.put("MANA_APPKEY", mana_key.trim());

        String mana_secret = readMetaValue(infos, "MANA_AppSecret", 4);
        if (mana_secret == null || mana_secret.equalsIgnoreCase("null") || mana_secret.trim().length() < 1) {
            mana_secret = "unknown";
        }
        manaConfig.put("MANA_AppSecret", mana_secret.trim());

        String mana_appid = readMetaValue(infos, "MANA_APPID", 4);
        if (mana_appid == null || mana_appid.equalsIgnoreCase("null") || mana_appid.trim().length() < 1) {
            mana_appid = "unknown";
        }
        manaConfig.put("MANA_APPID", mana_appid.trim());
    }

    /**
     * 获取当前标记
     */
    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * 获取当前来源
     */
    public String getCurrentSource() {
        return currentSource;
    }

    /**
     * 获取菜单列表
     * 
     * @param spotTag
     */
    public List<MenuInfo> getMenuList(String spotTag) {
        TLog.log("getMenuInfoList spottag=" + spotTag + ",menuList=" + ConfigHandle.menuLists);
        // An empty map and a missing key both produce null, so callers cannot tell the two apart.
        if (ConfigHandle.menuLists == null || ConfigHandle.menuLists.isEmpty()) {
            TLog.log("menuList................................................................................................. is NULL!!!" + spotTag);
            return null;
        }
        TLog.log("menuList.............................................................................................. is not NULL!!!" + spotTag);
        return ConfigHandle.menuLists.get(spotTag);
    }

    /**
     * 获取样式风格
     */
    public StyleInfo getStyle() {
        return style;
    }
    
    /**
     * 获取标记的值
     * @param tag
     */
    public String getTagValue(String tag){
        return tagValues.get(tag);
    }

    /**
     * Any Throwable from the meta-data read, including NameNotFoundException, is logged and
     * swallowed, so construction and refresh never fail because of it.
     */
    protected void attachContext(Context context) {
        this.context = context;
        try {
            this.loadAppMetaData();
        } catch (Throwable e) {
            TLog.log("SDKConfigHandle load config failed...", e);
        }
    }

    public synchronized String getManaConfig(String key) {
        return manaConfig.get(key);
    }

}
