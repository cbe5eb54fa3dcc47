/*
 * Turns camel case into lower snake case with two regex passes. For example "HTTPServer" has no
 * match in the first pass, gets "P_Se" in the second, and ends as "http_server".
 */
package com.pelvavik.action.convert;

/**
 * {@code DecamerizeAction}
 */
public class DecamerizeAction extends AbstractConvertAction {

	public DecamerizeAction() {
		super("label.action.edit.convert.decamerize", 'D');
	}

	@Override
	protected String convert(String value) {
		// "userName" を "user_name" にする(小文字のスネークケース)
		return value.replaceAll("([a-z0-9])([A-Z])", "$1_$2")
				.replaceAll("([A-Z])([A-Z][a-z])", "$1_$2")
				.toLowerCase();
	}
}
