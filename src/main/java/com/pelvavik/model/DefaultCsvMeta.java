/*
 * Holds the application-wide default CsvMeta in a static field. At class load it is read from a
 * serialized file under APPDATA_DIR/conf; if the file is unreadable it is deleted, and a plain
 * CsvMeta is used when nothing was loaded. The default charset is passed to CharsetUtil at load
 * and on each save. Values are copied both when getting and when setting, so callers never hold
 * the stored instance; setInitialCsvMeta changes memory only, and save writes the stored instance
 * to disk. The private constructor means only the static members are used.
 */
package com.pelvavik.model;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.constant.SystemConstants;
import com.pelvavik.constant.PathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 初期のCsv制御情報を保持する。
 * TODO スーパークラスのままでよいのかどうかを検討する。
 */
public class DefaultCsvMeta extends CsvMeta {
	private static final long serialVersionUID = -8945389295270170037L;
	private static final File file = new File(PathConstants.APPDATA_DIR + "conf" + SystemConstants.FILE_SEPARATOR + "DefaultcsvMeta");
	private static CsvMeta instance;

	static {
		if (file.exists()) {
			boolean error = false;
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream(new FileInputStream(file));
				instance = (CsvMeta)ois.readObject();
			} catch (Exception e) {
				error = true;
			} finally {
				if (ois != null) {
					try {
						ois.close();
					} catch (IOException e) {
						error = true;
					}	
				}
				if (error) {
					file.delete();
				}
			}
		}
		if (instance == null) {
			// Also runs when no file existed; in every case the stored instance is non-null after
			// this block.
			file.delete();
			instance = new CsvMeta();
		}
		CharsetUtil.setDefaultCharset(instance.getCharset());
	}

	/**
	 * アプリのデフォルトを取得する
	 *
	 * @return アプリのデフォルトを持つCsvMetaオブジェクト。
	 */
	public static CsvMeta getInitialCsvMeta() {
		return instance.copy();
	}

	/**
	 * アプリのデフォルトを設定する
	 * 
	 * @param csvMeta デフォルトとして設定するCsvMetaオブジェクト
	 */
	public static void setInitialCsvMeta(CsvMeta csvMeta) {
		instance = csvMeta.copy();
	}

	/**
	 * デフォルトのCSVメタ情報を保存する。
	 */
	public static void save() {
		FileUtil.ensureWritable(file);
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
			oos.writeObject(instance);
			CharsetUtil.setDefaultCharset(instance.getCharset());
		} catch (IOException e) {
			file.delete();
			throw new IORuntimeException(e);
		}
	}

	private DefaultCsvMeta() {
		super();
	}
}
