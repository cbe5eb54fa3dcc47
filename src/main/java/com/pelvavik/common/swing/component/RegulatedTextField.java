/*
 * A text field whose document rejects any insertion that contains a character outside the allowed
 * set or would push the text past a maximum length. The numeric type allows only the ASCII digits,
 * and the char array constructor limits the characters without any practical length cap.
 */
package com.pelvavik.common.swing.component;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 入力できる文字と文字数を制限したテキストフィールドです。
 */
public class RegulatedTextField extends JTextField {

	private static final long serialVersionUID = -3410284571028347816L;

	/** 入力できる文字の種類 */
	public enum TYPE {
		/** 制限なし */
		ANY,
		/** 半角数字のみ */
		NUMERIC
	}

	/**
	 * @param maxLength 入力できる最大文字数
	 */
	public RegulatedTextField(TYPE type, int maxLength) {
		super();
		// A null character set means every character is accepted, and only the length limit
		// applies.
		setDocument(new RegulatedDocument(type == TYPE.NUMERIC ? "0123456789".toCharArray() : null, maxLength));
	}

	public RegulatedTextField(int maxLength) {
		this(TYPE.ANY, maxLength);
	}

	public RegulatedTextField(char[] allowedChars) {
		super();
		setDocument(new RegulatedDocument(allowedChars, Integer.MAX_VALUE));
	}

	private static class RegulatedDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;

		private final String allowedChars;

		private final int maxLength;

		RegulatedDocument(char[] allowedChars, int maxLength) {
			this.allowedChars = allowedChars == null ? null : new String(allowedChars);
			this.maxLength = maxLength;
		}

		@Override
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			if (allowedChars != null) {
				for (int i = 0; i < str.length(); i++) {
					if (allowedChars.indexOf(str.charAt(i)) < 0) {
						return;
					}
				}
			}
			// Rejection is all or nothing. With maxLength 5 and 3 characters present, pasting
			// "123" gives a length of 6, so nothing is inserted rather than the text being cut
			// short.
			if (getLength() + str.length() > maxLength) {
				return;
			}
			super.insertString(offs, str, a);
		}
	}
}
