/*
 * Runs a grep in the background and streams the matches to an OutputProcessor. A subclass's grep
 * feeds rows to handleLine, which filters them through the condition, builds output rows and
 * publishes them; process then writes them on the event thread. The stocked counter and the
 * processing flag throttle the search thread so published rows do not pile up. done closes the
 * processor whether the search ended, failed or was cancelled. Subclasses must call fileChanged
 * before passing each file's rows.
 */
package com.pelvavik.grep;

import com.pelvavik.common.exception.IgnorableException;
import com.pelvavik.common.fw.collection.ArrayAdoptorList;
import com.pelvavik.common.fw.collection.MjList;
import com.pelvavik.common.swing.dialog.AsysncDialogMonitor;
import com.pelvavik.model.CsvMeta;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.io.File;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

public abstract class GrepTaskWorker extends SwingWorker<Integer, LineWrapper> {

	/** 一致した行の数 */
	private int matchedRowCount = 0;

	/** 結果を見つけたファイル数 */
	private int matchedFileCount = 0;

	/**
	 * Widest output row published so far; when a row exceeds it, the tab header is widened.
	 */
	private int maxCol = 0;

	/** ファイルが変わったか */
	private boolean fileChanged = false;

	private int lineNum = 0;

	private CsvMeta csvMeta;

	/**
	 * When true, handleLine waits while process is running, so the search keeps pace with the
	 * screen.
	 */
	protected boolean sync = true;

	// Grep のスレッドとイベントスレッドの両方から触るので volatile にする
	private volatile boolean processing = false;

	/**
	 * Upper bound on rows that have been published but not yet written before handleLine waits.
	 */
	protected int chunkSize = 123;

	/**
	 * Rows published but not yet written; incremented on the search thread and decremented in
	 * process on the event thread.
	 */
	private final AtomicInteger stocked = new AtomicInteger();

	/**
	 * Reused for every row, so matching does not allocate a new list per row.
	 */
	private ArrayAdoptorList<String> arrayAdoptorList = new ArrayAdoptorList<String>();

	private OutputProcessor outputProcessor;

	protected AsysncDialogMonitor monitor;

	private ConditionContainer condition;

	protected GrepProp grepProp;

	protected File file;

	public GrepTaskWorker(OutputProcessor outputProcessor, GrepProp grepProp, ConditionContainer condition) {
		this.outputProcessor = outputProcessor;
		this.grepProp = grepProp;
		this.condition = condition;
		// File output does not wait on process and allows up to 10000 pending rows.
		if(outputProcessor instanceof FileOutputProcessor) {
			sync = false;
			chunkSize = 10000;
		}
		monitor = new AsysncDialogMonitor(C001Global.mainFrame, "GREP実行中", true);
	}
	
	protected void handleLine(String[] line) {
		checkCancel();
		lineNum++;
		
		if(matches(line)) {
			// && binds tighter than ||, so this waits in 63 ms steps while a synchronous batch is
			// being processed or while the backlog is over chunkSize. With chunkSize 123, a match
			// waits once 124 rows are pending, because stocked is incremented only after the
			// check.
			while(sync && processing || chunkSize < stocked.get()) {
				try {
					Thread.sleep(63);
				} catch (InterruptedException e) {
					cancel(true);
				}
			}
			stocked.incrementAndGet();
			matchedRowCount++;
			// Only the first match after fileChanged counts the file, so files without matches are
			// never counted.
			if(fileChanged) {
				matchedFileCount++;
				fileChanged = false;
			}
			
			MjList<String> list = processLine(file,line,lineNum,csvMeta);
			publish(new LineWrapper(matchedRowCount,matchedFileCount,list));
			
			int size = list.size();
			// When all columns are shown and a wider row appears, the tab header is republished at
			// that width so the new columns get labels. getHeader adds the extra labels itself, so it
			// takes the number of data cells.
			if(maxCol < size) {
				if(grepProp.getOutColumns() == null &&
						outputProcessor instanceof TabOutputProessor) {
					publish(new LineWrapper(matchedRowCount,matchedFileCount,getHeader(line.length),true));
				}
				maxCol = size;
			}
		}
	}
	
	/**
	 * Throws IgnorableException to unwind grep once the dialog is cancelled; doInBackground turns
	 * this into result 1.
	 */
	protected void checkCancel() {
		if(monitor.isCanceled()) {
			cancel(true);
			throw new IgnorableException();
		}
	}
	
	private boolean matches(String[] line) {
		arrayAdoptorList.setData(line);
		return condition.matches(arrayAdoptorList);
	}

	/**
	 * Cell order is: file name or path (empty when there is no file), row number, properties, then
	 * all cells or only the selected columns. A selected column past the row's end gives null; for
	 * example, outColumns {0,4} on a 3-cell row gives [cell0, null].
	 */
	private MjList<String> processLine(File file, String[] line, int lineNum, CsvMeta csvMeta) {
		MjList<String> ret = new MjList<String>();
		
		if(grepProp.isOutputFileName()) {
			if(file == null) {
				ret.add("");
			} else if(grepProp.isFullPath()) {
				ret.add(file.getAbsolutePath());
			} else {
				ret.add(file.getName());
			}
		}
		
		if(grepProp.isOutputRownum()) {
			ret.add(String.valueOf(lineNum));
		}
		
		if(grepProp.isOutputProp()) {
			ret.add(new StringBuilder("文字コード=")
				.append(csvMeta.getCharset()).append(' ')
				.append(csvMeta.propToString()).toString());
		}
		
		if(grepProp.getOutColumns() == null) {
			for(String s : line) {
				ret.add(s);
			}
			return ret;
		}
		
		int len = line.length;
		for(int column : grepProp.getOutColumns()) {
			if(column < len) {
				ret.add(line[column]);
			} else {
				ret.add(null);
			}
		}
		
		return ret;
	}
	
