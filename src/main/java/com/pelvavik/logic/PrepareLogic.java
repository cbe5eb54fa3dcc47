/*
 * At startup, loads the logging config and decides from OthersConf whether to run an automatic,
 * non-manual update check.
 */
package com.pelvavik.logic;

import com.pelvavik.config.L4jConf;
import com.pelvavik.config.OthersConf;

/**
 * アプリケーション起動時に実行されるロジック。
 */
public class PrepareLogic implements Runnable {

    /**
     * Values of the auto-check setting: never, on every start, or once an interval in days has
     * passed.
     */
    private static final int NOT_CHECK = 0;
    private static final int ALWAYS_CHECK = 1;
    private static final int PERIODIC_CHECK = 2;

    @Override
    public void run() {

        L4jConf.getInstance();

        checkUpdate();
    }

    private void checkUpdate() {

        OthersConf conf = OthersConf.getInstance();

        if (conf.getAutoUpdateCheck().intValue() == NOT_CHECK) {
            return;
        }

        if (conf.getAutoUpdateCheck().intValue() == PERIODIC_CHECK) {

            long lastUpdated = conf.getLastChecked();
            long cur = System.currentTimeMillis();

            long interval = toLong(conf.getCheckInterval());

            // Checks only when strictly more than the interval has passed: with 7 days the gap
            // must exceed 604,800,000 ms, and an equal gap still skips.
            if (interval >= (cur - lastUpdated)) {
                return;
            }
        }

        CheckUpdateLogic.check(false);
    }

    // days to milliseconds
    private long toLong(int i) {
        // The long literal keeps the product from overflowing int; one day is 86,400,000 ms.
        return 3600L * 24 * 1000 * i;
    }
}
