/*
 * A UI test that registers a temporary folder with a client session and refreshes the local and
 * remote views. It then walks both trees as a user would and reads the rows of the file table
 * beside each one. find searches depth first and fires Expand on every item it passes, so
 * expansion listeners run before children are read. trees collects the Tree widgets in control
 * order, and click selects an item and reads the table next to its tree.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.LocalRefreshAction;
import com.privitra.modernshare.client.controller.actions.RefreshAction;

/** The local and remote views after a refresh, browsed as a user clicks through them. */
public class BrowseTest {

	@Test
	public void refreshedViewsShowFilesWithStatusAndRevisions() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		new File(folder, "sub").mkdir();
		Files.write(new File(folder, "sub/a.txt").toPath(), "one".getBytes());
		List<String> local = new ArrayList<String>();
		List<String> remote = new ArrayList<String>();

		ClientSession.run((ui, view) -> {
			ClientSession.register(ui, view, folder, "tag1", "無効");
			// Both refresh actions run on the UI thread, the local one first.
			ui.sync(() -> { new LocalRefreshAction(view).run(); new RefreshAction(view).run(); return null; });
			// Waits until the second tree, the remote one, has at least one item.
			MonitorTest.waitFor(() -> ui.sync(() -> trees(view.getShell()).get(1).getItemCount() > 0));
			ui.sync(() -> {
				List<Tree> trees = trees(view.getShell());
				local.addAll(click(trees.get(0), "a.txt"));
				remote.addAll(click(trees.get(1), "a.txt"));
				return null;
			});
		});

		// The local table must show exactly one row, for a.txt.
		assertEquals(local.toString(), 1, local.size());
		// Each row is its cell texts, each followed by '|', so the pattern fixes the name and the
		// next four cells and allows anything after them.
		assertTrue(local.toString(), local.get(0).matches("a\\.txt\\|3\\|alice\\|3\\|3\\|.*"));
		assertTrue(remote.toString(), remote.stream().anyMatch(row -> row.matches("a\\.txt\\|3\\|.*")));
	}

	/**
	 * Returns the first item named name in pre-order, or null when none matches.
	 */
	static TreeItem find(Tree tree, TreeItem[] items, String name) {
		for (TreeItem item : items) {
			if (item.getText().equals(name)) {
				return item;
			}
			Event expand = new Event();
			expand.item = item;
			// Expand is fired and the item opened before its children are searched.
			tree.notifyListeners(SWT.Expand, expand);
			item.setExpanded(true);
			TreeItem found = find(tree, item.getItems(), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static List<Tree> trees(org.eclipse.swt.widgets.Composite shell) {
		List<Tree> trees = new ArrayList<Tree>();
		for (Control c : Ui.controls(shell)) {
			if (c instanceof Tree) {
				trees.add((Tree) c);
			}
		}
		return trees;
	}

	/** Opens the tree down to the item so named, selects it and returns the rows the table beside it then shows. */
	static List<String> click(Tree tree, String name) {
		TreeItem found = find(tree, tree.getItems(), name);
		tree.setSelection(found);
		Event event = new Event();
		event.item = found;
		tree.notifyListeners(SWT.Selection, event);
		Table table = null;
		for (Control c : Ui.controls(tree.getShell())) {
			// The last Table with more than three columns whose parent is the tree's grandparent
			// is the table that belongs to this tree.
			if (c instanceof Table && ((Table) c).getColumnCount() > 3 && c.getParent() == tree.getParent().getParent()) {
				table = (Table) c;
			}
		}
		List<String> rows = new ArrayList<String>();
		for (TableItem row : table.getItems()) {
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < table.getColumnCount(); i++) {
				// Cells a.txt and 3 give "a.txt|3|", with a '|' after every cell, the last one
				// included.
				text.append(row.getText(i)).append('|');
			}
			rows.add(text.toString());
		}
		return rows;
	}
}
