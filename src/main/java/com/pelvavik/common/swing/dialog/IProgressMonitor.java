package com.pelvavik.common.swing.dialog;

/**
 * <p>
 * 処理の進捗を通知するインターフェース
 * </p>
 */
public interface IProgressMonitor {

	/**
	 * 処理量が特定できない事をあらわすための数値
	 */
	public static final int UNKNOWN = -1;

	/**
	 * タスクが開始するときに呼ばれる
	 * 
	 * @param taskName
	 *            タスクの名称
	 * @param totalWork
	 *            処理量 UNKNOWNの場合不明
	 */
	public void beginTask(String taskName, int totalWork);

	/**
	 * 仕事が完了したことを通知する
	 */
	public void done();

	/**
	 * 仕事が完了した時に完了した量を分数で通知する
	 * 
	 * @param work
	 *            　内部で処理された仕事量。 0.0 から 1.0　まで
	 */
	public void internalWorked(double work);

	/**
	 * この処理がキャンセルされたかどうかをセットする
	 * 
	 * @param canceled
	 */
	public void setCanceled(boolean canceled);

	/**
	 * 処理がキャンセルされたかどうかを取得する
	 * 
	 * @return 処理がキャンセルされたかどうか
	 */
	public boolean isCanceled();

	/**
	 * タスク名称を設定する
	 * 
	 * @param name
	 */
	public void setTaskName(String name);

	/**
	 * サブタスクの名称を通知する
	 * 
	 * @param name
	 */
	public void subTask(String name);

	/**
	 * 完了した量を通知する。
	 * 
	 * @param work
	 *            内部で処理された仕事量
	 */
	public void worked(int work);
}
