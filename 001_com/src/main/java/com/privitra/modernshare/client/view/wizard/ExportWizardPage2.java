/*
 * Asks for a local destination for the item received from the previous page, using a directory
 * dialog when the item is a directory and a save dialog otherwise, and shows the result in a
 * read-only field. Each change of that field checks the path against LocalModelManager via
 * isPathOverwrapped; on a hit the page shows an error and stays incomplete. getNextPage forwards
 * the path and the item's last-changed revision and date to the page named "ExportConfirmPage".
 * The browse button and getNextPage both read fileItem, so they rely on setISVNFileItem having
 * supplied it first.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.view.ViewManager;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ExportWizardPage2 extends WizardPage {
	
	/**
	 * Read-only, so its text changes only through setText in the browse button handler, which
	 * fires the modify listener.
	 */
	private Text txtPath = null;
	
	/** ディレクトリ選択ダイアログを開くためのボタン */
	private Button button = null;
	
	/** ローカルファイル名 */
	private String localfileName = null;
	
	/** 選択されたファイルアイテム */
	private ISVNFileItem fileItem = null;
	
	public ExportWizardPage2() {
		super("ExportWizardPage2");
		setTitle("保存先フォルダの指定");
		setDescription("取り出したリソースの保存先フォルダを指定します。");
		// No path has been chosen yet, so Next starts disabled.
		setPageComplete(false);
	}
	
	@Override
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NULL);
		final GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		layout.numColumns = 3;
		layout.verticalSpacing = 9;
		
		final Label label = new Label(composite, SWT.NONE);
		label.setText("フォルダ:");
		txtPath = new Text(composite, SWT.READ_ONLY | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		txtPath.setLayoutData(gd);
		txtPath.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent modifyEvent) {
				// Clears the previous error first so each new path is judged on its own.
				pageIncomplete(null);
				
				String path = txtPath.getText();
				
				/* 既存のフォルダと重複していないかの確認 */
				LocalModelManager localmgr = LocalModelManager.getInstance();
				if (localmgr.isPathOverwrapped(path)) {
					pageIncomplete("既存の監視対象フォルダと重複しています。");
					return;
				}
				
				// Also requires a non-empty field; an empty path leaves the page incomplete
				// without an error.
				pageComplete();
			}
		});
		
		button = new Button(composite, SWT.NONE);
		button.setText("...");
		// The path field cannot be typed into, so focus starts on the button that fills it.
		button.setFocus();
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent selectionEvent) {
				/* ビューマネージャの取得 */
				ViewManager vmgr = ViewManager.getInstance();
				
				/* アイテムのデコード */
				String name = null;
				try {
					// The decoded name is offered as the suggested name in the dialog; if the
					// exception is raised it stays null.
					name = URLDecoder.decode(fileItem.getName(), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				String path;
				if (fileItem.isDirectory()) {
					/* フォルダの指定ダイアログを開く */
					path = vmgr.getDialogManager().createDirectoryDialog("展開先フォルダの指定", name);
				} else {
					path = vmgr.getDialogManager().openSaveDialog(name);
				}
				// A null result leaves both the field and localfileName as they were; otherwise
				// the assignment runs before setText, so localfileName is already current when the
				// modify listener fires.
				if (path != null)
					txtPath.setText(localfileName = path);
			}
		});
		
		setControl(composite);
	}
	
	private void pageIncomplete(String msg) {
		setErrorMessage(msg);
		setPageComplete(false);
	}
	
	private void pageComplete() {
		setErrorMessage(null);
		// Example: "" gives false and "C:\\data" gives true.
		setPageComplete(txtPath.getText().length() > 0);
	}
	
	/**
	 * <p>指定されたISVNFileItemオブジェクトを格納します。</p>
	 * @param fileItem
	 */
	public void setISVNFileItem(ISVNFileItem fileItem) {
		this.fileItem = fileItem;
	}
	
	/**
	 * <p>ローカルのファイル名を取得します。</p>
	 * @return
	 */
	public String getLocalFileName() {
		// Null until the dialog has returned a path.
		return localfileName;
	}
	
	@Override
	public IWizardPage getNextPage() {
		// May run more than once while the wizard updates its buttons, each time copying the
		// current path, revision and date.
		ExportConfirmPage confirmPage = (ExportConfirmPage)getWizard().getPage("ExportConfirmPage");
		confirmPage.setPath(localfileName);
		confirmPage.setRevision(fileItem.getLastChangedRevision());
		confirmPage.setModified(fileItem.getLastChangedDate());
		return super.getNextPage();
	}
}
