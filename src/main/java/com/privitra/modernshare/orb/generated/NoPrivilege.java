/*
 * CORBA user exception whose message starts with the repository id from NoPrivilegeHelper and
 * which carries a text in msg.
 */
package com.privitra.modernshare.orb.generated;

public final class NoPrivilege
    extends org.omg.CORBA.UserException
{

    /**
     * Default constructor
     */
    public NoPrivilege()
    {
        super(NoPrivilegeHelper.id());
    }

    /**
     * @serial
     */
    public String msg = "";

    /**
     * Constructor with reason
     */
    public NoPrivilege(String reason, String __msg)
    {
        // With reason "x", the message becomes the id followed by " x".
        super(NoPrivilegeHelper.id() + " " + reason);
        msg = __msg;
    }

    /**
     * Constructor with members
     */
    public NoPrivilege(String __msg)
    {
        super(NoPrivilegeHelper.id());
        msg = __msg;
    }

}