	abstract protected void grep();
	
	protected void fileChanged(File file, CsvMeta csvMeta) {
		fileChanged = true;
		// Row numbers count every row of the current file and start at 1.
		lineNum = 0;
		this.file = file;
		this.csvMeta = csvMeta;
	}

	@Override
	public Integer doInBackground() {
		try {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					monitor.begin();
				}
			});
			monitor.setText1("検索中　　　該当ファイル数：0　該当行数：0");
			
			// For tab output, the header is published as a header entry so that it overwrites the
			// tab's first row. Other outputs receive it as an ordinary first line with 10 numbered
			// columns.
			if(outputProcessor instanceof TabOutputProessor) {
				// 結果のタブと表を作るので、イベントスレッドで準備する
				SwingUtilities.invokeAndWait(outputProcessor::prepare);
				publish(new LineWrapper(matchedRowCount,matchedFileCount,getHeader(),true));
			} else {
				outputProcessor.prepare();
				publish(new LineWrapper(matchedRowCount,matchedFileCount,getHeader(10)));
			}

			grep();
			
			return 0;
		} catch (Exception e) {
			SwUtil2.handleError(e);
			return (e instanceof IgnorableException) ? 1 : 2;
		}

	}

	@Override
	protected void done() {
		Integer result;
		try {
			// Cancellation and interruption count as result 1; the monitor and processor are
			// closed in finally in every case.
			result = get();
		} catch (InterruptedException e) {
			result = 1;
		} catch (CancellationException e) {
			result = 1;
		} catch (ExecutionException e) {
			SwUtil2.handleError(e);
			result = 2;
		} finally {
			monitor.end();
			outputProcessor.close();
		}
		
		switch(result) {
		case 0:
			break; // ok
		case 1:
			break; // cancel
		case 2:
			break; // error
		default:
			throw new RuntimeException();
		}
	}

	@Override
	protected void process(List<LineWrapper> chunks) {
		// Set for the whole batch, so a synchronous search waits until these rows are on screen.
		processing = true;
		int rows = 0;
		for (LineWrapper lw : chunks) {
			process(lw);
			// 出力した一致行の数だけ滞留数を減らす
			if (lw.line != null && !lw.header) {
				rows++;
			}
		}
		processing = false;
		stocked.addAndGet(-rows);
	}

	private void process(LineWrapper lw) {
		
		// Entries without a line carry only monitor texts; a null text leaves that label
		// unchanged.
		if(lw.line == null) {
			if(lw.text1 != null) {
				monitor.setText1(lw.text1);
			} if(lw.text2 != null) {
				monitor.setText2(lw.text2);
			} if(lw.text3 != null) {
				monitor.setText3(lw.text3);
			}
			return;
		}
		
		if(!lw.header) {
			monitor.setText1(
					new StringBuilder("検索中　　　該当ファイル数：")
					.append(lw.fileCount).append("　該当行数：")
					.append(lw.lineCount).toString());
			outputProcessor.writeLine(lw.line);
		} else {
			((TabOutputProessor)outputProcessor).rewriteHeader(lw.line);
		}
	}
	
	protected MjList<String> getHeader(){
		return getHeader(0);
	}
	
	protected MjList<String> getHeader(int colsize){
		// At least three numbered columns are labelled, and the result is resized to five cells.
		// For example, with file name and row number on, no outColumns and colsize 0, the header
		// is ファイル名, 行番号, 1列, 2列, 3列.
		colsize = Math.max(colsize, 3);

		MjList<String> ret = new MjList<String>();
		
		if(grepProp.isOutputFileName()) {
			if(grepProp.isFullPath()) {
				ret.add("ファイルパス");
			} else {
				ret.add("ファイル名");
			}
		}
		
		if(grepProp.isOutputRownum()) {
			ret.add("行番号");
		}
		
		if(grepProp.isOutputProp()) {
			ret.add("プロパティ");
		}
		
		if(grepProp.getOutColumns() == null) {
			for(int i=0;i<colsize;i++) {
				ret.add((i+1) + "列");
			}
		} else {
			for(int column : grepProp.getOutColumns()) {
				ret.add((column+1) + "列");
			}
		}
		
		if(ret.size() < 5) {
			ret.setSize(5);
		}
		
		return ret;
	}
	
	/**
	 * These helpers publish text-only entries, so the monitor labels are changed on the event
	 * thread.
	 */
	protected void setText1(String text) {
		publish(new LineWrapper(text,null,null));
	}

	protected void setText2(String text) {
		publish(new LineWrapper(null,text,null));
	}

	protected void setText3(String text) {
		publish(new LineWrapper(null,null,text));
	}

}
