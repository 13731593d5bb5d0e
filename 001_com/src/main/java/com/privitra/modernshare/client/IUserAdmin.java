/*
 * Base for administrative command-line tools. The constructor passes the arguments to the
 * subclass's parseOptions and then raises the SecureGuard port by one. exec opens an SVNproxy,
 * calls the subclass's run and disposes the proxy afterwards. Parsed values are kept in the
 * password and account fields, or written into PropertyManager through the admin host and port
 * setters.
 */
package com.privitra.modernshare.client;

import com.privitra.modernshare.client.controller.delegate.AdminSVNManager;
import com.privitra.modernshare.client.controller.delegate.ORBManager;
import com.privitra.modernshare.client.controller.delegate.secureguard.SVNproxy;
import com.privitra.modernshare.client.controller.model.PropertyManager;
import com.privitra.modernshare.ipcommon.SystemBase;

public abstract class IUserAdmin {
    protected final SystemBase sb=SystemBase.getInstance();
    protected final PropertyManager propmgr=PropertyManager.getInstance();
    protected final ORBManager orbmgr=ORBManager.getInstance();
    protected final AdminSVNManager svnmgr=AdminSVNManager.getInstance();

    protected SVNproxy proxy=null;

    /**
     * parseOptions runs inside this constructor, before a subclass's own field initializers, so an
     * initializer can reset a subclass field that parseOptions sets.
     */
    public IUserAdmin(String [] args){
        //  オプションの解析
        parseOptions(args);
        {
            //  SecureGuard_Client のポートを一つずらす。
            int sgport=propmgr.getSecureGuardPort();
            // A configured port of 5000, for example, becomes 5001.
            ++sgport  ;
            propmgr.setSecureGuardPort(sgport);
        }
    }

    protected void exec(){
        //	SecureGuard_Clientとの接続開始
        proxy = new SVNproxy();
        // The proxy is started before run, and the finally block disposes it even when run throws.
        proxy.start();
        try {
            run();
        } finally {
            //	SecureGuard_Clientとの接続終了
            proxy.dispose();
        }
    }

    abstract protected void parseOptions(String [] args);
    abstract protected void run() ;

    protected String rootPassword ;
    protected void setRootPassword(String pass){
        rootPassword=pass;
    }
    protected String getRootPassword(){
        return rootPassword;
    }

    protected String newAccount;
    protected void setNewAccount(String account){
        this.newAccount=account;
    }
    protected String getNewAccount(){
        return this.newAccount;
    }

    protected String newPassword;
    protected void setNewPassword(String password){
        this.newPassword=password;
    }
    protected String getNewPassword(){
        return this.newPassword;
    }

    protected void setAdminHost(String host){
        propmgr.setValue("hotshot.server.host",host);
    }

    protected String getAdminHost(){
        return propmgr.getAdminHost();
    }

    protected void setAdminPort(int port){
        propmgr.setValue("hotshot.server.port",port);
    }

    protected int getAdminPort(){
        return propmgr.getAdminPort();
    }
}
