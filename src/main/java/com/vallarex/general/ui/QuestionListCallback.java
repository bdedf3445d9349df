/*
 * Converter that turns the question-list reply into Question objects for QuestionListFragment,
 * then sends message 1 to its handler so the list is shown.
 */
package com.vallarex.general.ui;

import com.vallarex.framework.util.JsonEncoder;
import com.vallarex.general.bean.Question;
import com.vallarex.general.net.callback.Converter;

import java.util.ArrayList;
import java.util.Map;

class QuestionListCallback implements Converter {

    final QuestionListFragment fragment;

    QuestionListCallback(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object convert(String result) {
        Map<String, String> res = null;
        if (result != null) {
            res = JsonEncoder.fromJson(result, Map.class);
            // A null body, unparsable JSON or a missing "json" entry leaves questions unchanged
            // and sends no message. The parsed map, or null, is still returned.
            if (res != null && res.get("json") != null) {
                fragment.questions = (ArrayList) JsonEncoder
                        .parseJsonList(res.get("json"),
                                Question.class);
                fragment.handler.sendEmptyMessage(1);
            }
        }
        return res;
    }
}
