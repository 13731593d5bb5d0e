/*
 * Main application window: a JFace window with menu bar, cool bar and status line that hosts the
 * client panel, starts the background services and tears them down when its shell is disposed. The
 * constructor builds the bar managers. initializeBounds then checks for the settings file,
 * restores the saved bounds, adds the tray icon, subscribes this window to four notifier
 * singletons and starts the guard server, command manager and task manager. Notifier events go on
 * to the client panel or the status line. On dispose the same listeners are removed, the managers
 * are disposed and the shell bounds are written back to preferences.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.actions.ExitAction;
import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.actions.SyncServerFolderAction;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.TaskManager;
import com.privitra.modernshare.client.controller.delegate.LocalFileManager;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.secureguard.SecureGuardServer;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageListener;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressListener;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.client.events.RefreshEvent;
import com.privitra.modernshare.client.events.RefreshListener;
import com.privitra.modernshare.client.events.RefreshNotifier;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.events.ReloadListener;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;

import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.events.ShellListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * メインウィンドウ
 */
public class MainView extends ApplicationWindow implements ReloadListener,
		RefreshListener, MessageListener, ProgressListener {
	private final AppEnvironment environment;
	private MainToolBar toolBar;
	private ClientPanel mainPanel;
	/**
	 * Shared instance handed out by getInstance. The dispose listener removes getInstance() from
	 * the notifiers although initializeBounds added this, so the two match only when the opened
	 * window is this instance.
	 */
	private static MainView instance;
	/**
	 * Assigned in initializeBounds and disposed by the shell's dispose listener; null before the
	 * window is opened.
	 */
	private SecureGuardServer secureGuard;
	/**
	 * Created in initializeBounds, so getDialogs returns null until the window bounds have been
	 * set up.
	 */
	private WindowDialogs dialogs;

	public static MainView getInstance() {
		if (MainView.instance == null) {
			MainView.instance = new MainView();
		}
		return MainView.instance;
	}

	/**
	 * コンストラクタ
	 */
	public MainView() {
		super(null);
		this.environment = AppEnvironment.getInstance();
		this.secureGuard = null;
		// Each add call makes JFace call the matching create*Manager override at once, so
		// MainMenuBar and MainToolBar are built here, before the shell exists. Their widgets are
		// made when the window opens.
		addMenuBar();
		addCoolBar(SWT.FLAT | SWT.WRAP);
		addStatusLine();
	}

	/**
	 * 実行
	 */
	public void run() {
		// With blocking open, open runs the event loop until the window closes. The display is
		// disposed only after that, which ends the UI.
		setBlockOnOpen(true);
		open();
		Display.getCurrent().dispose();
	}

	public WindowDialogs getDialogs() {
		return this.dialogs;
	}

	@Override
	protected MenuManager createMenuManager() {
		return new MainMenuBar(this);
	}

	@Override
	protected CoolBarManager createCoolBarManager(int style) {
		this.toolBar = new MainToolBar(this, style);
		return this.toolBar;
	}

	@Override
	protected StatusLineManager createStatusLineManager() {
		return new StatusLineManager();
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		// Listeners are removed first so the notifiers stop calling into this window. Then the
		// config upload is tried, the managers are disposed and the bounds are saved for
		// initializeBounds to restore on the next start.
		shell.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				MainView.this.environment.getLogger().debug("Enter Housekeeping.");
				MessageNotifier.getInstance().removeMessageListener(
						MainView.getInstance());
				ReloadNotifier.getInstance().removeReloadListener(
						MainView.getInstance());
				RefreshNotifier.getInstance().removeRefreshListener(
						MainView.getInstance());
				ProgressNotifier.getInstance().removeProgressListener(
						MainView.getInstance());
				// A failed upload is only logged, with the cause's message when there is one, so
				// the rest of the cleanup still runs.
				try {
					OrbManager.getInstance().uploadConfigIfNeeded();
				} catch (Exception ex) {
					MainView.this.environment.getLogger().error(
							"XML設定ファイルをリモート保存中にエラーが発生しました。: "
									+ (ex.getCause() != null ? ex.getCause().getMessage() : ex.getMessage()));
				}
				ShareManager.getInstance().dispose();
				CommandManager.getInstance().dispose();
				TaskManager.getInstance().dispose();
				ImageRepository.getInstance().dispose();
				// Saved as x, y, width, height; for example 100, 50, 800, 600 come back as
				// systemBounds[0] to [3] on the next start.
				Rectangle clientRect = shell.getBounds();
				AppPreferences preferences = AppPreferences.getInstance();
				preferences.setSystemBounds(clientRect.x, clientRect.y,
						clientRect.width, clientRect.height);
				preferences.store();
				MainView.this.secureGuard.dispose();
				MainView.this.environment.getLogger().debug("Client terminated.");
			}
		});
		// Iconifying hides the shell entirely; the tray icon's open entry or default selection
		// shows it again.
		shell.addShellListener(new ShellListener() {
			public void shellActivated(ShellEvent e) {
			}

			public void shellClosed(ShellEvent e) {
			}

			public void shellDeactivated(ShellEvent e) {
			}

			public void shellDeiconified(ShellEvent e) {
			}

			public void shellIconified(ShellEvent e) {
				((Shell) e.widget).setVisible(false);
			}
		});
	}

	@Override
	protected Control createContents(Composite parent) {
		// The panel builds its widgets inside parent. Returning parent, not the panel, makes the
		// whole content area the window's contents control.
		this.mainPanel = new ClientPanel(this, parent, SWT.NONE);
		return parent;
	}

	@Override
	protected void initializeBounds() {
		// Runs after the contents are created, so the shell, tool bar and panel exist here; the
		// services below start only after that.
		super.initializeBounds();
		Shell shell = getShell();

		this.dialogs = new WindowDialogs(this);

		AppPreferences preferences = AppPreferences.getInstance();
		String configFileName = preferences.getFileName();
		File file = new File(configFileName);
		// With no settings file the user is asked to configure. Declining exits the process with
		// -1, and accepting opens the preferences dialog before the saved bounds are read.
		if (file.exists() == false) {
			final String CMD_TITLE = "HotShotクライアントの設定";
			String checkPass = "HotShotクライアントの設定ファイルが見つかりませんでした。"
					+ "アカウント情報とデータセンタ情報を設定してください。";
			if (this.dialogs.askQuestion(CMD_TITLE, checkPass) == false) {
				System.exit(-1);
				return;
			} else {
				this.dialogs.showPreferences();
			}
		}

		// Four values in the order setSystemBounds writes them on dispose: x, y, width, height.
		int[] systemBounds = preferences.getSystemBounds();

		shell.setBounds(new Rectangle(systemBounds[0], systemBounds[1],
				systemBounds[2], systemBounds[3]));
		new SystemTrayIcon(this);
		getShell().setText("InterPress - HotShot");
		getShell().setImage(
				(ImageRepository.getInstance().getImage("sync")));

		// Lays out the parent again whenever the cool bar changes size, for instance when SWT.WRAP
		// moves items to a second row, so the content area moves to fit.
		this.toolBar.getControl().addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				MainView.this.toolBar.getControl().getParent().layout();
			}
		});
		// x MessageNotifierに委譲
		MessageNotifier.getInstance().addMessageListener(this);
		// x ReloadNotifierに委譲
		ReloadNotifier.getInstance().addReloadListener(this);
		// x RefreshNotifierに委譲
		RefreshNotifier.getInstance().addRefreshListener(this);
		// x ProgressNotifierに委譲
		ProgressNotifier.getInstance().addProgressListener(this);

		// The dispose listener calls dispose on this server, so it has to be assigned before the
		// shell can be disposed.
		this.secureGuard = new SecureGuardServer();
		this.secureGuard.start();

		// Called only to create the singleton before the command and task managers start.
		OrbManager.getInstance();
		LocalFileManager.create();

		CommandManager.getInstance().start();
		ShareManager.getInstance();

		// This is queued, not run now: the sync and the hiding happen on the UI thread after this
		// method returns.
		minimizeOnStartup();

		TaskManager manager = TaskManager.getInstance();
		manager.start();
	}

	@Override
	protected boolean canHandleShellCloseEvent() {
		// The close button uses the same exit action as the menu. The shell closes only if that
		// action reports it terminated, so a declined exit keeps the window open.
		ExitAction exitAction = new ExitAction(this);
		exitAction.run();
		if (exitAction.isTerminated()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Runs a server-folder sync through a new action, then minimizes and hides the shell, so after
	 * startup only the tray icon is left showing.
	 */
	private void minimizeOnStartup() {
		final Shell shell = getShell();
		shell.getDisplay().asyncExec(new Runnable() {
			public void run() {
				SyncServerFolderAction syncAction = new SyncServerFolderAction(
						MainView.getInstance());
				syncAction.run();
				shell.setMinimized(true);
				shell.setVisible(false);
			}
		});
	}

	/**
	 * ファイルの変更を通知を受け取る。
	 */
	public void onReload(ReloadEvent evt) {
		// Events can come in before createContents has built the panel; such early events are
		// dropped.
		if (this.mainPanel != null) {
			this.mainPanel.onLocalChanged(evt);
		}
	}

	/**
	 * サーバ上のファイルの変更を通知を受け取る。
	 */
	public void onRefresh(RefreshEvent event) {
		if (this.mainPanel != null) {
			this.mainPanel.onRemoteChanged(event);
		}
	}

	/**
	 * 内外部を問わず一般的なメッセージを受け取る。
	 */
	public void onMessage(MessageEvent e) {
		if (this.mainPanel != null) {
			this.mainPanel.onLogEvent(e);
		}
	}

	public void onProgress(ProgressEvent e) {
		Shell shell = getShell();
		// Without a shell the window is not open or is already gone, so the event is ignored.
		if (shell == null) {
			return;
		}
		setStatus(e.getMessage());
		// Repaints at once so the new status text shows even while the UI thread is still busy.
		shell.update();
		// START sets the wait cursor and FINISH sets the arrow back; any other phase only changes
		// the status text.
		switch (e.getPhase()) {
		case START:
			shell.setCursor(new Cursor(null, SWT.CURSOR_WAIT));
			break;
		case FINISH:
			shell.setCursor(new Cursor(null, SWT.CURSOR_ARROW));
			break;
		default:
			// NOP
		}
	}
}
