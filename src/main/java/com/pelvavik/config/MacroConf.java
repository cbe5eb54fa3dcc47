/*
 * Holds two Boolean macro switches and a library directory path, each with a class default.
 * Setters return early when the value matches the effective one. A value equal to the default
 * removes the key, any other value is stored, and a real change raises the inherited updated flag.
 */
package com.pelvavik.config;

public class MacroConf extends AbstractConf {

	private final static Boolean notClear = true;
	private final static Boolean useLib = false;
	/**
	 * An empty default, so getLibDir returns "" when the key is absent.
	 */
	private final static String libDir = "";

	private final static MacroConf SINGLE_INSTANCE = new MacroConf();

	public MacroConf() {
		super("macro.conf", false);
	}

	public static MacroConf getInstance() {
		return SINGLE_INSTANCE;
	}

	public Boolean getNotClear() {
		Boolean ret = config.asBoolean("notClear");
		return ret == null ? notClear : ret;
	}

	public void setNotClear(Boolean notClear) {
		// A null argument fails this equality check and then throws NullPointerException at the
		// equals call below.
		if (getNotClear().equals(notClear)) {
			return;
		}
		if (notClear.equals(MacroConf.notClear)) {
			config.remove("notClear");
		} else {
			config.put("notClear", notClear);
		}
		updated = true;
	}

	public Boolean getUseLib() {
		Boolean ret = config.asBoolean("useLib");
		return ret == null ? useLib : ret;
	}

	public void setUseLib(Boolean useLib) {
		if (getUseLib().equals(useLib)) {
			return;
		}
		if (useLib.equals(MacroConf.useLib)) {
			config.remove("useLib");
		} else {
			config.put("useLib", useLib);
		}
		updated = true;
	}

	public String getLibDir() {
		String ret = config.asString("libDir");
		return ret == null ? libDir : ret;
	}

	/**
	 * Same pattern for strings. Setting "" removes the key, so the getter returns the empty
	 * default again.
	 */
	public void setLibDir(String libDir) {
		if (getLibDir().equals(libDir)) {
			return;
		}
		if (libDir.equals(MacroConf.libDir)) {
			config.remove("libDir");
		} else {
			config.put("libDir", libDir);
		}
		updated = true;
	}

}
