/*
 * Tests the update check against a SiteStub server on the port of the site.url property, and also
 * tests the about box. startApp turns automatic checking off and flushes that setting before the
 * app starts, and each test's stub is stopped afterwards so the port is free again. A stub serving
 * version.id plus one is a newer release, and a stub serving version.id itself is the current one.
 */
package com.pelvavik.logic;

import static com.pelvavik.TestApp.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelvavik.common.util.AppProperties;
import com.pelvavik.config.OthersConf;
import com.pelvavik.dialog.VersionCheckDialog;
import com.pelvavik.site.SiteStub;
import com.pelvavik.util.C001Global;
import com.pelvavik.util.ProductProperties;

import java.awt.Dialog;
import java.awt.Window;
import java.net.URL;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * 更新の確認(site.url のポートで動かす代わりのサーバーに対して)とバージョン情報のテストです。
 */
class UpdateCheckTest {

	private SiteStub site;

	@BeforeAll
	static void startApp() {
		// 起動時の自動確認がサーバーに当たらないようにしてから起動する
		OthersConf.getInstance().setAutoUpdateCheck(0);
		OthersConf.getInstance().flush();
		start();
	}

	@AfterEach
	void stopSite() {
		if (site != null) {
			site.stop();
		}
	}

	private void startSite(String vid, String vname, String msg) throws Exception {
		// Only the port is taken from site.url; the stub answers with the version id, name and
		// message it is given.
		int port = new URL(ProductProperties.get("site.url")).getPort();
		site = new SiteStub(port, vid, vname, msg);
	}

	private static void checkByHand() {
		edt(() -> C001Global.actions.helpCheckUpdateAction.actionPerformed(null));
	}

	private static void close(Dialog d) {
		edt(() -> d.dispose());
	}

	@Test
	void newerVersionShowsVersionCheckDialog() throws Exception {
		int next = Integer.parseInt(ProductProperties.get("version.id")) + 1;
		startSite(String.valueOf(next), "9.9.9", "release-notes");
		// check(false) is the automatic path, and a newer id must open VersionCheckDialog showing
		// the name and message from the stub.
		CheckUpdateLogic.check(false);
		Dialog d = (Dialog) window(w -> w instanceof VersionCheckDialog);
		assertTrue(text(d).contains("9.9.9"));
		assertTrue(text(d).contains("release-notes"));
		press(d, "閉じる");
	}

	/** 自動確認のお知らせが出る前に手動の確認をしても、お知らせは自動確認のまま(自動確認をやめる選択がある) */
	@Test
	void automaticNoticeStaysAutomaticWhenAManualCheckFollows() throws Exception {
		int next = Integer.parseInt(ProductProperties.get("version.id")) + 1;
		startSite(String.valueOf(next), "9.9.9", "release-notes");
		// A task queued through later waits on busy until both checks have been started, so their
		// notices are handled only after the second check. The stub is stopped in between so that
		// the manual check fails.
		CountDownLatch busy = new CountDownLatch(1);
		later(() -> busy.await());
		CheckUpdateLogic.check(false);
		site.stop();
		site = null;
		CheckUpdateLogic.check(true);
		busy.countDown();
		Dialog d = (Dialog) window(w -> w instanceof VersionCheckDialog);
		close(dialog(AppProperties.get("msg.warn.updateCheckIsFailed")));
		assertTrue(text(d).contains("今後、自動で確認しない"));
		close(d);
	}

	@Test
	void sameVersionCheckedByHandReportsLatest() throws Exception {
		startSite(ProductProperties.get("version.id"), ProductProperties.get("version.name"), "none");
		checkByHand();
		// A stub serving the app's own id makes a manual check report the latest-version message.
		close(dialog(AppProperties.get("msg.info.latestVersion")));
	}

	@Test
	void serverDownReportedByHandSilentWhenAutomatic() {
		String failed = AppProperties.get("msg.warn.updateCheckIsFailed");
		// No stub is running, so the check fails, and a manual check shows the failure message.
		checkByHand();
		close(dialog(failed));

		CheckUpdateLogic.check(false);
		// Two empty edt round trips let tasks queued by the automatic check run before the windows
		// are searched.
		edt(() -> null);
		edt(() -> null);
		assertFalse(edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && text(w).contains(failed)) {
					return true;
				}
			}
			return false;
		}));
	}

	@Test
	void prepareLogicChecksOnlyAfterInterval() {
		OthersConf conf = OthersConf.getInstance();
		long day = 24L * 3600 * 1000;
		conf.setAutoUpdateCheck(2);
		conf.setCheckInterval(5);
		// With an interval of 5 days and the last check one day ago, run must not check, so
		// lastChecked stays unchanged.
		long recent = System.currentTimeMillis() - day;
		conf.setLastChecked(recent);
		new PrepareLogic().run();
		assertEquals(recent, conf.getLastChecked());

		// Six days ago is past the 5-day interval, so run checks and sets lastChecked to a time
		// later than old plus 5 days.
		long old = System.currentTimeMillis() - 6 * day;
		conf.setLastChecked(old);
		new PrepareLogic().run();
		assertTrue(conf.getLastChecked() > old + 5 * day);
	}

	@Test
	void aboutBoxShowsVersionFromBundle() {
		later(() -> C001Global.actions.helpAboutAction.actionPerformed(null));
		// The about dialog is found by the version name read from the product properties.
		press(dialog(ProductProperties.get("version.name")), "OK");
	}
}
