/*
 * Lets one running process receive file-open requests from later launches through a shared work
 * folder. The first process to get an operating-system lock on the "lock" file starts a daemon
 * poller. A later process that fails to get the lock writes its arguments into a hidden, randomly
 * named file and waits for that file to disappear. Every 500 ms the poller reads each dot-prefixed
 * file, deletes it and passes the collected lines to FileOpenerImpl. When the lock holder shuts
 * down, it releases the lock and creates a "lock_released" marker, and a polling process that sees
 * the marker calls lock() to take over. init returns false only when another instance consumed the
 * request, telling the caller not to continue.
 */
package com.pelvavik.fileopen;

import com.pelvavik.common.util.FileUtil;
import com.pelvavik.common.util.StringUtil;
import com.pelvavik.common.util.run.ExecUtil;
import com.pelvavik.common.util.run.Executable;
import com.pelvavik.constant.PathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.RandomStringUtils;

public class ApplicationInspecter implements Runnable {

  /**
   * Folder timestamp last seen by the poller; a newer value on the folder triggers a scan.
   */
  private long lastmodified;

  /**
   * Set once the lock is held; only then does the poller consume request files.
   */
  private boolean hasLock = false;

  private static final String LOCKRELEASE = "lock_released";

  /**
   * Static fields initialise in order, so workFolder exists as a File before lockFile and instance
   * are built from it.
   */
  private static File workFolder = new File(PathConstants.APPDATA_DIR + "work");

  private static File lockFile = new File(workFolder, "lock");

  private static ApplicationInspecter instance = new ApplicationInspecter();

  public static ApplicationInspecter getInstance() {
    return instance;
  }

  private ApplicationInspecter() {
  }

  /**
   * Creates the work folder if needed, then tries the lock before deciding whether to serve
   * requests itself or hand its arguments to the lock holder.
   */
  public boolean init(String[] args) {
    if (!workFolder.exists()) {
      workFolder.mkdir();
    }

    boolean locked = lock();

    // With no arguments there is nothing to hand over, so this process starts polling even without
    // the lock; its poller then only reacts to the release marker.
    if (args.length == 0) {
      start();
      return true;
    }

    try {
      if (locked) {
        start();
        return true;
      } else {
        // The written file's name starts with '.', which is the pattern the lock holder's poller
        // collects.
        final File file = createFile(StringUtil.toString(args));
        // The check reports true once the request file is gone, meaning another poller read and
        // deleted it; retryExec is given 10 and 500 for its repeats.
        boolean accepted = ExecUtil.retryExec(new Executable<Boolean>() {
          @Override
          public Boolean exec() {
            if (!file.exists()) {
              return true;
            } else {
              return false;
            }
          }
        }, 10, 500);

        if (accepted) {
          // the running instance has taken the file
        } else {
          // no running instance took the file
          file.delete();
          start();
          return true;
        }
        return false;
      }
    } catch (Exception e) {
      // Any failure while handing over falls back to running as a normal instance.
      e.printStackTrace();
      start();
      return true;
    }
  }

  /**
   * Returns true immediately if the lock is already held, so repeated calls from the poller are
   * harmless; returns false if another process holds it or opening the file fails.
   */
  private boolean lock() {
    if (hasLock) {
      return true;
    }

    try {
      final FileOutputStream fos = new FileOutputStream(lockFile);
      final FileChannel fc = fos.getChannel();

      // Null means another process holds the lock; this process then holds none, so the stream is
      // closed. Otherwise it is kept open, because closing the channel would release the lock.
      final FileLock lock = fc.tryLock();
      if (lock == null) {
        fos.close();
        return false;
      }
      // Once this process holds the lock the marker has done its job, so it is deleted.
      File releaseFile = new File(workFolder, LOCKRELEASE);
      if (releaseFile.exists()) {
        releaseFile.delete();
      }

      // The hook releases the lock and closes channel and stream, then creates the release marker
      // so another process's poller notices the change and tries lock().
      Runtime.getRuntime().addShutdownHook(new Thread() {

        @Override
        public void run() {
          if (lock != null && lock.isValid()) {
            try {
              lock.release();
              fc.close();
              fos.close();

              File releaseFile = new File(workFolder, LOCKRELEASE);
              releaseFile.createNewFile();

            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      });

      hasLock = true;

      return true;

    } catch (IOException e) {
      return false;
    }
  }

  private void start() {
    // The timestamp is recorded before the thread starts, so only later changes to the folder
    // trigger a scan.
    lastmodified = workFolder.lastModified();
    Thread thread = new Thread(this);
    thread.setDaemon(true);
    thread.start();
  }

  @Override
  public void run() {
    try {
      for (;;) {
        Thread.sleep(500);
        long newLastModified = workFolder.lastModified();
        if (lastmodified < newLastModified) {
          // list .***** files
          String[] listed = workFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
              if (name.startsWith(LOCKRELEASE)) {
                lock();
                return false;
              }
              if (name.charAt(0) == '.') {
                return true;
              }
              return false;
            }
          });
          // A process without the lock leaves request files in place for the lock holder.
          if (hasLock && listed.length > 0) {
            List<String> fileNames = new ArrayList<String>();
            for (String fileName : listed) {
              File file = new File(workFolder, fileName);
              if (file.isFile()) {
                // Lines of each file are appended in listing order and the file is deleted, which
                // is what the sender's check waits for.
                fileNames.addAll(FileUtil.read(file, "UTF-8"));
                file.delete();
              }
            }
            new FileOpenerImpl().call(fileNames);
          }
          // Re-read after the deletions, because deleting files changes the folder's timestamp and
          // would otherwise cause another scan.
          lastmodified = workFolder.lastModified();
        }
      }
    } catch (InterruptedException e) {
      // do nothing
    }
  }

  /**
   * Draws 20-character alphanumeric names, recursing until it finds one that does not exist yet.
   */
  private static final File createFile() {
    File file = new File(workFolder, "." + RandomStringUtils.randomAlphanumeric(20));
    if (file.exists()) {
      return createFile();
    } else {
      return file;
    }
  }

  private static final File createFile(String content) {
    File file = createFile();
    FileUtil.write(content, file, "UTF-8");
    return file;
  }

}
