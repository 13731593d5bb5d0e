/*
 * Supplies the tree structure of the repository view by asking each SvnEntry for its children on
 * the display thread. getElements and hasChildren both go through getChildren. Every call,
 * including the viewer's check for whether to draw an expand marker, therefore performs a full
 * load. A DelegateStateException is posted as an error message and treated as no children.
 */
package com.privitra.modernshare.client.view.remotefs;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.view.MainView;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * リポジトリビューのコンテントプロバイダ. 
 * 
 */
public class RemoteTreeContentProvider implements ITreeContentProvider {
	protected MainView view = MainView.getInstance();
	protected MessageNotifier eventBus = MessageNotifier.getInstance();

	public Object[] getChildren(Object parentElement) {
		class ChildrenLoader implements Runnable {
			private SvnEntry entry;
			private Object[] result = null;

			{
				// Captures the method's parentElement, which must be an SvnEntry or the cast
				// throws.
				this.entry = (SvnEntry) parentElement;
			}

			public void run() {
				try {
					result = entry.getChildren();
				} catch (DelegateStateException exception) {
					eventBus.fireMessage(new MessageEvent(this, exception.getMessage(), MessageLevel.ERROR, exception));
				}
			}

			public Object[] getResult() {
				if (result == null)
					return new Object[0];
				else
					return result;
			}
		}
		ChildrenLoader task = new ChildrenLoader();

		// syncExec blocks until the loader has run on the UI thread, so result is settled before
		// getResult is read.
		view.getShell().getDisplay().syncExec(task);
		return task.getResult();
	}

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public boolean hasChildren(Object element) {
		// Loads and discards the full child array just to test whether it is empty. A failed load
		// counts as a leaf.
		return (getChildren(element).length > 0) ? true : false;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer arg0, Object arg1, Object arg2) {
	}

	@Override
	public Object getParent(Object element) {
		// Null is returned for every element, so the viewer cannot walk from a child up to its
		// parent.
		return null;
	}
}
