/*
 * The mock exam calls of the backend stand-in (see Backend): cities by area, papers (questions by
 * category, a VIP-need flag) and the pupils' answer records with their scores per category. Every
 * ExamService call is answered from what this holds and from the request.
 */
package com.galnerex.backend;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ExamRoutes {

    private static final String API = "/api/v1/mockexam/";

    public static class City {
        public String id;
        public String name;
    }

    public static class Question {
        public String id;
        public String category;
        public double score;
        public String content;
    }

    public static class Paper {
        public String id;
        public String aname;
        public String cityId;
        public long totalTime;
        public int vipNeed;
        /** Category code -> name, in the paper's order. */
        public final Map<String, String> categories = new LinkedHashMap<>();
        public final List<Question> questions = new CopyOnWriteArrayList<>();
    }

    public static class Answer {
        public String answer;
        public String status;
        public String time;
        public String category;
    }

    public static class Record {
        public String id;
        public String paperId;
        public String userId;
        /** 0 being answered, 1 handed in. */
        public int status;
        public final Map<String, Answer> answers = new LinkedHashMap<>();
        /** Category code -> score, set when handed in. */
        public final Map<String, Double> scores = new LinkedHashMap<>();
    }

    private final Backend backend;
    /** Area name -> its cities. */
    public final Map<String, List<City>> areas = Collections.synchronizedMap(new LinkedHashMap<>());
    public final List<Paper> papers = new CopyOnWriteArrayList<>();
    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** The system settings the info call lists. */
    public final Map<String, String> settings = Collections.synchronizedMap(new LinkedHashMap<>());

    public ExamRoutes(Backend backend) {
        this.backend = backend;
        backend.route(API + "screening", this::screening);
        backend.route(API + "papers", r -> map("list", list(papers, p -> (
                r.param("city_id").isEmpty() || p.cityId.equals(r.param("city_id"))) ? paper(p) : null, r)));
        backend.route(API + "records", r -> list(records, x -> mine(x, r) && x.paperId.equals(r.param("paper_id")) ? record(x) : null, r));
        backend.route(API + "record/list", r -> {
            List<Object> list = list(records, x -> mine(x, r) ? record(x) : null, r);
            Collections.reverse(list);
            return list;
        });
        backend.route(API + "record", r -> {
            Record latest = null;
            for (Record x : records) {
                latest = mine(x, r) && x.paperId.equals(r.param("paper_id")) ? x : latest;
            }
            return latest == null ? null : record(latest);
        });
        backend.route(API + "answer/home", r -> home(r, paperOf(r.param("paper_id")), null));
        backend.route(API + "answer/detail", r -> {
            Record record = recordOf(r, r.param("result_id"));
            if (record.status != 1) {
                throw new Backend.ApiError(1002, "试卷尚未交卷");
            }
            return home(r, paperOf(record.paperId), record);
        });
        backend.route(API + "paper/content", r -> {
            r.account();
            return new Backend.Raw("application/json; charset=utf-8",
                    backend.gson.toJson(paperOf(r.param("paper_id")).questions).getBytes(StandardCharsets.UTF_8));
        });
        backend.route(API + "start", this::start);
        backend.route(API + "answer/submit", this::submit);
        backend.route(API + "publish", this::publish);
        backend.route(API + "user/info", r -> map("truename", r.account().name, "isVip", r.account().vip == 1));
        backend.route("/system/mockexam/info", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<String, String> setting : new LinkedHashMap<>(settings).entrySet()) {
                if (r.param("key").isEmpty() || r.param("key").equals(setting.getKey())) {
                    list.add(map("key", setting.getKey(), "value", setting.getValue()));
                }
            }
            return list;
        });
    }

    // ---- seeding ----

    public City addCity(String area, String name) {
        City city = new City();
        city.id = backend.nextId();
        city.name = name;
        areas.computeIfAbsent(area, a -> new CopyOnWriteArrayList<>()).add(city);
        return city;
    }

    public Paper addPaper(String cityId, String aname, int vipNeed, long totalTimeSeconds) {
        Paper paper = new Paper();
        paper.id = backend.nextId();
        paper.aname = aname;
        paper.cityId = cityId;
        paper.vipNeed = vipNeed;
        paper.totalTime = totalTimeSeconds;
        papers.add(paper);
        return paper;
    }

    public Question addQuestion(Paper paper, String category, String categoryName, double score) {
        Question question = new Question();
        question.id = backend.nextId();
        question.category = category;
        question.score = score;
        question.content = categoryName + " " + (paper.questions.size() + 1);
        paper.categories.put(category, categoryName);
        paper.questions.add(question);
        return question;
    }

    /** A record of the account: unfinished (scores null) or handed in with a score per category, in order. */
    public Record addRecord(Backend.Account account, Paper paper, double... scores) {
        Record record = new Record();
        record.id = backend.nextId();
        record.paperId = paper.id;
        record.userId = account.userId;
        if (scores != null) {
            int i = 0;
            for (String category : paper.categories.keySet()) {
                record.scores.put(category, scores[i++]);
            }
            record.status = 1;
        }
        records.add(record);
        return record;
    }

    /**
     * A record's H5 page text (H5Routes serves the pages): the paper's name, then its questions
     * (answering) or its total and category scores (report).
     */
    public String pageText(String recordId, boolean report) throws Backend.ApiError {
        for (Record x : records) {
            if (x.id.equals(recordId)) {
                Paper paper = paperOf(x.paperId);
                StringBuilder text = new StringBuilder(paper.aname);
                if (report) {
                    text.append(' ').append(number(sum(x.scores.values())));
                    for (Map.Entry<String, Double> score : x.scores.entrySet()) {
                        text.append(" | ").append(paper.categories.get(score.getKey())).append(' ').append(number(score.getValue()));
                    }
                } else {
                    for (Question q : paper.questions) {
                        text.append(" | ").append(q.content);
                    }
                }
                return text.toString();
            }
        }
        throw new Backend.ApiError(404, "no such record: " + recordId);
    }

    // ---- calls ----

    private Object screening(Backend.Request r) throws Backend.ApiError {
        boolean unfinished = false;
        for (Record x : records) {
            unfinished |= mine(x, r) && x.status == 0;
        }
        List<Object> area = new ArrayList<>();
        List<String> current = new ArrayList<>();
        for (Map.Entry<String, List<City>> entry : new LinkedHashMap<>(areas).entrySet()) {
            List<Object> citys = new ArrayList<>();
            for (City city : entry.getValue()) {
                citys.add(map("id", city.id, "name", city.name, "isSelect", false));
                if (city.id.equals(r.param("city_id"))) {
                    current.add(city.name);
                }
            }
            area.add(map("name", entry.getKey(), "citys", citys));
        }
        return map("cur_condition", map("area", current), "dic_condition", map("area", area),
                "has_unfinished", unfinished ? 1 : 0);
    }

    private Object start(Backend.Request r) throws Backend.ApiError {
        Backend.Account account = r.account();
        Paper paper = paperOf(r.param("paper_id"));
        if (paper.vipNeed == 1 && account.vip != 1 && account.userType != 1) {
            throw new Backend.ApiError(1003, "该试卷需开通VIP后作答");
        }
        Record record = null;
        if (!r.param("record_id").isEmpty()) {
            record = recordOf(r, r.param("record_id"));
            if (record.status != 0 || !record.paperId.equals(paper.id)) {
                throw new Backend.ApiError(1002, "作答记录已交卷");
            }
        }
        if (record == null) {
            record = addRecord(account, paper, (double[]) null);
        }
        return map("record_id", record.id, "url", "exam/answer.html?record_id=" + record.id);
    }

    private Object submit(Backend.Request r) throws Backend.ApiError {
        Record record = recordOf(r, r.param("record_id"));
        if (record.status != 0 || !record.paperId.equals(r.param("exam_id"))) {
            throw new Backend.ApiError(1002, "作答记录已交卷");
        }
        Question question = null;
        for (Question q : paperOf(record.paperId).questions) {
            question = q.id.equals(r.param("question_id")) ? q : question;
        }
        if (question == null || !question.category.equals(r.param("question_directory_id"))) {
            throw new Backend.ApiError(1004, "题目不存在");
        }
        Answer answer = new Answer();
        answer.answer = r.param("answer");
        answer.status = r.param("answer_status");
        answer.time = r.param("answer_time");
        answer.category = question.category;
        synchronized (record) {
            record.answers.put(question.id, answer);
        }
        return question.id;
    }

    /** Hands the record in: a right answer (status 1) scores its question's score in its category. */
    private Object publish(Backend.Request r) throws Backend.ApiError {
        Record record = recordOf(r, r.param("record_id"));
        synchronized (record) {
            if (record.status == 0) {
                Paper paper = paperOf(record.paperId);
                for (String category : paper.categories.keySet()) {
                    record.scores.put(category, 0.0);
                }
                for (Question q : paper.questions) {
                    Answer answer = record.answers.get(q.id);
                    if (answer != null && "1".equals(answer.status)) {
                        record.scores.put(q.category, record.scores.get(q.category) + q.score);
                    }
                }
                record.status = 1;
            }
        }
        return map("result_id", record.id, "score", number(sum(record.scores.values())));
    }

    // ---- answers ----

    private Object home(Backend.Request r, Paper paper, Record record) throws Backend.ApiError {
        Backend.Account account = r.account();
        Record answering = record;
        if (answering == null) {
            for (Record x : records) {
                answering = mine(x, r) && x.paperId.equals(paper.id) && x.status == 0 ? x : answering;
            }
        }
        List<Object> category = new ArrayList<>();
        for (Map.Entry<String, String> c : paper.categories.entrySet()) {
            int quantity = 0;
            int completed = 0;
            double total = 0;
            for (Question q : paper.questions) {
                if (q.category.equals(c.getKey())) {
                    quantity++;
                    total += q.score;
                    completed += answering != null && answering.answers.containsKey(q.id) ? 1 : 0;
                }
            }
            Double score = record == null ? null : record.scores.get(c.getKey());
            category.add(map("category", c.getKey(), "name", c.getValue(), "quantity", quantity,
                    "total_score", number(total), "completed", completed, "score", score == null ? "" : number(score)));
        }
        Map<String, Object> paperJson = paper(paper);
        if (record != null) {
            paperJson.put("my_score", number(sum(record.scores.values())));
        }
        return map("paper", paperJson, "is_vip", account.vip, "category", category);
    }

    private Map<String, Object> paper(Paper p) {
        double total = 0;
        for (Question q : p.questions) {
            total += q.score;
        }
        return map("id", p.id, "aname", p.aname, "total_score", total, "total_time", p.totalTime,
                "vip_need", p.vipNeed, "category", p.categories.size(), "total_question", p.questions.size(),
                "now_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    private Map<String, Object> record(Record x) throws Backend.ApiError {
        return map("id", x.id, "paper_id", x.paperId, "aname", paperOf(x.paperId).aname,
                "my_score", x.status == 1 ? number(sum(x.scores.values())) : "", "status", x.status);
    }

    private Paper paperOf(String id) throws Backend.ApiError {
        for (Paper p : papers) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        throw new Backend.ApiError(1001, "试卷不存在");
    }

    private Record recordOf(Backend.Request r, String id) throws Backend.ApiError {
        for (Record x : records) {
            if (x.id.equals(id) && mine(x, r)) {
                return x;
            }
        }
        throw new Backend.ApiError(1001, "作答记录不存在");
    }

    private static boolean mine(Record x, Backend.Request r) throws Backend.ApiError {
        return x.userId.equals(r.account().userId);
    }

    private static double sum(Iterable<Double> values) {
        double sum = 0;
        for (double v : values) {
            sum += v;
        }
        return sum;
    }

    /** A score as text: whole numbers without a fraction ("85"), else as they are ("84.5"). */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private interface Row<T> {
        Object of(T item) throws Backend.ApiError;
    }

    /** The rows of the items that answer (non-null), one page when the request names page and page_size. */
    private static <T> List<Object> list(List<T> items, Row<T> row, Backend.Request r) throws Backend.ApiError {
        List<Object> rows = new ArrayList<>();
        for (T item : items) {
            Object json = row.of(item);
            if (json != null) {
                rows.add(json);
            }
        }
        if (!r.param("page_size").isEmpty()) {
            int size = Integer.parseInt(r.param("page_size"));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(r.param("page"))) - 1) * size);
            return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        }
        return rows;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
