package com.pelvavik.config;

/**
 * Holds display options: five Boolean switches plus a row-count limit and a per-window width
 * limit. Each getter reads its key and falls back to a class default when the key is absent. Each
 * setter follows one rule: return if the value equals the effective one, remove the key if it
 * equals the default, otherwise store it. Only a real change raises the inherited updated flag.
 * Callers use the shared instance from getInstance.
 */
public class ViewConf extends AbstractConf {
	
	/**
	 * adjustWhenShown is the only Boolean here that defaults to false. The other four default to
	 * true.
	 */
	private final static Boolean adjustWhenShown = false;
	private final static Boolean limitMaxWidth = true;
	private final static Boolean limitRow = true;
	private final static Boolean showStatusBar = true;
	private final static Boolean showToolBar = true;
	/**
	 * Numeric defaults: 30000 for the row-count limit and 70 for the per-window width limit.
	 */
	private final static Integer limitRowCount = 30000;
	private final static Integer maxWidthPerWindow = 70;
	
	/**
	 * Created during class initialisation, so the super constructor runs the first time the class
	 * is used.
	 */
	private final static ViewConf SINGLE_INSTANCE = new ViewConf();

	public ViewConf() {
		super("view.conf", false);
	}

	public static ViewConf getInstance() {
		return SINGLE_INSTANCE;
	}
	
	public Boolean getAdjustWhenShown() {
		Boolean ret = config.asBoolean("adjustWhenShown");
		return ret == null ? adjustWhenShown : ret;
	}

	public void setAdjustWhenShown(Boolean adjustWhenShown) {
		// With no key stored, setAdjustWhenShown(false) matches the default and returns here
		// without any write.
		if (getAdjustWhenShown().equals(adjustWhenShown)) {
			return;
		}
		// A null argument reaches this line and throws NullPointerException.
		if (adjustWhenShown.equals(ViewConf.adjustWhenShown)) {
			config.remove("adjustWhenShown");
		} else {
			config.put("adjustWhenShown", adjustWhenShown);
		}
		// Raised only after the store has actually changed.
		updated = true;
	}

	public Boolean getLimitMaxWidth() {
		Boolean ret = config.asBoolean("limitMaxWidth");
		return ret == null ? limitMaxWidth : ret;
	}

	/**
	 * Same pattern as setAdjustWhenShown. Passing true, the default, removes any stored false.
	 */
	public void setLimitMaxWidth(Boolean limitMaxWidth) {
		if (getLimitMaxWidth().equals(limitMaxWidth)) {
			return;
		}
		if (limitMaxWidth.equals(ViewConf.limitMaxWidth)) {
			config.remove("limitMaxWidth");
		} else {
			config.put("limitMaxWidth", limitMaxWidth);
		}
		updated = true;
	}

	public Boolean getLimitRow() {
		Boolean ret = config.asBoolean("limitRow");
		return ret == null ? limitRow : ret;
	}

	/**
	 * Same pattern, with true as the default. Storing false is the only way to keep a key here.
	 */
	public void setLimitRow(Boolean limitRow) {
		if (getLimitRow().equals(limitRow)) {
			return;
		}
		if (limitRow.equals(ViewConf.limitRow)) {
			config.remove("limitRow");
		} else {
			config.put("limitRow", limitRow);
		}
		updated = true;
	}

	public Boolean getShowStatusBar() {
		Boolean ret = config.asBoolean("showStatusBar");
		return ret == null ? showStatusBar : ret;
	}

	/**
	 * Same pattern. Setting false stores the key, and setting true afterwards removes it again.
	 */
	public void setShowStatusBar(Boolean showStatusBar) {
		if (getShowStatusBar().equals(showStatusBar)) {
			return;
		}
		if (showStatusBar.equals(ViewConf.showStatusBar)) {
			config.remove("showStatusBar");
		} else {
			config.put("showStatusBar", showStatusBar);
		}
		updated = true;
	}

	public Boolean getShowToolBar() {
		Boolean ret = config.asBoolean("showToolBar");
		return ret == null ? showToolBar : ret;
	}

	/**
	 * Same pattern as the status bar setter, with true as the default.
	 */
	public void setShowToolBar(Boolean showToolBar) {
		if (getShowToolBar().equals(showToolBar)) {
			return;
		}
		if (showToolBar.equals(ViewConf.showToolBar)) {
			config.remove("showToolBar");
		} else {
			config.put("showToolBar", showToolBar);
		}
		updated = true;
	}

	public Integer getLimitRowCount() {
		Integer ret = config.asInteger("limitRowCount");
		return ret == null ? limitRowCount : ret;
	}

	/**
	 * Same pattern for an Integer. Setting 30000 removes the key, and any other value, such as
	 * 50000, is stored.
	 */
	public void setLimitRowCount(Integer limitRowCount) {
		if (getLimitRowCount().equals(limitRowCount)) {
			return;
		}
		if (limitRowCount.equals(ViewConf.limitRowCount)) {
			config.remove("limitRowCount");
		} else {
			config.put("limitRowCount", limitRowCount);
		}
		updated = true;
	}

	public Integer getMaxWidthPerWindow() {
		Integer ret = config.asInteger("maxWidthPerWindow");
		return ret == null ? maxWidthPerWindow : ret;
	}

	/**
	 * Same pattern. Setting 70 removes the key, so getMaxWidthPerWindow falls back to the default.
	 */
	public void setMaxWidthPerWindow(Integer maxWidthPerWindow) {
		if (getMaxWidthPerWindow().equals(maxWidthPerWindow)) {
			return;
		}
		if (maxWidthPerWindow.equals(ViewConf.maxWidthPerWindow)) {
			config.remove("maxWidthPerWindow");
		} else {
			config.put("maxWidthPerWindow", maxWidthPerWindow);
		}
		updated = true;
	}

}
