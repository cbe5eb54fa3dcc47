/*
 * Extends Findable with replace and replaceAll, which take a FindInfo; replace returns one of the
 * three result codes.
 */
package com.pelvavik.find;

public interface Replaceable extends Findable {
    public static final int NOT_FOUND = 0;
    public static final int REPLACED = 1;
    public static final int REPLACED_TO_END = 2;

    public int replace(FindInfo findInfo);

    public int replaceAll(FindInfo findInfo);
}
