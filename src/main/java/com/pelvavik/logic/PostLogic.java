/*
 * Runs the shutdown work on its own thread. It first runs every task given to addWork, in the
 * order added, then releases History and Config, saves SQL history, serializes CSV metadata,
 * flushes user macros and finally empties the working database folder.
 */
package com.pelvavik.logic;

import com.pelvavik.common.util.Config;
import com.pelvavik.common.util.History;
import com.pelvavik.constant.PathConstants;
import com.pelvavik.macro.UserMacroContainer;
import com.pelvavik.model.CsvMetaContainer;
import com.pelvavik.sql.SqlHistory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * アプリケーションの終了処理をおこなうスレッド
 */
public class PostLogic extends Thread {

    /**
     * Static and shared by every instance; null until the first addWork.
     */
    private static List<Runnable> works;

    public void run() {

        if (works != null) {
            for (Runnable r : works) {
                try {
                    // A RuntimeException from one task is dropped so the remaining tasks and the
                    // saves below still run.
                    r.run();
                } catch (RuntimeException e) {
                }
            }
        }

        History.releaseAll();
        Config.releaseAll();

        SqlHistory.getInstance().save();

        CsvMetaContainer.getInstance().serialize();
        UserMacroContainer.getInstance().flush();

        // Only plain files inside DB_DIR are deleted. Subdirectories and the directory itself are
        // kept.
        // SqlDialog.DB_DIR と同じ。SqlDialog を読むと初期化(作業DBの登録)が走るので直接組み立てる
        File dbTmpDir = new File(PathConstants.APPDATA_DIR + "db");
        if (dbTmpDir.exists() && dbTmpDir.isDirectory()) {
            for (File file : dbTmpDir.listFiles()) {
                if (file.isFile()) {
                    try {
                        file.delete();
                    } catch (RuntimeException e) {
                    }
                }
            }
        }
    }

    public static void addWork(Runnable r) {

        if (works == null) {
            works = new ArrayList<Runnable>();
        }
        works.add(r);
    }
}
