/*
 * Records user actions as lines of JavaScript macro text, with all state held in static fields.
 * startRecording creates the buffer; put translates each Swing action key through ActionToScript
 * into a call on "document.dataTable." or "editor." and joins repeated moves into one call with a
 * count, and consecutive typed text into one string. stopRecording writes out the pending call and
 * stores the text as the current Macro through setMacro, which also toggles the play and save
 * actions. put and append write to the buffer, so they need startRecording to have been called
 * first. A lazily created shared file chooser offers .js files in the macro directory.
 */
package com.pelvavik.macro;

import com.pelvavik.common.util.EscapeUtil;
import com.pelvavik.config.DirConf;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.dialog.ExFileChooser;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.csvtable.DataTable;
import com.pelvavik.view.csvtable.DataTableStringCellEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang3.StringUtils;

public class KeyMacro {

	private static StringBuilder sb;
	private static boolean recording = false;
	private static Macro macro;
	private static ExFileChooser fileChooser;

	public static Macro getMacro() {
		return macro;
	}

	/**
	 * The play and save-as actions are enabled exactly when a macro is set.
	 */
	public static void setMacro(Macro macro) {
		KeyMacro.macro = macro;
		if (macro != null) {
			C001Global.actions.macroPlayAction.setEnabled(true);
			C001Global.actions.macroSaveAsAction.setEnabled(true);
		} else {
			C001Global.actions.macroPlayAction.setEnabled(false);
			C001Global.actions.macroSaveAsAction.setEnabled(false);
		}
	}

	private KeyMacro() {
	}

	public static void startRecording() {
		sb = new StringBuilder();
		recording = true;
	}

	public static boolean isRecording() {
		return recording;
	}


	/**
	 * Pending call that has not yet been written: its script template, extend flag, repeat count
	 * and accumulated typed text.
	 */
	private static String oldMethod;
	private static boolean oldExt;
	private static int count;
	private static String typedText = null;

	public static void put(Class<?> clazz, Object key, Object...args) {

		// Only String action keys are recorded; other keys are dropped silently.
		if(!(key instanceof String)){
			return;
		}
		String str = key.toString();
		//拡張選択
		boolean es = false;
		//選択セルを移動するが、環境設定によっては範囲選択される場合
		if(str.endsWith("ExtendSelection")){
			es = true;
			// Removes the suffix so the base name is looked up in ActionToScript, and keeps the
			// extension as the es flag instead.
			str = str.substring(0, 
					str.length() - "ExtendSelection".length());
		//範囲選択
		} else if((clazz == DataTableStringCellEditor.class)
				&&(str.startsWith("selection-"))){
			es = true;
			// Selection commands from the cell editor are recorded as the matching caret command
			// with es set.
			str = str.replace("selection-", "caret-");
		}

		String script = ActionToScript.get(clazz, str);
		// Actions without a script mapping are not recorded, and the pending call is not written
		// out for them either.
		if(script == null){
			return;
		}
		if (clazz == DataTable.class) {
			script = "document.dataTable." + script;
		} else if (clazz == DataTableStringCellEditor.class) {
			script = "editor." + script;
		} 

		// Consecutive identical counted calls with the same es value are merged; three
		// selectNextColumn moves become one call with count 3. A different call or es value writes
		// the pending one first.
		if(script.contains("#count#")){
			//同じ名前のメソッド
			if(oldMethod == null){
			//新しくメソッド単位
				oldMethod = script;
				oldExt = es;
				count = 1;
				typedText = null;
			} else {
				if(oldMethod.equals(script) && (es == oldExt)){
					count++;
				} else {
					appendOld();
					oldMethod = script;
					oldExt = es;
					count = 1;
					typedText = null;
				}
			}
		} else if(key.equals("type")){
			if(oldMethod == null){
			//新しくメソッド単位
				oldMethod = script;
				count = 1;
				typedText = args[0].toString();
			} else {
				if(oldMethod.equals(script)){
					if(typedText == null){
						typedText = args[0].toString();
					} else {
						typedText = typedText + args[0].toString();
					}
				} else {
					appendOld();
					oldMethod = script;
					count = 1;
					typedText = args[0].toString();
				}
			}
		} else {
			// Any other action first writes out the pending merged call so the recorded order is
			// kept, then is appended at once with count 1.
			if(oldMethod != null){
				appendOld();
			}
			append(script, 1, es, args);
		}
	}

