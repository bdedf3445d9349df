/*
 * Turns raw response text into a result object; SendSuccessListener uses it as a hook and returns
 * the text unchanged.
 */
package com.vallarex.general.net.callback;

/**
 * 把响应文本解析为结果
 */
public interface Converter {

	Object convert(String data);
}
