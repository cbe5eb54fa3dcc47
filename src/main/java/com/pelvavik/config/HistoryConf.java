/*
 * Holds the limits for the find, property, replace, SQL and recently-used-file histories. Each
 * getter reads its key from the inherited config store and returns the class default when the key
 * is absent. Each setter keeps only overrides: a value equal to the default deletes the key, and
 * any other value is stored. The inherited updated flag is raised only when the effective value
 * actually changes. Callers share the instance from getInstance, but the public constructor lets
 * other instances be built.
 */
package com.pelvavik.config;

public class HistoryConf extends AbstractConf {
	
	/**
	 * Fallback values used when a key is missing from the store; setters also compare against them
	 * to decide between remove and put.
	 */
	private final static Integer amountFind = 20;
	private final static Integer amountProp = 15;
	private final static Integer amountReplace = 20;
	private final static Integer amountSQL = 15;
	private final static Integer amoutRecentlyUsedFile = 15;
	
	/**
	 * Built during class initialisation, so the super constructor runs as soon as the class is
	 * first used.
	 */
	private final static HistoryConf SINGLE_INSTANCE = new HistoryConf();

	public HistoryConf() {
		super("history.conf", false);
	}

	public static HistoryConf getInstance() {
		return SINGLE_INSTANCE;
	}

	public Integer getAmountFind() {
		Integer ret = config.asInteger("amountFind");
		return ret == null ? amountFind : ret;
	}

	public void setAmountFind(Integer amountFind) {
		// Compares with the effective value, default included. With no key stored,
		// setAmountFind(20) matches the default 20 and returns without touching the store or the
		// updated flag.
		if (getAmountFind().equals(amountFind)) {
			return;
		}
		// A null argument fails the check above and then throws NullPointerException here. Storing
		// the default as a removal keeps the store free of redundant keys.
		if (amountFind.equals(HistoryConf.amountFind)) {
			config.remove("amountFind");
		} else {
			config.put("amountFind", amountFind);
		}
		// Raised only on a real change, so equal values never mark the configuration as modified.
		updated = true;
	}

	public Integer getAmountProp() {
		Integer ret = config.asInteger("amountProp");
		return ret == null ? amountProp : ret;
	}

	/**
	 * Same pattern as setAmountFind, applied to the amountProp key and its default of 15.
	 */
	public void setAmountProp(Integer amountProp) {
		if (getAmountProp().equals(amountProp)) {
			return;
		}
		if (amountProp.equals(HistoryConf.amountProp)) {
			config.remove("amountProp");
		} else {
			config.put("amountProp", amountProp);
		}
		updated = true;
	}

	public Integer getAmountReplace() {
		Integer ret = config.asInteger("amountReplace");
		return ret == null ? amountReplace : ret;
	}

	/**
	 * Same pattern as setAmountFind, applied to the amountReplace key and its default of 20.
	 */
	public void setAmountReplace(Integer amountReplace) {
		if (getAmountReplace().equals(amountReplace)) {
			return;
		}
		if (amountReplace.equals(HistoryConf.amountReplace)) {
			config.remove("amountReplace");
		} else {
			config.put("amountReplace", amountReplace);
		}
		updated = true;
	}

	public Integer getAmountSQL() {
		Integer ret = config.asInteger("amountSQL");
		return ret == null ? amountSQL : ret;
	}

	/**
	 * Same pattern as setAmountFind, applied to the amountSQL key and its default of 15.
	 */
	public void setAmountSQL(Integer amountSQL) {
		if (getAmountSQL().equals(amountSQL)) {
			return;
		}
		if (amountSQL.equals(HistoryConf.amountSQL)) {
			config.remove("amountSQL");
		} else {
			config.put("amountSQL", amountSQL);
		}
		updated = true;
	}

	public Integer getAmoutRecentlyUsedFile() {
		Integer ret = config.asInteger("amoutRecentlyUsedFile");
		return ret == null ? amoutRecentlyUsedFile : ret;
	}

	/**
	 * Same pattern as setAmountFind, applied to the amoutRecentlyUsedFile key; that spelling is
	 * the stored key name.
	 */
	public void setAmoutRecentlyUsedFile(Integer amoutRecentlyUsedFile) {
		if (getAmoutRecentlyUsedFile().equals(amoutRecentlyUsedFile)) {
			return;
		}
		if (amoutRecentlyUsedFile.equals(HistoryConf.amoutRecentlyUsedFile)) {
			config.remove("amoutRecentlyUsedFile");
		} else {
			config.put("amoutRecentlyUsedFile", amoutRecentlyUsedFile);
		}
		updated = true;
	}

}
