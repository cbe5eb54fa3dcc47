/*
 * Keeps five file options, two flags and three integers, in file.conf through an uncached Config.
 * Each getter returns the stored value or the class default. Each setter does nothing for an
 * unchanged value, removes the key when the value equals the default, and otherwise stores it. Any
 * change sets updated so the next flush saves.
 */
package com.pelvavik.config;

public class FileConf extends AbstractConf {

    private static final Boolean autoDetect = false;

    private static final Boolean openWithPastSetting = false;

    private static final Integer initColumn = 5;

    private static final Integer initRow = 5;

    private static final Integer warningSize = 0;

    private static final FileConf SINGLE_INSTANCE = new FileConf();

    public FileConf() {
        super("file.conf", false);
    }

    public static FileConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // autoDetect
    public Boolean getAutoDetect() {
        Boolean ret = this.config.asBoolean("autoDetect");
        return ret == null ? autoDetect : ret;
    }

    public void setAutoDetect(Boolean autoDetect) {
        // The early return keeps repeated calls with the same value from marking the file for
        // writing.
        if (getAutoDetect().equals(autoDetect)) {
            return;
        }
        if (autoDetect.equals(FileConf.autoDetect)) {
            this.config.remove("autoDetect");
        } else {
            this.config.put("autoDetect", autoDetect);
        }
        this.updated = true;
    }

    // openWithPastSetting
    public Boolean getOpenWithPastSetting() {
        Boolean ret = this.config.asBoolean("openWithPastSetting");
        return ret == null ? openWithPastSetting : ret;
    }

    public void setOpenWithPastSetting(Boolean openWithPastSetting) {
        if (getOpenWithPastSetting().equals(openWithPastSetting)) {
            return;
        }
        // Default false: storing true writes the key, and storing false afterwards removes it.
        if (openWithPastSetting.equals(FileConf.openWithPastSetting)) {
            this.config.remove("openWithPastSetting");
        } else {
            this.config.put("openWithPastSetting", openWithPastSetting);
        }
        this.updated = true;
    }

    // initColumn
    public Integer getInitColumn() {
        Integer ret = this.config.asInteger("initColumn");
        return ret == null ? initColumn : ret;
    }

    public void setInitColumn(Integer initColumn) {
        if (getInitColumn().equals(initColumn)) {
            return;
        }
        // With default 5 and 8 stored, setInitColumn(5) removes the key and later reads give 5,
        // while setInitColumn(8) returns at once.
        if (initColumn.equals(FileConf.initColumn)) {
            this.config.remove("initColumn");
        } else {
            this.config.put("initColumn", initColumn);
        }
        this.updated = true;
    }

    // initRow
    public Integer getInitRow() {
        Integer ret = this.config.asInteger("initRow");
        return ret == null ? initRow : ret;
    }

    public void setInitRow(Integer initRow) {
        // A null argument passes this check and then throws NullPointerException at the equals
        // below.
        if (getInitRow().equals(initRow)) {
            return;
        }
        if (initRow.equals(FileConf.initRow)) {
            this.config.remove("initRow");
        } else {
            this.config.put("initRow", initRow);
        }
        this.updated = true;
    }

    // warningSize
    public Integer getWarningSize() {
        Integer ret = this.config.asInteger("warningSize");
        return ret == null ? warningSize : ret;
    }

    public void setWarningSize(Integer warningSize) {
        if (getWarningSize().equals(warningSize)) {
            return;
        }
        // warningSize defaults to 0, so storing 0 removes the key instead of writing it.
        if (warningSize.equals(FileConf.warningSize)) {
            this.config.remove("warningSize");
        } else {
            this.config.put("warningSize", warningSize);
        }
        this.updated = true;
    }
}
