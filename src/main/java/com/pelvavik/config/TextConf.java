/*
 * Holds the tab size under one key, defaulting to 4, and its setter always stores the given value
 * without changing the updated flag.
 */
package com.pelvavik.config;

public class TextConf extends AbstractConf {
	
	private final static Integer tabSize = 4;
	
	/**
	 * Shared instance, created at class initialisation.
	 */
	private final static TextConf SINGLE_INSTANCE = new TextConf();

	public TextConf() {
		super("text.conf", true);
	}

	public static TextConf getInstance() {
		return SINGLE_INSTANCE;
	}
	
	public Integer getTabSize() {
		Integer ret = config.asInteger("tabSize");
		return ret == null ? tabSize : ret;
	}

	public void setTabSize(Integer tabSize) {
		config.put("tabSize", tabSize);
	}

}
