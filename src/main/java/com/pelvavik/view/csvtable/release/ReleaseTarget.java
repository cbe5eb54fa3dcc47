/*
 * Marks the fields that Releaser sets to null and then follows at runtime.
 */
package com.pelvavik.view.csvtable.release;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ReleaseTarget {

}
