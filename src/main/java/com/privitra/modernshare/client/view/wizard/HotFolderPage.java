/*
 * Wizard page that takes a local folder to watch and refuses locations that cannot be registered.
 * The browse button fills a read-only field, and the field's modify listener copies the text into
 * path. It then checks the path in order: overlap with an existing share, a bare drive root, a UNC
 * path, and paths under the ProgramFiles or SystemRoot environment folders. The first match shows
 * its error and leaves the page incomplete. getNextPage forwards the same path to the confirmation
 * page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.ShareManager;

import org.apache.commons.io.FilenameUtils;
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

public class HotFolderPage extends WizardPage {
	
	protected String path = null;
	
	public HotFolderPage() {
		super("RegWizardPage1");
    	setTitle("ホットショット・フォルダの指定");
    	setDescription("ホットショットフォルダとして監視するローカルフォルダを指定します。");
    	setPageComplete(false);
	}
	
	@Override
  public void createControl(Composite parent) {
    final Composite composite = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout();
    composite.setLayout(layout);
    layout.numColumns = 3;
    layout.verticalSpacing = 9;

    Label label = new Label(composite, SWT.NULL);
    label.setText("ホットショット・フォルダ:");

    final Text pathText = new Text(composite, SWT.BORDER | SWT.READ_ONLY);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    pathText.setLayoutData(gd);
    pathText.addModifyListener(new ModifyListener() {
      @Override
      public void modifyText(ModifyEvent event) {
        // 空のテキストと同じ扱いでエラー表示を消す
        showError(null);
        
        // path is updated before the checks, so getPath returns the latest text even when it was
        // rejected; only page completion reflects validity.
        path = pathText.getText();
        
        // 既にホットショット・フォルダ登録されているかのチェック
        if (ShareManager.getInstance().overlapsShare(path)) {
        	showError("指定されたローカルフォルダは登録されたホットショット・フォルダと重複しています。\n他のローカルフォルダを選択してください。");
        } else if (path.length() < 4 && FilenameUtils.getPrefix(path).indexOf(':') == 1) {
        	showError("ドライブをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
        } else if (path.startsWith("\\\\")) {
        	showError("UNCをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
        } else if (System.getenv("ProgramFiles") != null && path.startsWith(System.getenv("ProgramFiles"))) {
        	showError("プログラムファイルフォルダをホットショットフォルダとして登録することはできません。\nローカルフォルダを選択します。");
        } else if (System.getenv("SystemRoot") != null && path.startsWith(System.getenv("SystemRoot"))) {
        	showError("システムフォルダをホットショット・フォルダとして登録することはできません。\nローカルフォルダを選択します。");
        } else {
        	validate();
        }
      }
    });
    
    final Button button = new Button(composite, SWT.NULL);
    button.setText("...");
    button.setFocus();
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent event) {
        // This local shadows the field; the field changes only through the modify listener that
        // setText triggers.
        String path = MainView.getInstance().getDialogs().chooseDirectory(
        		"ホットショット・フォルダの指定", "");
        if (path != null) {
          pathText.setText(path);
        }
      }
    });

    setControl(composite);
  }
	
  protected void showError(String message) {
    setErrorMessage(message);
    setPageComplete(false);
  }
  
  protected void validate() {
    setErrorMessage(null);
    setPageComplete(path.length() > 0);
  }


	public String getPath() {
		return path;
	}


	@Override
	public IWizardPage getNextPage() {
		// RegisterConfirmPageにも同じパスを渡す
		RegisterConfirmPage confirmPage = (RegisterConfirmPage)getWizard().getPage("RegConfirmPage");
		// The page registered as "RegConfirmPage" is given the path whenever JFace asks for the
		// next page, including button refreshes.
		confirmPage.setPath(getPath());
		return super.getNextPage();
	}
}
