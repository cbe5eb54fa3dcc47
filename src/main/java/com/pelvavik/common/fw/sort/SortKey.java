/*
 * Field annotation, readable at runtime, that holds sort settings: priority, order, handling of
 * nulls, and whether to compare as strings. The defaults are 0, ASC, NULLS_SMALLEST and false.
 */
package com.pelvavik.common.fw.sort;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SortKey {
	//ソートの優先順位
    int priority() default 0;
    //ソート順
    SortOrder sortOrder() default SortOrder.ASC;
    //nullの扱い
    NullsOption nullsOption() default NullsOption.NULLS_SMALLEST;
 
    //文字列へ変換して比較するならtrue
    boolean asString() default false;
}
