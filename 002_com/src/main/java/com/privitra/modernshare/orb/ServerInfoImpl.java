package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsServerInfo;

public class ServerInfoImpl extends MdsServerInfo {

	public ServerInfoImpl() {

	}

	public ServerInfoImpl(String _host, int _port, String _address,
			String _version, String _key) {
		host = _host;
		port = _port;
		address = _address;
		version = _version;
		key = _key;
	}

	public String getAddress() {
		return address;
	}

	public String getHost() {
		return host;
	}

	public String getKey() {
		return key;
	}

	public int getPort() {
		return port;
	}

	public String getVersion() {
		return version;
	}
}
