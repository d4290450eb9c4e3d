/*
 * Holds static state shared by the whole app: channel and endpoint settings, the user id and token
 * set after login, and one role record and one charge record that are overwritten in place. When
 * the page submits role data, setRoleInfo fills the role record. When it pays, setPayInfo builds
 * the charge record from the payment JSON plus the role fields stored earlier. A submit must
 * therefore come before a pay, or the charge carries whatever the role record last held.
 */
package com.game.warcraft;

import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class GameData
{
    /// <summary>
    /// 渠道id
    /// </summary>
    public static int channelId = 1;

    /// <summary>
    /// 签名密钥
    /// </summary>
    public static String key = "YOUR_SIGN_KEY";

    /// <summary>
    /// 登录授权url
    /// </summary>
    public static String gameUrl = "https://game-service.example/service/evtelix/login.php";

    /// <summary>
    /// 签名url
    /// </summary>
    public static String signUrl = "https://game-service.example/service/evtelix/getSign.php";

    /// <summary>
    /// 站点名
    /// </summary>
    public static String site = "xsqb_android_2";

    /// <summary>
    /// 登录授权后获取的用户id
    /// </summary>
    public static String userId = "";

    /// <summary>
    /// 登录授权后拉起游戏的验证标识
    /// </summary>
    public static String token = "";

    /// <summary>
    /// 0:无效状态 1创建角色  2进出游戏  3角色升级
    /// </summary>
    public static int submitType = 0;

    /// <summary>
    /// 充值信息
    /// </summary>
    public static GameChargeInfo gameChargeInfo = new GameChargeInfo();

    /// <summary>
    /// 角色信息
    /// </summary>
    public static GameRoleInfo gameRoleInfo = new GameRoleInfo();

    /**
     * Parses the page's role JSON into gameRoleInfo and submitType. A missing key falls back to an
     * empty string or "0", and a missing type falls back to 0, which submitRoleInfo treats as
     * nothing to report. On malformed JSON or a wrongly typed value the exception is only printed,
     * and any setters that already ran keep their new values.
     */
    static void setRoleInfo(String callparams)
    {
        try {
            JSONObject roleInfo = new JSONObject(callparams);
            //1创建角色  2进出游戏  3角色升级
            submitType = roleInfo.has("type") ? roleInfo.getInt("type") : 0;

            // The user id comes from the SDK's current session, not from the page JSON.
            gameRoleInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());

            gameRoleInfo.setRoleId(roleInfo.has("role_id") ? roleInfo.getString("role_id") : "");

            gameRoleInfo.setRoleName(roleInfo.has("role_name") ? roleInfo.getString("role_name") : "");

            gameRoleInfo.setRoleLevel(roleInfo.has("level") ? roleInfo.getString("level") : "0");

            gameRoleInfo.setServerId(roleInfo.has("server_id") ? roleInfo.getString("server_id") : "0");

            gameRoleInfo.setServerName(roleInfo.has("server_name") ? roleInfo.getString("server_name") : "");

            gameRoleInfo.setVipLevel(roleInfo.has("vip") ? roleInfo.getString("vip") : "0");

            gameRoleInfo.setBalance(roleInfo.has("balance") ? roleInfo.getString("balance") : "");


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds gameChargeInfo from the page's payment JSON and the sign string returned by the sign
     * server. The role name, level, VIP level and server fields are copied from gameRoleInfo, so
     * they reflect the most recent submit.
     */
    static void setPayInfo(String callparams, String sign)
    {
        try {
            JSONObject payInfo = new JSONObject(callparams);
            // The page's uid key is stored as the role id.
            gameChargeInfo.setRoleId(payInfo.has("uid") ? payInfo.getString("uid") : "");
            gameChargeInfo.setRoleName(gameRoleInfo.getRoleName());
            gameChargeInfo.setRoleLevel(gameRoleInfo.getRoleLevel());
            gameChargeInfo.setRoleVipLevel(gameRoleInfo.getVipLevel());
            gameChargeInfo.setServerId(gameRoleInfo.getServerId());
            gameChargeInfo.setServerName(gameRoleInfo.getServerName());
            gameChargeInfo.setCpOrderId(payInfo.has("order_id") ? payInfo.getString("order_id") : "");
            gameChargeInfo.setProductId(payInfo.has("item_id")? payInfo.getString("item_id"): "");
            gameChargeInfo.setProductName(payInfo.has("name") ? payInfo.getString("name") : "");
            gameChargeInfo.setProductDesc(payInfo.has("desc") ? payInfo.getString("desc"): "");
            // The money value is multiplied by 100, so money 6 gives an amount of 600; without the
            // key the amount is 100. getSign computes the same value for the order it sends, so
            // both places must change together.
            gameChargeInfo.setAmount(payInfo.has("money") ? (payInfo.getInt("money") * 100) : 100);
            gameChargeInfo.setRate(10);
            gameChargeInfo.setUserId(EvtelixPlaySdk.getInstance().getCurrentUserId());
            // The sign is the raw response body read in getSign.
            gameChargeInfo.setCpSign(sign);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
