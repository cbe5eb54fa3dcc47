/*
 * Shows Swing message dialogs whose text comes from AppProperties message keys, and turns
 * exceptions into error dialogs. The key-based overloads resolve text from a key, optionally
 * formatted with arguments, and pass it to showMessageString(Component, String, int), which picks
 * a title by message type. Warning and error variants beep first. handleError and
 * handleScriptError drop IgnorableException causes silently, route OutOfMemoryError to the shared
 * error dialog with a heap-size hint, and show other failures as error dialogs over the main
 * frame.
 */
package com.pelvavik.util;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.swing.util.SwUtil;
import com.pelvavik.common.util.AppProperties;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.common.util.ThrowableUtil;
import com.pelvavik.constant.SystemConstants;

import java.awt.Component;
import java.util.regex.Pattern;

import javax.script.ScriptException;
import javax.swing.JOptionPane;

/**
 * SmoothCSVで利用するSwUtil
 * 
 */
public class SwUtil2 {

	/**
	 * Shown by both error handlers when the failure or its initial cause is an OutOfMemoryError.
	 */
	private static String omeMsg = "SmoothCSVに割り当てられたメモリが足りません。\n「ツール」>「設定」メニューから「最大ヒープサイズ」の値を調節してください。";
	/**
	 * Fallback text for handleError when the exception's message is empty.
	 */
	private static String errorMsg = "エラーが発生しました。";

	/**
	 * Appends the default line separator after each argument, so the text ends with a trailing
	 * separator. It uses JOptionPane's default title and type and passes a null parent straight
	 * through, without the main-frame fallback.
	 */
	public static void showMessageString(Component parentComponent, String ... msg) {
		StringBuffer sb = new StringBuffer();
		for(String line : msg) {
			sb.append(line).append(SystemConstants.DEFAULT_LINE_SEPARATOR);
		}
		
		JOptionPane.showMessageDialog(parentComponent, sb.toString());
	}

	/**
	 * The dialog type is derived from the key itself by getMessageType.
	 */
	public static void showMessage(Component parentComponent, String msgId) {
		showMessageString(parentComponent, 
			AppProperties.get(msgId), getMessageType(msgId));
	}
	
	/**
	 *  メッセージを表示する。
	 */
	public static void showMessage(Component parentComponent, String msgId, Object ... args) {
		showMessageString(parentComponent, 
			AppProperties.get(msgId, args), getMessageType(msgId));
	}

