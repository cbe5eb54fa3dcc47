/*
 * Keeps find options, nine flags and two integer choices, in find.conf through the cached Config.
 * Each getter reads its key and substitutes the class default when asBoolean or asInteger yields
 * null. Each setter puts the value as given, with no comparison to the default and no change to
 * updated. Saving therefore depends on flush always writing cached configs.
 */
package com.pelvavik.config;

public class FindConf extends AbstractConf {

    private static final Boolean closeAutomatically = false;

    private static final Boolean highlight = true;

    private static final Boolean inSelectedCell = true;

    private static final Boolean markAll = false;

    private static final Boolean matchCase = false;

    private static final Boolean matchWholeWords = false;

    private static final Boolean regularExpressions = false;

    private static final Boolean successive = false;

    private static final Boolean wrapSerch = true;

    private static final Integer direction = 0;

    private static final Integer replaceOption = 0;

    /**
     * Created when the class initializes, after AbstractConf has made the conf directory.
     */
    private static final FindConf SINGLE_INSTANCE = new FindConf();

    public FindConf() {
        // Passing true makes AbstractConf use Config.getInstance and makes flush write whenever it
        // is called.
        super("find.conf", true);
    }

    public static FindConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // closeAutomatically
    public Boolean getCloseAutomatically() {
        Boolean ret = this.config.asBoolean("closeAutomatically");
        // Only null selects the default; a stored false is returned as false.
        return ret == null ? closeAutomatically : ret;
    }

    public void setCloseAutomatically(Boolean closeAutomatically) {
        // Stores even the default, so after setCloseAutomatically(false) the key exists with value
        // false.
        this.config.put("closeAutomatically", closeAutomatically);
    }

    // highlight
    public Boolean getHighlight() {
        Boolean ret = this.config.asBoolean("highlight");
        return ret == null ? highlight : ret;
    }

    public void setHighlight(Boolean highlight) {
        this.config.put("highlight", highlight);
    }

    // inSelectedCell
    public Boolean getInSelectedCell() {
        Boolean ret = this.config.asBoolean("inSelectedCell");
        // Defaults to true, so an absent key reads as true.
        return ret == null ? inSelectedCell : ret;
    }

    public void setInSelectedCell(Boolean inSelectedCell) {
        this.config.put("inSelectedCell", inSelectedCell);
    }

    // markAll
    public Boolean getMarkAll() {
        Boolean ret = this.config.asBoolean("markAll");
        return ret == null ? markAll : ret;
    }

    public void setMarkAll(Boolean markAll) {
        this.config.put("markAll", markAll);
    }

    // matchCase
    public Boolean getMatchCase() {
        Boolean ret = this.config.asBoolean("matchCase");
        // Defaults to false; only a stored true enables it.
        return ret == null ? matchCase : ret;
    }

    public void setMatchCase(Boolean matchCase) {
        this.config.put("matchCase", matchCase);
    }

    // matchWholeWords
    public Boolean getMatchWholeWords() {
        Boolean ret = this.config.asBoolean("matchWholeWords");
        return ret == null ? matchWholeWords : ret;
    }

    public void setMatchWholeWords(Boolean matchWholeWords) {
        this.config.put("matchWholeWords", matchWholeWords);
    }

    // regularExpressions
    public Boolean getRegularExpressions() {
        Boolean ret = this.config.asBoolean("regularExpressions");
        return ret == null ? regularExpressions : ret;
    }

    public void setRegularExpressions(Boolean regularExpressions) {
        this.config.put("regularExpressions", regularExpressions);
    }

    // successive
    public Boolean getSuccessive() {
        Boolean ret = this.config.asBoolean("successive");
        return ret == null ? successive : ret;
    }

    public void setSuccessive(Boolean successive) {
        this.config.put("successive", successive);
    }

    // wrapSerch
    public Boolean getWrapSerch() {
        Boolean ret = this.config.asBoolean("wrapSerch");
        // Defaults to true; only a stored false turns it off.
        return ret == null ? wrapSerch : ret;
    }

    public void setWrapSerch(Boolean wrapSerch) {
        this.config.put("wrapSerch", wrapSerch);
    }

    // direction
    public Integer getDirection() {
        Integer ret = this.config.asInteger("direction");
        // An absent key gives 0; a stored value is returned unchanged.
        return ret == null ? direction : ret;
    }

    public void setDirection(Integer direction) {
        // No range check; any Integer, null included, is handed to Config.put.
        this.config.put("direction", direction);
    }

    // replaceOption
    public Integer getReplaceOption() {
        Integer ret = this.config.asInteger("replaceOption");
        // An absent key gives 0.
        return ret == null ? replaceOption : ret;
    }

    public void setReplaceOption(Integer replaceOption) {
        this.config.put("replaceOption", replaceOption);
    }
}
