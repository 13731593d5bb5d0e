/*
 * Builds the main window body: a vertical sash with a tab folder on top (a local watched-folder
 * tab and a remote repository tab, each pairing a tree with a detail table) and a system log table
 * underneath. Selecting a tree node makes that node the input of the table beside it. Each context
 * menu is emptied and refilled from the current selection every time it opens. The three public
 * on-handlers can be called off the UI thread: each drops the event when the main view has no
 * shell, otherwise it runs its widget work through syncExec, so the caller waits until the update
 * is done.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.actions.CheckOutFolderAction;
import com.privitra.modernshare.client.controller.actions.ChangePasswordAction;
import com.privitra.modernshare.client.controller.actions.DeleteResourceAction;
import com.privitra.modernshare.client.controller.actions.ExportAction;
import com.privitra.modernshare.client.controller.actions.ExtractAction;
import com.privitra.modernshare.client.controller.actions.ForceSyncAction;
import com.privitra.modernshare.client.controller.actions.ImageRepository;
import com.privitra.modernshare.client.controller.actions.LocalRefreshAction;
import com.privitra.modernshare.client.controller.actions.PropertiesAction;
import com.privitra.modernshare.client.controller.actions.RefreshAction;
import com.privitra.modernshare.client.controller.actions.RegisterFolderAction;
import com.privitra.modernshare.client.controller.actions.RemoveHotFolderAction;
import com.privitra.modernshare.client.controller.actions.StartMonitorAction;
import com.privitra.modernshare.client.controller.actions.StopMonitorAction;
import com.privitra.modernshare.client.controller.actions.TagListAction;
import com.privitra.modernshare.client.controller.actions.UnregisterFolderAction;
import com.privitra.modernshare.client.controller.model.DirectoryEntry;
import com.privitra.modernshare.client.controller.model.FileEntry;
import com.privitra.modernshare.client.controller.model.FsEntry;
import com.privitra.modernshare.client.controller.model.ModelRegistry;
import com.privitra.modernshare.client.controller.model.RepositoryDirectory;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.RepositoryFile;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.RefreshEvent;
import com.privitra.modernshare.client.events.ReloadEvent;
import com.privitra.modernshare.client.view.localfs.LocalFileContentProvider;
import com.privitra.modernshare.client.view.localfs.LocalFileLabelProvider;
import com.privitra.modernshare.client.view.localfs.LocalFileSorter;
import com.privitra.modernshare.client.view.localfs.LocalFileTreeContentProvider;
import com.privitra.modernshare.client.view.localfs.LocalTableLabelProvider;
import com.privitra.modernshare.client.view.localfs.SvnFolderFilter;
import com.privitra.modernshare.client.view.remotefs.DirectoriesFirstSorter;
import com.privitra.modernshare.client.view.remotefs.RemoteContentProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteLabelProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteTableLabelProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteTreeContentProvider;
import com.privitra.modernshare.client.view.remotefs.RevisionSorter;
import com.privitra.modernshare.client.view.remotefs.SvnHiddenFilter;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.util.Date;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;

/**
 * ドッキングコンポーネントのうち、タブを定義したコンポーネント
 */
public class ClientPanel {
	// Model 環境
	final AppEnvironment services = AppEnvironment.getInstance();

	// 親
	final MainView mainView;

	// ツリー
	TreeViewer localTree;
	/**
	 * Assigned in buildRemoteTab; read by its own menu listener and replaced wholesale in
	 * onRemoteChanged.
	 */
	private TreeViewer remoteTree;

	// テーブル
	private TableViewer localTable;
	/**
	 * Holds the children or revisions of the node selected in remoteTree; emptied on every remote
	 * refresh.
	 */
	private TableViewer remoteTable;

	// ログ表示
	Table logTable;

	/**
	 * コンストラクタ
	 * 
	 * @param parent
	 * @param style
	 */
	public ClientPanel(final MainView mainView, Composite parent, int style) {
		// Stored before any widget is built because every action created by the menus receives it,
		// and the event handlers get the shell from it.
		this.mainView = mainView;

		Composite panel = new Composite(parent, SWT.NONE);
		// One column, so the sash below takes the panel's full width.
		panel.setLayout(new GridLayout(1, true));
		GridData grid = new GridData(GridData.FILL_BOTH);
		panel.setLayoutData(grid);

		// スプリッタ
		final SashForm sash = new SashForm(panel, SWT.VERTICAL);
		grid = new GridData(GridData.FILL_BOTH);
		sash.setLayoutData(grid);

		{
			// [スプリッタ] タブ
			buildTabs(sash);
			// [スプリッタ] ログ表示
			buildLogPanel(sash);

			// Needs one weight per sash child, so it must follow both builders; tabs (built first,
			// so on top) get 4 of 6 parts of the height, the log gets 2.
			sash.setWeights(new int[] { 4, 2 });
		}
	}