	private static void appendOld() {
		if(oldMethod != null){
			append(oldMethod, count, oldExt, typedText);
			oldMethod = null;
			typedText = null;
		}
	}

	// h(#count#);
	static void append(String name, int count, boolean extendSelection, Object...args) {
		// Fills the placeholders in order and tracks hasArg so commas are placed correctly; a
		// template such as "down(#count##es#)" with count 3 and es true gives "down(3, true)", and
		// with count 1 and es false gives "down()".
		String str = name;
		// 第一引数
		boolean hasArg = false;
		if(str.contains("#count#")){
			if(count != 1){
				str = str.replace("#count#", String.valueOf(count));
				hasArg = true;
			} else {
				str = str.replace("#count#", "");
			}
		}
		if(str.contains("#es#")){
			if(extendSelection){
				String s;
				if(hasArg){
					s = ", ";
				} else {
					s = "";
					hasArg = true;
				}
				str = str.replace("#es#", s + "true");
			} else {
				str = str.replace("#es#", "");
			}
		}
		if(str.contains("#args#")){
			StringBuilder argStr = new StringBuilder();
			if(args != null && args.length != 0){
				for (int i = 0; i < args.length; i++) {
					if (hasArg) {
						argStr.append(", ");
					} else {
						hasArg = true;
					}
					Object o = args[i];
					if (o == null) {
						argStr.append("null");
					} else {
						// 文字列は ' で囲み、' と \ をエスケープします。他の値は toString、null は "null" です。
						if (o instanceof String) {
							argStr.append(EscapeUtil.escapeAndQuoteJs(o.toString(), '\''));
						} else {
							argStr.append(o);
						}
					}
				}
			}
			str = str.replace("#args#", argStr.toString());
		}
		sb.append(str).append(";").append(SystemConstants.DEFAULT_LINE_SEPARATOR);
	}


	public static void append(String script) {
		// Writes out any pending merged call first so the raw script keeps its place in the
		// recorded order.
		appendOld();
		sb.append(script).append(";").append(SystemConstants.DEFAULT_LINE_SEPARATOR);
	}


	public static void stopRecording() {
		if(oldMethod != null){
			appendOld();
		}
		// The last pending call has already been written out here, so it is included in the macro
		// text.
		Macro ret = new Macro(sb.toString());
		sb = null;
		oldMethod = null;
		recording = false;
		typedText = null;
		setMacro(ret);
	}

	public static JFileChooser getFileChooser() {
		// Built once and reused. It starts in MACRO_DIR, which the saved macro directory then
		// replaces if that setting is non-empty and exists; approving a file saves the chooser's
		// directory back to DirConf.
		if (fileChooser == null) {
			fileChooser = new ExFileChooser();
			if (PathConstants.MACRO_DIR != null) {
				fileChooser.setCurrentDirectory(new File(PathConstants.MACRO_DIR));
			}
			FileFilter filter = new FileNameExtensionFilter("JavaScriptファイル(*.js)", "js");
			fileChooser.addChoosableFileFilter(filter);

			fileChooser.setApproveSelectionAction(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					DirConf.getInstance().setMacroDir(
							fileChooser.getCurrentDirectory().getAbsolutePath());
				}
			});

			// 初期ディレクトリ設定
			String initDir = DirConf.getInstance().getMacroDir();
			if (StringUtils.isNotEmpty(initDir)) {
				File file = new File(initDir);
				if (file.exists()) {
					fileChooser.setCurrentDirectory(file);
				}
			}
		}
		return fileChooser;
	}



}
