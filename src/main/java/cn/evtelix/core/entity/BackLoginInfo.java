/*
 * Holds the user id returned by the SDK server's login check, shared across the process through
 * one instance.
 */
package cn.evtelix.core.entity;

/**
 * SDK服务器验证登录后的登录状态
 */
public class BackLoginInfo {
    private static final BackLoginInfo instance = new BackLoginInfo();

    public String userId;

    public static BackLoginInfo getInstance() {
        return instance;
    }
}
