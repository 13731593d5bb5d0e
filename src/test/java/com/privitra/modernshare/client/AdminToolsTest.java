/*
 * Runs the command-line admin tools in process against the shared test server, then checks the
 * repository files and the log messages they leave. The tests depend on one another: alice is
 * created in a, is present in the repository that b backs up and c recovers, and is deleted in d.
 * The letter prefixes therefore fix the run order.
 */
package com.privitra.modernshare.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.privitra.modernshare.TestServer;
import com.privitra.modernshare.ipcommon.fastMD5.util.MD5OutputStream;

/**
 * The admin tools against a server started by the test; the methods run in name order because
 * the PERSONAL licence allows a single account besides root.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdminToolsTest {
	private static File home;

	@BeforeClass
	public static void startServer() throws Exception {
		home = TestServer.start();
	}

	static String run(AdminTool tool) {
		// Every message logged during exec is captured with a "%m%n" layout on the root logger,
		// one message per line.
		StringWriter out = new StringWriter();
		WriterAppender appender = new WriterAppender(new PatternLayout("%m%n"), out);
		Logger.getRootLogger().addAppender(appender);
		try {
			tool.exec();
		} finally {
			// The appender is removed in finally, so later runs do not collect these messages.
			Logger.getRootLogger().removeAppender(appender);
		}
		return out.toString();
	}

	static String[] args(String... extra) {
		// The extra arguments follow the common ones. For example, args("-user", "alice") gives
		// eight elements, ending with "-user" and "alice".
		String[] common = { "-rootpass", "masterkey", "-host", "localhost", "-port", String.valueOf(TestServer.ORB_PORT) };
		String[] all = new String[common.length + extra.length];
		System.arraycopy(common, 0, all, 0, common.length);
		System.arraycopy(extra, 0, all, common.length, extra.length);
		return all;
	}

	private String passwd() throws Exception {
		return new String(Files.readAllBytes(new File(home, "repository/conf/passwd").toPath()));
	}

	static String svnList(File repository, String path) throws Exception {
		// svn ls -R reads the repository directly through a file URL, without going through the
		// server.
		return ClientSession.svn("ls", "-R", "file://" + repository.getAbsolutePath() + "/" + path);
	}

	@Test
	public void aUseraddCreatesAccountAndSpaceWithinLicence() throws Exception {
		run(new Useradd(args("-user", "alice", "-pass", "alicepw")));
		assertTrue(passwd().contains("alice = alicepw"));
		assertTrue(svnList(new File(home, "repository"), "").contains("alice/"));

		// With alice already present, a second account exceeds the PERSONAL licence and must not
		// reach passwd.
		String log = run(new Useradd(args("-user", "bob", "-pass", "bobpw")));
		assertTrue(log, log.contains("現行のライセンスで管理できるアカウントは1つまでです。"));
		assertFalse(passwd().contains("bob"));

		String[] wrongRoot = args("-user", "carol", "-pass", "carolpw");
		// Index 1 holds the value of -rootpass, so this account is requested with the wrong root
		// password.
		wrongRoot[1] = "wrong";
		log = run(new Useradd(wrongRoot));
		assertTrue(log, log.contains("アクセス権限がありません"));
		assertFalse(passwd().contains("carol"));
	}

	@Test
	public void bHotBackupCopiesTheRepository() throws Exception {
		String log = run(new HotBackup(args()));
		String[] copies = new File(home, "backup").list();
		// The first backup leaves exactly one copy, and its name appears in the log.
		assertEquals(1, copies.length);
		assertTrue(log, log.contains(copies[0]));
		assertTrue(new File(home, "backup/" + copies[0] + "/format").exists());

		// A copy that svnadmin cannot make is reported as a failure.
		File backup = new File(home, "backup");
		File moved = new File(home, "backup.ok");
		assertTrue(backup.renameTo(moved));
		// A plain file in place of the backup folder makes the copy fail. The finally block puts
		// the real folder back.
		Files.write(backup.toPath(), "not a folder".getBytes());
		try {
			log = run(new HotBackup(args()));
			assertTrue(log, log.contains("バックアップ処理が失敗しました。"));
			assertFalse(log, log.contains("バックアップが成功しました"));
		} finally {
			backup.delete();
			moved.renameTo(backup);
		}
	}

	@Test
	public void cRecoveryRecoversTheRepository() {
		String log = run(new Recovery(args()));
		assertTrue(log, log.contains("リカバリが成功しました"));
	}

	@Test
	public void dUserdelRemovesAccountAndSpace() throws Exception {
		String log = run(new Userdel(args("-user", "nobody")));
		assertTrue(log, log.contains("アカウントnobodyは登録されていません"));

		run(new Userdel(args("-user", "alice")));
		assertFalse(passwd().contains("alice"));
		assertFalse(svnList(new File(home, "repository"), "").contains("alice/"));
	}

	@Test
	public void eMissingArgumentsPrintUsageAndFail() throws Exception {
		// Runs in its own JVM, since the test expects a usage error to end the process with a
		// non-zero status.
		Process p = new ProcessBuilder("java", "-cp", System.getProperty("java.class.path"), Userdel.class.getName(), "-rootpass", "masterkey")
				.redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertNotEquals(0, p.waitFor());
		assertTrue(out, out.startsWith("Usage: Userdel"));
	}

	@Test
	public void fMd5ToolPrintsDigestAndName() throws Exception {
		File file = File.createTempFile("md5", ".txt");
		Files.write(file.toPath(), "abc".getBytes());
		PrintStream stdout = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// System.out is swapped to capture the tool's output and restored in finally.
		System.setOut(new PrintStream(out));
		try {
			MD5OutputStream.main(new String[] { file.getPath() });
		} finally {
			System.setOut(stdout);
		}
		// The MD5 of "abc" is the standard test vector. It is printed as the digest, two spaces
		// and then the path.
		assertEquals("900150983cd24fb0d6963f7d28e17f72  " + file.getPath(), out.toString().trim());
	}
}
