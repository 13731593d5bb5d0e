/*
 * Checks out a data-center folder into a local folder through a four-page JFace wizard. On Finish,
 * performFinish runs createFolder in a forked, cancelable progress context. createFolder reads the
 * path and options from the pages and may empty the target folder after asking the user. It then
 * runs the checkout command synchronously, writes a readme, records the share and queues a
 * refresh. The checkedOut flag is set only after the last step and is what performFinish returns,
 * so the wizard closes only when every step has run.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import org.apache.commons.io.FileUtils;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * データセンタからホットショット・フォルダ内容のチェックアウトを行うウィザード。
 * <code>
 * class CheckoutWizard
 * </code>
 * 
 * 
 * @see com.privitra.modernshare.client.view.wizard.FolderSelectionPage
 * @see com.privitra.modernshare.client.view.wizard.MonitorOptionsPage
 */
public class CheckoutWizard extends Wizard {

    /**
     * Shared singletons: dialogs come from the main view, status messages go to the notifier bus,
     * and commands are built by the factory and run by the manager.
     */
    private final MainView viewManager = MainView.getInstance();
    private final MessageNotifier eventBus = MessageNotifier.getInstance();
    private final CommandFactory commandFactory = CommandFactory.getInstance();
    private final CommandManager commandManager = CommandManager.getInstance();

    /** Welcomeページ **/
    private CheckoutWelcomeWizardPage introPage = new CheckoutWelcomeWizardPage();
    /** フォルダ選択ページ **/
    private FolderSelectionPage pathPage = new FolderSelectionPage();
    /** 監視オプション指定ページ **/
    private MonitorOptionsPage syncOptionsPage = new MonitorOptionsPage();
    /** 確認ページ **/
    private CheckoutConfirmPage confirmPage = new CheckoutConfirmPage();
    /** ウィザードの対象タグ **/
    private RepositoryDirectoryItem folder;

    /** true once createFolder has registered the folder */
    private boolean checkedOut = false;

    /**
     * コンストラクタ
     * 
     * @param tag
     */
    public CheckoutWizard(RepositoryDirectoryItem tag) {
        // Pages appear in the order they are added: welcome, folder selection, monitoring options,
        // confirmation.
        addPage(introPage);
        addPage(pathPage);
        addPage(syncOptionsPage);
        addPage(confirmPage);
        // createFolder reports five work units, so the container must provide a progress monitor.
        setNeedsProgressMonitor(true);
        setWindowTitle("ホットショット・フォルダ - チェックアウト・ウィザード");
        // The data-center item to check out; its name later becomes the share name given to
        // ShareManager.
        this.folder = tag;
    }

