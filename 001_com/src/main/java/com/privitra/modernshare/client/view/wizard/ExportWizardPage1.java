/*
 * Lists the items handed to the wizard in a table, one row per item, and records the row the user
 * clicks as the page's chosen item. The page is incomplete until a row has been clicked, and each
 * click re-runs PageComplete so the wizard's Next button follows the selection. When the wizard
 * moves on, getNextPage passes the chosen item to the page that the same wizard holds under the
 * name "ExportWizardPage2", then lets the base class pick the next page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ISVNFileItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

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

public class ExportWizardPage1 extends WizardPage {
	
	/**
	 * Held by reference and read only in createControl; row order in the table follows list order.
	 */
	private final ArrayList<ISVNFileItem> revlist;
	
	private Table tblRevision = null;
	
	/** 選択されたファイルアイテム */
	private ISVNFileItem fileItem = null;
	
	public ExportWizardPage1(ArrayList<ISVNFileItem> revlist) {
		super("ExportWizardPage1");
		setTitle("データセンタのユーザフォルダ指定");
		setDescription("データセンタにチェックアウト可能なユーザフォルダ(タグ)が見つかりました。以下のリストからチェックアウトしたいタグ名を選択します。");
		// Runs before any row can be clicked, so fileItem is still null and the page starts
		// incomplete.
		PageComplete();
		
		this.revlist = revlist;
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		final GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// The layout object is already attached, so setting its columns after setLayout still
		// takes effect.
		layout.numColumns = 1;
		layout.verticalSpacing = 9;
		
		createTable(composite);
		
		/* リビジョン情報の設定 */
		for (int i = 0; i < revlist.size(); i++) {
			ISVNFileItem item = revlist.get(i);
			TableItem tableItem = new TableItem(tblRevision, SWT.NONE);
			String name = item.getName();
			try {
				// Names arrive URL-encoded, so "a%20b" is shown as "a b"; if the exception is
				// raised the encoded name stays in the row.
				name = URLDecoder.decode(name, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			// The seven strings must stay in the same order as the seven columns built in
			// createTable, or values land under the wrong headings.
			tableItem.setText(
					new String[] {
							name,
							String.valueOf(item.getRevision()),
							String.valueOf(item.getLastChangedRevision()),
							item.getLastCommitAuthor(),
							item.getLastChangedDate().toString(),
							item.getURL(),
							item.getUUID()
					}
			);
			/* アイテムごとの情報を保持しておく */
			tableItem.setData(item);
		}
		
		// Without SWT.MULTI the table allows one selected row, which is why only the first entry
		// of getSelection is read.
		tblRevision.addSelectionListener(new SelectionListener() {
			
			/* (非 Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent arg0) {
			}
			
			/* (非 Javadoc)
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent event) {
				final Table table = (Table) event.getSource();
				final TableItem[] tableItem = table.getSelection();
				/* アイテムごとの情報を取得する */
				fileItem = (ISVNFileItem)tableItem[0].getData();
				// Re-evaluates completion now that fileItem is set, so Next becomes enabled.
				PageComplete();
			}
		});
		
		setControl(composite);
	}
	
	/**
	 * Must run before rows are added, because createControl fills tblRevision right after this
	 * returns.
	 */
	private void createTable(Composite composite) {
		// This font is created per call and disposed with the table.
		final Font font = new Font(composite.getDisplay(), "MS UI Gothic", 9, SWT.NORMAL);
		
		/* 見出しとなるラベル */
		final Label label = new Label(composite, SWT.NONE);
		label.setText("タグリスト一覧:");
		
		/* テーブルの設定 */
		tblRevision = new Table(composite, SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.VIRTUAL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		tblRevision.setLayoutData(gd);
		tblRevision.setFont(font);
		// The font belongs to this table alone, so it is released when the table is disposed
		// rather than left holding a system resource.
		tblRevision.addDisposeListener(e -> font.dispose());
		tblRevision.setHeaderVisible(true);
		
		TableColumn column = null;
		column = new TableColumn(tblRevision, SWT.LEFT);
		column.setText("名前");
		column.setWidth(180);
		column = new TableColumn(tblRevision, SWT.RIGHT);
		column.setText("リビジョン");
		column.setWidth(76);
		column = new TableColumn(tblRevision, SWT.RIGHT);
		column.setText("リビジョン(最終変更)");
		column.setWidth(120);
		// Marks the last-changed revision column as the sort column; no sort listener is added, so
		// rows keep list order.
		tblRevision.setSortColumn(column);
		column = new TableColumn(tblRevision, SWT.LEFT);
		column.setText("変更者");
		column.setWidth(80);
		column = new TableColumn(tblRevision, SWT.LEFT);
		column.setText("更新日時");
		column.setWidth(180);
		column = new TableColumn(tblRevision, SWT.LEFT);
		column.setText("格納パス(データセンタ)");
		column.setWidth(180);
		column = new TableColumn(tblRevision, SWT.LEFT);
		column.setText("UUID");
		column.setWidth(240);
	}
	
	/**
	 * <p>選択されたファイルアイテムオブジェクトを取得します。</p>
	 * @return
	 */
	public ISVNFileItem getISVNFileItem() {
		// Returns null until a row has been clicked.
		return fileItem;
	}
	
	/**
	 * Clears any error text and sets the page complete exactly when fileItem is non-null.
	 */
	protected void PageComplete() {
		setErrorMessage(null);
		
		if (fileItem == null) {
			setPageComplete(false);
		} else {
			setPageComplete(true);
		}
	}
	
	@Override
	public IWizardPage getNextPage() {
		// The framework can call this more than once, for example while deciding whether Next is
		// enabled, so page 2 may first receive null and is updated again on each later call.
		ExportWizardPage2 page2 = (ExportWizardPage2)getWizard().getPage("ExportWizardPage2");
		page2.setISVNFileItem(fileItem);
		return super.getNextPage();
	}
}
