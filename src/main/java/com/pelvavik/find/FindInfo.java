/*
 * Holds one shared set of find and replace options. Each setter stores its value and forwards it
 * to FindConf, to the Finder, or to both: keyword and replace word go only to the Finder; match
 * case, whole words, regex and replace option go to both; the rest go only to FindConf. The
 * constructor fills every option from FindConf through readFromConfFile, except the keyword, which
 * starts empty.
 */
package com.pelvavik.find;

import com.pelvavik.config.FindConf;

public class FindInfo {

  /**
   * Direction values; the field defaults to DIRECTION_H until the config is read.
   */
  public static final int DIRECTION_H = 0;

  public static final int DIRECTION_V = 1;

  /**
   * Replace option values; REP_OPTION_MATCH is the default before the config is read.
   */
  public static final int REP_OPTION_MATCH = 0;

  public static final int REP_OPTION_WHOLE = 1;

  private String keyword = "";

  private String replaceWord = "";

  private boolean closeAutomatically = false;

  private boolean inSelectedCell = false;

  private boolean markAll = true;

  private boolean matchCase = false;

  private boolean matchWholeWords = false;

  private boolean regularExpressions = false;

  private boolean wrapSerch = false;

  /**
   * No initializer is given; readFromConfFile sets these from the config during construction.
   */
  private boolean highlight;

  private boolean successive;

  private int direction = DIRECTION_H;

  /**
   * Field initializers run before the constructor body, so finder and conf already exist when
   * readFromConfFile's setters reach them.
   */
  private Finder finder = new Finder();

  private FindConf conf = FindConf.getInstance();

  private int replaceOption = REP_OPTION_MATCH;

  /**
   * Eager singleton, so FindConf.getInstance is called while this class initialises.
   */
  private static final FindInfo SINGLE_INSTANCE = new FindInfo();

  public static FindInfo getInstance() {
    return SINGLE_INSTANCE;
  }

  private FindInfo() {
    readFromConfFile();
  }

  public String getKeyword() {
    return keyword;
  }

  /**
   * The keyword is not saved to FindConf; only the Finder receives it.
   */
  public void setKeyword(String keyword) {
    this.keyword = keyword;
    finder.setKeyword(keyword);
  }

  public String getReplaceWord() {
    return replaceWord;
  }

  public void setReplaceWord(String replaceWord) {
    this.replaceWord = replaceWord;
    finder.setReplaceWord(replaceWord);
  }

  public boolean getCloseAutomatically() {
    return closeAutomatically;
  }

  /**
   * Saved to FindConf only; the Finder does not use this flag.
   */
  public void setCloseAutomatically(boolean closeAutomatically) {
    this.closeAutomatically = closeAutomatically;
    conf.setCloseAutomatically(closeAutomatically);
  }

  public boolean getInSelectedCell() {
    return inSelectedCell;
  }

  public void setInSelectedCell(boolean inSelectedCell) {
    this.inSelectedCell = inSelectedCell;
    conf.setInSelectedCell(inSelectedCell);

  }

  public boolean getMarkAll() {
    return markAll;
  }

  public void setMarkAll(boolean markAll) {
    this.markAll = markAll;
    conf.setMarkAll(markAll);
  }

  public boolean getMatchCase() {
    return matchCase;
  }

  public void setMatchCase(boolean matchCase) {
    this.matchCase = matchCase;
    conf.setMatchCase(matchCase);
    finder.setMatchesCase(matchCase);
  }

  public boolean getMatchWholeWords() {
    return matchWholeWords;
  }

  public void setMatchWholeWords(boolean matchWholeWords) {
    this.matchWholeWords = matchWholeWords;
    conf.setMatchWholeWords(matchWholeWords);
    finder.setMatchesWholeWords(matchWholeWords);
  }

  public boolean getRegularExpressions() {
    return regularExpressions;
  }

  public void setRegularExpressions(boolean regularExpressions) {
    this.regularExpressions = regularExpressions;
    conf.setRegularExpressions(regularExpressions);
    finder.setUseRegex(regularExpressions);
  }

  public boolean getWrapSerch() {
    return wrapSerch;
  }

  public void setWrapSerch(boolean wrapSerch) {
    this.wrapSerch = wrapSerch;
    conf.setWrapSerch(wrapSerch);
  }

  public int getReplaceOption() {
    return replaceOption;
  }

  public void setReplaceOption(int replaceOption) {
    this.replaceOption = replaceOption;
    finder.setReplaceOption(replaceOption);
    conf.setReplaceOption(replaceOption);
  }

  public boolean getHighlight() {
    return highlight;
  }

  public void setHighlight(boolean highlight) {
    this.highlight = highlight;
    conf.setHighlight(highlight);
  }

  public boolean getSuccessive() {
    return successive;
  }

  /**
   * Turning successive on clears wrapSerch in memory without calling conf.setWrapSerch. For
   * example, with both flags true in the config, readFromConfFile sets wrap to true, then this
   * sets it to false, so getWrapSerch returns false while FindConf still holds true.
   */
  public void setSuccessive(boolean successive) {
    if (successive) {
      this.wrapSerch = false;
    }
    this.successive = successive;
    conf.setSuccessive(successive);
  }

  public int getDirection() {
    return direction;
  }

  public void setDirection(int direction) {
    this.direction = direction;
    conf.setDirection(direction);
  }

  public Finder getFinder() {
    return finder;
  }

  /**
   * The new Finder is not given the current keyword or options; only later setter calls reach it.
   */
  public void setFinder(Finder finder) {
    this.finder = finder;
  }

  /**
   * Each setter also writes the value back to FindConf. wrapSerch is set before successive so that
   * successive can clear it, and the keyword is reset to an empty string rather than read from the
   * config.
   */
  public void readFromConfFile() {
    setCloseAutomatically(conf.getCloseAutomatically());
    setDirection(conf.getDirection());
    setInSelectedCell(conf.getInSelectedCell());
    setKeyword("");
    setMarkAll(conf.getMarkAll());
    setMatchCase(conf.getMatchCase());
    setMatchWholeWords(conf.getMatchWholeWords());
    setRegularExpressions(conf.getRegularExpressions());
    setWrapSerch(conf.getWrapSerch());
    setSuccessive(conf.getSuccessive());
    setHighlight(conf.getHighlight());
    setReplaceOption(conf.getReplaceOption());
  }

}
