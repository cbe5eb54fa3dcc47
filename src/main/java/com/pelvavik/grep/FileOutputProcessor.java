/*
 * Writes matched grep rows to the output file named in GrepProp, in the charset of the CSV meta.
 * prepare opens the writer and must run first; each writeLine formats one row through
 * CsvLineCreator, and close ends the writer.
 */
package com.pelvavik.grep;

import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.io.ICWriter;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.CsvLineCreator;

public class FileOutputProcessor implements OutputProcessor {
	
	private ICWriter writer;
	private CsvLineCreator csvLineCreator;
	private GrepProp grepProp;
	private CsvMeta csvMeta;
	
	public FileOutputProcessor() {
		
	}
	
	public FileOutputProcessor(GrepProp grepProp,CsvMeta csvMeta) {
		this.grepProp = grepProp;
		this.csvMeta = csvMeta;
	}

	public void prepare(){
		writer = new ICWriter(grepProp.getOutFile() , CharsetUtil.convertSJIS(csvMeta.getCharset()));
		// Automatic line feeds are turned off, so the writer emits only what CsvLineCreator
		// produces.
		writer.setAutoLineFeed(false);
		csvLineCreator = new CsvLineCreator(csvMeta);
		writer.open();
	}

	public void writeLine(MjList<String> line) {
		csvLineCreator.addAllValue(line);
		writer.writeLine(csvLineCreator.create());
	}

	public void close() {
		writer.close();
	}
	
}
