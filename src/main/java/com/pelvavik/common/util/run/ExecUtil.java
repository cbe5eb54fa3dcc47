/*
 * Runs a task on a new thread, or runs one repeatedly until it reports success. The shorter retry
 * overloads fill in defaults (no pause, exceptions rethrown) and pass everything to the
 * four-argument version.
 */
package com.pelvavik.common.util.run;

public class ExecUtil {

    public static void asyncExec(Runnable runnable) {
        new Thread(runnable).start();
    }

    public static boolean retryExec(Executable<Boolean> executable, int numberOfTime) {
        return retryExec(executable, numberOfTime, 0);
    }

    public static boolean retryExec(Executable<Boolean> executable, int numberOfTime,
            long sleep) {
        return retryExec(executable, numberOfTime, false, sleep);
    }

    public static boolean retryExec(Executable<Boolean> executable, int numberOfTime,
            boolean ignoreException, long sleep) {
        // There are numberOfTime + 1 attempts in all: with numberOfTime 2, exec runs at i = 0, 1
        // and 2. A negative count makes no attempt and returns false. The pause follows every
        // failed attempt, including the last.
        for (int i = 0; i <= numberOfTime; i++) {
            try {
                if (executable.exec()) {
                    return true;
                }
                if (sleep > 0) {
                    Thread.sleep(sleep);
                }
            } catch (Exception e) {
                // Any exception, an interrupted sleep included, ends the retries wrapped in
                // RuntimeException. When exceptions are ignored, a throwing attempt skips its
                // pause.
                if (!ignoreException) {
                    throw new RuntimeException(e);
                }
            }
        }
        return false;
    }
}
