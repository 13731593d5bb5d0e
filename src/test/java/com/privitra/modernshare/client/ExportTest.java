/*
 * Covers extraction of an earlier revision of one file and export of a whole remote folder, both
 * through the extraction wizard. ClientSession.choose swaps the window's choosers, so each "..."
 * press returns the path set just before it. The first test also checks that an unwritable target
 * is reported and that the same wizard can then be reused. The second test checks only the
 * ordering of RevisionHistory.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

import com.privitra.modernshare.client.controller.actions.ExportAction;
import com.privitra.modernshare.client.controller.actions.ExtractAction;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.model.RepositoryFile;
import com.privitra.modernshare.client.controller.model.RevisionHistory;
import com.privitra.modernshare.client.controller.model.SvnEntry;

/** Export of a file's earlier revision from history, and of a remote folder. */
public class ExportTest {

	@Test
	public void chosenRevisionsAreExportedToTheChosenPlace() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "v1".getBytes());
		File out = Files.createTempDirectory("export").toFile();

		ClientSession.run((ui, view) -> {
			ClientSession.register(ui, view, folder, "tag1", "無効");
			// After the import done by register and this commit, a.txt reads "v1" at an earlier
			// revision and "v2" at the newest one.
			ClientSession.remoteCommit("tag1", "a.txt", "v2");

			// A place the export cannot write to is reported, and the wizard stays for another.
			ClientSession.choose(view, new File(out, "not-a-folder/a-first.txt").getPath());
			// A plain file named not-a-folder makes its child path impossible to create, so the
			// first extraction has to fail.
			Files.write(new File(out, "not-a-folder").toPath(), "file".getBytes());
			ui.async(() -> new ExtractAction(view, new File(folder, "a.txt").getPath()).run());
			Shell wizard = ui.shell("ホットショット・フォルダ - 取り出しウィザード");
			ui.press(wizard, "Next >");
			ui.row(wizard, 1, "3");
			ui.press(wizard, "Next >");
			ui.press(wizard, "...");
			ui.press(wizard, "Next >");
			Shell extract = wizard;
			// Finish leads to a modal error dialog, so it is pressed asynchronously and the dialog
			// is dismissed from this thread.
			ui.async(() -> ui.press(extract, "Finish"));
			ui.press(ui.shell("エラーメッセージ"), "OK");

			// The chooser answer is replaced before going back, so the next "..." press picks a
			// writable file path.
			ClientSession.choose(view, new File(out, "a-first.txt").getPath());
			ui.press(wizard, "< Back");
			ui.press(wizard, "...");
			ui.press(wizard, "Next >");
			ui.press(wizard, "Finish");
			ui.closed(wizard);

			SvnSyncDelegate delegate = SvnSyncDelegate.getInstance();
			delegate.connect();
			// tag1 is the only tag this test creates, so the first listed directory is taken as
			// it.
			SvnEntry tag = (SvnEntry) delegate.listDirectories().get(0);
			ClientSession.choose(view, new File(out, "tag1").getPath());
			ui.async(() -> new ExportAction(view, tag).run());
			wizard = ui.shell("ホットショット・フォルダ - 取り出しウィザード");
			ui.press(wizard, "Next >");
			ui.press(wizard, "...");
			// Once the null answer is set, the second browse returns null, as a cancelled chooser
			// would; the final assertion proves the folder chosen first was kept.
			ClientSession.choose(view, null); // a second browse, cancelled, keeps the place chosen
			ui.press(wizard, "...");
			ui.press(wizard, "Next >");
			ui.press(wizard, "Finish");
			ui.closed(wizard);
		});

		// The single-file extraction holds the earlier content, while the exported folder holds
		// the newest a.txt.
		assertEquals("v1", new String(Files.readAllBytes(new File(out, "a-first.txt").toPath())));
		assertEquals("v2", new String(Files.readAllBytes(new File(out, "tag1/a.txt").toPath())));
	}

	@Test
	public void revisionsAreListedNewestFirst() {
		RevisionHistory history = new RevisionHistory();
		// Revisions are added out of order (1, 3, 2), so only sorting yields the expected 3, 2, 1.
		for (long revision : new long[] { 1, 3, 2 }) {
			history.add(new RepositoryFile("a.txt", 0, "alice", new Date(), revision, revision, "svn://h/alice/tag1/a.txt", "uuid"));
		}
		List<?> sorted = history.getSortedEntries();
		assertEquals(3, ((SvnEntry) sorted.get(0)).getRevision());
		assertEquals(2, ((SvnEntry) sorted.get(1)).getRevision());
		assertEquals(1, ((SvnEntry) sorted.get(2)).getRevision());
	}
}
