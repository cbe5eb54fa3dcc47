/*
 * Holds a macro script, given either as text or read as UTF-8 from a file, and runs it in a
 * MacroEngine that is kept between runs. Before each run the source is refreshed, and the engine
 * is rebuilt only when the source changed and the notClear setting is off; with notClear on,
 * global state from earlier runs stays visible.
 */
package com.pelvavik.macro;

import com.pelvavik.common.util.FileUtil;
import com.pelvavik.config.MacroConf;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;
import com.pelvavik.view.CsvViewPanel;

import java.io.File;

/**
 * マクロ
 */
public class Macro {
	private MacroEngine macroEngine;

	private long oldLastModified = 0l;
	
	protected String script;
	protected File file;

	protected String oldScript;

	public Macro(String script) {
		this.script = script;
	}

	public Macro(File file) {
		this.file = file;
		// An unreadable or missing file leaves script null and oldLastModified 0, so a later
		// execute reads the file once it exists, because its modification time then differs from
		// 0.
		if (file != null && file.exists() && file.isFile() && file.canRead()) {
			this.script = FileUtil.readAll(file, "UTF-8");
			this.oldLastModified = file.lastModified();
		}
	}

	public void execute() {
		CsvViewPanel cvp = C001Global.controller.getCsvViewTab();
		if (cvp != null) {
			cvp.getCsvEditorTable().getTable().requestFocusInWindow();
		}

		if (file != null) {
			if (!file.exists() || !file.isFile()) {
				SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.macroNotFound", file.getAbsoluteFile());
				return;
			}
			// ファイルが更新されていたら読み直す。エンジンはまだないか getNotClear() が偽のとき作り直す
			if (file.lastModified() != oldLastModified) {
				this.script = FileUtil.readAll(file, "UTF-8");
				this.oldLastModified = file.lastModified();
				// With notClear on, an existing engine is kept, so global variables and functions
				// from earlier runs survive a reload of the file.
				if (macroEngine == null || !MacroConf.getInstance().getNotClear()) {
					this.macroEngine = new MacroEngine();
				}
			}
		} else {
			// 前回呼び出し時と異なるスクリプトがかかれていたら再作成
			if (oldScript == null || !oldScript.equals(script)) {
				// oldScript is updated only when the engine is rebuilt, so with notClear on the
				// comparison keeps using the last script that caused a rebuild.
				if (macroEngine == null || !MacroConf.getInstance().getNotClear()) {
					macroEngine = new MacroEngine();
					oldScript = script;
				}
			}
		}

		// Creates the engine on paths above that skip creation, such as an unchanged file on the
		// first run after the File constructor has read it.
		if (macroEngine == null) {
			macroEngine = new MacroEngine();
		}

		macroEngine.execute(this.script);
	}

	public String getScript() {
		return script;
	}

	public void setScript(String script) {
		this.script = script;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}
}
