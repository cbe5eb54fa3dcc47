package com.pelvavik.common.exception;

/**
 * アプリケーションエラー通知用例外です
 *
 */
public class AppException extends RuntimeException {
	private static final long serialVersionUID = 2477932495946568005L;
	static private AppException instance = new AppException();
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
	 * Always throws the single shared instance after setting its msg; only getMsg() reflects it,
	 * not getMessage().
	 */
	public static AppException get(String msg) {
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
