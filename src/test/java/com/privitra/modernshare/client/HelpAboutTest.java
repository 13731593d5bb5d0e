/*
 * Checks that the PDF guide exists and that Help warns when no program handles .pdf files. It then
 * checks that the About dialog closes after its image label gets a mouse-down event.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.AboutAction;
import com.privitra.modernshare.client.controller.actions.HelpAction;

public class HelpAboutTest {

	@Test
	public void helpWarnsWithoutAViewerAndAboutShowsTheBanner() throws Throwable {
		// The guide must start with the PDF file header.
		assertTrue(new String(Files.readAllBytes(new File("docs/ClientGuide.pdf").toPath())).startsWith("%PDF"));
		ClientSession.run((ui, view) -> {
			// The warning appears only when no program handles .pdf, so Help is run only in that
			// case; otherwise it would try to open a viewer.
			if (ui.sync(() -> Program.findProgram("pdf") == null)) {
				ui.async(() -> new HelpAction(view).run());
				ui.press(ui.shell("警告メッセージ"), "OK");
			}

			ui.async(() -> new AboutAction(view).run());
			Shell about = ui.shell("HotShotについて");
			ui.sync(() -> {
				for (Control c : Ui.controls(about)) {
					// A mouse-down is sent to every label that shows an image; the About shell is
					// then expected to close.
					if (c instanceof Label && ((Label) c).getImage() != null) {
						c.notifyListeners(SWT.MouseDown, new org.eclipse.swt.widgets.Event());
					}
				}
				return null;
			});
			ui.closed(about);
		});
	}
}
