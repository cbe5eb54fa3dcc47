package com.pelvavik.grep;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.util.AppProperties;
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

public class GrepCsvMeta extends CsvMeta {
	
	private static final long serialVersionUID = -8945389295270170037L;
	
	private static final File file = new File(PathConstants.APPDATA_DIR + "conf" + SystemConstants.FILE_SEPARATOR + "GrepCsvMeta");
	private static CsvMeta instance;
	
	static {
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
		
		if(instance == null) {
			file.delete();
			initMeta();
		}
	}
	
	private GrepCsvMeta() {}
	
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
			file.delete();
			throw new IORuntimeException(e);
		}
	}
	
	public static void remove() {
		FileUtil.ensureWritable(file);
		file.delete();
		initMeta();
	}
	
	private static void initMeta() {
		instance = DefaultCsvMeta.getInitialCsvMeta();
		instance.setCharset(AppProperties.get("label.words.autoJudge"));
		instance.setSeparator('\u0001');
		instance.setQuote('\u0001');
		instance.setEscape('\u0000');
	}
	
}
