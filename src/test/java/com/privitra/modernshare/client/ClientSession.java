package com.privitra.modernshare.client;

import java.io.File;

import com.privitra.modernshare.TestServer;
import com.privitra.modernshare.client.controller.actions.ExitAction;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.view.MainView;

/**
 * A client session as a user has it: the server, the account alice made with Useradd, stored
 * preferences; the window runs on the test thread while the scenario acts from another, then
 * exits through ExitAction.
 */
final class ClientSession {
	/**
	 * The steps a test plays on the user thread against the open window.
	 */
	interface Scenario {
		void play(Ui ui, MainView view) throws Exception;
	}

	/**
	 * Set by each run. It is null until the first run.
	 */
	static File serverHome;

	/**
	 * Answers the next folder and file choosers with the path, as the user picking it there would;
	 * the other dialogs stay the program's own.
	 */
	static void choose(MainView view, String path) throws Exception {
		// Replaces the private dialogs field, so each call overrides the previous one. A null path
		// answers as a cancelled chooser.
		java.lang.reflect.Field field = MainView.class.getDeclaredField("dialogs");
		field.setAccessible(true);
		field.set(view, new com.privitra.modernshare.client.view.WindowDialogs(view) {
			@Override
			public String chooseDirectory(String title, String defaultPath) {
				return path;
			}

			@Override
			public String chooseFile(String name) {
				return path;
			}
		});
	}

	/** Registers the folder under the tag through the registration wizard; monitor is 有効 or 無効. */
	static void register(Ui ui, MainView view, File folder, String tag, String monitor) throws Exception {
		ui.async(() -> new com.privitra.modernshare.client.controller.actions.RegisterFolderAction(view).run());
		org.eclipse.swt.widgets.Shell wizard = ui.shell("ホットショット・フォルダ - 登録ウィザード");
		ui.press(wizard, "Next >");
		ui.type(wizard, 0, folder.getPath());
		ui.press(wizard, "Next >");
		ui.type(wizard, 0, tag);
		ui.press(wizard, "Next >");
		ui.press(wizard, monitor);
		ui.press(wizard, "Next >");
		ui.press(wizard, "Finish");
		ui.closed(wizard);
	}

	/** Commits a file into alice's tag from another working copy, as another PC of hers would. */
	static void remoteCommit(String tag, String name, String content) throws Exception {
		File wc = java.nio.file.Files.createTempDirectory("otherpc").toFile();
		// The file URL reads the repository directly, not through the server.
		svn("checkout", "file://" + new File(serverHome, "repository").getAbsolutePath() + "/alice/" + tag, wc.getPath());
		java.nio.file.Files.write(new File(wc, name).toPath(), content.getBytes());
		// --force adds the new file without failing on the ones already versioned.
		svn("add", "--force", wc.getPath());
		svn("commit", "-m", "other pc", wc.getPath());
	}

	/** Runs the svn command line and returns what it printed. */
	static String svn(String... args) throws Exception {
		String[] command = new String[args.length + 1];
		command[0] = "svn";
		System.arraycopy(args, 0, command, 1, args.length);
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		// The exit status is ignored. Callers judge by the output or by the repository.
		p.waitFor();
		return out;
	}

	/** Puts a folder holding a.txt on the server as alice's tag, as another PC of hers would. */
	static void remoteTag(String tag) throws Exception {
		File dir = java.nio.file.Files.createTempDirectory("remote").toFile();
		java.nio.file.Files.write(new File(dir, "a.txt").toPath(), "remote".getBytes());
		svn("import", "-m", "import", dir.getPath(), "file://" + new File(serverHome, "repository").getAbsolutePath() + "/alice/" + tag);
	}

	static void run(Scenario scenario) throws Throwable {
		serverHome = TestServer.start();
		AdminToolsTest.run(new Useradd(AdminToolsTest.args("-user", "alice", "-pass", "alicepw")));
		// The preferences are stored under user.home, which may not exist yet.
		new File(System.getProperty("user.home")).mkdirs();
		AppPreferences prefs = AppPreferences.getInstance();
		prefs.setUsername("alice");
		prefs.setPassword("alicepw");
		prefs.setValue("hotshot.server.port", TestServer.ORB_PORT);
		prefs.store();

		// The window must run on this calling thread. The scenario runs on a second thread and
		// reaches the window through Ui.
		Thread uiThread = Thread.currentThread();
		Throwable[] failure = new Throwable[1];
		Thread user = new Thread(() -> {
			Ui ui = null;
			try {
				ui = new Ui(uiThread);
				// This confirmation appears on every start and has to be answered before the
				// scenario can act.
				ui.press(ui.shell("データセンタとの同期確認"), "OK");
				scenario.play(ui, MainView.getInstance());
				// The scenario may already have closed the window. In that case there is nothing
				// to exit.
				if (MainView.getInstance().getShell() != null) {
					ui.async(() -> new ExitAction(MainView.getInstance()).run());
					ui.press(ui.shell("アプリケーションの終了確認"), "Yes");
				}
			} catch (Throwable t) {
				failure[0] = t;
				if (ui != null) {
					ui.async(() -> MainView.getInstance().close());
				}
			}
		});
		user.start();
		MainView.getInstance().run();
		user.join();
		if (failure[0] != null) {
			throw failure[0];
		}
	}
}
