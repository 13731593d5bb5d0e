package com.privitra.modernshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.jacorb.security.sas.GssUpContext;
import org.junit.Test;
import org.omg.CORBA.NO_PERMISSION;

import com.privitra.modernshare.orb.ServerInfoValueFactory;
import com.privitra.modernshare.orb.generated.MdsServerInfo;
import com.privitra.modernshare.orb.generated.MdsServerInfoHelper;
import com.privitra.modernshare.orb.generated.MdsService2;
import com.privitra.modernshare.orb.generated.MdsServiceHelper;

public class ServerStartTest {

	@Test
	public void serverCreatesRepositoryStartsSvnserveRelayAndOrb() throws Exception {
		File home = TestServer.start();
		File conf = new File(home, "repository/conf");
		String svnserveConf = new String(Files.readAllBytes(new File(conf, "svnserve.conf").toPath()));
		assertTrue(svnserveConf.contains("password-db = passwd"));
		assertTrue(svnserveConf.contains("authz-db = authz"));
		assertTrue(new String(Files.readAllBytes(new File(conf, "passwd").toPath())).contains("root = masterkey"));
		assertTrue(new String(Files.readAllBytes(new File(conf, "authz").toPath())).contains("root = rw"));

		// The relay on the svn port speaks SSL with the server's certificate.
		KeyStore trust = KeyStore.getInstance("JKS");
		trust.load(new FileInputStream("jsse_client_ks"), "jsse_client_ks_pass".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trust);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(null, tmf.getTrustManagers(), null);
		try (SSLSocket s = (SSLSocket) ssl.getSocketFactory().createSocket("localhost", TestServer.SVN_PORT)) {
			s.startHandshake();
			assertEquals("CN=localhost", s.getSession().getPeerPrincipal().getName());
		}

		MdsServerInfo info = serverInfo("root", "masterkey");
		assertEquals("localhost", info.getHost());
		assertEquals(TestServer.SVN_PORT, info.getPort());
		assertEquals("PERSONAL", info.getKey());
	}

	@Test(expected = NO_PERMISSION.class)
	public void wrongPasswordIsRefused() throws Exception {
		TestServer.start();
		serverInfo("root", "wrong");
	}

	private static MdsServerInfo serverInfo(String user, String password) throws Exception {
		Properties props = new Properties();
		props.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
		props.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");
		props.setProperty("custom.props", "etc/jacorb.properties");
		props.setProperty("jacorb.security.sas.contextClass", "org.jacorb.security.sas.GssUpContext");
		props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.SAS", "org.jacorb.security.sas.SASInitializer");
		props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.GSSUPProvider", "org.jacorb.security.sas.GSSUPProviderInitializer");
		props.setProperty("jacorb.security.keystore", "jsse_client_ks");
		props.setProperty("jacorb.security.keystore_password", "jsse_client_ks_pass");
		org.omg.CORBA_2_3.ORB orb = (org.omg.CORBA_2_3.ORB) org.omg.CORBA.ORB.init(new String[0], props);
		try {
			orb.register_value_factory(MdsServerInfoHelper.id(), new ServerInfoValueFactory());
			GssUpContext.setUsernamePassword(user, password);
			MdsService2 service = MdsServiceHelper.narrow(orb.string_to_object("corbaloc:ssliop:1.2@localhost:"
					+ TestServer.ORB_PORT + "/StandardImplName/MyFactory_poa/MyFactory"));
			return service.getServerInfo();
		} finally {
			orb.shutdown(false);
		}
	}
}
