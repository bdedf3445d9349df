/*
 * Request failure that carries either a cause, or a message built from string resources and an
 * error code.
 */
package com.vallarex.general.net.exception;

import com.vallarex.general.Application;

/**
 * 请求失败: 原因异常, 或 提示文字(资源id) + 错误码 [+ 详细说明(资源id)]
 */
public class EasipassException extends Exception {

	private static final long serialVersionUID = 1L;

	public EasipassException(Throwable cause) {
		super(cause);
	}

	public EasipassException(int messageId, int code) {
		// Example: resource text "Network error" with code 500 gives "Network error (500)".
		// Application.getInstance() must already exist.
		super(Application.getInstance().getString(messageId) + " (" + code + ")");
	}

	public EasipassException(int messageId, int code, int detailId) {
		super(Application.getInstance().getString(messageId) + " (" + code + "): "
				+ Application.getInstance().getString(detailId));
	}
}
