package com.pelvavik.action.convert;

import com.pelvavik.common.util.StringUtil;

/**
 * {@code CamerizeAction}
 */
public class CamerizeAction extends AbstractConvertAction {

	public CamerizeAction() {
		super("label.action.edit.convert.camerize", 'C');
	}

	@Override
	protected String convert(String value) {
		// "USER_NAME" や "user_name" を "userName" にする
		return StringUtil.camelize(value, "_");
	}
}
