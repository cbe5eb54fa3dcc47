/*
 * Decides, through a user-written JavaScript function body, whether a CSV cell should be quoted,
 * using one shared instance. prepare creates the engine on first use and defines a global
 * $$_isQuoteTarget function from the body; it re-evaluates the body only when it is not the same
 * String instance as the last one. doQuote calls that function with the escaped value and row and
 * column numbers, and reads the result back from $$_doQuote. validate runs a test call and reports
 * whether it succeeded.
 */
package com.pelvavik.model;

import com.pelvavik.common.exception.AppException;
import com.pelvavik.common.util.EscapeUtil;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/**
 * クォートマクロ
 */
public class CsvQuoteMacro {
	private static CsvQuoteMacro instance = new CsvQuoteMacro();
	private ScriptEngine engine;

	private String currentMacroInner;
	
	public static CsvQuoteMacro getInstance() {
		return instance;
	}
	
	private CsvQuoteMacro() {
		
	}

	/**
	 * The pieces are joined around the body; the default gives function(value, rowNo, columnNo)
	 * {return rowNo == 1;}, which quotes only row 1.
	 */
	public static final String MACRO_PRE = "function(value, rowNo, columnNo) {";
	public static final String MACRO_DEFAULT_INNER = "return rowNo == 1;";
	public static final String MACRO_POST = "}";

	private void prepare(String macroInner) throws ScriptException {
		if (this.engine == null) {
			engine = new ScriptEngineManager().getEngineByName("JavaScript");
			
		}
		if (currentMacroInner == null || currentMacroInner != macroInner) {
			this.engine.eval("var $$_isQuoteTarget = " + MACRO_PRE + macroInner + MACRO_POST);
			currentMacroInner = macroInner;
		}
	}

	public boolean validate(String macro) {
		try {
			doQuote(macro, "test", 1, 1);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	public boolean doQuote(String macro, String value, int rowNo, int columnNo) {
		try {
			prepare(macro);
			// The value is escaped and wrapped in single quotes so it goes into the script as a
			// JavaScript string literal.
			value = EscapeUtil.escapeAndQuoteJs(value, '\'');
			// The ternary turns any truthy result into true and anything else into false.
			this.engine.eval("var $$_doQuote = $$_isQuoteTarget.call(null, " + value + ", " + rowNo + ", " + columnNo + ") ? true : false;");
			Object ret = this.engine.get("$$_doQuote");
			if (ret == null) {
				return false;
			}
			if (ret instanceof Boolean) {
				return (Boolean)ret;
			} else {
				return (Boolean)ret;
			}
		} catch (Exception e) {
			// Any failure, including a script error or a missing JavaScript engine, becomes an
			// AppException; validate turns this into false.
			throw new AppException("囲み文字の判定関数でエラーが発生しました。");
		}
	}
}
