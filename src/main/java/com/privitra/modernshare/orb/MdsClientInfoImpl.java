/*
 * Concrete MdsClientInfo carrying an account, a client id and XML text. They are set either by the
 * three-argument constructor or, after the no-argument one, by stream reading in
 * MdsClientInfoFactory.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsClientInfo;

public class MdsClientInfoImpl extends MdsClientInfo {
    public MdsClientInfoImpl()
    { }

    public MdsClientInfoImpl(String account, String clientid, String xml) {
        this.account=account;
        this.clientid=clientid;
		xmldata=xml;
    }

    public String getXMLdata() {
        return xmldata;
    }
	public String getClientId() {
		return clientid;
	}
	public String getAccount() {
		return account;
	}

}
