/*
 * Greps each file that FileFinder yields for the given options, one file at a time. For each file
 * it checks for cancellation, skips the grep's own output file, works out that file's CSV format,
 * reports the switch through fileChanged, then passes every parsed record to handleLine of the
 * base worker.
 */
package com.pelvavik.grep;

import com.pelvavik.common.io.ExCSVReader;
import com.pelvavik.common.io.FileFinder;
import com.pelvavik.common.io.FileFinderOption;
import com.pelvavik.common.util.CharsetUtil;
import com.pelvavik.model.CsvMeta;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

/**
 * フォルダのファイルを Grep します。ファイルは FileFinder で探し、ExCSVReader で読みます。
 */
public class FileGrepTaskWorker extends GrepTaskWorker {

	private FileFinderOption fileFinderOption;

	public FileGrepTaskWorker(FileFinderOption fileFinderOption, OutputProcessor outputProcessor, GrepProp grepProp,
			ConditionContainer condition) {
		super(outputProcessor, grepProp, condition);
		this.fileFinderOption = fileFinderOption;
	}

	@Override
	protected void grep() {
		new FileFinder(fileFinderOption).find(file -> {
			checkCancel();
			// 出力先のファイルは検索しない
			if (grepProp.isSaveToFile() && file.getAbsoluteFile().equals(grepProp.getOutFile().getAbsoluteFile())) {
				return;
			}
			setText2("ファイル : " + file.getAbsolutePath());

			// 自動判定の設定はファイルごとに判定する
			CsvMeta csvMeta = grepProp.getCsvMeta().autoDetect(file);
			fileChanged(file, csvMeta);

			ExCSVReader reader = new ExCSVReader(
					new InputStreamReader(new FileInputStream(file), CharsetUtil.convertSJIS(csvMeta.getCharset())),
					csvMeta.getSeparator(), csvMeta.getQuote(), csvMeta.getEscape());
			// The finally block closes the reader even when handleLine or parsing throws partway
			// through a file.
			try {
				String[] line;
				while ((line = reader.readNext()) != null) {
					handleLine(line);
				}
			} finally {
				reader.close();
			}
		});
	}
}
