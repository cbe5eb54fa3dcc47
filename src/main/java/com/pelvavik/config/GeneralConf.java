/*
 * Keeps the look-and-feel setting in general.conf through an uncached Config; an absent key reads
 * as an empty string.
 */
package com.pelvavik.config;

public class GeneralConf extends AbstractConf {

    private static final String lookAndFeel = "";

    private static final GeneralConf SINGLE_INSTANCE = new GeneralConf();

    public GeneralConf() {
        super("general.conf", false);
    }

    public static GeneralConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // lookAndFeel
    public String getLookAndFeel() {
        String ret = this.config.asString("lookAndFeel");
        return ret == null ? lookAndFeel : ret;
    }

    public void setLookAndFeel(String lookAndFeel) {
        if (getLookAndFeel().equals(lookAndFeel)) {
            return;
        }
        // Setting the empty string, the default, removes the key instead of writing it. A null
        // argument throws NullPointerException at one of the equals calls.
        if (lookAndFeel.equals(GeneralConf.lookAndFeel)) {
            this.config.remove("lookAndFeel");
        } else {
            this.config.put("lookAndFeel", lookAndFeel);
        }
        this.updated = true;
    }
}
