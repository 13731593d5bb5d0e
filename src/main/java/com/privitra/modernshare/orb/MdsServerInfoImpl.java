/*
 * Concrete MdsServerInfo carrying an svn host and port plus the administrator's name and email,
 * which the getters return from the inherited fields.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsServerInfo;

public class MdsServerInfoImpl extends MdsServerInfo {
    /**
     * MdsServerInfoFactory relies on this constructor, leaving every field for the stream to fill.
     */
    public MdsServerInfoImpl()
    { }
    public MdsServerInfoImpl(String hostname, int port, String admin, String email) {
		svnhost=hostname;
		svnport=port;
		administratorname=admin;
		administratoremail=email;
    }

    public int getSVNPort() {
        return svnport;
    }
	public String getSVNHost() {
		return svnhost;
	}
	public String getAdministratorEmail() {
		return administratoremail;
	}
	public String getAdministratorName() {
		return administratorname;
	}

}
