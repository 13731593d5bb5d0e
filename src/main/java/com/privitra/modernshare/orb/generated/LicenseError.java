/*
 * CORBA user exception whose repository id comes from LicenseErrorHelper and whose public msg
 * defaults to empty. The two-argument form appends a space and the reason to that id as the
 * exception message.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

public final class LicenseError extends UserException
{
  public LicenseError ()
  {
    super(LicenseErrorHelper.id());
  } // ctor

  public String msg = "";

  public LicenseError (String _reason, String _msg)
  {
    super(LicenseErrorHelper.id() + " " + _reason);
    msg = _msg;
  } // ctor

  public LicenseError (String _msg)
  {
    super(LicenseErrorHelper.id());
    msg = _msg;
  } // ctor

} // class LicenseError
