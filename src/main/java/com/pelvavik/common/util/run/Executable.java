/*
 * Callback with no arguments that returns a T; ExecUtil retries Boolean ones.
 */
package com.pelvavik.common.util.run;

public interface Executable<T> {

    T exec();

}
