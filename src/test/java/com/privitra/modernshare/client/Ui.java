package com.privitra.modernshare.client;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Answers the client's dialogs from a test thread, as a user would: it waits for a shell, fills
 * its text fields and presses its buttons on the UI thread.
 */
final class Ui {
	private final Display display;

	/**
	 * Waits up to 300 × 100 ms, about 30 s, for the display the UI thread creates; if none
	 * appears, display stays null and the first sync or async fails.
	 */
	Ui(Thread uiThread) throws InterruptedException {
		Display found = null;
		for (int i = 0; i < 300 && found == null; i++) {
			Thread.sleep(100);
			found = Display.findDisplay(uiThread);
		}
		display = found;
	}

	<T> T sync(Callable<T> call) {
		AtomicReference<T> result = new AtomicReference<T>();
		display.syncExec(() -> {
			try {
				result.set(call.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get();
	}

	/**
	 * Does not wait; used for actions whose modal dialogs this thread must then answer.
	 */
	void async(Runnable run) {
		display.asyncExec(run);
	}

	/** Waits for a visible shell whose title is the given one. */
	Shell shell(String title) throws InterruptedException {
		return shell(s -> title.equals(s.getText()));
	}

	/**
	 * Polls every 100 ms, 600 times (about 60 s). Only visible, undisposed shells count, and the
	 * first match in getShells order wins.
	 */
	Shell shell(Predicate<Shell> which) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			Shell shell = sync(() -> {
				for (Shell s : display.getShells()) {
					if (!s.isDisposed() && s.isVisible() && which.test(s)) {
						return s;
					}
				}
				return null;
			});
			if (shell != null) {
				return shell;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no such shell");
	}

	/** Presses (or, for a radio button, selects) the button labelled so (mnemonics aside). */
	void press(Shell shell, String label) {
		sync(() -> {
			for (Control c : controls(shell)) {
				// The mnemonic marker is dropped, so "&Yes" matches "Yes". Only the first matching
				// button is used.
				if (c instanceof Button && ((Button) c).getText().replace("&", "").equals(label)) {
					if ((c.getStyle() & SWT.RADIO) != 0) {
						// setSelection on a radio does not clear the others of its group, so every
						// radio under the same parent is cleared first.
						for (Control sibling : c.getParent().getChildren()) {
							if (sibling instanceof Button && (sibling.getStyle() & SWT.RADIO) != 0) {
								((Button) sibling).setSelection(false);
							}
						}
						((Button) c).setSelection(true);
					}
					// setSelection sends no Selection event, so the listeners are called by hand.
					c.notifyListeners(SWT.Selection, new Event());
					return null;
				}
			}
			throw new AssertionError("no button " + label);
		});
	}

	/** Selects the item so named in the shell's list. */
	void select(Shell shell, String item) {
		sync(() -> {
			for (Control c : controls(shell)) {
				// The first list holding the item is used.
				if (c instanceof org.eclipse.swt.widgets.List && ((org.eclipse.swt.widgets.List) c).indexOf(item) >= 0) {
					((org.eclipse.swt.widgets.List) c).select(((org.eclipse.swt.widgets.List) c).indexOf(item));
					c.notifyListeners(SWT.Selection, new Event());
					return null;
				}
			}
			throw new AssertionError("no list item " + item);
		});
	}

	/** Selects the row of the shell's table whose given column reads so. */
	void row(Shell shell, int column, String text) {
		sync(() -> {
			for (Control c : controls(shell)) {
				if (c instanceof org.eclipse.swt.widgets.Table) {
					for (org.eclipse.swt.widgets.TableItem item : ((org.eclipse.swt.widgets.Table) c).getItems()) {
						// The first table row whose column matches is selected; column counts from
						// 0.
						if (item.getText(column).equals(text)) {
							((org.eclipse.swt.widgets.Table) c).setSelection(item);
							Event event = new Event();
							event.item = item;
							c.notifyListeners(SWT.Selection, event);
							return null;
						}
					}
				}
			}
			throw new AssertionError("no row " + text);
		});
	}

	/** Sets the index-th text field of the shell, as typing or a chooser would. */
	void type(Shell shell, int index, String value) {
		sync(() -> {
			// Index counts visible fields only. setText goes through the field's verify and modify
			// listeners as typing would.
			texts(shell).get(index).setText(value);
			return null;
		});
	}

	/** Waits until the shell is closed. */
	void closed(Shell shell) throws InterruptedException {
		// No time limit: this waits for as long as the shell stays open.
		while (sync(() -> !shell.isDisposed())) {
			Thread.sleep(100);
		}
	}

	/** The shell's text fields in layout order. */
	List<Text> texts(Shell shell) {
		return sync(() -> {
			List<Text> texts = new ArrayList<Text>();
			for (Control c : controls(shell)) {
				// Hidden fields are skipped, so the indices shift when a wizard or dialog changes
				// page.
				if (c instanceof Text && c.isVisible()) {
					texts.add((Text) c);
				}
			}
			return texts;
		});
	}

	/**
	 * Depth first, each parent before its children, hidden controls included.
	 */
	static List<Control> controls(Composite parent) {
		List<Control> all = new ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			all.add(c);
			if (c instanceof Composite) {
				all.addAll(controls((Composite) c));
			}
		}
		return all;
	}
}
