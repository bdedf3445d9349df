/*
 * Converter that parses the question reply into FeedbackFragment.questions and sends message 1 to
 * the fragment's handler.
 */
package com.vallarex.general.ui;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.Question;
import com.vallarex.general.net.callback.Converter;

import java.util.ArrayList;
import java.util.Map;

class QuestionResponseCallback implements Converter {

    final FeedbackFragment fragment;

    QuestionResponseCallback(FeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object convert(String result) {
        Map<String, String> res = JsonEncoder.fromJson(result,
                Map.class);
        fragment.questions = (ArrayList) JsonEncoder.parseJsonList(
                res.get("json"), Question.class);
        // A null parse result is replaced by an empty list, so the handler gets a list rather than
        // null. The message is sent even when the list is empty.
        if (fragment.questions == null) {
            fragment.questions = new ArrayList();
        }
        fragment.handler.sendEmptyMessage(1);
        return res;
    }
}
