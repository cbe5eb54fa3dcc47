/*
 * Guesses a file's encoding from at most its first 1 MiB. It checks byte order marks first, then
 * pure 7-bit bytes (with or without the ISO-2022-JP escape), then strict decoding as UTF-8, EUC-JP
 * and Windows-31J, with a hiragana count to break ties. The other helpers compare, validate and
 * normalise charset names; convertSJIS is what makes FileUtil read and write Shift_JIS names as
 * Windows-31J. The default charset is shared mutable static state, used only for pure 7-bit files.
 */
package com.pelvavik.common.util;

import com.pelvavik.common.exception.IORuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 文字コードのユーティリティです。
 */
public class CharsetUtil {

	/** 判定に読む先頭のバイト数 */
	private static final int DETECT_SIZE = 1024 * 1024;

	/** ASCII だけのファイルなど、判定がつかないときの文字コード */
	private static String defaultCharset = "UTF-8";

	private CharsetUtil() {
	}

	/**
	 * 判定結果です。
	 */
	public static class CharsetInfo {
		public String charset;
		public boolean hasBom;
	}

	public static void setDefaultCharset(String charset) {
		// Unsupported or null names are ignored, and the current default stays.
		if (isAvailable(charset)) {
			defaultCharset = charset;
		}
	}

	/**
	 * ファイルの文字コードと BOM の有無を判定します。
	 */
	public static CharsetInfo detect(File file) {
		byte[] buf;
		int len;
		try (InputStream in = new FileInputStream(file)) {
			// The buffer is never larger than the file, so a short file is read whole. An empty
			// file gives len 0 and falls through to the default charset.
			buf = new byte[(int) Math.min(DETECT_SIZE, file.length())];
			len = in.readNBytes(buf, 0, buf.length);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}

		CharsetInfo info = new CharsetInfo();
		if (len >= 3 && (buf[0] & 0xff) == 0xEF && (buf[1] & 0xff) == 0xBB && (buf[2] & 0xff) == 0xBF) {
			info.charset = "UTF-8";
			info.hasBom = true;
			return info;
		}
		if (len >= 2 && (((buf[0] & 0xff) == 0xFE && (buf[1] & 0xff) == 0xFF)
				|| ((buf[0] & 0xff) == 0xFF && (buf[1] & 0xff) == 0xFE))) {
			// Java's UTF-16 decoder takes the byte order from the mark itself.
			info.charset = "UTF-16";
			return info;
		}

		boolean ascii = true;
		boolean esc = false;
		for (int i = 0; i < len; i++) {
			// Bytes are signed, so a negative value is any byte of 0x80 or above, and one such
			// byte is enough to leave the 7-bit path.
			if (buf[i] < 0) {
				ascii = false;
				break;
			}
			// ESC followed by '$' is the ISO-2022-JP escape that switches to double-byte JIS text.
			if (buf[i] == 0x1b && i + 1 < len && buf[i + 1] == '$') {
				esc = true;
			}
		}
		if (ascii) {
			info.charset = esc ? "ISO-2022-JP" : defaultCharset;
			return info;
		}

		// 読み切れなかったときは末尾で切れた文字を許すため、最後の数バイトは見ない
		int checkLen = len < file.length() ? Math.max(0, len - 4) : len;
		// If strict UTF-8 decoding succeeds, UTF-8 is chosen outright.
		if (decodes(buf, checkLen, "UTF-8")) {
			info.charset = "UTF-8";
			return info;
		}
		boolean euc = decodes(buf, checkLen, "EUC-JP");
		boolean sjis = decodes(buf, checkLen, "Windows-31J");
		// EUC-JP is chosen when only it decodes, or when both decode and EUC-JP finds more
		// hiragana pairs. A tie, a decode that succeeds only as Shift_JIS, or no successful decode
		// at all gives Shift_JIS.
		if (euc && (!sjis || countEucKana(buf, checkLen) > countSjisKana(buf, checkLen))) {
			info.charset = "EUC-JP";
		} else {
			info.charset = "Shift_JIS";
		}
		return info;
	}

	/**
	 * REPORT makes any malformed or unmappable sequence throw instead of being replaced, so the
	 * result is a strict yes or no.
	 */
	private static boolean decodes(byte[] buf, int len, String charset) {
		try {
			Charset.forName(charset).newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(buf, 0, len));
			return true;
		} catch (CharacterCodingException e) {
			return false;
		}
	}

	/** EUC-JP のひらがな(0xA4 0xA1-0xF3)の数 */
	private static int countEucKana(byte[] buf, int len) {
		int n = 0;
		// A matched pair skips its second byte so that byte cannot start another match; for
		// example, A4 A2 A4 A4 counts two.
		for (int i = 0; i + 1 < len; i++) {
			if ((buf[i] & 0xff) == 0xA4 && (buf[i + 1] & 0xff) >= 0xA1 && (buf[i + 1] & 0xff) <= 0xF3) {
				n++;
				i++;
			}
		}
		return n;
	}

	/** Shift_JIS のひらがな(0x82 0x9F-0xF1)の数 */
	private static int countSjisKana(byte[] buf, int len) {
		int n = 0;
		for (int i = 0; i + 1 < len; i++) {
			if ((buf[i] & 0xff) == 0x82 && (buf[i + 1] & 0xff) >= 0x9F && (buf[i + 1] & 0xff) <= 0xF1) {
				n++;
				i++;
			}
		}
		return n;
	}

	/**
	 * Shift_JIS の別名を Windows の拡張を含む Windows-31J にします。それ以外はそのまま返します。
	 */
	public static String convertSJIS(String charsetName) {
		// Comparing Charset objects catches every alias of Shift_JIS, such as "SJIS".
		if (charsetName != null && isAvailable(charsetName)
				&& Charset.forName(charsetName).equals(Charset.forName("Shift_JIS"))) {
			return "Windows-31J";
		}
		return charsetName;
	}

	public static boolean equals(String a, String b) {
		if (a == null || b == null) {
			return a == b;
		}
		// Names that are equal ignoring case match without a charset lookup, even when
		// unsupported. Otherwise, aliases of one charset match, for example "SJIS" and
		// "Shift_JIS".
		if (a.equalsIgnoreCase(b)) {
			return true;
		}
		return isAvailable(a) && isAvailable(b) && Charset.forName(a).equals(Charset.forName(b));
	}

	public static boolean equals(Charset a, String b) {
		return a != null && isAvailable(b) && a.equals(Charset.forName(b));
	}

	public static boolean isAvailable(String name) {
		try {
			// For illegal names isSupported throws an unchecked exception, which is treated as
			// unavailable.
			return name != null && Charset.isSupported(name);
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 表示用の名前です。使える文字コードなら正式名、そうでなければそのままです。
	 */
	public static String getDisplayName(String charset) {
		if (isAvailable(charset)) {
			// For example, "sjis" displays as "Shift_JIS".
			return Charset.forName(charset).name();
		}
		return charset == null ? "" : charset;
	}
}
