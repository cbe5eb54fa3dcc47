/*
 * Keeps three editing options in edit.conf through an uncached Config, using class defaults when a
 * key is missing. The setters keep the file minimal: a value equal to the default removes the key,
 * and any other value is stored. Only a real change sets updated, so flush writes only then.
 */
package com.pelvavik.config;

public class EditConf extends AbstractConf {

    private static final Boolean notAppendKaigyoSc = true;

    private static final Integer quoteOption = 0;

    private static final Integer undableCount = 30;

    private static final EditConf SINGLE_INSTANCE = new EditConf();

    public EditConf() {
        super("edit.conf", false);
    }

    public static EditConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // notAppendKaigyoSc
    public Boolean getNotAppendKaigyoSc() {
        Boolean ret = this.config.asBoolean("notAppendKaigyoSc");
        return ret == null ? notAppendKaigyoSc : ret;
    }

    public void setNotAppendKaigyoSc(Boolean notAppendKaigyoSc) {
        // Setting the current effective value returns here, leaves updated false and causes no
        // write. null is not accepted: it fails this comparison and then throws
        // NullPointerException below.
        if (getNotAppendKaigyoSc().equals(notAppendKaigyoSc)) {
            return;
        }
        // With default true, setting false stores the key. Setting true again removes it, and the
        // getter falls back to true.
        if (notAppendKaigyoSc.equals(EditConf.notAppendKaigyoSc)) {
            this.config.remove("notAppendKaigyoSc");
        } else {
            this.config.put("notAppendKaigyoSc", notAppendKaigyoSc);
        }
        this.updated = true;
    }

    // quoteOption
    public Integer getQuoteOption() {
        Integer ret = this.config.asInteger("quoteOption");
        return ret == null ? quoteOption : ret;
    }

    public void setQuoteOption(Integer quoteOption) {
        if (getQuoteOption().equals(quoteOption)) {
            return;
        }
        if (quoteOption.equals(EditConf.quoteOption)) {
            this.config.remove("quoteOption");
        } else {
            this.config.put("quoteOption", quoteOption);
        }
        this.updated = true;
    }

    // undableCount
    public Integer getUndableCount() {
        Integer ret = this.config.asInteger("undableCount");
        return ret == null ? undableCount : ret;
    }

    public void setUndableCount(Integer undableCount) {
        if (getUndableCount().equals(undableCount)) {
            return;
        }
        if (undableCount.equals(EditConf.undableCount)) {
            this.config.remove("undableCount");
        } else {
            this.config.put("undableCount", undableCount);
        }
        this.updated = true;
    }
}
