/*
 * Lets the user choose where an exported repository resource is saved and hands that choice to the
 * confirmation page. The browse button opens a folder or file dialog depending on the resource
 * kind, and writes the result into a read-only text field and into selectedPath. The field's
 * modify listener rejects paths that overlap an existing share and otherwise completes the page.
 * setResource must be called first, since both browsing and getNextPage read the resource.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.SvnEntry;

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

import com.privitra.modernshare.client.view.MainView;

/**
 * リソースを取り出す先のフォルダを指定するウィザードページ
 */
public class ExportFolderPage extends WizardPage {

	private Text folderText = null;
	private Button browseButton = null;
	
	/** 選択されたフォルダ */
	private String selectedPath = null;
	private SvnEntry resource = null;
	
	public ExportFolderPage() {
		super("ExportWizardPage2");
    	setTitle("保存先フォルダの指定");
    	setDescription("取り出したリソースの保存先フォルダを指定します。");
    	setPageComplete(false);
	}
	
	@Override
	public void createControl(Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    composite.setLayout(layout);
    // The label, the stretching text field and the browse button share one row. The column count
    // is read at layout time, so setting it after setLayout still works.
    layout.numColumns = 3;
    layout.verticalSpacing = 9;

    Label label = new Label(composite, SWT.NULL);
    label.setText("フォルダ:");

    // Read-only, so its text changes only through setText in the browse handler, which fires the
    // modify listener below.
    folderText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    folderText.setLayoutData(gd);
    folderText.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent event) {
        // 空のテキストと同じ扱いでエラー表示を消す
        showError(null);
        
        String text = folderText.getText();
        if (ShareManager.getInstance().overlapsShare(text)) {
        	showError("既存の監視対象フォルダと重複しています。");
        } else {
        	validate();
        }
      }
    });
    
    browseButton = new Button(composite, SWT.NULL);
    browseButton.setText("...");
    browseButton.setFocus();
    browseButton.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
      	MainView mainView = MainView.getInstance();
      	
      	// ダイアログ上で名前をデコードして使う
      	String name = null;
				try {
					// Plus signs are escaped first so decode keeps them literal instead of turning
					// them into spaces: "a+b%20c" becomes "a%2Bb%20c" and decodes to "a+b c". If
					// decoding fails, name stays null and the dialog receives null.
					name = URLDecoder.decode(resource.getName().replace("+", "%2B"), "UTF-8");
				} catch (UnsupportedEncodingException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				
      	String chosen;
      	if (resource.isDirectory()) {
      		// ディレクトリの場合はそのディレクトリ名をフォルダダイアログのデフォルト値として渡す
      		chosen = mainView.getDialogs().chooseDirectory(
      				"展開先フォルダの指定", name);
      	} else {
      		// ファイルの場合はファイル名をダイアログに渡す
      		chosen = mainView.getDialogs().chooseFile(name);
      	}
        // A cancelled dialog returns null and leaves the text and selectedPath unchanged.
        if (chosen != null) {
        	// selectedPath is assigned before setText fires the modify listener, so it already
        	// holds the new path while validation runs.
        	folderText.setText(selectedPath = chosen);
        }
      }
    });

    setControl(composite);
	}
	
  private void showError(String message) {
    setErrorMessage(message);
    setPageComplete(false);
  }
  private void validate() {
    setErrorMessage(null);
    // Completion checks the text field, which always shows selectedPath.
    setPageComplete(folderText.getText().length() > 0);
  }

	public void setResource(SvnEntry entry) {
		this.resource = entry;
	}

	public String getSelectedPath() {
		return selectedPath;
	}

	@Override
	public IWizardPage getNextPage() {
		// リソースとフォルダ名を渡す
		ExportConfirmPage confirmPage = (ExportConfirmPage)getWizard().getPage("ExportConfirmPage");
		// JFace also calls getNextPage when it refreshes the buttons, so these values are pushed
		// repeatedly, not only when Next is pressed. A page named "ExportConfirmPage" of this type
		// must be in the wizard.
		confirmPage.setPath(selectedPath);
		confirmPage.setRevision(resource.getLastChangedRevision());
		confirmPage.setDate(resource.getLastChangedDate());
		
		return super.getNextPage();
	}
}
