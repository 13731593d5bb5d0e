package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

/**
 * CORBA user exception returned to the client, carrying an error message.
 */

public final class NoPrivilegeException extends UserException {
	public String msg = "";

	public NoPrivilegeException() {
		super(NoPrivilegeHelper.id());
	}

	public NoPrivilegeException(String info, String _msg) {
		super(NoPrivilegeHelper.id() + " " + info);
		msg = _msg;
	}

	public NoPrivilegeException(String _msg) {
		super(NoPrivilegeHelper.id());
		msg = _msg;
	}

} // end of NoPrivilegeException
