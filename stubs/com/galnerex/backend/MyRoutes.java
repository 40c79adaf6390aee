/*
 * Stand-in for the backend's "me" calls (part of the Backend stand-in): profile, avatar, class
 * change, feedback, mobile check and binding, password, name, redeem codes and the newest app
 * version, answered from what the backend holds.
 */
package com.galnerex.backend;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyRoutes {

    public static class SchoolClass {
        public final String id;
        public final String name;
        public final String schoolId;
        public final String schoolName;

        public SchoolClass(String id, String name, String schoolId, String schoolName) {
            this.id = id;
            this.name = name;
            this.schoolId = schoolId;
            this.schoolName = schoolName;
        }
    }

    /** Classes a pupil can join, by id (the number a pupil types): the backend's one class table. */
    public final Map<String, SchoolClass> classes = new ConcurrentHashMap<>();
    /** Feedback texts received. */
    public final List<String> feedback = new CopyOnWriteArrayList<>();
    /** Unused redeem codes and the VIP state they give. */
    public final Map<String, Integer> redeemCodes = new ConcurrentHashMap<>();
    /** Uploaded avatar images by user id. */
    public final Map<String, byte[]> avatars = new ConcurrentHashMap<>();
    /** The newest app version: code, name and download address. */
    public int versionCode;
    public String versionName = "";
    public String versionUrl = "";

    private final Backend backend;

    public MyRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/user/my/info", request -> info(request.account()));
        backend.route("/user/my/avatar", this::uploadAvatar);
        backend.route("/avatar/", request -> {
            byte[] image = avatars.get(request.path.substring("/avatar/".length()).replace(".png", ""));
            if (image == null) {
                throw new Backend.ApiError(404, "no avatar");
            }
            return new Backend.Raw("image/png", image);
        });
        backend.route("/user/my/feedback", request -> {
            feedback.add(request.param("content"));
            return "ok";
        });
        backend.route("/user/my/class", this::changeClass);
        backend.route("/user/my/check-mobile", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", backend.accounts.containsKey(request.param("mobile")) ? 1 : 0);
            return answer;
        });
        backend.route("/user/my/code", request -> {
            backend.issueCode(request.param("mobile"));
            return 1;
        });
        backend.route("/user/my/bind-mobile", this::bindMobile);
        backend.route("/user/my/password", request -> {
            Backend.Account account = request.account();
            if (!account.password.equals(request.param("old_password"))) {
                throw new Backend.ApiError(1, "原密码错误");
            }
            account.password = request.param("new_password");
            return info(account);
        });
        backend.route("/user/my/name", request -> {
            Backend.Account account = request.account();
            account.name = request.param("truename");
            return info(account);
        });
        backend.route("/user/my/redeem", request -> {
            Backend.Account account = request.account();
            Integer vip = redeemCodes.remove(request.param("code"));
            if (vip == null) {
                throw new Backend.ApiError(1, "兑换码无效");
            }
            account.vip = vip;
            return info(account);
        });
        backend.route("/system/app-version", request -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("versionCode", versionCode);
            answer.put("versionName", versionName);
            answer.put("url", versionUrl);
            return answer;
        });
    }

    private Map<String, Object> info(Backend.Account account) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("truename", account.name);
        answer.put("mobile", account.mobile);
        answer.put("isVip", account.vip == 1);
        return answer;
    }

    /** Keeps the image part of the multipart upload as the account's avatar. */
    private Object uploadAvatar(Backend.Request request) throws Backend.ApiError {
        Backend.Account account = request.account();
        String type = request.headers.getOrDefault("content-type", "");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
        // ISO-8859-1 keeps one char a byte, so the image bytes come back unchanged
        String body = new String(request.body, StandardCharsets.ISO_8859_1);
        int start = body.indexOf("\r\n\r\n", body.indexOf("name=\"User[avatar]\"")) + 4;
        int end = body.indexOf("\r\n" + boundary, start);
        if (start < 4 || end < 0) {
            throw new Backend.ApiError(1, "no avatar image");
        }
        avatars.put(account.userId, body.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        account.avatar = backend.url() + "avatar/" + account.userId + ".png";
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", account.avatar);
        return answer;
    }

    private Object changeClass(Backend.Request request) throws Backend.ApiError {
        Backend.Account account = request.account();
        SchoolClass joined = classes.get(request.param("class_id"));
        if (joined == null) {
            throw new Backend.ApiError(1, "班级不存在");
        }
        account.classId = joined.id;
        account.className = joined.name;
        account.schoolId = joined.schoolId;
        account.schoolName = joined.schoolName;
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("classId", Integer.valueOf(joined.id));
        answer.put("className", joined.name);
        answer.put("schoolId", Integer.valueOf(joined.schoolId));
        answer.put("schoolName", joined.schoolName);
        return answer;
    }

    private Object bindMobile(Backend.Request request) throws Backend.ApiError {
        Backend.Account account = request.account();
        String mobile = request.param("mobile");
        if (!backend.checkCode(mobile, request.param("code"))) {
            throw new Backend.ApiError(1, "验证码错误");
        }
        if (backend.accounts.containsKey(mobile)) {
            throw new Backend.ApiError(1, "手机号已经注册");
        }
        backend.accounts.remove(account.mobile);
        account.mobile = mobile;
        backend.accounts.put(mobile, account);
        return info(account);
    }
}
