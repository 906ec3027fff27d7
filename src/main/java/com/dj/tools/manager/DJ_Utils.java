/*
 * Reads SDK settings from two places: application meta-data in the manifest and a properties file
 * in assets. Both readers return an empty string when the source cannot be read.
 */
package com.dj.tools.manager;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dj.tools.utils.DJ_Log;

import java.io.InputStream;
import java.util.Properties;

public class DJ_Utils {
    /** assets 里的 SDK 配置文件 */
    public static final String CONFIG_FILE = "dj_config.properties";

    /**
     * 读取 AndroidManifest 中 application 的 meta-data；aapt 把数字样的值存为数字，所以统一转成字符串。
     */
    public static String getManifestMeta(Activity activity, String key) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Without a metaData bundle the result is ""; otherwise it is the value's text form,
            // e.g. a stored number 105 becomes "105".
            return info.metaData == null ? "" : String.valueOf(info.metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            DJ_Log.e("读取meta-data失败:" + key);
            return "";
        }
    }

    /**
     * 读取 assets 配置文件中的值，没有该值时返回空字符串。
     */
    public static String getConfig(Activity activity, String key) {
        Properties properties = new Properties();
        // The file is opened and parsed again on every call; if it is missing or unreadable, the
        // empty Properties make every key return "".
        try (InputStream in = activity.getAssets().open(CONFIG_FILE)) {
            properties.load(in);
        } catch (Exception e) {
            DJ_Log.e("读取配置文件失败:" + CONFIG_FILE);
        }
        return properties.getProperty(key, "");
    }
}
