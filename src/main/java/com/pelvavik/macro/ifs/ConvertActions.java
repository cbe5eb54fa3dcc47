/*
 * Holds one eagerly created instance of each of twelve action classes from the convert package in
 * public fields, reachable through the single instance that getInstance returns. All fields are
 * initialised together with that instance when the class loads, so the private constructor has
 * nothing left to do.
 */
package com.pelvavik.macro.ifs;

import com.pelvavik.action.convert.CamerizeAction;
import com.pelvavik.action.convert.CapitalizeAction;
import com.pelvavik.action.convert.DecamerizeAction;
import com.pelvavik.action.convert.DecapitalizeAction;
import com.pelvavik.action.convert.DoubleQuoteAction;
import com.pelvavik.action.convert.SingleQuoteAction;
import com.pelvavik.action.convert.ToHankakuAction;
import com.pelvavik.action.convert.ToHiraganaAction;
import com.pelvavik.action.convert.ToKatakanaAction;
import com.pelvavik.action.convert.ToLowerCaseAction;
import com.pelvavik.action.convert.ToUpperCaseAction;
import com.pelvavik.action.convert.ToZenkakuAction;

public class ConvertActions {

	private static ConvertActions instance = new ConvertActions();

	/**
	 * Fields are public and not final, so a macro can call an action directly or replace it for
	 * every later caller.
	 */
	public CamerizeAction camerize = new CamerizeAction();
	public CapitalizeAction capitalize = new CapitalizeAction();
	public DecamerizeAction decamerize = new DecamerizeAction();
	public DecapitalizeAction decapitalize = new DecapitalizeAction();
	public DoubleQuoteAction doubleQuote = new DoubleQuoteAction();
	public SingleQuoteAction singleQuote = new SingleQuoteAction();
	public ToHankakuAction toHankaku = new ToHankakuAction();
	public ToHiraganaAction toHiragana = new ToHiraganaAction();
	public ToKatakanaAction toKatakana = new ToKatakanaAction();
	public ToLowerCaseAction toLowerCase = new ToLowerCaseAction();
	public ToUpperCaseAction toUpperCase = new ToUpperCaseAction();
	public ToZenkakuAction toZenkaku = new ToZenkakuAction();

	public static ConvertActions getInstance() {
		return instance;
	}

	private ConvertActions() {
	}
}
