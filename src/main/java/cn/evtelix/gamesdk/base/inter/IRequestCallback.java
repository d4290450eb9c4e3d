/*
 * Exactly one method runs per request, on the main thread: onSuccess with a parsed JSON object, or
 * onFailure with the raw body or an error message.
 */
package cn.evtelix.gamesdk.base.inter;

import org.json.JSONObject;

/**
 * SDK服务器一次请求的结果
 */
public interface IRequestCallback {
    void onSuccess(JSONObject result);

    void onFailure(String msg);
}
