/*
 * Part of the stand-in for the app's backend (see Backend): the account calls of the login
 * module (login, mobile check, verification codes, password reset, registration) and the user
 * agreement page, answered from the accounts and codes the Backend holds.
 */
package com.galnerex.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LoginRoutes {

    private final Backend backend;
    /** How many codes each mobile has been sent. */
    private final Map<String, Integer> sent = new ConcurrentHashMap<>();

    public LoginRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/user/login", this::login);
        backend.route("/user/checkMobile", this::checkMobile);
        backend.route("/user/sendCode", this::sendCode);
        backend.route("/user/checkCode", this::checkCode);
        backend.route("/user/resetPassword", this::resetPassword);
        backend.route("/user/register", this::register);
        backend.route("/h5/agreement.html", request -> new Backend.Raw("text/html; charset=utf-8",
                "<html><body><h1>用户服务协议</h1></body></html>".getBytes(StandardCharsets.UTF_8)));
    }

    private boolean registered(Backend.Request request) {
        return backend.accounts.containsKey(request.param("mobile"));
    }

    /** The account's token (a new session for one that has none) and profile, for the right password. */
    private Object login(Backend.Request request) throws Backend.ApiError {
        Backend.Account account = backend.accounts.get(request.param("mobile"));
        if (account == null || !account.password.equals(request.param("password"))) {
            throw new Backend.ApiError(1005, "手机号或密码错误");
        }
        if (account.token == null) {
            account.token = "token-" + account.userId;
        }
        JsonObject profile = backend.gson.toJsonTree(account).getAsJsonObject();
        profile.remove("password");
        return profile;
    }

    /** status 1: the mobile has an account; code 0: it is free to register. */
    private Object checkMobile(Backend.Request request) {
        boolean registered = registered(request);
        Map<String, Integer> result = new LinkedHashMap<>();
        result.put("code", registered ? 1 : 0);
        result.put("status", registered ? 1 : 0);
        return result;
    }

    /** type "getpass" needs an account, "reg" a free mobile; answers the number of codes sent. */
    private Object sendCode(Backend.Request request) throws Backend.ApiError {
        String mobile = request.param("mobile");
        if ("getpass".equals(request.param("type")) && !registered(request)) {
            throw new Backend.ApiError(1001, "手机号未注册");
        }
        if ("reg".equals(request.param("type")) && registered(request)) {
            throw new Backend.ApiError(1002, "手机号已经注册");
        }
        backend.issueCode(mobile);
        return sent.merge(mobile, 1, Integer::sum);
    }

    /** The account's uid and token for the right code (empty for a mobile with no account). */
    private Object checkCode(Backend.Request request) throws Backend.ApiError {
        checkCodeOf(request);
        Backend.Account account = backend.accounts.get(request.param("mobile"));
        return account == null ? new String[]{"", ""} : new String[]{account.userId, account.token};
    }

    private Object resetPassword(Backend.Request request) throws Backend.ApiError {
        checkCodeOf(request);
        Backend.Account account = backend.accounts.get(request.param("mobile"));
        if (account == null) {
            throw new Backend.ApiError(1001, "手机号未注册");
        }
        checkPassword(request);
        account.password = request.param("password");
        backend.codes.remove(account.mobile);
        return null;
    }

    /** A new account, not signed in (it has no session until it logs in). */
    private Object register(Backend.Request request) throws Backend.ApiError {
        checkCodeOf(request);
        if (registered(request)) {
            throw new Backend.ApiError(1002, "手机号已经注册");
        }
        checkPassword(request);
        Backend.Account account = backend.addAccount(request.param("mobile"), request.param("password"), "");
        account.token = null;
        backend.codes.remove(account.mobile);
        return account.userId;
    }

    private void checkCodeOf(Backend.Request request) throws Backend.ApiError {
        if (!backend.checkCode(request.param("mobile"), request.param("verifycode"))) {
            throw new Backend.ApiError(1003, "验证码错误");
        }
    }

    private static void checkPassword(Backend.Request request) throws Backend.ApiError {
        String password = request.param("password");
        if (password.length() < 6 || password.length() > 12
                || (request.params.containsKey("repassword") && !password.equals(request.param("repassword")))) {
            throw new Backend.ApiError(1004, "密码须为6到12位");
        }
    }
}
