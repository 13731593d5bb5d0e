/*
 * CORBA user exception whose repository id comes from AccountExistHelper and whose public msg
 * defaults to empty. The two-argument form appends a space and the reason to that id as the
 * exception message.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

public final class AccountExist extends UserException
{
  public AccountExist ()
  {
    super(AccountExistHelper.id());
  } // ctor

  public String msg = "";

  public AccountExist (String _reason, String _msg)
  {
    super(AccountExistHelper.id() + " " + _reason);
    msg = _msg;
  } // ctor

  public AccountExist (String _msg)
  {
    super(AccountExistHelper.id());
    msg = _msg;
  } // ctor

} // class AccountExist
