/*
 * Base for command-line admin tools run against the datacenter. The constructor calls the
 * subclass's parseArgs, then raises the SecureGuard port by one in the shared preferences. main
 * then calls exec, which starts a SecureGuardServer, runs the subclass's run and always disposes
 * the server afterwards. Host and port live in AppPreferences, not in fields.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.HotShotConstants;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.SvnRepositoryDelegate;
import com.privitra.modernshare.client.controller.delegate.secureguard.SecureGuardServer;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.ipcommon.AppEnvironment;

public abstract class AdminTool {

	protected final AppEnvironment log = AppEnvironment.getInstance();

	protected final AppPreferences settings = AppPreferences.getInstance();

	protected final OrbManager serverDelegate = OrbManager.getInstance();

	protected final SvnRepositoryDelegate accountDelegate = SvnRepositoryDelegate.getInstance();

	protected SecureGuardServer secureGuard = null;

	protected String rootPassword;

	protected String account;

	protected String extra;

	public AdminTool(String[] args) {
		// parseArgs runs before the subclass constructor body. The logger that HotBackup, Recovery
		// and Userdel initialize there is therefore not yet set up while arguments are parsed.
		parseArgs(args);
		// use the next port so the tool does not clash with a running client
		int sgPort = settings.getSgPort();
		// For example, a stored port of 9000 becomes 9001 in the shared preferences for the rest
		// of the process.
		sgPort++;
		settings.setSgPort(sgPort);
	}

	protected void exec() {
		secureGuard = new SecureGuardServer();
		secureGuard.start();
		try {
			run();
		} finally {
			secureGuard.dispose();
		}
	}

	protected abstract void run();

	protected abstract void parseArgs(String[] args);

	protected void setRootPassword(String rootpass) {
		rootPassword = rootpass;
	}

	protected String getRootPassword() {
		return rootPassword;
	}

	protected void setAccount(String string) {
		account = string;
	}

	protected String getAccount() {
		return account;
	}

	protected void setExtra(String string) {
		extra = string;
	}

	protected String getExtra() {
		return extra;
	}

	protected void setHost(String virtualHost) {
		settings.setValue(HotShotConstants.SERVER_HOST_KEY, virtualHost);
	}

	protected String getHost() {
		return settings.getServerHost();
	}

	protected void setPort(int port) {
		settings.setValue(HotShotConstants.SERVER_PORT_KEY, port);
	}

	protected int getPort() {
		return settings.getServerPort();
	}
}
