/*
 * Registers one folder and lets ClientSession exit the client, then checks what the exit left
 * behind. The server's configuration for this client id must name the tag and the folder, and the
 * local XML settings must name the tag. The preferences file must exist, and nothing may listen on
 * the relay port any more.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.Test;

import com.privitra.modernshare.TestServer;
import com.privitra.modernshare.client.controller.model.AppPreferences;

public class ExitTest {

	@Test
	public void exitUploadsTheConfigSavesTheSharesAndStopsTheRelay() throws Throwable {
		File folder = Files.createTempDirectory("hotfolder").toFile();
		Files.write(new File(folder, "a.txt").toPath(), "one".getBytes());

		ClientSession.run((ui, view) -> ClientSession.register(ui, view, folder, "tag1", "無効"));

		AppPreferences prefs = AppPreferences.getInstance();
		String config = TestServer.call("alice", "alicepw", service -> service.getClientInfo("alice", prefs.getClientId()).getXmlData());
		assertTrue(config, config.contains("tag1") && config.contains(folder.getName()));
		String saved = new String(Files.readAllBytes(new File(prefs.getXmlFilePath()).toPath()));
		assertTrue(saved, saved.contains("tag1"));
		assertTrue(new File(prefs.getFileName()).exists());
		// A successful connect means the relay is still up, so polling continues; ConnectException
		// means it has stopped, and any other I/O error fails the test.
		MonitorTest.waitFor(() -> {
			try (Socket relay = new Socket("127.0.0.1", prefs.getSgPort())) {
				return false;
			} catch (ConnectException stopped) {
				return true;
			}
		});
	}
}
