/*
 * Provides the rows of the remote table: the input is an SvnEntry, and its sub-entries become the
 * table elements. Loading runs on the display thread through syncExec, wrapped in progress START
 * and FINISH events. A DelegateStateException is posted on the message bus as an error instead of
 * reaching the viewer.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressEvent;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.client.events.ProgressPhase;
import com.privitra.modernshare.client.view.MainView;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * RemoteTable用コンテントプロバイダ. 
 * 
 */
public class RemoteContentProvider implements IStructuredContentProvider {
	protected MainView view = MainView.getInstance();
	/** イベントバス */
	protected MessageNotifier eventBus = MessageNotifier.getInstance();
	protected ProgressNotifier progressNotifier = ProgressNotifier.getInstance();

	@Override
	public Object[] getElements(Object inputElement) {
		try {
			// START is fired on the calling thread before the loader is built, and the matching
			// FINISH is fired in the finally block.
			progressNotifier.fireProgress(new ProgressEvent(this, ProgressPhase.START));
			class SubEntriesLoader implements Runnable {
				private SvnEntry entry = null;
				private Object[] result = null;

				{
					// The instance initializer captures inputElement. A non-SvnEntry input throws
					// ClassCastException here, but that is still inside the try, so FINISH is
					// still fired.
					this.entry = (SvnEntry) inputElement;
				}

				public void run() {
					try {
						result = entry.getSubEntries();
					} catch (DelegateStateException exception) {
						// The loader itself, not the provider, is the event source. result stays
						// null after this.
						eventBus.fireMessage(new MessageEvent(this, exception.getMessage(), MessageLevel.ERROR,
								exception));
					}
				}

				public Object[] getResult() {
					// A failed load leaves result null, so the viewer receives an empty array
					// rather than null.
					if (result == null)
						return new Object[0];
					else
						return result;
				}
			}
			SubEntriesLoader task = new SubEntriesLoader();

			// syncExec runs the loader on the UI thread and blocks until it finishes, so result is
			// settled before getResult reads it.
			view.getShell().getDisplay().syncExec(task);
			return task.getResult();
		} finally {
			progressNotifier.fireProgress(new ProgressEvent(this, ProgressPhase.FINISH));
		}
	}

	@Override
	public void dispose() {
	}

	@Override
	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}
}
