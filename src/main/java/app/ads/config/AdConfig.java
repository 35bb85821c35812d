/*
 * Holds one ad entry from the remote config, and fromJson builds it from a JSONObject. Each known
 * key is copied only when present, so missing keys keep the field defaults: preloadCount 1, other
 * numbers 0, autoLoad false and strings null. Numeric keys accept either an Integer or a numeric
 * String.
 */
package app.ads.config;

import org.json.JSONException;
import org.json.JSONObject;

// 广告配置项
public class AdConfig {
    public String id;     // 广告ID
    public String key;    // 广告key
    public String name;   // 广告名称
    public int type;      // 广告类型
    public int preloadCount = 1;    // 预加载个数
    public String platform;         // 广告平台
    public String rewardUserId;     // 激励用户ID
    public String rewardAmount;     // 激励数量
    public boolean autoLoad;        // 自动加载
    public int activeCount;         // 广告激活次数
    public int resetTime;           // 广告重置时间

    public static AdConfig fromJson(JSONObject jsonObject) {
        // Null input gives null, not an empty config.
        if (jsonObject == null) return null;
        AdConfig config = new AdConfig();
        if (jsonObject.has("adKey")) {
            try {
                // If adKey is not a string, the cast throws ClassCastException, which this catch
                // does not handle, so it propagates out of fromJson.
                config.key = (String) jsonObject.get("adKey");
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adId")) {
            try {
                config.id = (String) jsonObject.get("adId");
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adName")) {
            try {
                config.name = (String) jsonObject.get("adName");
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adType")) {
            try {
                // Any other type, such as a Double like 2.0, matches neither branch and leaves
                // type at 0. A non-numeric string such as "x" makes parseInt throw
                // NumberFormatException, which is not caught here.
                if (jsonObject.get("adType") instanceof Integer) {
                    config.type = jsonObject.optInt("adType");
                } else if (jsonObject.get("adType") instanceof String) {
                    config.type = Integer.parseInt(jsonObject.optString("adType"));
                }
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("autoLoad")) {
            try {
                // The cast unboxes a Boolean; a string value like "true" throws ClassCastException
                // instead.
                config.autoLoad = (boolean) jsonObject.get("autoLoad");
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adActiveCount")) {
            try {
                if (jsonObject.get("adActiveCount") instanceof Integer) {
                    config.activeCount = jsonObject.optInt("adActiveCount");
                } else if (jsonObject.get("adActiveCount") instanceof String) {
                    config.activeCount = Integer.parseInt(jsonObject.optString("adActiveCount"));
                }
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adMaxShowCount")) {
            try {
                if (jsonObject.get("adMaxShowCount") instanceof Integer) {
                    jsonObject.optInt("adMaxShowCount");
                } else if (jsonObject.get("adMaxShowCount") instanceof String) {
                    Integer.parseInt(jsonObject.optString("adMaxShowCount"));
                }
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adResetTime")) {
            try {
                if (jsonObject.get("adResetTime") instanceof Integer) {
                    config.resetTime = jsonObject.optInt("adResetTime");
                } else if (jsonObject.get("adResetTime") instanceof String) {
                    config.resetTime = Integer.parseInt(jsonObject.optString("adResetTime"));
                }
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adPreloadCount")) {
            try {
                if (jsonObject.get("adPreloadCount") instanceof Integer) {
                    // For example, {"adPreloadCount":"3"} takes the String branch and sets 3;
                    // without the key the count stays 1.
                    config.preloadCount = jsonObject.optInt("adPreloadCount");
                } else if (jsonObject.get("adPreloadCount") instanceof String) {
                    config.preloadCount = Integer.parseInt(jsonObject.optString("adPreloadCount"));
                }
            } catch (JSONException e) {
            }
        }
        if (jsonObject.has("adPlatform")) {
            // optString turns a non-string value into text, so a number 2 is stored as "2".
            config.platform = jsonObject.optString("adPlatform");
        }
        if (jsonObject.has("rewardUserId")) {
            config.rewardUserId = jsonObject.optString("rewardUserId");
        }
        if (jsonObject.has("rewardAmount")) {
            config.rewardAmount = jsonObject.optString("rewardAmount");
        }
        return config;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, for example k1,null,banner.
        return "" + this.key + ',' + this.id + ',' + this.name;
    }
}
