package com.pelvavik.grep;

import com.pelvavik.model.CsvMeta;

import java.io.File;

/**
 * Options for one grep run: the input and output CSV settings, where the result goes, and which
 * extra columns come before the matched data.
 */
public class GrepProp {
	
	/** default csv meta */
	private CsvMeta csvMeta;
	
	/**
	 * CSV settings for the output side, kept next to csvMeta for the input.
	 */
	private CsvMeta outCsvMeta;
	
	/** If true then save the file */
	private boolean saveToFile;
	
	/** output file */
	private File outFile;
	
	/** null if not limit output columns */
	private int[] outColumns;
	
	/** if true then output row number */
	private boolean outputRownum;
	
	/** if true then output the file name */
	private boolean outputFileName;
	
	/** if true then output with fullpath of the file name*/
	private boolean fullPath;
	
	/** if true then output the properties of the line */
	private boolean outputProp;

	public GrepProp() {
		super();
	}

	/**
	 * outColumns holds zero-based indexes. GrepTaskWorker reads line[column] and labels that
	 * column column+1. An index beyond a row's length gives null.
	 */
	public GrepProp(CsvMeta csvMeta,CsvMeta outCsvMeta,boolean saveToFile, File outFile, int[] outColumns, boolean outputRownum, boolean outputFileName, boolean fullPath,boolean outputProp) {
		this.csvMeta = csvMeta;
		this.outCsvMeta = outCsvMeta;
		this.saveToFile = saveToFile;
		this.outFile = outFile;
		this.outColumns = outColumns;
		this.outputRownum = outputRownum;
		this.outputFileName = outputFileName;
		this.fullPath = fullPath;
		this.outputProp = outputProp;
	}

	public File getOutFile() {
		return outFile;
	}
	
	public void setOutFile(File outFile) {
		this.outFile = outFile;
	}

	public CsvMeta getCsvMeta() {
		return csvMeta;
	}

	public void setCsvMeta(CsvMeta csvMeta) {
		this.csvMeta = csvMeta;
	}

	public CsvMeta getOutCsvMeta() {
		return outCsvMeta;
	}

	public void setOutCsvMeta(CsvMeta outCsvMeta) {
		this.outCsvMeta = outCsvMeta;
	}

	public boolean isSaveToFile() {
		return saveToFile;
	}

	public void setSaveToFile(boolean saveToFile) {
		this.saveToFile = saveToFile;
	}

	/**
	 * Returns the stored array itself, so callers share it.
	 */
	public int[] getOutColumns() {
		return outColumns;
	}

	public void setOutColumns(int[] outColumns) {
		this.outColumns = outColumns;
	}

	public boolean isOutputRownum() {
		return outputRownum;
	}

	public void setOutputRownum(boolean outputRownum) {
		this.outputRownum = outputRownum;
	}

	public boolean isOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(boolean outputFileName) {
		this.outputFileName = outputFileName;
	}

	public boolean isFullPath() {
		return fullPath;
	}

	public void setFullPath(boolean fullPath) {
		this.fullPath = fullPath;
	}

	public boolean isOutputProp() {
		return outputProp;
	}

	public void setOutputProp(boolean outputProp) {
		this.outputProp = outputProp;
	}
	
}
