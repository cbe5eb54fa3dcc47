/*
 * Static helpers with no shared state. They find the visible find dialog among the application's
 * windows, split an index array into runs of consecutive values for a handler, escape text for
 * HTML and copy a class file from the class path into the temporary directory.
 */
package com.pelvavik.util;

import com.pelvavik.adoptor.ListSelectionIntervalHandler;
import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.find.AbstractFindDialog;

import java.awt.Font;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * アプリケーションのユーティリティです。
 */
public class C001Util {

	private C001Util() {
	}

	/**
	 * 表示中の検索(置換)ダイアログです。なければ null です。
	 */
	public static AbstractFindDialog getFindDialog() {
		// Window.getWindows also lists hidden windows, so visibility is checked; if several are
		// visible, the first in that list is returned.
		for (Window w : Window.getWindows()) {
			if (w instanceof AbstractFindDialog && w.isVisible()) {
				return (AbstractFindDialog) w;
			}
		}
		return null;
	}

	public static String getMonospacedFont() {
		return Font.MONOSPACED;
	}

	/**
	 * 連続したインデックスの範囲ごとに、前から順に h を呼びます。
	 */
	public static void processArrayAsBLock(ListSelectionIntervalHandler h, int[] indexes) {
		processArrayAsBLock(h, indexes, false);
	}

	/**
	 * 連続したインデックスの範囲ごとに h を呼びます。reverse なら後ろの範囲から呼びます。
	 */
	public static void processArrayAsBLock(ListSelectionIntervalHandler h, int[] indexes, boolean reverse) {
		// An empty array makes no calls and keeps indexes[0] from being read.
		if (indexes.length == 0) {
			return;
		}
		// Sized for the worst case, where every index forms its own run.
		int[] starts = new int[indexes.length];
		int[] ends = new int[indexes.length];
		int n = 0;
		starts[0] = indexes[0];
		ends[0] = indexes[0];
		for (int i = 1; i < indexes.length; i++) {
			// A value extends the current run only if it is exactly one past its end, so
			// [1,2,3,7,8,10] gives runs (1,3), (7,8), (10,10); unsorted or repeated values start
			// new runs, and [3,3] gives (3,3) twice.
			if (indexes[i] == ends[n] + 1) {
				ends[n] = indexes[i];
			} else {
				n++;
				starts[n] = indexes[i];
				ends[n] = indexes[i];
			}
		}
		for (int i = 0; i <= n; i++) {
			// With reverse, the runs above come as (10,10), (7,8), (1,3), so a handler that
			// removes its range leaves the lower runs' positions unchanged.
			int k = reverse ? n - i : i;
			h.handle(starts[k], ends[k]);
		}
	}

	public static String htmlEscape(String s) {
		if (s == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Five characters are replaced, e.g. <a title='x'> becomes &lt;a
			// title=&#39;x&#39;&gt;.
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 最大ヒープサイズの確認に使うクラス Ck を TMP_DIR に置きます。
	 * クラスファイルはビルドされた Ck をクラスパスから写します。
	 */
	public static void createCkCls() {
		// The resource is looked up from the class-path root and any existing copy is overwritten.
		// The stream is closed by try-with-resources, and an IOException is rethrown unchecked as
		// IORuntimeException.
		try (InputStream in = C001Util.class.getResourceAsStream("/Ck.class")) {
			Files.copy(in, new File(PathConstants.TMP_DIR, "Ck.class").toPath(),
					StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new IORuntimeException(e);
		}
	}
}