	/**
	 *  メッセージを表示する。 (メッセージ＋アイコン＋OKボタン）
	 */
	public static void showInfoMessage(Component parentComponent, String msgId) {
		showMessageString(parentComponent, AppProperties.get(msgId), 
			JOptionPane.INFORMATION_MESSAGE);
	}
	public static void showInfoMessage(Component parentComponent, String msgId, 
			Object ... args) {
		showMessageString(parentComponent, AppProperties.get(msgId, args), 
			JOptionPane.INFORMATION_MESSAGE);
	}
	/**
	 * 警告メッセージを表示する。 (感嘆符付のメッセージ＋OKボタン＋流れる音)
	 */
	public static void showWarnMessage(Component parentComponent, String msgId) {
		SwUtil.beep();
		showMessageString(parentComponent, AppProperties.get(msgId), 
			JOptionPane.WARNING_MESSAGE );
	}	
	public static void showWarnMessage(Component parentComponent, String msgId, 
			Object ... args) {
		SwUtil.beep();
		showMessageString(parentComponent, AppProperties.get(msgId, args), 
			JOptionPane.WARNING_MESSAGE );
	}
	/**
	 * エラーメッセージを表示する。 (エラーメッセージ＋OKボタン＋流れる音)
	 */
	public static void showErrorMessage(Component parentComponent, String msgId) {
		SwUtil.beep();
		showMessageString(parentComponent, AppProperties.get(msgId), 
			JOptionPane.ERROR_MESSAGE);
	}
	public static void showErrorMessage(Component parentComponent, String msgId, 
			Object ... args) {
		SwUtil.beep();
		showMessageString(parentComponent, AppProperties.get(msgId, args), 
			JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * メッセージ表示処理の全オプションで利用する。
	 */
	public static void showMessageString(Component parentComponent, String msg, int messageType) {
		// Error dialogs take a localized title from the label.words.error key, info and warning
		// dialogs share a fixed title, and any other type leaves the title null.
		String title = null;
		switch(messageType) {
		case JOptionPane.ERROR_MESSAGE:
			// エラー
			title = AppProperties.get("label.words.error");
			break;
			
		case JOptionPane.INFORMATION_MESSAGE:
			// 情報
			title = "PelvaVik";
			break;
			
		case JOptionPane.WARNING_MESSAGE:
			// 警告
			title = "PelvaVik";
			break;
		default:
			break;
		}
		
		// A null parent falls back to the application's main frame.
		JOptionPane.showMessageDialog(parentComponent==null ? C001Global.mainFrame : parentComponent, 
				msg, title, messageType);
	}
	
	/**
	 * メッセージIDのメッセージ区分を利用して、JOptionPaneのメッセージ種別を決定する。
	 */
	private static final int getMessageType(String msgId) {
		// The key's segment at index 1 decides the type; for example, a segment of warn gives
		// WARNING_MESSAGE, and any segment other than warn, info or error gives
		// INFORMATION_MESSAGE.
		String errorKbn = StringUtil.getNthText(msgId, '.', 1);
		
		if("warn".equals(errorKbn)) {
			return JOptionPane.WARNING_MESSAGE;
		} else if("info".equals(errorKbn)) {
			return JOptionPane.INFORMATION_MESSAGE;
		} else if("error".equals(errorKbn)){
			return JOptionPane.ERROR_MESSAGE;
		}
		
		return JOptionPane.INFORMATION_MESSAGE;
	}
	/**
	 * Exception発生時に利用して、
	 * エラーダイアログを表示する。
	 * @param throwable 発生したエラーの例外
	 */
	public static void handleError(Throwable throwable) {
		// AppExceptionは独自のメッセージを保持しているので、個別対応可能
		if(throwable instanceof AppException) {
			// A null custom message falls back to the throwable's own message.
			String message = ((AppException)throwable).getMsg();

			SwUtil.beep();
			// Uses SwUtil's dialog helper rather than this class's, always parented to the main
			// frame.
			SwUtil.showMessageString(C001Global.mainFrame, message == null ? throwable.getMessage() : message, 
					JOptionPane.ERROR_MESSAGE);

		}

		// 機能上の理由で発生するエラーの場合は、無視する
		else if(throwable instanceof IgnorableException || 
				ThrowableUtil.getInitialCause(throwable) instanceof IgnorableException) {
			//do nothing
		} 
		// OutOfMemoryError
		else if(throwable instanceof OutOfMemoryError ||
				ThrowableUtil.getInitialCause(throwable) instanceof OutOfMemoryError) {
			
			// The check covers both the throwable and its initial cause, so a wrapped
			// OutOfMemoryError also shows the heap-size hint through the shared error dialog.
			C001Global.errDialog.setMsg(omeMsg);
			C001Global.errDialog.setVisible(true);
		}
		// エラーダイアログへエラーを表示する
		else {
			SwUtil.beep();
			// An empty message is replaced by the generic errorMsg text.
			SwUtil.showMessageString(C001Global.mainFrame, StringUtil.isEmpty(throwable.getMessage())
					? errorMsg : throwable.getMessage(), 
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Strips lowercase package prefixes, e.g. "com.pelvavik.macro.Foo failed" becomes "Foo
	 * failed".
	 */
	private static Pattern pattern = Pattern.compile("com\\.pelvavik\\.([a-z]+\\.)+");

	/**
	 * スクリプト実行時のエラー表示に利用する
	 */
	public static void handleScriptError(ScriptException exception) {
		// Only the initial cause is inspected here, whereas handleError also tests the exception
		// itself.
		Throwable cause = ThrowableUtil.getInitialCause(exception);

		// 機能上の理由で発生するエラーの場合は、無視する
		if (cause instanceof IgnorableException) {
			//do nothing
		} 
		// OutOfMemoryError
		else if (cause instanceof OutOfMemoryError) {
			C001Global.errDialog.setMsg(omeMsg);
			C001Global.errDialog.setVisible(true);
		}
		// エラーダイアログへエラーを表示する
		else {
			SwUtil.beep();

			String lineInfo = "";
			// A negative line number leaves out the location. Otherwise the prefix is the file
			// name, or <Unknown source> when the name is empty, followed by the line, for example
			// script.js:12行目 and a newline.
			if (exception.getLineNumber() >= 0) {
				if (StringUtil.isNotEmpty((exception.getFileName()))) {
					lineInfo = exception.getFileName() + ":";
				} else {
					lineInfo = "<Unknown source>:";
				}

				lineInfo += exception.getLineNumber() + "行目\n";
			}

			// A cause with no message is shown by its class name instead.
			String msg = StringUtil.isEmpty(cause.getMessage()) ? cause
					.getClass().getName() : cause.getMessage();
			// Runs before the package-stripping pattern, so com.pelvavik.macro.CsvTable.get
			// becomes DataTable.get rather than CsvTable.get.
			msg = msg.replace("com.pelvavik.macro.CsvTable", "DataTable");
			msg = pattern.matcher(msg).replaceAll("");

			SwUtil.showMessageString(C001Global.mainFrame, lineInfo + msg,
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
