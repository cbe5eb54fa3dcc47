/*
 * Holds one set of search settings and applies them to cell values: matches tests a value, and
 * replace builds its replacement. Both use a Pattern compiled lazily from the keyword. The keyword
 * is quoted unless regex is on, and matching ignores case unless matchesCase is set. Setters that
 * change the pattern's inputs reset it to null, so the next call recompiles.
 */
package com.pelvavik.find;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * セルの値が検索語に一致するかを判定し、置換後の値を作ります。設定は FindInfo から渡されます。
 */
public class Finder {

	private String keyword = "";

	private String replaceWord = "";

	private boolean matchesCase;

	/** セル全体が一致するものだけを探す */
	private boolean matchesWholeWords;

	private boolean useRegex;

	private int replaceOption = FindInfo.REP_OPTION_MATCH;

	/** 設定が変わるまで使い回すパターン(描画のたびに呼ばれるため) */
	private Pattern pattern;

	public void setKeyword(String keyword) {
		this.keyword = keyword == null ? "" : keyword;
		pattern = null;
	}

	public void setReplaceWord(String replaceWord) {
		this.replaceWord = replaceWord == null ? "" : replaceWord;
	}

	public void setMatchesCase(boolean matchesCase) {
		this.matchesCase = matchesCase;
		pattern = null;
	}

	public void setMatchesWholeWords(boolean matchesWholeWords) {
		// Does not reset pattern, because whole-cell matching is chosen per call through matches()
		// versus find() rather than compiled into the pattern.
		this.matchesWholeWords = matchesWholeWords;
	}

	public void setUseRegex(boolean useRegex) {
		this.useRegex = useRegex;
		pattern = null;
	}

	public void setReplaceOption(int replaceOption) {
		this.replaceOption = replaceOption;
	}

	private Pattern getPattern() {
		if (pattern == null) {
			String regex = useRegex ? keyword : Pattern.quote(keyword);
			// Ignoring case also adds UNICODE_CASE, so letters beyond ASCII fold too. An invalid
			// regex keyword makes compile throw PatternSyntaxException.
			pattern = Pattern.compile(regex, matchesCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		}
		return pattern;
	}

	/**
	 * セル全体が一致するか(セル全体の場合)、一致する部分を含むかを返します。
	 */
	public boolean matches(String value) {
		Matcher m = getPattern().matcher(value);
		return matchesWholeWords ? m.matches() : m.find();
	}

	/**
	 * 一致したセルの置換後の値です。セル全体を置換するか、一致した部分をすべて置換します。
	 * 正規表現では置換文字列に $1 などのグループ参照を使えます。
	 */
	public String replace(String value) {
		if (replaceOption == FindInfo.REP_OPTION_WHOLE) {
			// The whole-cell option returns the replacement word without looking at the value or
			// the pattern.
			return replaceWord;
		}
		// Outside regex mode, the replacement is quoted so that $ and \ stay literal.
		String rep = useRegex ? replaceWord : Matcher.quoteReplacement(replaceWord);
		Matcher m = getPattern().matcher(value);
		if (!matchesWholeWords) {
			return m.replaceAll(rep);
		}
		if (!m.matches()) {
			// In whole-cell mode, a value that is not matched in full is returned unchanged.
			return value;
		}
		StringBuilder sb = new StringBuilder();
		// After matches() the match spans the whole value, so appendReplacement alone gives the
		// full result. For example, keyword ab with replacement x turns ab into x.
		m.appendReplacement(sb, rep);
		return sb.toString();
	}
}
