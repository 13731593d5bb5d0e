/*
 * Integration tests against the server that TestServer starts. The first test checks the svnserve
 * configuration in the repository, the SSL relay on the svn port and the server info from the
 * admin service. The second test checks that a wrong root password makes the service throw
 * NO_PERMISSION.
 */
package com.privitra.modernshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;

import com.privitra.modernshare.orb.generated.MdsServerInfo;

public class ServerStartTest {

	@Test
	public void serverCreatesRepositoryStartsSvnserveRelayAndOrb() throws Exception {
		File home = TestServer.start();
		File conf = new File(home, "repository/conf");
		// svnserve.conf must point svnserve at the passwd and authz files next to it. Root must be
		// listed in both.
		String svnserveConf = new String(Files.readAllBytes(new File(conf, "svnserve.conf").toPath()));
		assertTrue(svnserveConf.contains("password-db = passwd"));
		assertTrue(svnserveConf.contains("authz-db = authz"));
		assertTrue(new String(Files.readAllBytes(new File(conf, "passwd").toPath())).contains("root = masterkey"));
		assertTrue(new String(Files.readAllBytes(new File(conf, "authz").toPath())).contains("root = rw"));

		// The relay on the svn port speaks SSL with the server's certificate.
		KeyStore trust = KeyStore.getInstance("JKS");
		// The client keystore, read from the working directory, serves as the trust store for the
		// handshake.
		trust.load(new FileInputStream("jsse_client_ks"), "jsse_client_ks_pass".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		try (SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket("localhost", TestServer.SVN_PORT)) {
			s.startHandshake();
			// The peer principal is the subject of the server certificate.
			assertEquals("CN=localhost", s.getSession().getPeerPrincipal().getName());
			// A second session beside it, past the pool's minimum of one, gets svnserve's greeting too.
			try (SSLSocket second = (SSLSocket) ssl.getSocketFactory().createSocket("localhost", TestServer.SVN_PORT)) {
				// The timeout makes a missing greeting fail the test after ten seconds instead of
				// hanging it.
				second.setSoTimeout(10000);
				// The svn protocol greeting is a parenthesised list, so its first byte is '('.
				assertEquals('(', second.getInputStream().read());
			}
		}

		MdsServerInfo info = serverInfo("root", "masterkey");
		assertEquals("localhost", info.getHost());
		assertEquals(TestServer.SVN_PORT, info.getPort());
		assertEquals("PERSONAL", info.getLicenseType());
	}

	@Test(expected = NO_PERMISSION.class)
	public void wrongPasswordIsRefused() throws Exception {
		// start returns the running server if another test has already started it.
		TestServer.start();
		serverInfo("root", "wrong");
	}

	private static MdsServerInfo serverInfo(String user, String password) throws Exception {
		// The getServerInfo call goes through TestServer.call with the given credentials.
		return TestServer.call(user, password, service -> service.getServerInfo());
	}
}
