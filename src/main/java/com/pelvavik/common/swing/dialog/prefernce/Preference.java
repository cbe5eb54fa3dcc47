/*
 * A class annotation kept at run time that carries the page name PreferenceModel reads by
 * reflection; classes without it fall back to their simple name.
 */
package com.pelvavik.common.swing.dialog.prefernce;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 設定ページのツリーに表示する名前。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Preference {
	String value();
}
