/*
 * The backend stand-in's dubbing calls (part of the stand-in for the app's remote service): the
 * videos (free or VIP-only, duration in ms, cover, done mark), each video's files and line, the
 * pupils' dubbing records, the user's settings and the system's base information.
 */
package com.galnerex.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DubbingRoutes {

    public static final int PAGE_SIZE = 10;
    /** A 1x1 PNG, served as every cover. */
    private static final byte[] COVER = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    public static class Video {
        public String videoKey;
        public String title;
        public long duration;
        public boolean free;
        public String level;
        public String content;
        public byte[] video;
        public byte[] audio;
        /** Where the files are fetched; null: this backend's own file calls. */
        public String videoUrl;
        public String audioUrl;
    }

    public static class Record {
        public String userId;
        public String videoKey;
        public String created;
        public String average;
    }

    private final Backend backend;
    public final List<Video> videos = new CopyOnWriteArrayList<>();
    public final List<Record> records = new CopyOnWriteArrayList<>();
    /** The system's base information (key -> value). */
    public final Map<String, String> systemInfo = new LinkedHashMap<>();

    public DubbingRoutes(Backend backend) {
        this.backend = backend;
        backend.route("/dubbing/video/list", this::list);
        backend.route("/dubbing/video/recommend", request -> {
            request.account();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Video video : videos) {
                if (video.free) {
                    list.add(summary(video));
                }
            }
            return list;
        });
        backend.route("/dubbing/video/info", request -> {
            request.account();
            Video video = find(request.param("videoKey"));
            Map<String, Object> info = summary(video);
            info.put("videoUrl", video.videoUrl != null ? video.videoUrl : fileUrl(video, "video.mp4"));
            info.put("audioUrl", video.audioUrl != null ? video.audioUrl : fileUrl(video, "audio.mp3"));
            info.put("content", video.content);
            return info;
        });
        backend.route("/dubbing/record/list", request -> {
            String userId = request.account().userId;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Record record : records) {
                if (record.userId.equals(userId)) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("title", find(record.videoKey).title);
                    row.put("created", record.created);
                    row.put("average", record.average);
                    list.add(0, row);
                }
            }
            return list;
        });
        backend.route("/dubbing/file/", request -> {
            String[] parts = request.path.substring("/dubbing/file/".length()).split("/");
            Video video = find(parts[0]);
            String name = parts.length > 1 ? parts[1] : "";
            if (name.equals("video.mp4")) {
                return new Backend.Raw("video/mp4", video.video);
            } else if (name.equals("audio.mp3")) {
                return new Backend.Raw("audio/mpeg", video.audio);
            }
            return new Backend.Raw("image/png", COVER);
        });
        backend.route("/student/info/getinfo", request -> {
            Backend.Account account = request.account();
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("truename", account.name);
            info.put("isVip", account.vip == 1);
            return info;
        });
        backend.route("/business/app/baseInfo", request -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : systemInfo.entrySet()) {
                Map<String, String> row = new LinkedHashMap<>();
                row.put("key", entry.getKey());
                row.put("value", entry.getValue());
                list.add(row);
            }
            return list;
        });
    }

    /** A video with small generated files; level is the second filter's value. */
    public Video addVideo(String title, long durationMs, boolean free, String level, String content) {
        Video video = new Video();
        video.videoKey = "v" + backend.nextId();
        video.title = title;
        video.duration = durationMs;
        video.free = free;
        video.level = level;
        video.content = content;
        // The files are short text rather than media, so a player given them has nothing it can
        // decode.
        video.video = ("video of " + title).getBytes(StandardCharsets.UTF_8);
        video.audio = ("audio of " + title).getBytes(StandardCharsets.UTF_8);
        videos.add(video);
        return video;
    }

    public Record addRecord(Backend.Account account, Video video, String average, String created) {
        Record record = new Record();
        record.userId = account.userId;
        record.videoKey = video.videoKey;
        record.average = average;
        record.created = created;
        records.add(record);
        return record;
    }

    /** Filters: type 0 all, 1 free, 2 VIP-only; level 0 all. Pages of PAGE_SIZE from 1. */
    private Object list(Backend.Request request) throws Backend.ApiError {
        String userId = request.account().userId;
        String type = request.param("type");
        String level = request.param("level");
        int page;
        try {
            page = Integer.parseInt(request.param("page"));
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(400, "page is not a number");
        }
        List<Video> matching = new ArrayList<>();
        for (Video video : videos) {
            boolean typeOk = type.equals("0") || type.isEmpty() || (type.equals("1") == video.free);
            boolean levelOk = level.equals("0") || level.isEmpty() || level.equals(video.level);
            if (typeOk && levelOk) {
                matching.add(video);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = Math.max(0, (page - 1) * PAGE_SIZE); i < Math.min(matching.size(), page * PAGE_SIZE); i++) {
            Video video = matching.get(i);
            Map<String, Object> row = summary(video);
            row.put("free", video.free ? 1 : 0);
            row.put("doneMark", isDone(userId, video) ? 1 : 0);
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("videoList", rows);
        return data;
    }

    private boolean isDone(String userId, Video video) {
        for (Record record : records) {
            if (record.userId.equals(userId) && record.videoKey.equals(video.videoKey)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> summary(Video video) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("videoKey", video.videoKey);
        row.put("title", video.title);
        row.put("duration", String.valueOf(video.duration));
        row.put("imgpath", fileUrl(video, "cover.png"));
        return row;
    }

    private String fileUrl(Video video, String name) {
        return backend.url() + "dubbing/file/" + video.videoKey + "/" + name;
    }

    private Video find(String videoKey) throws Backend.ApiError {
        for (Video video : videos) {
            if (video.videoKey.equals(videoKey)) {
                return video;
            }
        }
        throw new Backend.ApiError(404, "no such video: " + videoKey);
    }
}
