/*
 * Starts the editor. Command-line paths are made absolute and given to ApplicationInspecter; when
 * it returns false, an instance that is already running has taken the files and this process ends.
 * Otherwise the code registers PostLogic as a shutdown hook, applies the look and feel, and builds
 * the window on the Swing event thread, waiting until it is done. Only then does PrepareLogic
 * start on a background thread. createWindow fills the shared C001Global fields, and
 * C001Global.actions is set before the frame's close listener is attached, because that listener
 * calls the exit action from it.
 */
package com.pelvavik;

import com.pelvavik.config.GeneralConf;
import com.pelvavik.config.LocConf;
import com.pelvavik.config.ViewConf;
import com.pelvavik.constant.GeneralConstants;
import com.pelvavik.controller.C001Controller;
import com.pelvavik.dto.Actions;
import com.pelvavik.fileopen.ApplicationInspecter;
import com.pelvavik.logic.PostLogic;
import com.pelvavik.logic.PrepareLogic;
import com.pelvavik.util.C001Global;
import com.pelvavik.view.C001TabbedPane;
import com.pelvavik.view.MainMenuBar;
import com.pelvavik.view.MainStatusBar;
import com.pelvavik.view.MainToolBar;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * 起動処理です。引数は開くファイルのパスです。
 */
public class C001Main {

	public static void main(String[] args) {
		// 受け取ったインスタンスは自分の作業フォルダで解決するので、絶対パスにして渡す
		final String[] paths = new String[args.length];
		// A relative argument resolves against this process's working directory, so "a.csv" given
		// in /work becomes /work/a.csv before any other process sees it.
		for (int i = 0; i < args.length; i++) {
			paths[i] = new File(args[i]).getAbsolutePath();
		}

		// 既に起動しているインスタンスがファイルを受け取ったら終了する
		if (!ApplicationInspecter.getInstance().init(paths)) {
			// This return comes before the shutdown hook is added, so a process that hands its
			// files over runs no PostLogic.
			return;
		}

		Runtime.getRuntime().addShutdownHook(new PostLogic());

		setLookAndFeel();

		try {
			// invokeAndWait blocks main until the window is built and the files are opened.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					createWindow(paths);
				}
			});
		} catch (Exception e) {
			// A checked failure from invokeAndWait, including one thrown inside createWindow, is
			// wrapped, so main ends before PrepareLogic starts.
			throw new RuntimeException(e);
		}

		// This starts only after createWindow has finished, so PrepareLogic runs once the frame
		// and the shared C001Global fields exist.
		new Thread(new PrepareLogic()).start();
	}

	/**
	 * 設定の外観(表示名)を適用します。未設定ならシステムの外観です。
	 */
	private static void setLookAndFeel() {
		// The setting is compared with the display names of the installed look and feels, not with
		// class names.
		String name = GeneralConf.getInstance().getLookAndFeel();
		try {
			String className = UIManager.getSystemLookAndFeelClassName();
			// When no name matches, for example an unset value, the system look and feel class
			// stays. When several names match, the last one wins.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if (info.getName().equals(name)) {
					className = info.getClassName();
				}
			}
			// Any failure while setting the look and feel is swallowed, and the previous look and
			// feel stays.
			UIManager.setLookAndFeel(className);
		} catch (Exception e) {
			// 既定の外観のまま
		}
	}

	private static void createWindow(String[] paths) {
		C001Global.actions = new Actions();

		final JFrame frame = new JFrame(GeneralConstants.APP_TITLE);
		C001Global.mainFrame = frame;
		// The close button does nothing by itself, so closing always goes through fileExitAction
		// via the listener below, and that action decides whether the window really closes.
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				C001Global.actions.fileExitAction.actionPerformed(null);
			}
		});

		C001Global.tabbedPane = new C001TabbedPane();
		C001Global.controller = new C001Controller();

		C001Global.menuBar = new MainMenuBar();
		frame.setJMenuBar(C001Global.menuBar);

		ViewConf viewConf = ViewConf.getInstance();
		C001Global.c001Toolbar = new MainToolBar();
		C001Global.c001Toolbar.setVisible(viewConf.getShowToolBar());
		frame.getContentPane().add(C001Global.c001Toolbar, BorderLayout.NORTH);

		frame.getContentPane().add(C001Global.tabbedPane, BorderLayout.CENTER);

		C001Global.statusBar = new MainStatusBar();
		C001Global.statusBar.setVisible(viewConf.getShowStatusBar());
		C001Global.statusBar.setProperties(null);
		frame.getContentPane().add(C001Global.statusBar, BorderLayout.SOUTH);

		Actions actions = C001Global.actions;
		// No tab exists yet, so the actions that need a tab, a selected table or a file-backed tab
		// start disabled.
		actions.setEnableWhenTabExists(false);
		actions.setEnabledWhenTableSelected(false);
		actions.setEenableWhenTabHasFile(false);
		C001Global.setFocusedComponent(null);

		LocConf locConf = LocConf.getInstance();
		// The size and position come from the stored location settings.
		frame.setBounds(locConf.getX(), locConf.getY(), locConf.getWidth(), locConf.getHeight());
		frame.setVisible(true);

		// The files open after the frame is visible, one call per path, in argument order.
		for (String path : paths) {
			actions.fileOpenAction.openFile(new File(path));
		}
	}
}