	/**
	 * タブ部のビルド
	 * 
	 * @param parent
	 */
	private void buildTabs(Composite parent) {
		Display display = parent.getDisplay();

		{
			CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
			tabFolder.setMaximizeVisible(true);
			tabFolder.setMinimizeVisible(true);
			tabFolder.setSimple(false);
			// Tab height in pixels.
			tabFolder.setTabHeight(24);

			// Selected tab background is a vertical gradient from the title colour to the title
			// gradient colour, reaching the second colour at 90 percent of the height.
			tabFolder.setSelectionBackground(new Color[] {
					display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
				display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT) },
				new int[] { 90 }, true);
			// White label text on the selected tab, to read against the title colours.
			tabFolder.setSelectionForeground(display.getSystemColor(SWT.COLOR_WHITE));

			// ローカルツリータブ
			buildLocalTab(tabFolder);
			// リモートツリータブ
			buildRemoteTab(tabFolder);

		}
	}

	/**
	 * ローカルタブのビルド
	 * 
	 * @param tabFolder
	 */
	private void buildLocalTab(CTabFolder tabFolder) {
		Display display = tabFolder.getDisplay();
		// A new Font is created for each tab and disposed with the tab's sash.
		final Font treeFont = new Font(display, "MS UI Gothic", 9, SWT.NONE);

		// Built first, so this tab has index 0 in the folder.
		CTabItem tab = new CTabItem(tabFolder, SWT.NONE);
		tab.setText("ホットショットフォルダ(ローカルPC)");
		tab.setImage(ImageRepository.getInstance().getImage("localpc"));
		// The sash becomes the tab's content at the end of the method; it holds the tree (left)
		// and the file table (right).
		SashForm sash = new SashForm(tabFolder, SWT.HORIZONTAL);
		// Both the tree and the table of this tab use treeFont, and both sit inside this sash.
		sash.addDisposeListener(e -> treeFont.dispose());

		// The ViewForm only adds a titled border around the tree.
		ViewForm viewForm = new ViewForm(sash, SWT.BORDER | SWT.FLAT);
		viewForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewForm.setTopCenterSeparate(false);
		CLabel title = new CLabel(viewForm, SWT.NONE);
		title.setText("ホットショットフォルダ");
		viewForm.setTopLeft(title);

		{
			// ローカルフォルダツリー
			localTree = new TreeViewer(viewForm, SWT.V_SCROLL | SWT.H_SCROLL);
			localTree.getTree().setFont(treeFont);
			localTree.setContentProvider(new LocalFileTreeContentProvider());
			localTree.setLabelProvider(new LocalFileLabelProvider());
			localTree.addFilter(new SvnFolderFilter());
			localTree.setSorter(new LocalFileSorter());
			viewForm.setContent(localTree.getTree());

			// An empty selection and a WatchedTarget both leave the table unchanged; any other
			// first element, including a DirectoryEntry or FileEntry, becomes the table input.
			localTree.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					if (selection.isEmpty() == false) {
						Object item = selection.getFirstElement();
						if (item instanceof WatchedTarget) {
							return;
						} else if (item instanceof DirectoryEntry) {
						} else if (item instanceof FileEntry) {
						}
						// localTable is assigned further down this method, but the listener only
						// runs after construction, so the field is set by then.
						localTable.setInput(item);
					}
				}
			});

			MenuManager menuManager = new MenuManager();
			// The menu belongs to the SWT tree; the manager below fills it.
			localTree.getTree().setMenu(menuManager.createContextMenu(localTree.getTree()));

			// context menu
			menuManager.addMenuListener(new IMenuListener() {
				@Override
				public void menuAboutToShow(IMenuManager manager) {
					// Uses the raw SWT selection; the data of each TreeItem is the model element
					// the viewer put there.
					TreeItem[] items = localTree.getTree().getSelection();
					// Makes the manager empty itself before each show, so items added here never
					// pile up; on the first show it is still empty anyway.
					manager.setRemoveAllWhenShown(true);
					// Any selection starts with refresh and a separator, then type-specific
					// actions for the first selected item only.
					if (items.length > 0) {
						manager.add(new LocalRefreshAction(mainView));
						manager.add(new Separator());

						// Assumes every element of the local tree is an FsEntry; any other kind
						// would fail this cast.
						FsEntry item = (FsEntry) items[0].getData();
						if (item instanceof WatchedTarget) {
							// active offers stop, deactive offers start, and both then offer a
							// forced sync; any other status value adds neither.
							switch (((WatchedTarget) item).getStatus()) {
							case active:
								manager.add(new StopMonitorAction(mainView, item.getAbsolutePath()));
								manager.add(new Separator());
								manager.add(new ForceSyncAction(mainView, (WatchedTarget) item));
								break;
							case deactive:
								manager.add(new StartMonitorAction(mainView, (WatchedTarget) item));
								manager.add(new Separator());
								manager.add(new ForceSyncAction(mainView, (WatchedTarget) item));
								break;
							}
							// Unregister and remove are offered for a watched target whatever its
							// status.
							manager.add(new UnregisterFolderAction(mainView, item.getAbsolutePath()));
							manager.add(new RemoveHotFolderAction(mainView, item.getAbsolutePath(), item.getName()));
						} else if (item instanceof DirectoryEntry) {
							// Directories and files both get Extract; a directory adds the
							// password action, a file adds Properties.
							manager.add(new ExtractAction(mainView, item.getAbsolutePath()));
							manager.add(new ChangePasswordAction(mainView));
						} else if (item instanceof FileEntry) {
							manager.add(new ExtractAction(mainView, item.getAbsolutePath()));
							manager.add(new PropertiesAction(mainView));
						}
					} else {
						// With nothing selected, only folder registration and the tag list are
						// offered.
						manager.add(new RegisterFolderAction(mainView));
						manager.add(new TagListAction(mainView));
					}
				}

			});
		}

		{
			// ファイルテーブル
			localTable = new TableViewer(sash, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
			// テーブル・フォント
			localTable.getTable().setFont(treeFont);
			// タイトルを表示する
			localTable.getTable().setHeaderVisible(true);
			//content プロバイダ
			localTable.setContentProvider(new LocalFileContentProvider());
			//label プロバイダ
			localTable.setLabelProvider(new LocalTableLabelProvider());
			// sorter
			localTable.setSorter(new LocalFileSorter());

			// Columns take positions in creation order, 0 for name through 8 for UUID; widths are
			// in pixels.
			TableColumn dir = new TableColumn(localTable.getTable(), SWT.LEFT);
			dir.setText("名前");
			dir.setWidth(170);

			TableColumn size = new TableColumn(localTable.getTable(), SWT.RIGHT);
			size.setText("サイズ");
			size.setWidth(66);

			TableColumn author = new TableColumn(localTable.getTable(), SWT.LEFT);
			author.setText("変更者");
			author.setWidth(76);

			TableColumn revision = new TableColumn(localTable.getTable(), SWT.RIGHT);
			revision.setText("リビジョン");
			revision.setWidth(56);

			TableColumn max_rev = new TableColumn(localTable.getTable(), SWT.RIGHT);
			max_rev.setText("リビジョン(最終変更)");
			max_rev.setWidth(116);

			TableColumn lastUpdated = new TableColumn(localTable.getTable(), SWT.LEFT);
			lastUpdated.setText("更新日時");
			lastUpdated.setWidth(172);

			TableColumn uri = new TableColumn(localTable.getTable(), SWT.LEFT);
			uri.setText("格納ホスト(データセンタ)");
			uri.setWidth(132);

			TableColumn path = new TableColumn(localTable.getTable(), SWT.LEFT);
			path.setText("格納パス(データセンタ)");
			path.setWidth(226);

			TableColumn uuid = new TableColumn(localTable.getTable(), SWT.LEFT);
			uuid.setText("UUID");
			uuid.setWidth(226);
		}

		// 設定
		tab.setControl(sash);
		// Must follow creation of both sash children; tree 2 parts, table 3 parts of the width, so
		// 40 and 60 percent.
		sash.setWeights(new int[] { 2, 3 });
		// Shows the local tab first; the remote tab, added afterwards, does not change the
		// selection.
		tabFolder.setSelection(0);
	}

	/**
	 * リモートタブ
	 * 
	 * @param tabFolder
	 */
	private void buildRemoteTab(CTabFolder tabFolder) {
		Display display = tabFolder.getDisplay();
		// Same per-tab font as the local tab, released with this tab's sash below.
		final Font treeFont = new Font(display, "MS UI Gothic", 9, SWT.NONE);

		CTabItem tab = new CTabItem(tabFolder, SWT.NONE);
		tab.setText("ホットショットリポジトリ(データセンタ)");
		tab.setImage(ImageRepository.getInstance().getImage("remotepc"));
		SashForm sash = new SashForm(tabFolder, SWT.HORIZONTAL);
		sash.addDisposeListener(e -> treeFont.dispose());

		ViewForm viewForm = new ViewForm(sash, SWT.BORDER | SWT.FLAT);
		viewForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewForm.setTopCenterSeparate(false);
		CLabel title = new CLabel(viewForm, SWT.NONE);
		title.setText("ホットショットリポジトリ(データセンタ)");
		viewForm.setTopLeft(title);

		{
			// リモートファイルツリー
			remoteTree = new TreeViewer(viewForm, SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
			remoteTree.getTree().setFont(treeFont);
			remoteTree.setContentProvider(new RemoteTreeContentProvider());
			remoteTree.setLabelProvider(new RemoteLabelProvider());
			remoteTree.addFilter(new SvnHiddenFilter());
			remoteTree.setSorter(new DirectoriesFirstSorter());
			// 入力設定
			remoteTree.setInput(ModelRegistry.getInstance().getRoot());
			viewForm.setContent(remoteTree.getTree());

			remoteTree.addSelectionChangedListener(new ISelectionChangedListener() {
				public void selectionChanged(SelectionChangedEvent event) {
					// The event source is this viewer, used for expanding.
					TreeViewer viewer = (TreeViewer) event.getSource();
					IStructuredSelection selection = (IStructuredSelection) event.getSelection();
					if (selection.isEmpty() == false) {
						Object node = selection.getFirstElement();
						// Tested first, so such a node is neither expanded nor shown in the table,
						// even if it also matches a later type.
						if (node instanceof RepositoryDirectoryItem) {
						} else if (node instanceof RepositoryDirectory) {
							// Opens one level under the chosen directory while the table lists the
							// same directory.
							viewer.expandToLevel(node, 1); //visit depth 1

							remoteTable.setInput(node);
						} else if (node instanceof RepositoryFile) {
							remoteTable.setInput(node); //ファイルリビジョン表示
						}
					}
				}
			});

			MenuManager menuManager = new MenuManager();
			remoteTree.getTree().setMenu(menuManager.createContextMenu(remoteTree.getTree()));
			// context menu
			menuManager.addMenuListener(new IMenuListener() {
				@Override
				public void menuAboutToShow(IMenuManager manager) {
					// Copies every selected element into an SvnEntry array; an element of another
					// type would fail the cast.
					TreeItem[] items = remoteTree.getTree().getSelection();
					SvnEntry[] entries = new SvnEntry[items.length];
					for (int indx = 0; indx < items.length; indx++) {
						entries[indx] = (SvnEntry) items[indx].getData();
					}

					manager.setRemoveAllWhenShown(true);
					// No selection: refresh only.
					if (entries.length == 0) {
						// リフレッシュのみ
						manager.add(new RefreshAction(mainView));
					} else {
						if (entries.length == 1) {
							if (entries[0] instanceof RepositoryDirectoryItem) {
								ShareManager shareManager = ShareManager.getInstance();
								// Checkout appears only when the share manager allows another
								// share and no share already uses this item's name.
								if (shareManager.canAddShare() && shareManager.hasShareNamed(((RepositoryDirectoryItem) entries[0]).getName()) == false) {
									// 同名のローカルフォルダが登録されていなければチェックアウト可
									manager.add(new CheckOutFolderAction(mainView, (RepositoryDirectoryItem) entries[0]));
									manager.add(new Separator());
								}
								// Both single-selection branches end with the same export, delete
								// and refresh items; only the checkout step differs.
								manager.add(new ExportAction(mainView, entries[0]));
								manager.add(new DeleteResourceAction(mainView, entries));
								manager.add(new Separator());
								manager.add(new RefreshAction(mainView));
							} else {
								manager.add(new ExportAction(mainView, entries[0]));
								manager.add(new DeleteResourceAction(mainView, entries));
								manager.add(new Separator());
								manager.add(new RefreshAction(mainView));
							}
						} else {
							// 2アイテム以上の選択時には削除のみ
							manager.add(new DeleteResourceAction(mainView, entries));
						}
					}
				}
			});
		}

		{

			// ファイルテーブル
			remoteTable = new TableViewer(sash, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER);
			// テーブル・フォント
			remoteTable.getTable().setFont(treeFont);
			// タイトルを表示する
			remoteTable.getTable().setHeaderVisible(true);
			//content プロバイダ
			remoteTable.setContentProvider(new RemoteContentProvider());
			//label プロバイダ
			remoteTable.setLabelProvider(new RemoteTableLabelProvider());
			// sorter
			remoteTable.setSorter(new RevisionSorter());

			MenuManager menuManager = new MenuManager();
			// Context menu for rows of the remote detail table.
			remoteTable.getTable().setMenu(menuManager.createContextMenu(remoteTable.getTable()));
			// context menu
			menuManager.addMenuListener(new IMenuListener() {
				@Override
				public void menuAboutToShow(IMenuManager manager) {
					// Only the first selected row is used; with no row selected nothing is added
					// and the menu is empty.
					TableItem[] items = remoteTable.getTable().getSelection();
					if (items.length > 0) {
						SvnEntry entry = (SvnEntry) items[0].getData();
						manager.setRemoveAllWhenShown(true);
						// リビジョン指定時はエクスポートのみ
						manager.add(new ExportAction(mainView, entry));
					}
				}
			});

			// Columns in creation order: 0 name through 6 UUID, widths in pixels.
			TableColumn dir = new TableColumn(remoteTable.getTable(), SWT.LEFT);
			dir.setText("名前");
			dir.setWidth(180);

			TableColumn revision = new TableColumn(remoteTable.getTable(), SWT.RIGHT);
			revision.setText("リビジョン");
			revision.setWidth(76);

			TableColumn max_rev = new TableColumn(remoteTable.getTable(), SWT.RIGHT);
			max_rev.setText("リビジョン(最終変更)");
			max_rev.setWidth(120);

			TableColumn author = new TableColumn(remoteTable.getTable(), SWT.LEFT);
			author.setText("変更者");
			author.setWidth(80);

			TableColumn lastUpdated = new TableColumn(remoteTable.getTable(), SWT.LEFT);
			lastUpdated.setText("更新日時");
			lastUpdated.setWidth(180);

			TableColumn path = new TableColumn(remoteTable.getTable(), SWT.LEFT);
			path.setText("格納パス(データセンタ)");
			path.setWidth(180);

			TableColumn uuid = new TableColumn(remoteTable.getTable(), SWT.LEFT);
			uuid.setText("UUID");
			uuid.setWidth(240);
		}

		// 設定
		sash.setWeights(new int[] { 2, 3 });
		// Attaches the sash as this tab's content; tab selection stays as set by buildLocalTab.
		tab.setControl(sash);
	}

	/**
	 * ログ表示はすべて別スレッドからの更新となるので実装注意
	 * 
	 * @param parent
	 */
	private void buildLogPanel(Composite parent) {
		// Needed only to create the white background colour.
		Display display = parent.getDisplay();
		ViewForm viewForm = new ViewForm(parent, SWT.BORDER | SWT.FLAT);
		viewForm.setLayoutData(new GridData(GridData.FILL_BOTH));
		viewForm.setTopCenterSeparate(false);
		CLabel title = new CLabel(viewForm, SWT.NONE);
		title.setText("システム情報ログ");
		viewForm.setTopLeft(title);

		// Rows are appended directly by onLogEvent with new TableItem calls.
		logTable = new Table(viewForm, SWT.VIRTUAL | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.READ_ONLY);
		logTable.setBackground(new Color(display, 255, 255, 255));
		logTable.setHeaderVisible(true);
		logTable.setLinesVisible(true);
		// テーブルカラムの構築
		TableColumn icon = new TableColumn(logTable, SWT.CENTER);
		icon.setText("");
		icon.setWidth(22);
		TableColumn dateColumn = new TableColumn(logTable, SWT.LEFT);
		dateColumn.setText("日時");
		dateColumn.setWidth(192);
		TableColumn summaryColumn = new TableColumn(logTable, SWT.LEFT);
		summaryColumn.setText("概要");
		summaryColumn.setWidth(640);

		viewForm.setContent(logTable);
	}

	/**
	 * ローカルフォルダツリー更新
	 * 
	 * @param event
	 */
	public void onLocalChanged(final ReloadEvent event) {
		// No shell means the window is not there to update, so the event is dropped.
		final Shell shell = mainView.getShell();
		if (shell == null) {
			return;
		}

		// UIスレッドで処理
		shell.getDisplay().syncExec(new Runnable() {
			// syncExec runs this on the display thread and blocks the calling thread until it
			// finishes.
			@Override
			public void run() {
				// UIの操作はUIスレッドで同期的に処理を行う
				localTree.getTree().setRedraw(false);
				// Redraw is off during the rebuild; the finally turns it back on even if a step
				// throws.
				try {
					// Captured before setInput, which rebuilds the tree collapsed; the viewer
					// re-expands only those elements that it finds again in the new input.
					Object[] expanded = localTree.getExpandedElements();

					// The share collection is the tree's whole input.
					localTree.setInput(ShareManager.getInstance().getShareCollection());
					localTree.setExpandedElements(expanded);

					// テーブルのクリア
					localTable.setInput(null);
					// Resetting the input alone is not enough for the virtual table, so its rows
					// are cleared and its item count set to zero.
					localTable.getTable().clearAll();
					localTable.getTable().setItemCount(0);
				} finally {
					localTree.getTree().setRedraw(true);
				}
			}
		});
	}

	/**
	 * リモートリポジトリツリー更新
	 * 
	 * @param event
	 */
	public void onRemoteChanged(final RefreshEvent event) {
		final Shell shell = mainView.getShell();
		if (shell == null) {
			return;
		}

		// UIスレッドで処理
		shell.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				// Same redraw guard as onLocalChanged; here expansion is not kept, the tree
				// reopens at one level.
				remoteTree.getTree().setRedraw(false);
				try {
					remoteTree.setInput(ModelRegistry.getInstance().getRoot());
					remoteTree.expandToLevel(1);

					// テーブルのクリア
					remoteTable.setInput(null);
					// Empties the virtual detail table just as onLocalChanged does.
					remoteTable.getTable().clearAll();
					remoteTable.getTable().setItemCount(0);
				} finally {
					remoteTree.getTree().setRedraw(true);
				}
			}
		});
	}

	/**
	 * ログ表示。ロガーへの出力もここで行う。
	 * 
	 * @param event
	 */
	public void onLogEvent(final MessageEvent event) {
		final Shell shell = mainView.getShell();
		if (shell == null) {
			return;
		}
		// Guards against events arriving before buildLogPanel has created the table.
		if (logTable == null) {
			return;
		}
		shell.getDisplay().syncExec(new Runnable() {
			// The pruning step runs before the level check, so a CLEAR event also prunes first;
			// remove(0, 100) takes an inclusive range, so 101 rows go, leaving 200 of 301.
			@Override
			public void run() {
				// ログのクリーン
				if (logTable.getItemCount() > 300) {
					// Once the log grows past 300 rows, the first 100 rows are removed.
					logTable.remove(0, 100);
				}

				// CLEAR empties the table; every other level appends one row.
				switch (event.getLevel()) {
				case CLEAR:
					// テーブルのクリア
					logTable.clearAll();
					logTable.setItemCount(0);
					break;
				default:

					// The timestamp is taken when the row is shown on the UI thread, not when the
					// event was created.
					String now = services.getDateFormatter().formatLongDateTime(new Date());

					// The new row goes at the end; afterwards the top index is set to count minus
					// 3, so with 10 rows the view starts at row 7 and the last three rows show at
					// the top.
					TableItem item = new TableItem(logTable, SWT.NONE);
					item.setText(new String[] { "", now, event.getMessage() });
					// ERROR rows get an icon in column 0 and go to the logger with their
					// exception; all other levels are logged at info without one.
					if (event.getLevel() == MessageLevel.ERROR) {
						item.setImage(0, ImageRepository.getInstance().getImage("disable"));
						services.getLogger().error(event.getMessage(), event.getException());
					} else {
						services.getLogger().info(event.getMessage());
					}
					// 3行程度上行を表示
					logTable.setTopIndex(logTable.getItemCount() - 3);
					break;
				}
				// 強制再描画
				logTable.update();
			}
		});
	}

}
