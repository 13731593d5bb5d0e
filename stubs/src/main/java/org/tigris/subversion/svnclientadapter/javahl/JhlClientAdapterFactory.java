/*
 * Stand-in for svnClientAdapter's JavaHL factory. Debian's svnClientAdapter (1.10.12) refuses any
 * JavaHL but 1.8, while Debian ships JavaHL 1.14, with which its JhlClientAdapter works. This
 * class, found before the jar's on the class path, registers that adapter once the JavaHL native
 * library loads. Only setup(), which SvnClientDelegate calls, and the factory methods.
 */
package org.tigris.subversion.svnclientadapter.javahl;

import org.apache.subversion.javahl.SVNClient;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.SVNClientAdapterFactory;
import org.tigris.subversion.svnclientadapter.SVNClientException;

public class JhlClientAdapterFactory extends SVNClientAdapterFactory {
	public static final String JAVAHL_CLIENT = "javahl";

	private static boolean registered = false;

	private JhlClientAdapterFactory() {
	}

	@Override
	protected ISVNClientAdapter createSVNClientImpl() {
		return new JhlClientAdapter();
	}

	@Override
	protected String getClientType() {
		return JAVAHL_CLIENT;
	}

	public static synchronized void setup() throws SVNClientException {
		if (registered) {
			return;
		}
		try {
			// loads libsvnjavahl-1 and asks it for its version
			new SVNClient().getVersion();
		} catch (Throwable t) {
			throw new SVNClientException("No subversion client interface found: " + t);
		}
		registerAdapterFactory(new JhlClientAdapterFactory());
		registered = true;
	}
}
