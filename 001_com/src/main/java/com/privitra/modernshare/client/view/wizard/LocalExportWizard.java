/*
 * Builds a four-page wizard (welcome, item choice, destination, confirmation) and, on Finish,
 * exports the chosen item to the chosen local path. performFinish runs export through the wizard
 * container with a progress monitor; export reads its inputs from the item and destination pages,
 * gets a command from SVNCommandFactory and executes it through SVNCommandManager. A
 * CommandException is wrapped in an InvocationTargetException, which performFinish logs and shows
 * in an error dialog before keeping the wizard open.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.ISVNCommand;
import com.privitra.modernshare.client.controller.command.SVNCommandFactory;
import com.privitra.modernshare.client.controller.command.SVNCommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventSource;
import com.privitra.modernshare.client.events.LogEventType;
import com.privitra.modernshare.client.view.ViewManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

public class LocalExportWizard extends Wizard {
	
	private final ViewManager vmgr = ViewManager.getInstance();
	
	private final LogEventSource logEventSource = LogEventSource.getInstance();
	
	private ExportWelcomePage exportWelcomePage = new ExportWelcomePage();
	private ExportWizardPage1 exportWizardPage1 = null;
	/**
	 * Created at field initialization; the item page is built in the constructor because it needs
	 * the revision list.
	 */
	private ExportWizardPage2 exportWizardPage2 = new ExportWizardPage2();
	private ExportConfirmPage exportConfirmPage = new ExportConfirmPage();
	
	public LocalExportWizard(ArrayList<ISVNFileItem> revlist) {
		// The order of addPage calls sets the order Next follows, and the names given to each page
		// are what getPage looks up.
		addPage(exportWelcomePage);
		exportWizardPage1 = new ExportWizardPage1(revlist);
		addPage(exportWizardPage1);
		addPage(exportWizardPage2);
		addPage(exportConfirmPage);
		// Required so getContainer().run can show the progress bar used by export.
		setNeedsProgressMonitor(true);
		setWindowTitle("ホットショット・フォルダ - 取り出しウィザード");
	}

	/* (非 Javadoc)
	 * @see org.eclipse.jface.wizard.Wizard#performFinish()
	 */
	@Override
	public boolean performFinish() {
		IRunnableWithProgress op = new IRunnableWithProgress() {
            public void run(IProgressMonitor monitor) throws InterruptedException, InvocationTargetException {
            	export(monitor);
            }
        };
        
        try {
            // fork=true runs op outside the UI thread and cancelable=true enables Cancel; export
            // reads plain fields through getters, not widgets.
            getContainer().run(true, true, op);
        } catch (InvocationTargetException ie) {
    		/* ログ発火 */
    		logEventSource.fireEvent(new LogEvent(this, ie.getLocalizedMessage(), LogEventType.ERROR, ie));
        	// Returning false keeps the wizard open after the error is shown.
        	vmgr.getDialogManager().createErrorMessageDialog(ie.getMessage());
        	return false;
        } catch (InterruptedException ie) {}
		// Reached after success and after an InterruptedException; true closes the wizard.
		return true;
	}
	
	/**
	 * <p>Subversion リポジトリからローカルへデータを取り出します。</p>
	 * @param monitor 進捗モニタオブジェクト
	 * @throws InvocationTargetException コマンドの実行に失敗した場合に throw されます。
	 */
	private void export(IProgressMonitor monitor) throws InvocationTargetException {
		final ISVNFileItem file = exportWizardPage1.getISVNFileItem();
		final String path = exportWizardPage2.getLocalFileName();
		
		try {
			// Total work is one unit, reported only after the command finishes; the monitor is not
			// checked for cancellation.
			monitor.beginTask("データの取り出しを開始します...", 1);
			
			/* SVN の export コマンドの作成 */
			SVNCommandFactory factory = SVNCommandFactory.getInstance();
			ISVNCommand command = factory.createLocalExportCommand(file, path);
			
			/* コマンドの実行 */
			SVNCommandManager cmdmgr = SVNCommandManager.getInstance();
			// If this returns without throwing, the export counts as done and the single unit is
			// reported.
			cmdmgr.execCommand(command);
			monitor.worked(1);
		} catch (CommandException e) {
			throw new InvocationTargetException(e);
		} finally {
			// In finally so the monitor is closed whether the command succeeds or throws.
			monitor.done();
		}
	}
}
