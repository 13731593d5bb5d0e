/*
 * Gives every action the JFace Action behaviour plus empty selection, double-click and
 * widget-selection listener methods. A subclass can therefore be registered on viewers and widgets
 * and override only the callbacks it needs. Each subclass instance takes the application
 * environment and the four notifier singletons at construction. It uses them from its run method
 * to log, post messages, report progress and ask for reloads or refreshes.
 */
package com.privitra.modernshare.client.controller.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.events.ProgressNotifier;
import com.privitra.modernshare.client.events.RefreshNotifier;
import com.privitra.modernshare.client.events.ReloadNotifier;
import com.privitra.modernshare.ipcommon.AppEnvironment;

/**
 * アクションの基底クラスです。
 *
 */
public abstract class BaseAction extends Action implements
		ISelectionChangedListener, IDoubleClickListener, SelectionListener {

	/**
	 * Shared singletons for every action.
	 */
	protected final AppEnvironment appContext = AppEnvironment.getInstance();

	protected final ReloadNotifier reloadNotifier = ReloadNotifier.getInstance();

	protected final RefreshNotifier refreshNotifier = RefreshNotifier
			.getInstance();

	protected final MessageNotifier messageNotifier = MessageNotifier
			.getInstance();

	protected final ProgressNotifier progressNotifier = ProgressNotifier
			.getInstance();

	/**
	 * Left empty, so a selection change in a viewer does nothing unless a subclass overrides it.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
	}

	public void doubleClick(DoubleClickEvent event) {
	}

	public void widgetSelected(SelectionEvent e) {
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
