/*
 * Parses the assets config file once into a flat map keyed group.key and answers lookups from it.
 * The context of the first getInstance call decides which assets are read, and later contexts are
 * ignored. A missing or unreadable file is only logged and leaves the map empty, so every lookup
 * then returns null.
 */
package cn.evtelix.gamesdk.base.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 读取assets中的渠道配置: "[Group]"行开始一组，之后是"key=value"行
 */
public class ClConfigUtils {
    private static final String CONFIG_FILE = "evtelix_config.ini";
    private static ClConfigUtils instance;
    private final Map<String, String> properties = new HashMap<>();

    private ClConfigUtils(Context context) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                context.getAssets().open(CONFIG_FILE), StandardCharsets.UTF_8))) {
            // Keys that come before any group header are stored under an empty group, as .key.
            String group = "";
            String line;
            while ((line = reader.readLine()) != null) {
                // Trimming first allows spaces around headers and keys, e.g. a line reading [
                // EvtelixGroup ] gives the group EvtelixGroup.
                line = line.trim();
                if (line.startsWith("[") && line.endsWith("]")) {
                    group = line.substring(1, line.length() - 1).trim();
                } else if (line.contains("=")) {
                    // Splits at the first =, so values may contain =, e.g. a=b=c stores key a with
                    // value b=c; a repeated key replaces the earlier value.
                    int index = line.indexOf('=');
                    properties.put(group + "." + line.substring(0, index).trim(), line.substring(index + 1).trim());
                }
            }
        } catch (IOException e) {
            Logger.e("读取配置失败:" + e.getMessage());
        }
    }

    public static synchronized ClConfigUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ClConfigUtils(context);
        }
        return instance;
    }

    /**
     * 没有该组或该键时为null
     */
    public String readProperties(String group, String key) {
        return properties.get(group + "." + key);
    }
}
