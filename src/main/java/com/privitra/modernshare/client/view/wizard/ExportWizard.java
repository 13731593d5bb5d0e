/*
 * A three-page wizard that exports the chosen repository entry into a local folder. The
 * destination page is given the entry at construction. On Finish, the export command runs
 * synchronously inside a progress runnable on the wizard container. A failure is reported both to
 * the message listeners and in an error dialog.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.client.controller.command.CommandFactory;
import com.privitra.modernshare.client.controller.command.CommandManager;
import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.Wizard;

/**
 * データセンタのフォルダ・ファイルの取り出しウィザード。
 * 選択されたリソースを、そのリビジョンで指定フォルダに取り出す。
 */
public class ExportWizard extends Wizard {

	private final MainView viewManager = MainView.getInstance();
	private final MessageNotifier eventBus = MessageNotifier.getInstance();

	private final SvnEntry resource;
	private ExportWelcomePage sourcePage = new ExportWelcomePage();
	private ExportFolderPage destinationPage = new ExportFolderPage();
	private ExportConfirmPage summaryPage = new ExportConfirmPage();

	public ExportWizard(SvnEntry entry) {
		resource = entry;
		addPage(sourcePage);
		destinationPage.setResource(entry);
		addPage(destinationPage);
		addPage(summaryPage);

		setNeedsProgressMonitor(true);
		setWindowTitle("ホットショット・フォルダ - 取り出しウィザード");
	}

	@Override
	public boolean performFinish() {
		// The path is read here on the UI thread and captured as final, so the worker thread never
		// touches the page.
		final String path = destinationPage.getSelectedPath();
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws InvocationTargetException {
				try {
					// The task counts as one unit of work, which worked(1) completes once the
					// export returns.
					monitor.beginTask("データの取り出しを開始します...", 1);
					CommandManager.getInstance().executeSync(CommandFactory.getInstance().createExportCommand(resource, path));
					monitor.worked(1);
				} catch (CommandException e) {
					// IRunnableWithProgress.run may throw only InvocationTargetException or
					// InterruptedException, so the command failure is wrapped. The container
					// rethrows it below.
					throw new InvocationTargetException(e, e.getMessage());
				} finally {
					// done() runs in finally, so the progress display ends on failure too.
					monitor.done();
				}
			}
		};
		try {
			// The first true runs the operation on a separate thread, and the second makes the
			// progress dialog offer cancel.
			getContainer().run(true, true, op);
		} catch (InvocationTargetException e) {
			eventBus.fireMessage(new MessageEvent(this, e.getMessage(), MessageLevel.ERROR, e));
			viewManager.getDialogs().showError(e.getMessage());
			return false;
		} catch (InterruptedException e) {
			// ignore
		}
		// A cancelled run throws InterruptedException, which is ignored above, so it also reaches
		// here and closes the wizard as finished.
		return true;
	}
}
