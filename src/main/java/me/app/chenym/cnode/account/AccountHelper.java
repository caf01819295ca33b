/*
 * Keeps the logged-in user for the whole process in one static instance. init must run first with
 * the Application; after that, getUser lazily loads the User from PersistentStore and falls back
 * to an empty User. Login state comes from whether that user's accesstoken is non-empty. saveUser
 * and logout update both the cached user and the stored copy under the key "user".
 * validateAccessToken checks network reachability and UUID syntax before any login request is
 * made.
 */
package me.app.chenym.cnode.account;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import me.app.chenym.cnode.R;
import me.app.chenym.cnode.base.ToastUtils;
import me.app.chenym.cnode.bean.User;
import me.app.chenym.cnode.util.PersistentStore;
import me.app.chenym.library.network.NetworkUtils;
import me.app.chenym.library.util.Logger;
import me.app.chenym.library.util.StringUtils;

/**
 * 登录 辅助类
 */
public class AccountHelper {
    @SuppressLint("StaticFieldLeak")
    private static AccountHelper instance; // 单例

    /**
     * Static because the static methods read it; it is set only through init via the constructor.
     */
    private static Application application;

    private User user; // 用户信息

    private AccountHelper(Application app) {
        application = app;
    }

    public static void init(Application application) {
        instance = new AccountHelper(application);
    }

    /**
     * 是否登录
     *
     * @return true已登录 false 未登录
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * 获取当前用户的accesstoken
     */
    public static String getAccessToken() {
        // Needs no null check on getUser, since every branch of getUser returns a User object; the
        // token itself can still be null or empty when nobody is logged in.
        return getUser().accesstoken;
    }

    /**
     * 获取User value
     */
    public static synchronized User getUser() {
        // Without init, this logs and returns a fresh User on every call, caching nothing.
        if (instance == null) {
            Logger.error("AccountHelper", "AccountHelper instances is null, you need call init() method.");
            return new User();
        } else {
            // Reads from storage only while nothing is cached; after logout clears the cache, the
            // next call reads again, and by then logout has already removed the stored entry.
            if (instance.user == null) {
                instance.user = PersistentStore.read(application, User.class);
            }
            // Caches an empty User when storage has none, so later calls skip the store until
            // saveUser replaces the cache or logout clears it.
            if (instance.user == null) {
                instance.user = new User();
            }
            return instance.user;
        }
    }

    /**
     * 保存用户信息
     *
     * @param user 要保存的数据
     */
    public static void saveUser(User user) {
        // A null user is ignored, leaving both the cache and the stored copy unchanged.
        if (user != null) {
            instance.user = user;
            PersistentStore.save(application, "user", user);
        }
    }

    /**
     * 退出登录 清空用户信息
     */
    public static void logout() {
        instance.user = null;
        PersistentStore.remove(application, "user");
    }

    /**
     * 验证accesstoken合法性
     *
     * @return true 合法  false 不合法
     */
    public static boolean validateAccessToken(Context context, String accessToken) {
        // The network check runs first and is the only failing branch that shows a message; empty
        // or malformed tokens just return false.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context.getString(R.string.common_network_unreach));
            return false;
        }

        if (StringUtils.isEmpty(accessToken)) {
            return false;
        }
        // UUID.fromString throws IllegalArgumentException for text that is not five dash-separated
        // hex groups, for example "abc", and the catch turns that into false.
        try {
            // accesstoken 须符合 uuid 格式
            UUID.fromString(accessToken);
            return true;
        } catch (Exception e) {
            return false;
        }

    }
}