    /*
     * (非 Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
                createFolder(monitor);
            }
        };
        try {
            // Clears earlier messages on the bus before this run starts posting its own.
            this.eventBus.fireMessage(new MessageEvent(this, MessageLevel.CLEAR));
            // fork=true runs createFolder off the UI thread and cancelable=true lets the user
            // cancel; an IOException or CommandException inside arrives here wrapped as an
            // InvocationTargetException.
            getContainer().run(true, true, op);
        } catch (InvocationTargetException e) {
            // The wrapped failure's message is posted to the bus and shown in an error dialog, and
            // returning false keeps the wizard open.
            this.eventBus.fireMessage(new MessageEvent(this, e.getLocalizedMessage(), MessageLevel.ERROR, e));
            this.viewManager.getDialogs().showError(e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // ignore;
        }
        // A refused or unreadable folder leaves the wizard open with the user's choices.
        return checkedOut;
    }

    /**
     * Five progress units, one per stage: contents check, checkout, readme, share record, refresh.
     * A failure or a declined clear leaves checkedOut false; a declined clear returns before the
     * first unit, so the bar stays at 0 of 5.
     */
    private void createFolder(IProgressMonitor monitor) throws InvocationTargetException {
        String path = pathPage.getPath();
        String checkoutMessage;
        ItemStatus mode = syncOptionsPage.getMonitorMode();
        // true means the PC folder updates the data center; the same flag picks the readme variant
        // and is stored with the share.
        boolean synchronise = syncOptionsPage.isPcToDataCenter();
        AppPreferences prefs = AppPreferences.getInstance();
        monitor.beginTask("", 5);
        checkoutMessage = "ホットショット・フォルダとして作成するフォルダの内容をチェックします。お待ちください...";
        monitor.subTask(checkoutMessage);
        this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.INFO));

        File folderFile = new File(path);
        // A non-empty target folder must be emptied with the user's consent before checkout; an
        // empty one goes straight to the checkout stage.
        if (folderFile.list().length > 0) {
            if (this.viewManager
                .getDialogs()
                .askQuestion(
                    "ホットショット・フォルダの確認",
                    "指定されたフォルダ" + path + "には既にファイルが存在していします。"
                        + "全てのファイルを削除してよろしいですか?")) {
                checkoutMessage = "フォルダからファイルを削除しています...";
                monitor.subTask(checkoutMessage);
                this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.INFO));
                try {
                    // Deletes the folder's contents but keeps the folder itself, so the checkout
                    // reuses the same path.
                    FileUtils.cleanDirectory(folderFile);
                } catch (IOException e) {
                    // Wrapping keeps the IOException message, which performFinish shows in the
                    // error dialog.
                    throw new InvocationTargetException(e, e.getMessage());
                }
            } else {
                checkoutMessage =
                    "ファイルが存在するフォルダを、ホットショット・フォルダとして作成することはできません。";
                this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.ERROR));
                this.viewManager.getDialogs().showWarning("フォルダの確認", checkoutMessage);
                // Nothing is downloaded or registered, and the wizard stays open after the warning.
                return;
            }
        }
        monitor.worked(1);

        AppEnvironment.getInstance().getMemoryUsage();

        monitor.subTask("チェックアウトを行っています...");
        try {
            // executeSync makes the checkout finish before the readme is written into the same
            // folder; if it throws, no readme or share record is made.
            Command command =
                this.commandFactory.createCheckoutCommand(path, this.folder, mode, synchronise);
            this.commandManager.executeSync(command);
            monitor.worked(1);
        } catch (CommandException e) {
            throw new InvocationTargetException(e, e.getMessage());
        }

        checkoutMessage = "Readmeファイルを作成しています...";
        monitor.subTask(checkoutMessage);
        this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.INFO));
        HotShotReadmeWriter readmeWriter = null;
        // The writer's last argument is the inverse of synchronise, e.g. synchronise=false gives
        // HotShotReadmeWriter(path, filters, true).
        if (synchronise) {
            readmeWriter = new HotShotReadmeWriter(path, prefs.getIgnoreFilters(), false);
            readmeWriter.create();
        } else {
            readmeWriter = new HotShotReadmeWriter(path, prefs.getIgnoreFilters(), true);
            readmeWriter.create();
        }
        monitor.worked(1);

        checkoutMessage = "設定ファイルを保存しています...";
        monitor.subTask(checkoutMessage);
        this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.INFO));
        // Registers the local path under the data-center folder's name with the chosen monitor
        // mode and direction.
        ShareManager.getInstance().addShare(path, folder.getName(), mode, synchronise);
        monitor.worked(1);

        checkoutMessage = "ローカルPCをリフレッシュしています...";
        monitor.subTask(checkoutMessage);
        this.eventBus.fireMessage(new MessageEvent(this, checkoutMessage, MessageLevel.INFO));
        // The refresh is only queued, not awaited, so the wizard may close before it runs.
        this.commandManager.enqueue(this.commandFactory.createRefreshCommand());
        monitor.worked(1);
        monitor.done();
        // Set last, so performFinish returns true only when every earlier stage completed.
        checkedOut = true;
    }

}
