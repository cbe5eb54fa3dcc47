/*
 * Keeps one process-wide CsvMeta for grep output. It is loaded at class initialization from a
 * serialized file in the conf directory, and the initial default meta is used when that file is
 * absent or unreadable. set stores a copy, save serializes the current instance, and remove
 * deletes the file and resets to the default.
 */
package com.pelvavik.grep;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.DefaultCsvMeta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class GrepOutCsvMeta extends CsvMeta {
	
	private static final long serialVersionUID = -8945389295270170037L;
	
	private static final File file = new File(PathConstants.APPDATA_DIR + "conf" + SystemConstants.FILE_SEPARATOR + "GrepCsvMeta2");
	private static CsvMeta instance;
	
	static {
		// A file that fails to read or close is deleted, so the next start begins from the
		// default.
		if(file.exists()) {
			boolean error = false;
			// ストリームのヘッダーが読めないときも閉じるように、ファイルのストリームを閉じる
			FileInputStream in = null;
			try {
				ObjectInputStream ois = new ObjectInputStream(in = new FileInputStream(file));
				instance = (CsvMeta) ois.readObject();
			} catch (Exception e) {
				error = true;
			} finally {
				if(in != null) {
					try {
						in.close();
					} catch (IOException e) {
						error = true;
					}
				}
				if(error) {
					file.delete();
				}
			}
		}
		
		// Reached both when no file exists and after a failed read, since instance stays null in
		// either case.
		if(instance == null) {
			file.delete();
			instance = DefaultCsvMeta.getInitialCsvMeta();
		}
	}
	
	private GrepOutCsvMeta() {}
	
	public static CsvMeta get() {
		return instance;
	}
	
	public static void set(CsvMeta csvMeta) {
		instance = csvMeta.copy();
	}
	
	public static void save() {
		FileUtil.ensureWritable(file);
		try {
			ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file));
			try {
				oos.writeObject(instance);
			} finally {
				oos.close();
			}
		} catch (IOException e) {
			// The partly written file is deleted before rethrowing, so a truncated file is never
			// loaded on the next start.
			file.delete();
			throw new IORuntimeException(e);
		}
	}
	
	public static void remove() {
		FileUtil.ensureWritable(file);
		file.delete();
		instance = DefaultCsvMeta.getInitialCsvMeta();
	}
	
}
