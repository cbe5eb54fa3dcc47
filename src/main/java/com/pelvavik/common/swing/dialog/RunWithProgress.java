package com.pelvavik.common.swing.dialog;

import java.lang.reflect.InvocationTargetException;

/**
 * run is called on the thread that calls ProgressMonitorDialog.run, not the event thread. It
 * should call monitor.done() so that the dialog closes and the call returns.
 */
public interface RunWithProgress {
  /**
   * Runs this operation.  Progress should be reported to the given progress
   * monitor.
   *
   * @param monitor the progress monitor to use to display progress and field
   *   user requests to cancel
   *
   * @exception InvocationTargetException if the run method must propagate a
   *   checked exception it should wrap it inside an InvocationTargetException
   * @exception InterruptedException if the operation detects a request
   *   to cancel, using IProgressMonitor.isCanceled(), it should exit by
   *   throwing InterruptedException
   * @see IProgressMonitor#isCanceled()
   */
  void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
