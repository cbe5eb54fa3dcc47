/*
 * Stores a window position and several width and height pairs under fixed keys. Each getter falls
 * back to a class default when its key is missing. Unlike the other config classes, each setter
 * stores its value without comparing it with the current value. Setters never delete a key, even
 * when given the default, and never raise the updated flag. The second super argument is true
 * here.
 */
package com.pelvavik.config;

/**
 * 幅と高さを保持する。
 */
public class LocConf extends AbstractConf {

	/**
	 * Defaults for the c and s prefixed pairs, the plain width and height, and the x and y
	 * position.
	 */
	private final static Integer cheight = 450;
	private final static Integer cwidth = 540;
	private final static Integer height = 500;
	private final static Integer sheight = 580;
	private final static Integer swidth = 740;
	private final static Integer width = 645;
	private final static Integer x = 100;
	private final static Integer y = 100;

	/**
	 * Shared instance, created at class initialisation.
	 */
	private final static LocConf SINGLE_INSTANCE = new LocConf();

	public LocConf() {
		super("loc.conf", true);
	}

	public static LocConf getInstance() {
		return SINGLE_INSTANCE;
	}

	public Integer getCheight() {
		Integer ret = config.asInteger("cheight");
		return ret == null ? cheight : ret;
	}

	/**
	 * Always stores the value, even when it equals the default. Every other setter in this class
	 * follows the same pattern.
	 */
	public void setCheight(Integer cheight) {
		config.put("cheight", cheight);
	}

	public Integer getCwidth() {
		Integer ret = config.asInteger("cwidth");
		return ret == null ? cwidth : ret;
	}

	public void setCwidth(Integer cwidth) {
		config.put("cwidth", cwidth);
	}

	public Integer getHeight() {
		Integer ret = config.asInteger("height");
		return ret == null ? height : ret;
	}

	public void setHeight(Integer height) {
		config.put("height", height);
	}

	public Integer getSheight() {
		Integer ret = config.asInteger("sheight");
		return ret == null ? sheight : ret;
	}

	public void setSheight(Integer sheight) {
		config.put("sheight", sheight);
	}

	public Integer getSwidth() {
		Integer ret = config.asInteger("swidth");
		return ret == null ? swidth : ret;
	}

	public void setSwidth(Integer swidth) {
		config.put("swidth", swidth);
	}

	public Integer getWidth() {
		Integer ret = config.asInteger("width");
		return ret == null ? width : ret;
	}

	public void setWidth(Integer width) {
		config.put("width", width);
	}

	public Integer getX() {
		Integer ret = config.asInteger("x");
		return ret == null ? x : ret;
	}

	public void setX(Integer x) {
		config.put("x", x);
	}

	public Integer getY() {
		Integer ret = config.asInteger("y");
		return ret == null ? y : ret;
	}

	public void setY(Integer y) {
		config.put("y", y);
	}

}
