/*
 * Resolves the CSV settings for a file for the SQL engine. A cached CsvMeta is reused, or one is
 * auto-created and cached on first use. The file is recorded as recently used, and the result of
 * autoDetect is returned.
 */
package com.pelvavik.sql;

import com.pelvavik.csvsql.core.CsvTableMeta;
import com.pelvavik.csvsql.core.CsvTableMetaContainer;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.model.RecentlyUsedFiles;

import java.io.File;

/**
 * {@link CsvTableMetaContainer}の実装クラス
 * 
 */
public class SqlTableMetaContainer extends CsvTableMetaContainer{

	@Override
	public CsvTableMeta get(File file) {
		CsvMeta ret = CsvMetaContainer.getInstance().get(file);
		if (ret == null) {
			ret = CsvMeta.getInstanceWithAutoSetting(file);
			CsvMetaContainer.getInstance().put(file, ret);
		}
		RecentlyUsedFiles.put(file);
		
		return ret.autoDetect(file);
	}

}
