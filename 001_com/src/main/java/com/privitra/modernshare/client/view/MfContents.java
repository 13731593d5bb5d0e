/*
 * Builds the main window's content area: a vertical split with a tabbed file area above and an
 * application log table below. The first tab pairs a folder tree of the local model with a detail
 * table, and the second does the same for the remote model. Selecting a node in either tree feeds
 * that node to the table beside it, and each context menu is rebuilt on every showing from the
 * current selection. The public update methods are called from outside the UI thread: each hands
 * its work to the display thread with syncExec, reloads a tree from its model manager's root, and
 * empties the matching table.
 */
package com.privitra.modernshare.client.view;

import com.privitra.modernshare.client.controller.actions.ActivateTargetAction;
import com.privitra.modernshare.client.controller.actions.ChangePasswordAction;
import com.privitra.modernshare.client.controller.actions.CheckOut2Action;
import com.privitra.modernshare.client.controller.actions.CheckOutAction;
import com.privitra.modernshare.client.controller.actions.DeActivateTargetAction;
import com.privitra.modernshare.client.controller.actions.DisableTargetAction;
import com.privitra.modernshare.client.controller.actions.ExportAction;
import com.privitra.modernshare.client.controller.actions.ImageFactory;
import com.privitra.modernshare.client.controller.actions.LocalExportAction;
import com.privitra.modernshare.client.controller.actions.LocalRefreshAction;
import com.privitra.modernshare.client.controller.actions.PropertyAction;
import com.privitra.modernshare.client.controller.actions.RefreshAction;
import com.privitra.modernshare.client.controller.actions.RegisterTargetAction;
import com.privitra.modernshare.client.controller.actions.RemoteDeleteAction;
import com.privitra.modernshare.client.controller.actions.SyncDataAction;
import com.privitra.modernshare.client.controller.actions.UnRegisterTargetAction;
import com.privitra.modernshare.client.controller.model.IFileItem;
import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.controller.model.LocalFile;
import com.privitra.modernshare.client.controller.model.LocalFolder;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.LocalRoot;
import com.privitra.modernshare.client.controller.model.RemoteModelManager;
import com.privitra.modernshare.client.controller.model.SVNFile;
import com.privitra.modernshare.client.controller.model.SVNFolder;
import com.privitra.modernshare.client.controller.model.SVNRoot;
import com.privitra.modernshare.client.events.LocalViewEvent;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.events.RemoteViewEvent;
import com.privitra.modernshare.client.view.localfs.AllowOnlyFoldersFilter;
import com.privitra.modernshare.client.view.localfs.FileSorter;
import com.privitra.modernshare.client.view.localfs.FileTableContentProvider;
import com.privitra.modernshare.client.view.localfs.FileTableLabelProvider;
import com.privitra.modernshare.client.view.localfs.FileTreeContentProvider;
import com.privitra.modernshare.client.view.localfs.FileTreeLabelProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteAllowOnlyFoldersFilter;
import com.privitra.modernshare.client.view.remotefs.RemoteFileSorter;
import com.privitra.modernshare.client.view.remotefs.RemoteFileTableContentProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteFileTableLabelProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteFileTreeContentProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteFileTreeLabelProvider;
import com.privitra.modernshare.client.view.remotefs.RemoteTreeFileSorter;
import com.privitra.modernshare.ipcommon.SystemBase;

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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class MfContents {
	/**
	 * Supplies the shell for the update methods and is handed to every action that a context menu
	 * creates.
	 */
	private final ViewManager vmgr;
	/**
	 * Shared singleton used in the log method for timestamps and for writing each log entry to the
	 * logger.
	 */
	private final SystemBase sb = SystemBase.getInstance();

	private TreeViewer treeLocalViewer;
	private TreeViewer treeRemoteViewer;

	/**
	 * Filled by the local tree's selection listener and emptied by updateLocalViewer; it is never
	 * reloaded from the model directly.
	 */
	private TableViewer tableLocalViewer;
	private TableViewer tableRemoteViewer;

	private Table tblAppLog;

	/**
	 * Builds the whole widget hierarchy at once, so the viewer fields are set before any listener
	 * or update method can use them. The type argument is not read here.
	 */
	public MfContents(ViewManager vmgr, Composite parentComposite, int type) {
		this.vmgr = vmgr;

		final Composite parent = new Composite(parentComposite, SWT.NONE);
		final GridLayout gridLayout = new GridLayout(1, true);
		parent.setLayout(gridLayout);
		parent.setLayoutData(new GridData(GridData.FILL_BOTH));

		final SashForm sashform = new SashForm(parent, SWT.VERTICAL);
		final GridData gridData = new GridData(GridData.FILL_BOTH);
		sashform.setLayoutData(gridData);

		// File views are created before the log view, so the tabs sit above the log in the sash
		// and the first weight belongs to them.
		initFileViews(sashform);
		initLogView(sashform);

		// Gives the tab area 4 of 6 parts of the height, so in a 600 pixel area the tabs get about
		// 400 and the log about 200.
		sashform.setWeights(new int[] { 4, 2 });
	}

	private void initFileViews(Composite parent) {
		final Display display = parent.getDisplay();

		final CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
		tabFolder.setMaximizeVisible(true);
		tabFolder.setMinimizeVisible(true);

		tabFolder.setSimple(false);
		tabFolder.setTabHeight(24);
		tabFolder.setSelectionBackground(new Color[] { display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND),
				display.getSystemColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT) }, new int[] { 90 }, true);
		tabFolder.setSelectionForeground(display.getSystemColor(SWT.COLOR_WHITE));

		// The local tab is added first, so it has index 0, the index that initLocalViewer selects.
		initLocalViewer(tabFolder);
		initRemoteViewer(tabFolder);
	}

	/**
	 * The tree's input is not set here, so the local tree stays empty until updateLocalViewer
	 * loads the local model root.
	 */
	private void initLocalViewer(final CTabFolder tabFolder) {
		final Display display = tabFolder.getDisplay();
		// A new Font is made for each viewer and disposed with its sash.
		final Font font = new Font(display, "MS UI Gothic", 9, SWT.NORMAL);

		final CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText("ホットショットフォルダ(ローカルPC)");
		tabItem.setImage(ImageFactory.getInstance().getImage("localpc"));

		final SashForm sashform = new SashForm(tabFolder, SWT.HORIZONTAL);
		sashform.addDisposeListener(e -> font.dispose());

		final ViewForm vfTreeView = new ViewForm(sashform, SWT.BORDER | SWT.FLAT);
		vfTreeView.setLayoutData(new GridData(GridData.FILL_BOTH));
		vfTreeView.setTopCenterSeparate(false);

		final CLabel clabel = new CLabel(vfTreeView, SWT.NONE);
		clabel.setText("ホットショットフォルダ");
		vfTreeView.setTopLeft(clabel);

		treeLocalViewer = new TreeViewer(vfTreeView, SWT.H_SCROLL | SWT.V_SCROLL);
		treeLocalViewer.getTree().setFont(font);
		treeLocalViewer.setContentProvider(new FileTreeContentProvider());
		treeLocalViewer.setLabelProvider(new FileTreeLabelProvider());
		// The tree shows only what the folder filter passes; the table on the right lists the
		// contents of the selected node.
		treeLocalViewer.addFilter(new AllowOnlyFoldersFilter());
		treeLocalViewer.setSorter(new FileSorter());
		vfTreeView.setContent(treeLocalViewer.getTree());

		// The listener reads tableLocalViewer, which is assigned further down this method; this
		// works because selection events only arrive after construction has finished.
		treeLocalViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				final IStructuredSelection selected = (IStructuredSelection) event.getSelection();

				if (!selected.isEmpty()) {
					final Object selectedObject = selected.getFirstElement();

					// A root node leaves the table as it is. Every other first-selected element,
					// of any type, becomes the table's input.
					if (selectedObject instanceof LocalRoot) {
						// DO Nothing.
						return;
					} else if (selectedObject instanceof LocalFolder || selectedObject instanceof LocalFile) {

					}

					tableLocalViewer.setInput(selectedObject);
				}
			}
		});

		final MenuManager tv_menu_manager = new MenuManager();

		treeLocalViewer.getTree().setMenu(tv_menu_manager.createContextMenu(treeLocalViewer.getTree()));

		// The menu is built when it is about to open, so its entries always match the selection at
		// that moment.
		tv_menu_manager.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(final IMenuManager menumgr) {
				final Tree tree = treeLocalViewer.getTree();
				final TreeItem[] treeItems = tree.getSelection();

				// With this flag set, the manager clears the previous entries before each later
				// showing, so entries added below do not pile up across openings.
				menumgr.setRemoveAllWhenShown(true);

				if (treeItems.length > 0) {

					menumgr.add(new LocalRefreshAction(vmgr));
					menumgr.add(new Separator());

					// The tree has no MULTI style, so at most one item is selected and only the
					// first is read.
					final IFileItem fileItem = (IFileItem) treeItems[0].getData();

					if (fileItem instanceof LocalRoot) {
						// An active root offers deactivation and a deactive root offers
						// activation, and both offer sync. Any other status adds neither, but
						// disable and unregister below are still added.
						switch (((LocalRoot) fileItem).getStatus()) {
						case active:
							menumgr.add(new DeActivateTargetAction(vmgr, fileItem.getAbsolutePath()));
							menumgr.add(new Separator());
							menumgr.add(new SyncDataAction(vmgr, (LocalRoot) fileItem));
							break;
						case deactive:
							menumgr.add(new ActivateTargetAction(vmgr, (LocalRoot) fileItem));
							menumgr.add(new Separator());
							menumgr.add(new SyncDataAction(vmgr, (LocalRoot) fileItem));
							break;
						}
						menumgr.add(new DisableTargetAction(vmgr, fileItem.getAbsolutePath()));

						menumgr.add(new UnRegisterTargetAction(vmgr, fileItem.getAbsolutePath(), fileItem.getName()));
					} else if (fileItem instanceof LocalFolder) {
						menumgr.add(new LocalExportAction(vmgr, fileItem.getAbsolutePath()));
						menumgr.add(new ChangePasswordAction(vmgr));
					} else if (fileItem instanceof LocalFile) {
						menumgr.add(new LocalExportAction(vmgr, fileItem.getAbsolutePath()));
						menumgr.add(new PropertyAction(vmgr));
					}
				} else {
					menumgr.add(new RegisterTargetAction(vmgr));
					menumgr.add(new CheckOutAction(vmgr));
				}
			}
		});

		// VIRTUAL lets the table create rows on demand, which is why the update methods reset the
		// item count as well as the input.
		tableLocalViewer = new TableViewer(sashform, SWT.VIRTUAL | SWT.FULL_SELECTION);
		tableLocalViewer.getTable().setFont(font);
		tableLocalViewer.getTable().setHeaderVisible(true);
		tableLocalViewer.setContentProvider(new FileTableContentProvider());
		tableLocalViewer.setLabelProvider(new FileTableLabelProvider());
		tableLocalViewer.setSorter(new FileSorter());

		// The column order and count must match what the label provider returns for each column
		// index; changing one without the other shifts the values under the wrong headers.
		TableColumn column = null;
		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("名前");
		column.setWidth(170);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.RIGHT);
		column.setText("サイズ");
		column.setWidth(66);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("変更者");
		column.setWidth(76);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.RIGHT);
		column.setText("リビジョン");
		column.setWidth(56);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.RIGHT);
		column.setText("リビジョン(最終変更)");
		column.setWidth(116);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("更新日時");
		column.setWidth(172);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("格納ホスト(データセンタ)");
		column.setWidth(132);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("格納パス(データセンタ)");
		column.setWidth(226);

		column = new TableColumn(tableLocalViewer.getTable(), SWT.LEFT);
		column.setText("UUID");
		column.setWidth(226);

		tabItem.setControl(sashform);
		sashform.setWeights(new int[] { 2, 3 });
		// Makes the local tab the one shown at startup. This runs before the remote tab exists, so
		// index 0 is the local tab.
		tabFolder.setSelection(0);
	}

	private void initRemoteViewer(final CTabFolder tabFolder) {
		final Display display = tabFolder.getDisplay();
		final Font font = new Font(display, "MS UI Gothic", 9, SWT.NORMAL);

		final CTabItem tabItem = new CTabItem(tabFolder, SWT.NONE);
		tabItem.setText("ホットショットリポジトリ(データセンタ)");
		tabItem.setImage(ImageFactory.getInstance().getImage("remotepc"));

		final SashForm sashform = new SashForm(tabFolder, SWT.HORIZONTAL);
		sashform.addDisposeListener(e -> font.dispose());

		final ViewForm vfTreeView = new ViewForm(sashform, SWT.BORDER | SWT.FLAT);
		vfTreeView.setLayoutData(new GridData(GridData.FILL_BOTH));
		vfTreeView.setTopCenterSeparate(false);
		final CLabel clabel = new CLabel(vfTreeView, SWT.NONE);
		clabel.setText("ホットショットリポジトリ(データセンタ)");
		vfTreeView.setTopLeft(clabel);

		// Unlike the local tree, MULTI allows several selected nodes, which the context menu below
		// passes on together to the delete action.
		treeRemoteViewer = new TreeViewer(vfTreeView, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);

		treeRemoteViewer.getTree().setFont(font);
		treeRemoteViewer.setContentProvider(new RemoteFileTreeContentProvider());
		treeRemoteViewer.setLabelProvider(new RemoteFileTreeLabelProvider());
		treeRemoteViewer.addFilter(new RemoteAllowOnlyFoldersFilter());
		treeRemoteViewer.setSorter(new RemoteTreeFileSorter());

		// Unlike the local tree, the remote tree is loaded with the model root at construction, so
		// it shows data before any update event arrives.
		treeRemoteViewer.setInput(RemoteModelManager.getInstance().getRootLineItem());

		vfTreeView.setContent(treeRemoteViewer.getTree());

		treeRemoteViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(final SelectionChangedEvent event) {
				final TreeViewer tv = (TreeViewer) event.getSource();
				final IStructuredSelection selected = (IStructuredSelection) event.getSelection();

				if (!selected.isEmpty()) {
					final Object selectedObject = selected.getFirstElement();

					// A root changes nothing. A folder is opened one level and shown in the table,
					// a file is shown in the table, and any other type is ignored.
					if (selectedObject instanceof SVNRoot) {
						// Do nothing.
						return;
					} else if (selectedObject instanceof SVNFolder) {
						tv.expandToLevel(selectedObject, 1);
						tableRemoteViewer.setInput(selectedObject);
					} else if (selectedObject instanceof SVNFile) {
						tableRemoteViewer.setInput(selectedObject);
					}
				}
			}
		});

		// Tree Remote menu
		final MenuManager tv_remote_menu_manager = new MenuManager();

		treeRemoteViewer.getTree().setMenu(tv_remote_menu_manager.createContextMenu(treeRemoteViewer.getTree()));

		tv_remote_menu_manager.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(final IMenuManager menumgr) {
				final Tree tree = treeRemoteViewer.getTree();
				final TreeItem[] treeItems = tree.getSelection();

				// Copies the data of every selected tree item so that a multi-selection can be
				// passed to the delete action as one array.
				final ISVNFileItem[] items = new ISVNFileItem[treeItems.length];
				for (int i = 0; i < items.length; i++) {
					items[i] = (ISVNFileItem) treeItems[i].getData();
				}

				menumgr.setRemoveAllWhenShown(true);

				// No selection gives only refresh, a single node gives export, delete and refresh,
				// and several nodes give delete only.
				if (items.length == 0) {
					menumgr.add(new RefreshAction(vmgr));
				} else if (items.length == 1) {
					if (items[0] instanceof SVNRoot) {
						final LocalModelManager lmmgr = LocalModelManager.getInstance();
						// Checkout of a root is offered only if the local model accepts another
						// registration and no local entry already has the root's name; otherwise
						// the menu starts at export.
						if (lmmgr.canRegisterMore()
								&& (!lmmgr.isExistTagnameInRocal(((SVNRoot) items[0]).getName()))) {
							menumgr.add(new CheckOut2Action(vmgr, (SVNRoot) items[0]));
							menumgr.add(new Separator());
						}

						menumgr.add(new ExportAction(vmgr, items[0]));
						menumgr.add(new RemoteDeleteAction(vmgr, items));

						menumgr.add(new Separator());
						menumgr.add(new RefreshAction(vmgr));

					} else {
						menumgr.add(new ExportAction(vmgr, items[0]));
						menumgr.add(new RemoteDeleteAction(vmgr, items));

						menumgr.add(new Separator());
						menumgr.add(new RefreshAction(vmgr));
					}
				} else {
					menumgr.add(new RemoteDeleteAction(vmgr, items));
				}

			}
		});

		tableRemoteViewer = new TableViewer(sashform, SWT.VIRTUAL | SWT.BORDER | SWT.FULL_SELECTION);
		tableRemoteViewer.getTable().setFont(font);
		tableRemoteViewer.getTable().setHeaderVisible(true);
		tableRemoteViewer.setContentProvider(new RemoteFileTableContentProvider());
		tableRemoteViewer.setLabelProvider(new RemoteFileTableLabelProvider());
		tableRemoteViewer.setSorter(new RemoteFileSorter());

		// Table Remote menu
		final MenuManager tbl_remote_menu_manager = new MenuManager();
		// The table gets its own context menu, separate from the tree's, and it offers only
		// export.
		tableRemoteViewer.getTable().setMenu(tbl_remote_menu_manager.createContextMenu(tableRemoteViewer.getTable()));
		tbl_remote_menu_manager.addMenuListener(new IMenuListener() {

			@Override
			public void menuAboutToShow(final IMenuManager menumgr) {
				final TableItem[] tableItems = tableRemoteViewer.getTable().getSelection();
				// Only the first selected row is exported. With an empty selection nothing is
				// added, so the menu opens with no entries.
				if (tableItems.length > 0) {
					final ISVNFileItem item = (ISVNFileItem) tableItems[0].getData();

					menumgr.setRemoveAllWhenShown(true);

					menumgr.add(new ExportAction(vmgr, item));
				}
			}
		});

		// As with the local table, these seven columns must match the column indexes used by the
		// remote table label provider.
		TableColumn column = null;
		column = new TableColumn(tableRemoteViewer.getTable(), SWT.LEFT);
		column.setText("名前");
		column.setWidth(180);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.RIGHT);
		column.setText("リビジョン");
		column.setWidth(76);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.RIGHT);
		column.setText("リビジョン(最終変更)");
		column.setWidth(120);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.LEFT);
		column.setText("変更者");
		column.setWidth(80);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.LEFT);
		column.setText("更新日時");
		column.setWidth(180);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.LEFT);
		column.setText("格納パス(データセンタ)");
		column.setWidth(180);

		column = new TableColumn(tableRemoteViewer.getTable(), SWT.LEFT);
		column.setText("UUID");
		column.setWidth(240);

		sashform.setWeights(new int[] { 2, 3 });
		tabItem.setControl(sashform);
	}

	/**
	 * Creates the log table that updateAppLog fills; its three columns hold an icon, a timestamp
	 * and the message, in that order.
	 */
	private void initLogView(Composite parent) {
		final Display display = parent.getDisplay();
		final ViewForm vfLogView = new ViewForm(parent, SWT.BORDER | SWT.FLAT);
		vfLogView.setLayoutData(new GridData(GridData.FILL_BOTH));
		vfLogView.setTopCenterSeparate(false);
		final CLabel clabel = new CLabel(vfLogView, SWT.NONE);
		clabel.setText("システム情報ログ");
		vfLogView.setTopLeft(clabel);

		tblAppLog = new Table(vfLogView, SWT.VIRTUAL | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.READ_ONLY);
		tblAppLog.setBackground(new Color(display, 255, 255, 255));

		tblAppLog.setHeaderVisible(true);
		tblAppLog.setLinesVisible(true);

		TableColumn column = null;
		// The first column has no header and is narrow because it only holds an icon, which
		// updateAppLog sets for error rows.
		column = new TableColumn(tblAppLog, SWT.CENTER);
		column.setText("");
		column.setWidth(22);

		column = new TableColumn(tblAppLog, SWT.LEFT);
		column.setText("日時");
		column.setWidth(192);

		column = new TableColumn(tblAppLog, SWT.LEFT);
		column.setText("概要");
		column.setWidth(640);

		vfLogView.setContent(tblAppLog);
	}

	/**
	 * Does nothing if the view manager has no shell. syncExec blocks the calling thread until the
	 * UI thread has finished the refresh. The event's contents are not read.
	 */
	public void updateLocalViewer(final LocalViewEvent event) {
		final Shell shell = vmgr.getShell();
		if (shell == null) {
			return;
		}

		shell.getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				// Redraw is switched off during the reload to avoid repainting the tree once per
				// change. The finally block turns it back on even if the reload throws.
				treeLocalViewer.getTree().setRedraw(false);
				try {
					// Saves the expanded nodes before the input is replaced and restores them
					// afterwards. Only nodes that the viewer can match within the new model root
					// open again.
					final Object[] objs = treeLocalViewer.getExpandedElements();
					treeLocalViewer.setInput(LocalModelManager.getInstance().getRootLineItem());
					treeLocalViewer.setExpandedElements(objs);

					// The table's old input may refer to nodes from the replaced model, so it is
					// dropped. Clearing the rows and setting the count to zero empties the virtual
					// table.
					tableLocalViewer.setInput(null);
					tableLocalViewer.getTable().clearAll();
					tableLocalViewer.getTable().setItemCount(0);
				} finally {
					treeLocalViewer.getTree().setRedraw(true);
				}
			}
		});
	}

	/**
	 * Works like updateLocalViewer, but it does not keep the expanded state: the reloaded tree is
	 * simply opened to its first level.
	 */
	public void updateRemoteViewer(RemoteViewEvent event) {
		final Shell shell = vmgr.getShell();
		if (shell == null) {
			return;
		}

		shell.getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				treeRemoteViewer.getTree().setRedraw(false);
				try {
					treeRemoteViewer.setInput(RemoteModelManager.getInstance().getRootLineItem());
					treeRemoteViewer.expandToLevel(1);

					tableRemoteViewer.setInput(null);
					tableRemoteViewer.getTable().clearAll();
					tableRemoteViewer.getTable().setItemCount(0);
				} finally {
					treeRemoteViewer.getTree().setRedraw(true);
				}
			}
		});
	}

	/**
	 * Returns without doing anything if either the shell or the log table is missing, so a log
	 * event that arrives before the view is built is dropped. Otherwise it blocks until the UI
	 * thread has applied the change.
	 */
	public void updateAppLog(final LogEvent event) {
		final Shell shell = vmgr.getShell();
		if (shell == null) {
			return;
		}
		if (tblAppLog == null) {
			return;
		}

		shell.getDisplay().syncExec(new Runnable() {

			@Override
			public void run() {
				// Caps the log size. SWT's remove is inclusive, so once the count is over 300,
				// rows 0 to 100 (101 rows) are removed. For example, 301 rows become 200, and the
				// row added next makes 201. Because the check runs before the add, the table holds
				// at most 301 rows.
				int line_count = tblAppLog.getItemCount();
				if (line_count > 300) {
					tblAppLog.remove(0, 100);
				}

				switch (event.getLogEventType()) {
				// CLEAR empties the table and writes nothing to the logger.
				case CLEAR:
					tblAppLog.clearAll();
					tblAppLog.setItemCount(0);
					break;
				default:
					// The timestamp is taken when the UI thread runs this block, not when the
					// event was created.
					final String date = sb.getDateUtil().getDateTimeAsFullString(new Date());

					final TableItem tableItem = new TableItem(tblAppLog, SWT.NONE);
					tableItem.setText(new String[] { "", date, event.getMessage() });

					// Error rows get an icon in the first column and go to the logger at error
					// level together with their exception; every other type is logged at info.
					if (event.getLogEventType() == LogEventType.ERROR) {
						tableItem.setImage(0, ImageFactory.getInstance().getImage("disable"));
						sb.getLogger().error(event.getMessage(), event.getException());
					} else {
						sb.getLogger().info(event.getMessage());
					}

					// Scrolls so that the newest rows are at the bottom of the view, with the top
					// index placed three rows before the end.
					tblAppLog.setTopIndex(tblAppLog.getItemCount() - 3);
					break;
				}

				// Makes the table repaint its pending changes right away instead of waiting for
				// the next idle cycle.
				tblAppLog.update();
			}
		});
	}
}
