/*
 * Builds a list adapter of question and answer pairs loaded from two parallel string-array
 * resources, where each item keeps its own expanded flag. getView reuses or creates a row view and
 * fills in the question text, the answer text and the answer's visibility from the item. toggle
 * flips one item's flag and notifies the list so that the rows are bound again.
 */
package com.galvivel.acar.view.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galvivel.acar.R;
import com.galvivel.acar.util.FormUtils;
import com.galvivel.acar.widget.FastArrayAdapter;

class FaqAdapter extends FastArrayAdapter<FaqAdapter.QuestionAnswer> {
	
	static class QuestionAnswer {
		private String question = "";
		private String answer = "";
		/**
		 * Items start collapsed, and only toggleExpanded changes this flag.
		 */
		private boolean expanded = false;
		
		QuestionAnswer(final String question, final String answer) {
			this.question = question;
			this.answer = answer;
		}
		
		String getQuestion() {
			return question;
		}
		
		String getAnswer() {
			return answer;
		}
		
		boolean isExpanded() {
			return expanded;
		}
		
		void toggleExpanded() {
			expanded = !expanded;
		}
		
	}
	
	private class QAView extends LinearLayout {
		
		public QAView(final Context context) {
			super(context);
			
			addView(loadItemLayout(R.layout.faq_item), new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		}
		
		void setQuestionAnswer(final QuestionAnswer questionAnswer) {
			FormUtils.setStringValue(this, R.id.txt_question, questionAnswer.getQuestion());
			FormUtils.setStringValue(this, R.id.txt_answer, questionAnswer.getAnswer());
			// Visibility is set from each item's own flag on every bind, so a recycled row never
			// keeps the previous item's state.
			FormUtils.setVisibility(this, R.id.txt_answer, questionAnswer.isExpanded());
		}
	}
	
	public FaqAdapter(final Context context) {
		super(context, 0);
		
		String[] questions = getContext().getResources().getStringArray(R.array.faq_questions);
		String[] answers = getContext().getResources().getStringArray(R.array.faq_answers);
		
		// Entries are paired by index over the questions array, so the answers array must be at
		// least as long or answers[i] throws; any extra answers are ignored.
		for (int i = 0; i < questions.length; i++) {
			add(new QuestionAnswer(questions[i], answers[i]));
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionAnswer questionAnswer = getItem(position);
		
		QAView resultView;
		
		if (convertView == null) {
			resultView = new QAView(getContext());
		} else {
			resultView = (QAView) convertView;
		}
		
		resultView.setQuestionAnswer(questionAnswer);
		return resultView;
	}
	
	public void toggle(final int position) {
		getItem(position).toggleExpanded();
		
		// Without this notification the list would not redraw the toggled row.
		notifyDataSetChanged();
	}
}
