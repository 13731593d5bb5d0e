/*
 * Collects a tag name for a new hot-shot folder and checks it as the user types. A verify listener
 * rejects insertions that contain characters from a fixed set. A modify listener stores the text
 * and rejects names already used, ignoring case, by a data-center tag or a local share. The page
 * completes only with a non-empty name that passed these checks, and getNextPage hands the name to
 * the confirmation page.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.WatchedTarget;

import java.util.ArrayList;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * ウィザードのタグ名称指定ページ
 * <code>
 * class TagNamePage
 * </code>
 * 
 * 
 */
public class TagNamePage extends WizardPage {

    private final ShareManager shareManager = ShareManager.getInstance();

    /**
     * Data-center items from the constructor; each element is cast to RepositoryDirectoryItem when
     * compared.
     */
    private final ArrayList dataCenterTags;
    /**
     * A snapshot of the local shares taken at construction, so shares added later are not checked.
     */
    private final WatchedTarget[] hotShotLists;
    /**
     * Starts empty, which keeps the page incomplete until text is entered.
     */
    private String tagName = "";

    /**
     * コンストラクタ
     */
    public TagNamePage(ArrayList tags) {
        super("RegWizardPage2");
        setTitle("タグ名の指定");
        setDescription("登録するホットショット・フォルダに任意のタグ名を命名します。\n"
            + "ホットショット・フォルダに対応するデータセンタ領域はタグ名で識別することができます。");
        setPageComplete(false);
        dataCenterTags = tags;
        hotShotLists = this.shareManager.getShareCollection().getShares();
    }

    @Override
    public void createControl(Composite parent) {

        Composite container = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        container.setLayout(layout);
        layout.numColumns = 2;
        layout.verticalSpacing = 9;

        Label label = new Label(container, SWT.NULL);
        label.setText("タグ名(データセンタ):");
        Text text = new Text(container, SWT.BORDER);

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        text.setLayoutData(gd);
        text.setFocus();
        text.addVerifyListener(new VerifyListener() {
            public void verifyText(VerifyEvent e) {
                // Blocks every inserted character, typed or pasted.
                String typed = e.text.length() > 0 ? e.text : String.valueOf(e.character);
                // The loop stops at the first forbidden character because doit turns false, and
                // doit=false cancels the whole insertion, e.g. pasting "a b" is refused at the
                // space and nothing is inserted.
                for (int i = 0; e.doit && i < typed.length(); i++) switch (typed.charAt(i)) {
                    case '?':
                    case '/':
                    case '\\':
                    case ':':
                    case '+':
                    case ';':
                    case '"':
                    case ' ':
                    case '*':
                    case '{':
                    case '}':
                    case '!':
                    case '<':
                    case '>':
                    case '\'':
                    case '`':
                    case '&':
                    case '|':
                    case '^':
                        showError("無効な文字" + typed.charAt(i) + "が入力されました。");
                        e.doit = false;
                        break;
                    default:
                        // Runs before the text changes, so it judges the previous tagName; the
                        // modify listener then checks the new value.
                        updatePageComplete();
                }
            }
        });
        text.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                Text t = (Text) e.getSource();
                tagName = t.getText();
                // Data-center names are checked before local ones, so a name in both reports the
                // data-center error; e.g. "Docs" collides with an existing "docs".
                if (existsInDataCenter(tagName)) {
                    showError(tagName + "は既にデータセンタに存在しています。他のタグ名を指定します。");
                } else if (existsInHotShotLists(tagName)) {
                    showError(tagName + "は既にローカルのホットショット・リスト内に存在しています。他の名前を指定します。");
                } else {
                    updatePageComplete();
                }
            }
        });

        setControl(container);
    }

    private boolean existsInDataCenter(String name) {
        for (int i = 0; i < dataCenterTags.size(); i++) {
            RepositoryDirectoryItem di = (RepositoryDirectoryItem) dataCenterTags.get(i);
            // Ignores case, the same way names are compared against local shares.
            if (di.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean existsInHotShotLists(String name) {
        for (int i = 0; i < hotShotLists.length; i++) {
            WatchedTarget target = hotShotLists[i];
            if (target.getName().equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    public String getTagName() {
        return this.tagName;
    }

    protected void showError(String txt) {
        setErrorMessage(txt);
        setPageComplete(false);
    }

    protected void updatePageComplete() {
        setErrorMessage(null);
        // An empty name, e.g. after all text is deleted, leaves the page incomplete without an
        // error message.
        setPageComplete(this.tagName.length() > 0);
    }

    @Override
    public IWizardPage getNextPage() {
        // The page registered as RegConfirmPage must be a RegisterConfirmPage; the name is handed
        // over each time the wizard asks for the next page.
        RegisterConfirmPage confirmPage = (RegisterConfirmPage) getWizard().getPage("RegConfirmPage");
        confirmPage.setTagName(getTagName());
        return super.getNextPage();
    }
}
