/*
 * CORBA user exception whose repository id comes from AccountNotFoundHelper and whose public msg
 * defaults to empty. The two-argument form appends a space and the reason to that id as the
 * exception message.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UserException;

public final class AccountNotFound extends UserException
{
  public AccountNotFound ()
  {
    super(AccountNotFoundHelper.id());
  } // ctor

  public String msg = "";

  public AccountNotFound (String _reason, String _msg)
  {
    super(AccountNotFoundHelper.id() + " " + _reason);
    msg = _msg;
  } // ctor

  public AccountNotFound (String _msg)
  {
    super(AccountNotFoundHelper.id());
    msg = _msg;
  } // ctor

} // class AccountNotFound
