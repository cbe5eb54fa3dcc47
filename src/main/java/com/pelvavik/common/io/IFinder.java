/*
 * Contract for walking a location and passing each file found to a FileHandler.
 */
package com.pelvavik.common.io;

public interface IFinder {

	public void find(FileHandler fileHandler);

}
