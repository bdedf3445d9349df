/*
 * Shows question-and-answer pairs as read-only list rows, each with a question section and an
 * answer section that are hidden when their text is empty.
 */
package com.vallarex.general.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vallarex.app.jianfei.R;
import com.vallarex.general.bean.Question;

import java.util.ArrayList;

public class QuestionAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<Question> questions;
    
	
	public QuestionAdapter (Context context, ArrayList<Question> questions) {
		this.context = context;
		this.questions = questions;
	}

	/**
	 * Returning false here and in areAllItemsEnabled makes every row non-selectable and
	 * non-clickable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	@Override
	public int getCount() {
		return questions.size();
	}
    @Override
    public Object getItem(int position) {
    	return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call and convertView is not reused, so no state carries
        // over between rows.
        View itemView = LayoutInflater.from(context).inflate(R.layout.list_say_me_item, null);
        // Example: an empty ask with answer text hides the question block and shows only the
        // answer, prefixed with 答：.
        if(TextUtils.isEmpty(questions.get(position).getAsk())){
        	itemView.findViewById(R.id.first).setVisibility(View.GONE);
        }else{
        	itemView.findViewById(R.id.first).setVisibility(View.VISIBLE);
        	((TextView) itemView.findViewById(R.id.messagedetail_row_text)).setText("问："+questions.get(position).getAsk());
        }
        // The answer block follows the same rule independently, so a row can show one, both or
        // neither section.
        if(TextUtils.isEmpty(questions.get(position).getAnswer())){
        	itemView.findViewById(R.id.second).setVisibility(View.GONE);
        }else{
        	itemView.findViewById(R.id.second).setVisibility(View.VISIBLE);
        	((TextView) itemView.findViewById(R.id.messagedetail_row_answer)).setText("答："+questions.get(position).getAnswer());
        }
        return itemView;
    }
}
