/*
 * A test fixture that runs Container.main on a daemon thread with a rewritten copy of
 * etc/server.properties and waits until its ports accept connections. It also offers call(), which
 * reaches the admin service through a new ORB as a given user. start and call depend only on the
 * static ports and on the files in the working directory.
 */
package com.privitra.modernshare;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.Function;

import org.jacorb.security.sas.GssUpContext;

import com.privitra.modernshare.orb.ClientInfoValueFactory;
import com.privitra.modernshare.orb.ServerInfoValueFactory;
import com.privitra.modernshare.orb.generated.MdsClientInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServerInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServiceHelper;
import com.privitra.modernshare.orb.generated.MdsServiceObject;

/**
 * Starts the server once per test JVM through Container.main, with its repository in a temporary
 * directory and its ports moved off the defaults so a server started by hand does not clash.
 */
public final class TestServer {
	/**
	 * These values replace the server's own port settings. The properties they fill are the ORB
	 * port, the svn port that clients connect to over SSL, and the svnserve command port.
	 */
	public static final int ORB_PORT = 27770;
	public static final int SVN_PORT = 23690;
	public static final int SVNSERVE_PORT = 25535;

	/**
	 * A non-null home means a server was already started in this JVM.
	 */
	private static File home;

	/**
	 * synchronized, so that concurrent callers wait for the single startup.
	 */
	public static synchronized File start() throws Exception {
		if (home != null) {
			return home;
		}
		home = Files.createTempDirectory("hotshot-server").toFile();
		Properties props = new Properties();
		// The base properties are read from a path relative to the working directory.
		props.load(new java.io.FileInputStream("etc/server.properties"));
		props.setProperty("hotshot.server.port", String.valueOf(ORB_PORT));
		props.setProperty("hotshot.server.svnserver.port", String.valueOf(SVN_PORT));
		props.setProperty("hotshot.server.svnserver.command.port", String.valueOf(SVNSERVE_PORT));
		props.setProperty("hotshot.server.svnserver.rootdir", new File(home, "repository").getPath());
		props.setProperty("hotshot.server.svnserver.backupdir", new File(home, "backup").getPath());
		// A pool minimum of one lets ServerStartTest open a session beyond the minimum.
		props.setProperty("hotshot.server.svnserver.pool.min", "1");
		File propfile = new File(home, "server.properties");
		// The edited properties are written into the temporary home and handed over with
		// -propfile.
		props.store(new FileOutputStream(propfile), null);

		final String[] args = { "-propfile", propfile.getPath() };
		Thread main = new Thread(() -> Container.main(args), "Container.main");
		// Daemon, so that the server thread does not keep the test JVM alive.
		main.setDaemon(true);
		main.start();
		// svnserve starts last; a probe of the relay before it is up would make the relay end the process.
		waitForPort(SVNSERVE_PORT);
		// The ORB port is checked after svnserve, and only then does start return.
		waitForPort(ORB_PORT);
		return home;
	}

	/** Calls the admin service as the user, over SSLIOP with a GSSUP login, as the client does. */
	public static <T> T call(String user, String password, Function<MdsServiceObject, T> call) {
		// Each call builds its own JacORB instance, with the SAS and GSSUP initializers and the
		// client keystore.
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
			// The value factories let the ORB unmarshal the server-info and client-info valuetypes
			// that the service returns.
			orb.register_value_factory(MdsServerInfoHelper.id(), new ServerInfoValueFactory());
			orb.register_value_factory(MdsClientInfoHelper.id(), new ClientInfoValueFactory());
			// The user's credentials are set just before the request, for the GSSUP login on the
			// outgoing call.
			GssUpContext.setUsernamePassword(user, password);
			// The corbaloc address selects SSLIOP on the test ORB port and the object key of the
			// admin factory.
			return call.apply(MdsServiceHelper.narrow(orb.string_to_object("corbaloc:ssliop:1.2@localhost:" + ORB_PORT
					+ "/StandardImplName/MyFactory_poa/MyFactory")));
		} finally {
			// The ORB is shut down in finally, also when the call throws. false means it does not
			// wait for pending work.
			orb.shutdown(false);
		}
	}

	public static void waitForPort(int port) throws InterruptedException {
		// The port is tried 300 times, 100 ms apart, which is about 30 seconds. Any connect error
		// counts as not open yet.
		for (int i = 0; i < 300; i++) {
			try (Socket s = new Socket("localhost", port)) {
				return;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		}
		throw new IllegalStateException("port " + port + " did not open");
	}
}
