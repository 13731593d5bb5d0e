/*
 * Adds an account-store password check on top of JacORB's GSSUP token validation; OrbServer names
 * this class as the SAS context class.
 */
package com.privitra.modernshare.serveradm;

import org.jacorb.security.sas.GssUpContext;
import org.omg.CORBA.ORB;
import org.omg.IOP.Codec;

/**
 * Extension of basic GSSUP context to allow checking against a list
 * of usernames and passwords.
 *
 */

public final class ListGssUpContext extends GssUpContext{
    private com.privitra.modernshare.ipcommon.AppEnvironment appContext =
        com.privitra.modernshare.ipcommon.AppEnvironment.getInstance();


    @Override
    public boolean validateContext( ORB orb, Codec cdrCodec,
                                    byte[] encapsulatedInitialContextToken){
        // The base class must accept the token first, which fills initialContextToken. A rejected
        // token returns false without consulting the account store.
        boolean ret = super.validateContext(orb, cdrCodec, encapsulatedInitialContextToken );
        if( ret ){
            return validateUsernamePassword(
                initialContextToken.username,
                initialContextToken.password );
        }
        else
            return ret;
    }

    private boolean validateUsernamePassword(byte[] username,
                                              byte[] password)
    {
        appContext.getLogger().debug("Enter validateUsernamePassword()");
        // The byte arrays are turned into strings with the platform default charset before the
        // check.
        return  com.privitra.modernshare.model.SvnAccessManager.checkPassword(new String(username), new String(password));
    }
}
