/*
 * Keeps grep options in grep.conf through the cached Config: seven flags, two integer choices and
 * a file name. Getters fall back to class defaults when the stored value is null. Setters put each
 * value unconditionally and leave updated false, so the file is written on any flush because the
 * instance is cached.
 */
package com.pelvavik.config;

public class GrepConf extends AbstractConf {

    private static final Boolean containsHidden = true;

    private static final Boolean outputFileName = true;

    private static final Boolean outputFullPath = true;

    private static final Boolean outputLineNum = true;

    private static final Boolean outputProperty = true;

    private static final Boolean regex = false;

    private static final Boolean subFolder = true;

    private static final Integer output = 0;

    private static final Integer target = 0;

    private static final String fileName = "";

    /**
     * Created when the class initializes, after AbstractConf has created the conf directory.
     */
    private static final GrepConf SINGLE_INSTANCE = new GrepConf();

    public GrepConf() {
        super("grep.conf", true);
    }

    public static GrepConf getInstance() {
        return SINGLE_INSTANCE;
    }

    // containsHidden
    public Boolean getContainsHidden() {
        Boolean ret = this.config.asBoolean("containsHidden");
        // Defaults to true; only a stored false excludes hidden files.
        return ret == null ? containsHidden : ret;
    }

    public void setContainsHidden(Boolean containsHidden) {
        // Stores the value even when it equals the default, so the key stays in the file.
        this.config.put("containsHidden", containsHidden);
    }

    // outputFileName
    public Boolean getOutputFileName() {
        Boolean ret = this.config.asBoolean("outputFileName");
        return ret == null ? outputFileName : ret;
    }

    public void setOutputFileName(Boolean outputFileName) {
        this.config.put("outputFileName", outputFileName);
    }

    // outputFullPath
    public Boolean getOutputFullPath() {
        Boolean ret = this.config.asBoolean("outputFullPath");
        return ret == null ? outputFullPath : ret;
    }

    public void setOutputFullPath(Boolean outputFullPath) {
        this.config.put("outputFullPath", outputFullPath);
    }

    // outputLineNum
    public Boolean getOutputLineNum() {
        Boolean ret = this.config.asBoolean("outputLineNum");
        return ret == null ? outputLineNum : ret;
    }

    public void setOutputLineNum(Boolean outputLineNum) {
        this.config.put("outputLineNum", outputLineNum);
    }

    // outputProperty
    public Boolean getOutputProperty() {
        Boolean ret = this.config.asBoolean("outputProperty");
        return ret == null ? outputProperty : ret;
    }

    public void setOutputProperty(Boolean outputProperty) {
        this.config.put("outputProperty", outputProperty);
    }

    // regex
    public Boolean getRegex() {
        Boolean ret = this.config.asBoolean("regex");
        // Defaults to false; only a stored true selects regex matching.
        return ret == null ? regex : ret;
    }

    public void setRegex(Boolean regex) {
        this.config.put("regex", regex);
    }

    // subFolder
    public Boolean getSubFolder() {
        Boolean ret = this.config.asBoolean("subFolder");
        return ret == null ? subFolder : ret;
    }

    public void setSubFolder(Boolean subFolder) {
        this.config.put("subFolder", subFolder);
    }

    // output
    public Integer getOutput() {
        Integer ret = this.config.asInteger("output");
        // An absent key gives 0; any stored Integer is returned without a range check.
        return ret == null ? output : ret;
    }

    public void setOutput(Integer output) {
        this.config.put("output", output);
    }

    // target
    public Integer getTarget() {
        Integer ret = this.config.asInteger("target");
        // An absent key gives 0.
        return ret == null ? target : ret;
    }

    public void setTarget(Integer target) {
        this.config.put("target", target);
    }

    // fileName
    public String getFileName() {
        String ret = this.config.asString("fileName");
        // A missing file name reads as the empty string.
        return ret == null ? fileName : ret;
    }

    public void setFileName(String fileName) {
        // Stored as given with no check, and saved on the next flush.
        this.config.put("fileName", fileName);
    }

}
