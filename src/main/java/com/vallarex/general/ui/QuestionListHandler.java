/*
 * Handler for QuestionListFragment. On message 1 it builds a QuestionAdapter over the fragment's
 * questions and sets it on the list view. Other messages are ignored and never reach the base
 * dispatch.
 */
package com.vallarex.general.ui;

import android.os.Handler;
import android.os.Message;

import com.vallarex.general.list.QuestionAdapter;

class QuestionListHandler extends Handler {

    final QuestionListFragment fragment;

    QuestionListHandler(QuestionListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            fragment.adapter = new QuestionAdapter(
                    fragment.getActivity(), fragment.questions);
            fragment.listView.setAdapter(fragment.adapter);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
