/*
 * A question and its answer for the help list.
 */
package com.vallarex.general.bean;

/**
 *   文件说明：常见问题详情
 */
public class Question {
	private String ask;        //  常见问题
	private String answer;     //  问题解答
	public String getAnswer() {
		return answer;
	}
	public String getAsk() {
		return ask;
	}
	public void setAnswer(String answer) {
		this.answer = answer;
	}
	public void setAsk(String ask) {
		this.ask = ask;
	}
}
