package com.pelvavik.common.exception;

/**
 * アプリケーションエラー通知用例外です
 *
 */
public class AppException extends RuntimeException {
	private static final long serialVersionUID = 2477932495946568005L;
	private String msg;
	public AppException() {
		super();
	}
	
	public AppException(Exception e) {
		super(e);
	}
	public AppException(String msg, Exception e) {
		super(msg, e);
	}
	
	public AppException(String msg) {
		super(msg);
	}
	
	/**
	 * Throws a new instance, created here so that its stack trace shows the caller, after setting
	 * its msg; only getMsg() reflects it, not getMessage().
	 */
	public static AppException get(String msg) {
		AppException instance = new AppException();
		instance.setMsg(msg);
		throw instance;
	}

	
	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

}
