/*
 * Holds update-check settings: two Integer values and a Long read through asLong. Each getter
 * falls back to a class default when its key is missing. Setters return early when nothing
 * changes, remove the key when given the default, and otherwise store the value. Only a real
 * change raises the inherited updated flag.
 */
package com.pelvavik.config;

public class OthersConf extends AbstractConf {

	private final static Integer autoUpdateCheck = 2;
	private final static Integer checkInterval = 5;
	/**
	 * A default of 0 is returned when no value has been stored.
	 */
	private final static Long lastChecked = 0L;
	
	private final static OthersConf SINGLE_INSTANCE = new OthersConf();

	public OthersConf() {
		super("others.conf", false);
	}

	public static OthersConf getInstance() {
		return SINGLE_INSTANCE;
	}

	public Integer getAutoUpdateCheck() {
		Integer ret = config.asInteger("autoUpdateCheck");
		return ret == null ? autoUpdateCheck : ret;
	}

	/**
	 * Same remove-or-put pattern as the other setters here. The early return keeps updated
	 * unchanged when the value repeats.
	 */
	public void setAutoUpdateCheck(Integer autoUpdateCheck) {
		if (getAutoUpdateCheck().equals(autoUpdateCheck)) {
			return;
		}
		if (autoUpdateCheck.equals(OthersConf.autoUpdateCheck)) {
			config.remove("autoUpdateCheck");
		} else {
			config.put("autoUpdateCheck", autoUpdateCheck);
		}
		updated = true;
	}

	public Integer getCheckInterval() {
		Integer ret = config.asInteger("checkInterval");
		return ret == null ? checkInterval : ret;
	}

	public void setCheckInterval(Integer checkInterval) {
		if (getCheckInterval().equals(checkInterval)) {
			return;
		}
		if (checkInterval.equals(OthersConf.checkInterval)) {
			config.remove("checkInterval");
		} else {
			config.put("checkInterval", checkInterval);
		}
		updated = true;
	}

	public Long getLastChecked() {
		Long ret = config.asLong("lastChecked");
		return ret == null ? lastChecked : ret;
	}

	/**
	 * Long.equals needs a Long, and the parameter type guarantees one. Passing 0L removes the key.
	 */
	public void setLastChecked(Long lastChecked) {
		if (getLastChecked().equals(lastChecked)) {
			return;
		}
		if (lastChecked.equals(OthersConf.lastChecked)) {
			config.remove("lastChecked");
		} else {
			config.put("lastChecked", lastChecked);
		}
		updated = true;
	}


}
