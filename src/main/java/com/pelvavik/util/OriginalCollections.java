/*
 * Static helpers that give back a List as an ArrayList or MjList. Each returns the argument itself
 * when it already has that type, and otherwise copies its elements in iteration order into a new
 * instance.
 */
package com.pelvavik.util;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.data.TynList;

import java.util.ArrayList;
import java.util.List;

public class OriginalCollections {
	
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private OriginalCollections() {
		
	}
	
	public static ArrayList convertToArrayList(List list) {
		if (list instanceof ArrayList) {
			return (ArrayList) list;
		}
		
		ArrayList ret = new ArrayList();
		for (Object object : list) {
			ret.add(object);
		}
				
		return ret;
	}
	
	public static MjList convertToMjListList(List list) {
		if (list instanceof MjList) {
			return (MjList) list;
		}
		
		MjList ret = new MjList();
		for (Object object : list) {
			ret.add(object);
		}
				
		return ret;
	}
	
	public static TynList convertToTaeyeonList(List list) {
		throw new UnsupportedOperationException();
	}

}
