/*
 * Concrete client value type whose constructor fills the three inherited wire fields and whose
 * getters return them; the no-argument constructor serves unmarshalling.
 */
package com.privitra.modernshare.orb;

import com.privitra.modernshare.orb.generated.MdsClientInfo;

public class ClientInfoImpl extends MdsClientInfo {

	public ClientInfoImpl() {
	}

	public ClientInfoImpl(String account, String clientId, String xmlData) {
		this.account = account;
		this.clientId = clientId;
		this.xmlData = xmlData;
	}

	public String getAccount() {
		return account;
	}

	public String getClientId() {
		return clientId;
	}

	public String getXmlData() {
		return xmlData;
	}

}
