/*
 * Exports a data-center tag into a local folder through a four-page JFace wizard. The tag list
 * given to the constructor feeds the tag selection page. On Finish, extractData reads the chosen
 * tag and destination path from the pages and runs the export command synchronously inside a
 * forked, cancelable progress context. A failed export is reported and keeps the wizard open.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.Command;
import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * データの取り出しウィザード。
 * <code>
 * class ExtractWizard
 * </code>
 * 
 * 
 */
public class ExtractWizard extends Wizard {

    private final MainView viewManager = MainView.getInstance();
    private final MessageNotifier eventBus = MessageNotifier.getInstance();

    private ExportWelcomePage sourcePage = new ExportWelcomePage();
    /**
     * Built in the constructor rather than here because it needs the tag list.
     */
    private TagSelectionWizardPage listPage = null;
    private ExportFolderPage destinationPage = new ExportFolderPage();
    private ExportConfirmPage summaryPage = new ExportConfirmPage();

    /**
     * コンストラクタ
     * 
     * @param tags
     */
    public ExtractWizard(ArrayList tags) {
        addPage(sourcePage);
        // The tags passed in are the choices offered by the selection page, whose selected entry
        // extractData later reads.
        listPage = new TagSelectionWizardPage(tags);
        addPage(listPage);
        addPage(destinationPage);
        addPage(summaryPage);

        setNeedsProgressMonitor(true);
        setWindowTitle("ホットショット・フォルダ - 取り出しウィザード");
    }

    /*
     * (非 Javadoc)
     * @see org.eclipse.jface.wizard.IWizard#performFinish()
     */
    public boolean performFinish() {
        IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
                extractData(monitor);
            }
        };
        try {
            // Runs extractData off the UI thread; a CommandException arrives wrapped as an
            // InvocationTargetException.
            getContainer().run(true, true, op);
        } catch (InvocationTargetException e) {
            // The failure's message goes to the bus and to an error dialog; returning false keeps
            // the wizard open.
            this.eventBus.fireMessage(new MessageEvent(this, e.getLocalizedMessage(), MessageLevel.ERROR, e));
            this.viewManager.getDialogs().showError(e.getMessage());
            return false;
        } catch (InterruptedException e) {
            // ignore;
        }
        // Reached after success or after an interruption, both of which close the wizard.
        return true;
    }

    private void extractData(IProgressMonitor monitor) throws InvocationTargetException {
        SvnEntry sourceTag = listPage.getSelectedTag();
        String path = destinationPage.getSelectedPath();

        try {
            // A single work unit, completed once the export command returns.
            monitor.beginTask("データの取り出しを開始します...", 1);

            // Execute Export Command
            Command command = CommandFactory.getInstance().createExportCommand(sourceTag, path);
            CommandManager.getInstance().executeSync(command);
            monitor.worked(1);

        } catch (CommandException e) {
            throw new InvocationTargetException(e, e.getMessage());
        } finally {
            // done runs whether the export succeeded or threw.
            monitor.done();
        }
    }

}
