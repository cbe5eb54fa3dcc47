/*
 * Keeps file-filter choices in filefilterforsql.conf through the cached Config: three extension
 * flags, two filter switches, a word filter type and a word. Getters fall back to class defaults
 * when the stored value is null. Setters write every value, defaults included, and never set
 * updated. They rely on cached configs being written on every flush.
 */
package com.pelvavik.config;

public class FilefilterforsqlConf extends AbstractConf {

    private static final Boolean csv = true;

    private static final Boolean tsv = true;

    private static final Boolean txt = false;

    private static final Boolean useExtensionFilter = true;

    private static final Boolean useKeywordFilter = false;

    private static final Integer wordFilterType = 0;

    private static final String word = "";

    /**
     * Built during class initialization, after the defaults above. AbstractConf is initialized
     * first, so the conf directory exists when the Config is opened.
     */
    private static final FilefilterforsqlConf SINGLE_INSTANCE = new FilefilterforsqlConf();

    public FilefilterforsqlConf() {
        super("filefilterforsql.conf", true);
    }

    public static FilefilterforsqlConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // csv
    public Boolean getCsv() {
        Boolean ret = this.config.asBoolean("csv");
        return ret == null ? csv : ret;
    }

    public void setCsv(Boolean csv) {
        // Storing the default still keeps an explicit key, unlike the uncached settings classes.
        this.config.put("csv", csv);
    }

    // tsv
    public Boolean getTsv() {
        Boolean ret = this.config.asBoolean("tsv");
        return ret == null ? tsv : ret;
    }

    public void setTsv(Boolean tsv) {
        this.config.put("tsv", tsv);
    }

    // txt
    public Boolean getTxt() {
        Boolean ret = this.config.asBoolean("txt");
        return ret == null ? txt : ret;
    }

    public void setTxt(Boolean txt) {
        this.config.put("txt", txt);
    }

    // useExtensionFilter
    public Boolean getUseExtensionFilter() {
        Boolean ret = this.config.asBoolean("useExtensionFilter");
        return ret == null ? useExtensionFilter : ret;
    }

    public void setUseExtensionFilter(Boolean useExtensionFilter) {
        this.config.put("useExtensionFilter", useExtensionFilter);
    }

    // useKeywordFilter
    public Boolean getUseKeywordFilter() {
        Boolean ret = this.config.asBoolean("useKeywordFilter");
        return ret == null ? useKeywordFilter : ret;
    }

    public void setUseKeywordFilter(Boolean useKeywordFilter) {
        this.config.put("useKeywordFilter", useKeywordFilter);
    }

    // wordFilterType
    public Integer getWordFilterType() {
        Integer ret = this.config.asInteger("wordFilterType");
        // Absent means 0; a stored 0 is returned as it is.
        return ret == null ? wordFilterType : ret;
    }

    public void setWordFilterType(Integer wordFilterType) {
        // Any Integer is stored; no range is checked.
        this.config.put("wordFilterType", wordFilterType);
    }

    // word
    public String getWord() {
        String ret = this.config.asString("word");
        // A missing word reads as the empty string.
        return ret == null ? word : ret;
    }

    public void setWord(String word) {
        this.config.put("word", word);
    }
}
