/*
 * Queues opening of each listed path onto the Swing event thread, so call returns before anything
 * is opened. Empty paths are skipped. The first path that is not an existing regular file shows a
 * warning and drops the rest of the list.
 */
package com.pelvavik.fileopen;

import com.pelvavik.common.util.StringUtil;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.SwUtil2;

import java.awt.EventQueue;
import java.io.File;
import java.util.List;

public class FileOpenerImpl implements FileOpener {

  @Override
  public void call(final List<String> pathArray) throws RuntimeException {
    EventQueue.invokeLater(new Runnable() {

      @Override
      public void run() {
        // Without a main frame there is nothing to open into, so the whole list is dropped.
        if (C001Global.mainFrame == null) {
          //we can't continue
          return;
        }
        for (String path : pathArray) {
          if (StringUtil.isNotEmpty(path)) {

            // Brings the main window forward for every non-empty path, before the existence check.
            C001Global.mainFrame.toFront();

            File file = new File(path);
            if (file.exists() && file.isFile()) {
              C001Global.actions.fileOpenAction.openFile(file);
            } else {
              SwUtil2.showWarnMessage(C001Global.mainFrame, "msg.warn.cannotOpenFile", path);
              return;
            }
          }
        }
      }
    });
  }
}
