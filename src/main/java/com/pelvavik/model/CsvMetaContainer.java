/*
 * Keeps, as a single process-wide instance, a map from each file to the last CsvMeta stored for
 * it, stamped with the time it was put. The constructor reads the map from a serialized file under
 * TMP_DIR if one exists, and serialize writes it back. put trims the map by removing the oldest
 * entries until its size fits the HistoryConf amount. If reading or writing fails, the cache file
 * is deleted.
 */
package com.pelvavik.model;

import com.pelvavik.common.exception.IORuntimeException;
import com.pelvavik.common.fw.collection.KvEntry;
import com.pelvavik.common.util.FileUtil;
import com.pelvavik.config.HistoryConf;
import com.pelvavik.constant.PathConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CsvMetaContainer {
	private Map<File, KvEntry<Long, CsvMeta>> csvMetas = new HashMap<File, KvEntry<Long, CsvMeta>>();
	private static final File file = new File(PathConstants.TMP_DIR + "csvMetaInf");
	private static CsvMetaContainer instance = new CsvMetaContainer();
	
	public static CsvMetaContainer getInstance() {
		return instance;
	}
	
	private CsvMetaContainer() {
		if (file.exists()) {
			load();
		}
	}
	
	public void put(File file, CsvMeta csvMeta) {
		if (file == null) {
			throw new NullPointerException();
		}
		// The timestamp is the put time in milliseconds; putting the same file again replaces its
		// entry and refreshes the time.
		csvMetas.put(file, new KvEntry<Long, CsvMeta>(System.currentTimeMillis(), csvMeta));
		// Removes one oldest entry per pass; for example, an amount of 10 with 11 entries leads to
		// one removeOldest call.
		while (HistoryConf.getInstance().getAmountProp().intValue() < csvMetas.size()) {
			removeOldest();
		}
	}
	
	public void removeOldest() {
		try {
			long minimum = Long.MAX_VALUE;
			File key = null;
			for (Iterator<Map.Entry<File, KvEntry<Long, CsvMeta>>> itr = csvMetas.entrySet().iterator(); itr.hasNext();) {
				Map.Entry<File, KvEntry<Long, CsvMeta>> entry = itr.next();
				// Entries whose file no longer exists on disk are dropped during the scan for the
				// smallest timestamp.
				if (!entry.getKey().exists()) {
					itr.remove();
				}
				long l = entry.getValue().getKey();
				if (l < minimum) {
					minimum = l;
					key = entry.getKey();
				}
			} 
			
			if (key != null) {
				csvMetas.remove(key);
			}
		} catch (RuntimeException e) {
			// Any RuntimeException during the scan empties the whole map.
			clear();
		}
	}
	
	public void remove(Object file) {
		csvMetas.remove(file);
	}
	
	public void serialize() {
		// Skips writing when there is no cache file yet and nothing to store, so no empty file
		// gets created.
		if (!file.exists() && csvMetas.size() == 0) {
			return;
		}
		FileUtil.ensureWritable(file);
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(file))) {
			oos.writeObject(csvMetas);
		} catch (IOException e) {
			// A failed write deletes the partly written file and rethrows the error as an
			// IORuntimeException.
			file.delete();
			throw new IORuntimeException(e);
		} 
	}
	public void load() {
		boolean error = false;
		ObjectInputStream ois = null;
		try {
			ois = new ObjectInputStream(new FileInputStream(file));
			@SuppressWarnings("unchecked")
			Map<File, KvEntry<Long, CsvMeta>> tmp = (Map<File, KvEntry<Long, CsvMeta>>)ois.readObject();
			// The map is replaced only after a full successful read; on failure the current map
			// stays.
			csvMetas = tmp;
		} catch (Exception e) {
			// Any failure, such as a corrupt stream or an unknown class, marks an error; the
			// finally block still runs after this return and deletes the cache file.
			error = true;
			return;
		} finally {
			try {
				if (ois != null) {
					ois.close();
				}
			} catch (IOException e) {
				error = true;
			}
			if (error) {
				file.delete();
			}
		}
	}
	
	public void clear() {
		csvMetas.clear();
	}

	/**
	 * Returns the stored instance itself, or null when the file has no entry.
	 */
	public CsvMeta get(File file) {
		KvEntry<Long, CsvMeta> entry = csvMetas.get(file);
		if (entry == null) {
			return null;
		}
		return entry.getValue();
	}
}
