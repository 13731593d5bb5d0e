/*
 * Lists the tags found in the data center in a table and lets the user pick one to check out. The
 * constructor receives the tag list, and createControl builds one row per tag, with the entry
 * itself attached to each row. A row selection stores that entry and marks the page complete. When
 * the wizard moves on, getNextPage passes the chosen entry to the folder page.
 */
package com.privitra.modernshare.client.view.wizard;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import com.privitra.modernshare.client.controller.model.SvnEntry;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class TagSelectionWizardPage extends WizardPage
{
	/**
	 * Elements must be SvnEntry instances; createControl casts each one and fails on anything
	 * else.
	 */
	private final ArrayList tags;

	private Table tagTable = null;

	/**
	 * Stays null until a row is selected, and page completion depends only on whether it is set.
	 */
	private SvnEntry selectedTag = null;

	public TagSelectionWizardPage(ArrayList tags) {
		super("ExportWizardPage1");
		setTitle("データセンタのユーザフォルダ指定");
		setDescription("データセンタにチェックアウト可能なユーザフォルダ(タグ)が見つかりました。" +
				"以下のリストからチェックアウトをしたいタグ名を選択します。");
		// Runs while selectedTag is still null, so the Next button starts out disabled.
		updateCompletion();
		this.tags = tags;
	}

	@Override
	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		// タグリスト
		createTable(container);
		TableItem item;
		for (int i = 0; i < tags.size(); ++i)
		{
			SvnEntry entry = (SvnEntry) tags.get(i);
			item = new TableItem(tagTable, SWT.NONE);
			String name = entry.getName();
			try {
				// Turning '+' into "%2B" first keeps literal plus signs, which URLDecoder would
				// otherwise decode as spaces: "a+b%20c" becomes "a+b c". If decoding fails, the
				// raw name is shown.
				name = URLDecoder.decode(name.replace("+", "%2B"), "UTF-8");
			} catch (UnsupportedEncodingException | IllegalArgumentException e) {
				// ignore
			}
			// The order of these values must match the column order created in createTable.
			item.setText(new String[]{
					name,
					String.valueOf(entry.getRevision()),
					String.valueOf(entry.getLastChangedRevision()),
					entry.getLastCommitAuthor(),
					entry.getLastChangedDate().toString(),
					entry.getURL(),
					entry.getUuid()
			});
			// Attaching the entry lets the selection listener get it back without looking up by
			// index.
			item.setData(entry);
		}

		tagTable.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}

			public void widgetSelected(SelectionEvent e) {
				TableItem[] items = ((Table) e.getSource()).getSelection();
				// The table has no SWT.MULTI style, so the selection holds at most one row and the
				// first item is the chosen one.
				selectedTag	= (SvnEntry) items[0].getData();
				updateCompletion();
			}
		});

		setControl(container);
	}

	private void createTable(Composite composite)
	{
		// The font holds a native resource, so the dispose listener below frees it together with
		// the table.
		final Font font = new Font(composite.getDisplay(), "MS UI Gothic",
				9, SWT.NONE);

		Label desc = new Label(composite, SWT.NONE);
		desc.setText("タグリスト一覧:");
		tagTable = new Table(composite, SWT.FULL_SELECTION
				| SWT.VIRTUAL);

		GridData gd = new GridData(GridData.FILL_BOTH);
		tagTable.setLayoutData(gd);
		tagTable.setFont(font);
		tagTable.addDisposeListener(e -> font.dispose());
		tagTable.setHeaderVisible(true);

		TableColumn tc = null;

		tc = new TableColumn(tagTable, SWT.LEFT);
		tc.setText("名前");
		tc.setWidth(180);

		tc = new TableColumn(tagTable, SWT.RIGHT);
		tc.setText("リビジョン");
		tc.setWidth(76);

		tc = new TableColumn(tagTable, SWT.RIGHT);
		tc.setText("リビジョン(最終変更)");
		tc.setWidth(120);
		// This only marks the header; rows keep the order of the tags list.
		tagTable.setSortColumn(tc); // この列をデフォルトのソート項目とする。
		tc = new TableColumn(tagTable, SWT.LEFT);
		tc.setText("変更者");
		tc.setWidth(80);

		tc = new TableColumn(tagTable, SWT.LEFT);
		tc.setText("更新日時");
		tc.setWidth(180);

		tc = new TableColumn(tagTable, SWT.LEFT);
		tc.setText("格納パス(データセンタ)");
		tc.setWidth(180);

		tc = new TableColumn(tagTable, SWT.LEFT);
		tc.setText("UUID");
		tc.setWidth(240);
	}

	public SvnEntry getSelectedTag() {
		return selectedTag;
	}

	/**
	 * Clears any earlier error message, then ties page completion to whether a tag has been
	 * chosen.
	 */
	protected void updateCompletion() {
		setErrorMessage(null);
		if (selectedTag == null) {
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}

	@Override
	public IWizardPage getNextPage()
	{
		// The page must be registered under this name and be an ExportFolderPage, or the cast
		// fails; it receives the selection before the default next-page lookup.
		ExportFolderPage folderPage = (ExportFolderPage) getWizard().getPage("ExportWizardPage2");
		folderPage.setResource(selectedTag);

		return super.getNextPage();
	}
}
