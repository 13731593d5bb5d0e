/*
 * CORBA user exception whose repository id comes from InternalErrorHelper and whose public msg
 * defaults to empty. The two-argument form appends a space and the reason to that id as the
 * exception message.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

public final class InternalError extends UserException
{
  public InternalError ()
  {
    super(InternalErrorHelper.id());
  } // ctor

  public String msg = "";

  public InternalError (String _reason, String _msg)
  {
    super(InternalErrorHelper.id() + " " + _reason);
    msg = _msg;
  } // ctor

  public InternalError (String _msg)
  {
    super(InternalErrorHelper.id());
    msg = _msg;
  } // ctor

} // class InternalError
