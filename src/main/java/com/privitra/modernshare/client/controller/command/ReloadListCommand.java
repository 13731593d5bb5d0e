/*
 * Rebuilds ModelRegistry from the repository's directory list. It connects through
 * CachedSvnDelegate, clears the registry, adds every listed RepositoryDirectoryItem and then fires
 * a REFRESH RefreshEvent. START and FINISH progress events bracket the work, and FINISH fires even
 * when a step fails.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.ModelRegistry;
import com.privitra.modernshare.client.controller.model.RepositoryDirectoryItem;
import com.privitra.modernshare.client.events.EventKind;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.events.RefreshEvent;

import java.util.ArrayList;

public class ReloadListCommand extends Command {

	@Override
	public void execute() throws CommandException {
		CachedSvnDelegate delegate = CachedSvnDelegate.getInstance();
		ModelRegistry collection = ModelRegistry.getInstance();

		try {
			String msg = "\u30ea\u30d5\u30ec\u30c3\u30b7\u30e5\u3092\u884c\u3063\u3066\u3044\u307e\u3059...";
			progressNotifier.fireProgress(new ProgressEvent(this, msg, ProgressPhase.START));
			try {
				delegate.connect();
			} catch (DelegateResourceException e) {
				// A failed connect aborts before clear, so the registry keeps its earlier entries.
				throw new CommandException(e);
			}
			// From here on, a listing failure leaves the registry empty because it has already
			// been cleared.
			collection.clear();
			try {
				ArrayList nodeAry = delegate.listDirectories();
				RepositoryDirectoryItem node;
				for (int i = 0; i < nodeAry.size(); i++) {
					// Each element of the untyped list is cast to RepositoryDirectoryItem.
					node = (RepositoryDirectoryItem) nodeAry.get(i);
					collection.addEntry(node);
				}

				// Refresh listeners are notified only after every entry has been added.
				refreshNotifier.fireRefresh(new RefreshEvent(this, EventKind.REFRESH));
			} catch (DelegateStateException e) {
				throw new CommandException(e);
			}

		} finally {
			progressNotifier.fireProgress(new ProgressEvent(this,
					ProgressPhase.FINISH));
		}
	}

}
