/*
 * Stand-in for the backend's H5 pages and homework calls (the real ones are a remote service): it
 * holds homework/practice works and VIP plans, serves the pages the app's WebViews load
 * (work lists, practice list, exam page, report, VIP centre and renewal) as small HTML that calls
 * the app's WebNativeBridge, and answers the class change.
 */
package com.galnerex.backend;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class H5Routes {

    public static class Work {
        public String id;
        public String title;
        public String refText;
        public boolean practice;
        public boolean complete;
    }

    public static class Plan {
        public String id;
        public String name;
        public int price;
    }

    private final Backend backend;
    public final List<Work> works = new CopyOnWriteArrayList<>();
    public final List<Plan> plans = new CopyOnWriteArrayList<>();

    public H5Routes(Backend backend) {
        this.backend = backend;
        backend.route("/homework/class/modify", this::modifyClass);
        backend.route("/h5/", this::page);
    }

    /** A class in the backend's one class table (MyRoutes.classes), by the number pupils type. */
    public MyRoutes.SchoolClass addClass(String number, String name, String schoolName) {
        MyRoutes.SchoolClass room = new MyRoutes.SchoolClass(number, name, backend.nextId(), schoolName);
        backend.my.classes.put(number, room);
        return room;
    }

    public Work addWork(String title, String refText, boolean practice) {
        Work work = new Work();
        work.id = backend.nextId();
        work.title = title;
        work.refText = refText;
        work.practice = practice;
        works.add(work);
        return work;
    }

    public Plan addPlan(String name, int price) {
        Plan plan = new Plan();
        plan.id = backend.nextId();
        plan.name = name;
        plan.price = price;
        plans.add(plan);
        return plan;
    }

    private Object modifyClass(Backend.Request request) throws Backend.ApiError {
        Backend.Account account = request.account();
        if (!account.userId.equals(request.param("user_id"))) {
            throw new Backend.ApiError(403, "用户不符");
        }
        MyRoutes.SchoolClass room = backend.my.classes.get(request.param("class_number"));
        if (room == null) {
            throw new Backend.ApiError(404, "班级不存在");
        }
        account.classId = room.id;
        account.className = room.name;
        account.schoolName = room.schoolName;
        return Map.of("class_id", room.id, "class_name", room.name);
    }

    private Object page(Backend.Request request) throws Backend.ApiError {
        String name = request.path.substring("/h5/".length());
        StringBuilder body = new StringBuilder();
        switch (name) {
            case "worklist/unfinished.html":
            case "worklist/complete.html":
                boolean complete = name.contains("complete");
                for (Work work : works) {
                    if (!work.practice && work.complete == complete) {
                        String call = complete
                                ? "homeToExamDetails('homework','report.html?result_id=" + work.id + "')"
                                : "homeToExam('homework','exam.html?id=" + work.id + "'," + js(Map.of("id", work.id)) + ")";
                        body.append(button(call, work.title));
                    }
                }
                break;
            case "practice/list.html":
                for (Work work : works) {
                    if (work.practice) {
                        body.append(button("enterToDetailsPage('exam.html?id=" + work.id + "',-1)", work.title));
                    }
                }
                break;
            case "exam.html":
                Work work = find(request.param("id"));
                String start = js(Map.of("id", work.id, "coreType", "en.sent.score", "refText", work.refText));
                body.append("<p>").append(escape(work.refText)).append("</p>")
                        .append(button("startRecord(" + start + ")", "record"))
                        .append(button("stopRecord()", "stop"))
                        .append(button("newPlayRecord('" + work.id + "')", "play"))
                        .append(button("backToWorkListPage('" + work.id + "')", "back"))
                        .append("<p id=r></p><script>function show(s){document.getElementById('r').textContent=s}"
                                + "var getResultFromNative=show,getIsFinishedFromNative=show,"
                                + "getDurationFromNative=show,onError=show;</script>");
                break;
            case "exam/answer.html":
                body.append("<p>").append(escape(backend.exam.pageText(request.param("record_id"), false))).append("</p>");
                break;
            case "report.html":
                // a homework work's report, or else a mock exam record's
                String id = request.param("result_id");
                boolean homework = works.stream().anyMatch(w -> w.id.equals(id));
                body.append("<p>").append(escape(homework ? find(id).title : backend.exam.pageText(id, true))).append("</p>");
                break;
            case "vip/center.html":
                for (Plan plan : plans) {
                    String order = "out_trade_no=" + backend.nextId() + "&total_amount=" + plan.price + "&subject=" + plan.id;
                    // The sign is only the hex hash code of the order text built above, with no
                    // key involved, whereas a WeChat Pay app payment request is signed over its
                    // sorted fields with the merchant's API key; the prepay id is likewise just a
                    // fresh backend id rather than one issued by WeChat Pay.
                    String wx = js(Map.of("appid", "caidou", "partnerid", "caidou", "prepayid", backend.nextId(),
                            "package", "Sign=WXPay", "noncestr", plan.id, "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                            "sign", Integer.toHexString(order.hashCode())));
                    body.append("<p>").append(escape(plan.name)).append(' ').append(plan.price).append("</p>")
                            .append(button("aliPayAction('" + order + "')", "Alipay"))
                            .append(button("wxPayActio(" + wx + ")", "WeChat"));
                }
                break;
            case "vip/resume.html":
                body.append(button("backToWorkListPage('vip')", "back"));
                break;
            default:
                throw new Backend.ApiError(404, "no such page: " + name);
        }
        String html = "<!DOCTYPE html><html><head><meta charset=utf-8></head><body>" + body + "</body></html>";
        return new Backend.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private Work find(String id) throws Backend.ApiError {
        for (Work work : works) {
            if (work.id.equals(id)) {
                return work;
            }
        }
        throw new Backend.ApiError(404, "no such work: " + id);
    }

    /** A JavaScript string literal holding the JSON of the values. */
    private String js(Map<String, String> values) {
        return "'" + backend.gson.toJson(values).replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private static String button(String call, String label) {
        return "<button onclick=\"WebNativeBridge." + escape(call) + "\">" + escape(label) + "</button>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
