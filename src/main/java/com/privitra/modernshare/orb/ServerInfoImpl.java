/*
 * Concrete server value type whose constructor fills the five inherited wire fields and whose
 * getters return them unchanged.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsServerInfo;

public class ServerInfoImpl extends MdsServerInfo {

	/**
	 * Empty so the value factory can create an instance for the stream to fill.
	 */
	public ServerInfoImpl() {

	}

	public ServerInfoImpl(String _host, int _port, String _adminName,
			String _adminEmail, String _licenseType) {
		host = _host;
		port = _port;
		adminName = _adminName;
		adminEmail = _adminEmail;
		licenseType = _licenseType;
	}

	public String getAdminName() {
		return adminName;
	}

	public String getHost() {
		return host;
	}

	public String getLicenseType() {
		return licenseType;
	}

	public int getPort() {
		return port;
	}

	public String getAdminEmail() {
		return adminEmail;
	}
}
