/*
 * Wraps a Rhino JavaScript context whose shared global scope is filled once at construction. It
 * receives package imports, the document and convertActions objects, the built-in helper functions
 * and, when enabled, the readable .js files in the library directory. Scripts passed to execute
 * run in a fresh scope that inherits from that global scope, while file evaluation through eval
 * writes into the global scope itself.
 */
package com.pelvavik.macro;

import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.config.MacroConf;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.util.SwUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.commons.lang3.StringUtils;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;

/**
 * JavaScriptマクロ実行
 */
public class MacroEngine {
	private Context context;

	private ImporterTopLevel globalScope;

	public MacroEngine() {
		// Context.enter associates the context with the calling thread; JavaScript 1.8 is selected
		// as the language level.
		this.context = Context.enter();
		this.context.setLanguageVersion(Context.VERSION_1_8);
		this.globalScope = new ImporterTopLevel(this.context);
		this.prepare();
	}

	/**
	 * 実行
	 * @param source JavaScriptソースコード
	 */
	public void execute(String source) {
		// The per-run scope takes globalScope as its prototype and has no parent. Variables a
		// script declares land in this throwaway object and disappear after the run, while names
		// defined in globalScope stay readable through the prototype chain.
		Scriptable localScope = context.newObject(globalScope);
		localScope.setPrototype(globalScope);
		localScope.setParentScope(null);

		context.evaluateString(localScope, source, "no-name", 1, null);
	}

	/**
	 * 実行
	 * @param file
	 * @param charset
	 * @throws Exception
	 */
	public void eval(File file, String charset) throws Exception {
		FileInputStream is = null;
		InputStreamReader in = null;
		BufferedReader reader = null;
		try {
			is = new FileInputStream(file);
			// A null charset falls back to InputStreamReader's platform default encoding.
			if (charset != null) {
				in = new InputStreamReader(is, CharsetUtil.convertSJIS(charset));
			} else {
				in = new InputStreamReader(is);
			}
			reader = new BufferedReader(in);

			// ライブラリの定義は以後の実行から見えるように globalScope に置く
			context.evaluateReader(globalScope, reader, file.getName(), 1, null);
		} finally {
			// Streams are closed from outermost to innermost; closing an already closed wrapped
			// stream has no further effect.
			if (reader != null) {
				reader.close();
			}
			if (in != null) {
				in.close();
			}
			if (is != null) {
				is.close();
			}
		}
	}

	/**
	 * 初期処理
	 */
	private void prepare() {
		// Any failure, including one in a library file, is reported through handleError and stops
		// the remaining steps, leaving the engine with only the definitions made so far.
		try {
			eval("importPackage(Packages.com.pelvavik.macro.ifs);");
			eval("importPackage(Packages.com.common.fw.collection.ifs);");
			eval("importClass(com.pelvavik.common.fw.sort.NullsOption);");
			eval("importClass(com.pelvavik.common.fw.sort.SortOrder);");
			// document and convertActions become globals that the built-in functions and user
			// scripts refer to.
			eval("var document = Document.getInstance();");
			eval("var convertActions = ConvertActions.getInstance();");
			eval(MacroSupport.getBuiltInScripts());

			String lidDir = MacroConf.getInstance().getLibDir();
			// An empty lib dir setting falls back to PathConstants.JS_LIB_DIR.
			File libdir = new File(lidDir.length() == 0 ? PathConstants.JS_LIB_DIR : lidDir);
			if (MacroConf.getInstance().getUseLib() && libdir.exists()) {
				// listFiles guarantees no order, so a library file cannot count on another one
				// having been evaluated before it.
				for (File file : libdir.listFiles()) {
					if (file.isFile() && file.canRead() && StringUtils.endsWithIgnoreCase(file.getName(), ".js")) {
						eval(file, "UTF-8");
					}
				}
			}
		} catch (Throwable t) {
			SwUtil2.handleError(t);
		}
	}

	/**
	 * eval
	 * 
	 * @param source
	 *            JavaScriptソースコード
	 */
	private void eval(String source) {
		context.evaluateString(globalScope, source, "no-name", 1, null);
	}
}
