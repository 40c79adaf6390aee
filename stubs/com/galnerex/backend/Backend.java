/*
 * Stand-in for the app's backend (the real one is a remote service this project does not have):
 * a small HTTP server on this machine that holds accounts, classes and each module's data in
 * memory and answers every call of the app's services from what it holds and from the request.
 * Answers are the app's envelope {"code":0,"message":"ok","data":...}; a request whose token
 * names no session is answered HTTP 401.
 */
package com.galnerex.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** A call's answer: the envelope's data (or raw content), or an ApiError. */
    public interface Handler {
        Object handle(Request request) throws ApiError;
    }

    /** A failed call: code 401 goes out as HTTP 401, any other code in the envelope. */
    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Content sent as it is (an H5 page, a media file, a raw string). */
    public static class Raw {
        public final String contentType;
        public final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static class Account {
        public String userId;
        public String mobile;
        public String password;
        public String name = "";
        public String token;
        public String avatar = "";
        public String classId = "";
        public String className = "";
        public String schoolId = "";
        public String schoolName = "";
        public int userType;
        public int vip;
    }

    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final byte[] body;
        final Backend backend;

        Request(Backend backend, String method, String path, Map<String, String> params,
                Map<String, String> headers, byte[] body) {
            this.backend = backend;
            this.method = method;
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The signed-in account, by the token of the request (header or parameter). */
        public Account account() throws ApiError {
            String token = headers.get("access-token");
            if (token == null || token.isEmpty()) {
                token = params.containsKey("access-token") ? param("access-token") : param("token");
            }
            for (Account account : backend.accounts.values()) {
                if (account.token != null && account.token.equals(token)) {
                    return account;
                }
            }
            throw new ApiError(401, "登录失效请重新登录");
        }
    }

    public final Gson gson = new GsonBuilder().serializeNulls().create();
    /** Accounts by mobile. */
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    /** The last verification code sent to each mobile. */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer server;

    // Each module's calls and data: one field a module, its routes installed by its constructor.
    public final LoginRoutes login = new LoginRoutes(this);
    public final MyRoutes my = new MyRoutes(this);
    public final H5Routes h5 = new H5Routes(this);
    public final DubbingRoutes dubbing = new DubbingRoutes(this);
    public final ExamRoutes exam = new ExamRoutes(this);

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** Adds an account that is signed in (has a session token). */
    public Account addAccount(String mobile, String password, String name) {
        Account account = new Account();
        account.userId = nextId();
        account.mobile = mobile;
        account.password = password;
        account.name = name;
        account.token = "token-" + account.userId;
        accounts.put(mobile, account);
        return account;
    }

    /** Issues a fresh six-digit code for the mobile and keeps it. */
    public String issueCode(String mobile) {
        // The code is only stored, never sent to the phone; tests take it from the return value or
        // from codes.
        String code = String.valueOf(100000 + (Math.abs((mobile + System.nanoTime()).hashCode()) % 900000));
        codes.put(mobile, code);
        return code;
    }

    public boolean checkCode(String mobile, String code) {
        return code != null && code.equals(codes.get(mobile));
    }

    /** Starts on a free port of this machine's loopback address. */
    public Backend start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        String path = exchange.getRequestURI().getPath();
        Handler handler = findHandler(path);
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        byte[] answer;
        if (handler == null) {
            status = 404;
            answer = envelope(404, "no such call: " + path, null);
        } else {
            try {
                Object data = handler.handle(new Request(this, exchange.getRequestMethod(), path, params, headers, body));
                if (data instanceof Raw) {
                    contentType = ((Raw) data).contentType;
                    answer = ((Raw) data).body;
                } else {
                    answer = envelope(0, "ok", data);
                }
            } catch (ApiError error) {
                if (error.code == 401) {
                    status = 401;
                }
                answer = envelope(error.code, error.getMessage(), null);
            }
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** The exact path, or else the longest registered prefix ending in "/". */
    private Handler findHandler(String path) {
        Handler handler = routes.get(path);
        String best = null;
        if (handler == null) {
            for (String prefix : routes.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            handler = best == null ? null : routes.get(best);
        }
        return handler;
    }

    private byte[] envelope(int code, String message, Object data) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("code", code);
        envelope.put("message", message);
        envelope.put("data", data);
        return gson.toJson(envelope).getBytes(StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
