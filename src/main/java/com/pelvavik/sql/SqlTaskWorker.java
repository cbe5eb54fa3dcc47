/*
 * Runs one SQL query on a background thread while a modal progress dialog is shown. The caller's
 * thread polls a shared status flag until the query finishes or the user cancels. After a true
 * result, getResultSet and handleResult give access to the ResultSet.
 */
package com.pelvavik.sql;

import com.pelvavik.common.adotpor.Adoptor;
import com.pelvavik.common.exception.InterruptRuntimeException;
import com.pelvavik.common.swing.dialog.AsysncDialogMonitor;
import com.pelvavik.common.util.ObjectWrapper;
import com.pelvavik.common.util.run.ExecUtil;
import com.pelvavik.csvsql.core.Csvsql;
import com.pelvavik.util.SwUtil2;

import java.awt.Dialog;
import java.sql.ResultSet;

import javax.swing.SwingUtilities;

public class SqlTaskWorker {
	
	private AsysncDialogMonitor monitor;
	
	/**
	 * SQL
	 */
	private String sql;
	
	/**
	 * ResultSet
	 */
	private ResultSet resultSet;
	
	public SqlTaskWorker(Dialog owner,String sql) {
		this.sql = sql;
		monitor = new AsysncDialogMonitor(owner, "処理中", true);
		monitor.setDialogSize(200, 150);
		monitor.setText1("SQL実行中...");
	}
	

	/**
	 * Returns true only when the query finished without an exception. Cancellation and failures
	 * return false, and failures are reported first through SwUtil2.handleError.
	 */
	public boolean executeQuery() {
		try {
			//処理中を表示し、処理を開始する
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					monitor.begin();
				}
			});
			
			// Status 0 means the query is running, 1 means it succeeded and 2 means it failed or
			// was cancelled. The query thread and the polling loop share these wrappers.
			final ObjectWrapper<Integer> status = new ObjectWrapper<Integer>(0);
			final ObjectWrapper<Throwable> error = new ObjectWrapper<Throwable>();
			
			//処理の実行
			ExecUtil.asyncExec(new Runnable() {
				@Override
				public void run() {
					try {
						resultSet = Csvsql.executeQuery(sql);
						status.val = 1;
					} catch (Exception e) {
						status.val = 2;
						error.val = e;
					} 
				}
			});
			
			//実行処理の終了を待つ
			while(status.val == 0) {
				if (!monitor.isCanceled()) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						throw new InterruptRuntimeException();
					}
				} else {
					Csvsql.close();
					status.val = 2;
					break;
				}
			}
			
			//結果の処理
			if (status.val == 2) {
				//例外の場合の処理
				if (error.val == null) {
					// On the cancel path error stays null; the InterruptRuntimeException thrown
					// here is caught below without any message, and false is returned.
					throw new InterruptRuntimeException();
				}
				
				//キャンセルボタンを押した場合以外は異常を表示する
				if (!monitor.isCanceled()) {
					// Rethrowing sends the query's exception to the Throwable handler, which
					// reports it.
					throw error.val;
				}
			}
			
			return status.val == 1;
			
			
		} catch (InterruptedException e) {
			return false;
		} catch (InterruptRuntimeException e) {
			
		} catch (Throwable t) {
			SwUtil2.handleError(t);
		} finally {
			// イベントスレッドで閉じる。begin より後に実行されるので、begin の前に終わった場合も閉じる
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// This is posted to the event queue after begin, so the dialog is closed even
					// when the query finished before begin ran.
					monitor.end();
				}
			});
		}
		return false;
	}
	
	/**
	 * Passes the stored ResultSet, which is null unless a query has succeeded.
	 */
	public void handleResult(Adoptor<ResultSet> adoptor) {
		adoptor.exec(resultSet);
	}

	/**
	 * @return ResultSetを戻します
	 */
	public ResultSet getResultSet() {
		return resultSet;
	}

}
