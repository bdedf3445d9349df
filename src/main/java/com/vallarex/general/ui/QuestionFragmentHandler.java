/*
 * Handler that fills the FeedbackFragment's list once its questions are loaded, signalled by
 * message code 1.
 */
package com.vallarex.general.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vallarex.general.list.QuestionAdapter;

class QuestionFragmentHandler extends Handler {

    final FeedbackFragment fragment;

    QuestionFragmentHandler(FeedbackFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void dispatchMessage(Message msg) {
        // A new QuestionAdapter over fragment.questions is set on listView only when the fragment
        // has no arguments Bundle. Otherwise the message is dropped. Other codes are ignored and
        // never reach the base dispatch.
        if (msg.what == 1) {
            Bundle arguments = fragment.getArguments();
            if (arguments != null) {
                return;
            } else {
                fragment.adapter = new QuestionAdapter(
                        fragment.getActivity(), fragment.questions);
                fragment.listView.setAdapter(fragment.adapter);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
