/*
 * Checks out one repository directory into a local folder and then registers that folder as a
 * share. The constructor captures the target path, the repository item, its initial status and the
 * sync direction. execute uses them once, in order: checkout through SvnSyncDelegate, then
 * ShareManager.addShare.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;

public class CheckoutCommand extends Command {
	
    private final SvnSyncDelegate downloadDelegate;
    private final ShareManager folderModel;
    private final AppEnvironment logService;

    private File localFile;
    private RepositoryDirectoryItem remoteDocument;
    private ItemStatus folderState;
    /**
     * Passed unchanged to addShare as the new share's direction flag.
     */
    private boolean pcToDataCenter;

    public CheckoutCommand(String path, RepositoryDirectoryItem item, ItemStatus state,
            boolean pcToDataCenter) {
        super();
        this.downloadDelegate = SvnSyncDelegate.getInstance();
        this.folderModel = ShareManager.getInstance();
        this.logService = AppEnvironment.getInstance();
        this.localFile = new File(path);
        this.remoteDocument = item;
        this.folderState = state;
        this.pcToDataCenter = pcToDataCenter;
    }

	@Override
	public void execute() throws CommandException {
		String url = remoteDocument.getURL();
		try {
			// A failed checkout is rethrown as CommandException before addShare runs, so no share
			// is registered for a folder that was not checked out.
			downloadDelegate.checkoutModule(localFile, url);
		} catch (DelegateStateException e) {
			throw new CommandException(e);
		}
		folderModel.addShare(localFile.getAbsolutePath(),
				remoteDocument.getName(), folderState, pcToDataCenter);
		// Memory usage is logged at debug level after each successful checkout.
		logService.getLogger().debug(logService.getMemoryUsage());
	}
}
