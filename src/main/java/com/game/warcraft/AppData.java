/*
 * Holds the game page address and two helpers that only check that a role or payment string parses
 * as JSON, printing the stack trace when it does not.
 */
package com.game.warcraft;

import org.json.JSONException;
import org.json.JSONObject;

public class AppData
{
    /// <summary>
    /// 游戏url
    /// </summary>
    static String gameUrl = "https://cdn.example/h5/warcraft/index.html";

    static void initRoleInfo(String strRoleInfo)
    {
        try
        {
            new JSONObject(strRoleInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    static void initPayInfo(String strPayInfo)
    {
        try
        {
            new JSONObject(strPayInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
