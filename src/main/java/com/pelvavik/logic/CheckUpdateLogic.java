/*
 * Asks a web endpoint for the latest release id and reports the outcome to the user on the Swing
 * event thread. check lets one run at a time through an atomic flag and stores whether the user
 * asked for it. checkImpl then fetches the reply through getVersion and parseResult, records the
 * check time in OthersConf and compares version ids. The dialog or message is queued with
 * invokeLater, and the settings are flushed after every attempt.
 */
package com.pelvavik.logic;

import com.pelvavik.config.OthersConf;
import com.pelvavik.dialog.VersionCheckDialog;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.ProductProperties;
import com.pelvavik.util.SwUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

public class CheckUpdateLogic {

    /**
     * Set while a check runs; compareAndSet lets exactly one caller in, and every concurrent
     * caller returns at once without checking.
     */
    private static final AtomicBoolean working = new AtomicBoolean(false);

    private static boolean manual = false;

    public static void check(boolean manual) {

        //同時にチェック処理が実行されることを防ぐ
        if (!working.compareAndSet(false, true)) {
            return;
        }

        CheckUpdateLogic.manual = manual;

        try {
            checkImpl();
        } finally {
            working.set(false);
            // Persists the time set in checkImpl even when checkImpl threw, for example a
            // NumberFormatException from a non-numeric version id.
            OthersConf.getInstance().flush();
        }
    }

    private static void checkImpl() {

        // 表示は後からイベントスレッドでおこなうので、次の確認が変える前にこの確認の手動・自動を取っておく
        final boolean manual = CheckUpdateLogic.manual;
        final Map<String, String> result = getVersion();

        // Recorded before the reply is examined, so a failed fetch still counts as a check for
        // PrepareLogic's periodic interval.
        OthersConf.getInstance().setLastChecked(System
                .currentTimeMillis());

        if (result != null && result.get("vid") != null
                && result.get("vname") != null) {

            String vid = result.get("vid");

            if (vid == null) {
                return;
            }

            // Both ids are compared as integers: installed 41 against served 42 opens the dialog,
            // while 42 against 42 counts as up to date.
            int curVid = Integer.parseInt(
                    ProductProperties.get("version.id"));
            int newVid = Integer.parseInt(vid);

            if (curVid < newVid) {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {

                        // The first argument is true for automatic checks; msg comes straight from
                        // the reply and may be null.
                        VersionCheckDialog dialog = new VersionCheckDialog(
                                !manual,
                                result.get("vname"),
                                result.get("msg"));
                        dialog.setVisible(true);
                    }
                });
            } else if (manual) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // The info message is posted from inside another queued task, so it runs
                        // only after events queued in the meantime.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                SwUtil2.showInfoMessage(C001Global.mainFrame,
                                        "msg.info.latestVersion");
                            }
                        });
                    }
                });
            }
        } else if (manual) {
            // Reached when the fetch failed or the reply lacked vid or vname; automatic checks
            // stay silent.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    SwUtil2.showWarnMessage(C001Global.mainFrame,
                            "msg.warn.updateCheckIsFailed");
                }
            });
        }
    }

    private static Map<String, String> getVersion() {

        BufferedReader br = null;

        try {

            URL url = new URL(ProductProperties.get("site.url")
                    + "latestversionid?vid="
                    + ProductProperties.get("version.id"));
            HttpURLConnection http = (HttpURLConnection)url.openConnection();
            http.setReadTimeout(45000);
            http.connect();

            String buf;
            StringBuilder sb = new StringBuilder();
            br = new BufferedReader(new InputStreamReader(
                    http.getInputStream()));

            // Lines are joined without separators, so the whole reply is parsed as one string.
            while ((buf = br.readLine()) != null) {
                sb.append(buf);
            }

            // Any exception, including a malformed reply thrown from parseResult, ends in the null
            // return below.
            return parseResult(sb.toString());
        } catch (Exception e) {
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseResult(String s) {

        Map<String, String> ret = new HashMap<String, String>();

        if (s.startsWith("{") && s.endsWith("}")) {
            s = s.substring(1, s.length() - 1);
        }

        // Expects a flat object such as {"vid":"42","vname":"2.0"}, giving vid=42 and vname=2.0.
        // There is no escaping, so a comma or colon inside a value splits it, and a pair with no
        // colon throws.
        for (String string : s.split(",")) {
            String[] prop = string.split(":");
            ret.put(dequote(prop[0]), dequote(prop[1]));
        }

        return ret;
    }

    private static String dequote(String s) {
        // Removes one surrounding pair of double quotes without trimming spaces, so ' "vid"' keeps
        // its quotes; a lone quote character throws in substring.
        if (s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        } else {
            return s;
        }
    }
}
