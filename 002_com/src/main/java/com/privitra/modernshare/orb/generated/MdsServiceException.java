package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

/**
 * CORBA user exception returned to the client, carrying an error message.
 */

public final class MdsServiceException extends UserException {
	public String msg = "";

	public MdsServiceException() {
		super(NoPrivilegeHelper.id());
	}

	public MdsServiceException(String info, String _msg) {
		super(NoPrivilegeHelper.id() + " " + info);
		msg = _msg;
	}

	public MdsServiceException(String _msg) {
		super(NoPrivilegeHelper.id());
		msg = _msg;
	}

} // end of MdsServiceException
