/*
 * Checks that ObjectCallback takes its result class from its generic type argument, and that
 * HttpRequest.performResponse parses a JSON answer into that class. A bare HttpRequest whose
 * network methods do nothing is fed the answer text directly. A Recorder keeps each onResponse
 * call as an array of code, message and result.
 */
package com.huawei.it.http.req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.huawei.it.http.resp.Callback;
import com.huawei.it.http.resp.ObjectCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** HttpRequest parses an answer into the class named by the ObjectCallback's type argument. */
@RunWith(RobolectricTestRunner.class)
public class ObjectCallbackTest {

    public static class Page {
        String returnCode;
        List<String> items;
    }

    private static class Recorder extends ObjectCallback<Page> {
        /**
         * One entry per onResponse call, as {errorCode, errorMessage, result}.
         */
        final List<Object[]> calls = new ArrayList<Object[]>();

        @Override
        public void onResponse(int errorCode, String errorMessage, Page result) {
            calls.add(new Object[] {errorCode, errorMessage, result});
        }
    }

    /**
     * Goes one subclass deeper, to show the type argument is still found through an extra level.
     */
    private static class SubRecorder extends Recorder {
    }

    private static HttpRequest<Page> request(Callback<Page> callback) {
        // cancel and execute are empty, so nothing goes over the network; the tests call
        // performResponse themselves.
        HttpRequest<Page> request = new HttpRequest<Page>(RuntimeEnvironment.getApplication()) {
            @Override
            public void cancel() {
            }

            @Override
            protected void execute(String url, int method, RequestParams params, Callback<Page> cb) {
            }
        };
        request.setCallback(callback);
        return request;
    }

    @Test
    public void clazzComesFromTheTypeArgument() {
        ObjectCallback<Page> anonymous = new ObjectCallback<Page>() {
            @Override
            public void onResponse(int errorCode, String errorMessage, Page result) {
            }
        };
        assertSame(Page.class, anonymous.clazz);
        assertSame(Page.class, new SubRecorder().clazz);
        ObjectCallback<List<String>> generic = new ObjectCallback<List<String>>() {
            @Override
            public void onResponse(int errorCode, String errorMessage, List<String> result) {
            }
        };
        // A parameterised type argument resolves to its raw class, List.
        assertSame(List.class, generic.clazz);
    }

    @Test
    public void answerIsParsedIntoThatClass() {
        Recorder recorder = new Recorder();
        String json = "{\"returnCode\":\"100\",\"items\":[\"a\",\"b\"]}";
        request(recorder).performResponse(json);
        assertEquals(1, recorder.calls.size());
        assertEquals(0, recorder.calls.get(0)[0]);
        // The message slot of a successful call carries the raw answer text, and the code is 0.
        assertEquals(json, recorder.calls.get(0)[1]);
        Page page = (Page) recorder.calls.get(0)[2];
        assertEquals("100", page.returnCode);
        assertEquals("b", page.items.get(1));
    }

    @Test
    public void unparsableAnswerIsAParseError() {
        Recorder recorder = new Recorder();
        request(recorder).performResponse("[not json");
        assertEquals(1, recorder.calls.size());
        assertEquals(Callback.PARSER_ERROR, recorder.calls.get(0)[0]);
        // On a parse failure the callback still runs exactly once, with PARSER_ERROR and no
        // result.
        assertNull(recorder.calls.get(0)[2]);
    }
}
