/*
 * Keeps two directory paths, macroDir and saveopenDir, in dir.conf through the cached Config. An
 * absent key reads as an empty string.
 */
package com.pelvavik.config;

public class DirConf extends AbstractConf {

    private static final String macroDir = "";

    private static final String saveopenDir = "";

    private static final DirConf SINGLE_INSTANCE = new DirConf();

    public DirConf() {
        super("dir.conf", true);
    }

    public static DirConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // macroDir
    public String getMacroDir() {
        String ret = this.config.asString("macroDir");
        return ret == null ? macroDir : ret;
    }

    public void setMacroDir(String macroDir) {
        // Does not set updated; the value is still saved, because cached configs are written on
        // every flush.
        this.config.put("macroDir", macroDir);
    }

    // saveopenDir
    public String getSaveopenDir() {
        String ret = this.config.asString("saveopenDir");
        return ret == null ? saveopenDir : ret;
    }

    public void setSaveopenDir(String saveopenDir) {
        this.config.put("saveopenDir", saveopenDir);
    }
}
