/*
 * Drives every ExamApi request against an in-process backend started by TestApp and checks that
 * each response parses into its entity. The test seeds an account, a notice setting, a city, a
 * paper and two questions. It then walks a whole exam: read-only lookups first, then start, one
 * submitted answer, and publish, followed by the record and report views that depend on the
 * published result. The call and data helpers block until the Observable emits. params adds the
 * account's token to every query map, so token must be set before params is used.
 */
package com.ixnevel.mockexam.api;

import com.galnerex.backend.Backend;
import com.galnerex.backend.ExamRoutes;
import com.galnerex.testing.TestApp;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.mockexam.entity.answer.AnswerHomeEntity;
import com.ixnevel.mockexam.entity.testpager.PublishEntity;
import com.ixnevel.mockexam.entity.testpager.StartTestPagerEntity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamApiTest {

    /**
     * Started inside the test itself; tearDown stops it without checking, so it assumes the test
     * got that far.
     */
    private Backend backend;
    private String token;

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Subscribes and keeps only the first emission. An error is stored as null so the wait still
     * ends, and the caller then fails on the null instead of waiting forever.
     */
    private static <T> T call(Observable<T> source) {
        List<T> answers = new ArrayList<>();
        source.subscribe(answers::add, error -> answers.add(null));
        TestApp.await(() -> !answers.isEmpty());
        return answers.get(0);
    }

    /**
     * Unwraps the BaseEntity envelope and asserts code 0, using the server message as the failure
     * text so a backend error shows why it failed.
     */
    private static <T> T data(Observable<BaseEntity<T>> source) {
        BaseEntity<T> answer = call(source);
        assertEquals(answer.message, 0, answer.code);
        return answer.data;
    }

    /**
     * keyValues are read as alternating key and value, so params("paper_id", "7") gives
     * {access-token: token, paper_id: 7}. An odd count throws on the last key, and a caller pair
     * keyed access-token overwrites the token because the token is put first.
     */
    private Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("access-token", token);
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void everyCallReachesTheBackendAndComesBackParsed() throws Exception {
        backend = TestApp.startBackend();
        ExamRoutes exam = backend.exam;
        Backend.Account account = backend.addAccount("13800000002", "123456", "小红");
        token = account.token;
        exam.settings.put("exam_notice", "每周一更新");
        ExamRoutes.City city = exam.addCity("华东", "杭州");
        ExamRoutes.Paper paper = exam.addPaper(city.id, "杭州模考", 1, 1800);
        ExamRoutes.Question question = exam.addQuestion(paper, "listen", "听力", 40);
        exam.addQuestion(paper, "read", "朗读", 60);
        ExamApi api = ExamApi.getInstance();

        assertEquals("每周一更新", data(api.getSystemInfo(params("key", "exam_notice"))).get(0).value);
        assertEquals("小红", data(api.getUserInfoSetting(params())).truename);
        assertEquals("杭州", data(api.getScreening(params())).dicCondition.area.get(0).citys.get(0).name);
        assertEquals(1, data(api.getMockExamItemPager(params("city_id", city.id))).list.get(0).vipNeed);
        // The paper has one question in each of two categories, so the answer home lists two
        // categories.
        assertEquals(2, data(api.getAnswerHome(params("paper_id", paper.id))).category.size());
        // getRawString returns the body unparsed, so the check looks for the question id as a
        // quoted JSON field.
        assertTrue(call(api.getRawString(params("paper_id", paper.id))).contains("\"id\":\"" + question.id + "\""));

        // The paper was created with vipNeed 1, as asserted above, so the account is made VIP
        // before the paper is started.
        account.vip = 1;
        StartTestPagerEntity started = data(api.startTestPager(params("paper_id", paper.id)));
        // The arguments are record id, question id, answer, status, time, category and paper id;
        // the backend copy of the answer is read back below and compared field by field.
        assertEquals(question.id, data(api.submitAnswers(started.recordId, question.id, "B", "1", "12", "listen",
                paper.id, params())));
        ExamRoutes.Answer answer = exam.records.get(0).answers.get(question.id);
        assertEquals("B 1 12 listen", answer.answer + " " + answer.status + " " + answer.time + " " + answer.category);
        // The record is still status 0 before publishing and becomes 1 after it.
        assertEquals(0, data(api.getMockExamRecord(params("paper_id", paper.id))).status);

        PublishEntity published = data(api.publishPaper(started.recordId, params()));
        // Only the listen question, worth 40, was answered, so the paper scores 40 and the read
        // category, index 1 in the report, scores 0.
        assertEquals("40", published.score);
        assertEquals(1, data(api.getMockExamRecords(params("paper_id", paper.id))).get(0).status);
        assertEquals("40", data(api.getMockExamRecordList(params())).get(0).myScore);
        AnswerHomeEntity report = data(api.getAnswerHomeDetail(params("result_id", published.resultId)));
        assertEquals("40 0", report.paper.myScore + " " + report.category.get(1).score);
    }
}
