/*
 * Client-side proxy for MdsService. Each method either marshals its arguments into a CORBA request
 * for a remote object, or calls the servant directly when the reference is collocated in the same
 * process. On the remote path, strings go out as wide strings and value types go through the CORBA
 * 2.3 stream. The method then reads the reply, or maps a user exception's repository id back to
 * the matching declared exception through its helper. Each remote path loops so that a
 * RemarshalException re-sends the request, and each attempt releases its reply in a finally block;
 * the local path brackets the servant call with preinvoke and postinvoke.
 */
package com.privitra.modernshare.orb.generated;

import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

public class _MdsServiceStub extends ObjectImpl implements MdsService {
    /**
     * Repository ids this reference answers to, handed back to the ORB by _ids(); the same id
     * string is what a server-side object of this interface reports.
     */
    private String[] ids = {
            "IDL:com/privitra/modernshare/orb/generated/MdsService:1.0"
    };

    public String[] _ids() {
        return ids;
    }

    /**
     * Operations interface passed to _servant_preinvoke for a collocated servant; each local
     * branch casts the returned servant to this type before calling it.
     */
    public static final Class _opsClass = MdsServiceOperations.class;

    /**
     * Sends the account and password as two wide strings and reads nothing back. InternalError,
     * NoPrivilege, AccountExist and LicenseError are recognised by repository id, and any other id
     * becomes a RuntimeException naming that id.
     */
    @Override
    public void addUser(String account, String password) throws InternalError, NoPrivilege, AccountExist, LicenseError {
            // The loop repeats only after a RemarshalException, because a normal reply returns and
            // an application exception throws. The local branch below is therefore reached only
            // when _is_local() is true, either at the start or on a re-check after a remarshal.
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    // The true flag asks for a response, so _invoke waits for the server's reply
                    // and reports server-side exceptions rather than returning at once.
                    OutputStream _os = this._request("addUser", true);
                    _os.write_wstring(account);
                    _os.write_wstring(password);
                    // The reply stream is kept in _is only so that the finally block can release
                    // it; addUser reads no result from it.
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    // Left empty so that control falls back to the while check, which builds and
                    // sends the whole request again from the start.
                    ;
                } catch (ApplicationException _ax) {
                    // The id is compared with each declared exception's repository id in turn. The
                    // matching helper reads that exception's fields from the reply, so the caller
                    // gets a typed exception instead of the generic RuntimeException at the end.
                    String _id = _ax.getId();
                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0")) {
                        throw InternalErrorHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0")) {
                        throw NoPrivilegeHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountExist:1.0")) {
                        throw AccountExistHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/LicenseError:1.0")) {
                        throw LicenseErrorHelper.read(_ax.getInputStream());
                    }

                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    // Runs after success, remarshal and exception alike, so each attempt returns
                    // its reply to the ORB; _is is still null when _invoke itself threw.
                    this._releaseReply(_is);
                }
            }

            // Asks the ORB for the in-process servant; a null result means the collocated call
            // cannot be made and is reported as a CORBA UNKNOWN system exception.
            ServantObject _so = this._servant_preinvoke("addUser", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;
                try {
                    // No marshalling happens here, so any exception the servant throws reaches the
                    // caller without the repository-id mapping used on the remote path.
                    _localServant.addUser(account, password);
                } finally {
                    // postinvoke has to follow every successful preinvoke, including when the
                    // servant throws, which is why it sits in finally.
                    this._servant_postinvoke(_so);
                }

            }

    }

    /**
     * Declares no user exceptions, so any ApplicationException in the reply, whatever its id,
     * becomes a RuntimeException. The result is a value type read from the reply by repository id.
     */
    @Override
    public MdsClientInfo getClientInfo(String account, String clientid) {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("getClientInfo", true);
                    _os.write_wstring(account);
                    _os.write_wstring(clientid);
                    _is = this._invoke(_os);
                    // read_value with a repository id exists only on the CORBA 2.3 input stream,
                    // hence the cast; the id tells the stream which value type to expect.
                    MdsClientInfo _result = (MdsClientInfo) ((org.omg.CORBA_2_3.portable.InputStream)_is).read_value("IDL:com/privitra/modernshare/orb/generated/MdsClientInfo:1.0");
                    return _result;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }
            }

            ServantObject _so = this._servant_preinvoke("getClientInfo", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    MdsClientInfo _result = _localServant.getClientInfo(account, clientid);
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
    }

    /**
     * Sends a request with no arguments and expects no result; only InternalError and NoPrivilege
     * are mapped back to typed exceptions.
     */
    @Override
    public void recovery() throws InternalError, NoPrivilege {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("recovery", true);
                    // Nothing is written before invoking, so the request carries only the
                    // operation name.
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0")) {
                        throw InternalErrorHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0")) {
                        throw NoPrivilegeHelper.read(_ax.getInputStream());
                    }

                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            ServantObject _so = this._servant_preinvoke("recovery", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    _localServant.recovery();
                } finally {
                    this._servant_postinvoke(_so);
                }

            }

    }

    /**
     * Writes the whole MdsClientInfo as a value type into the request, while the local branch
     * passes the caller's own instance straight to the servant.
     */
    @Override
    public void setClientInfo(MdsClientInfo info) {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    // write_value is defined on the CORBA 2.3 output stream, so the generic stream
                    // returned by _request is cast before the value is written.
                    OutputStream _os = this._request("setClientInfo", true);
                    ((org.omg.CORBA_2_3.portable.OutputStream)_os).write_value(info);
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            ServantObject _so = this._servant_preinvoke("setClientInfo", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    _localServant.setClientInfo(info);
                } finally {
                    this._servant_postinvoke(_so);
                }

            }

    }

    /**
     * Takes no arguments and reads an MdsServerInfo value type from the reply; as in
     * getClientInfo, every application exception becomes a RuntimeException.
     */
    @Override
    public MdsServerInfo getServerInfo() {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("getServerInfo", true);
                    _is = this._invoke(_os);
                    // The cast and the repository id follow the same pattern as in getClientInfo;
                    // decoding happens inside the try, so the finally block still releases the
                    // reply if reading fails.
                    MdsServerInfo _result = (MdsServerInfo) ((org.omg.CORBA_2_3.portable.InputStream)_is).read_value("IDL:com/privitra/modernshare/orb/generated/MdsServerInfo:1.0");
                    return _result;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            ServantObject _so = this._servant_preinvoke("getServerInfo", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    MdsServerInfo _result = _localServant.getServerInfo();
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
    }

    /**
     * AccountNotFound is the only declared exception, so its id is the single one checked before
     * the generic RuntimeException.
     */
    @Override
    public void changePassword(String account, String newpassword) throws AccountNotFound {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("changePassword", true);
                    _os.write_wstring(account);
                    _os.write_wstring(newpassword);
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountNotFound:1.0")) {
                        throw AccountNotFoundHelper.read(_ax.getInputStream());
                    }

                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            ServantObject _so = this._servant_preinvoke("changePassword", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    _localServant.changePassword(account, newpassword);
                } finally {
                    this._servant_postinvoke(_so);
                }

            }

    }

    /**
     * Sends only the account as a wide string; InternalError, AccountNotFound and NoPrivilege are
     * each matched by exact repository id, and at most one branch can match.
     */
    @Override
    public void deleteUser(String account) throws InternalError, AccountNotFound, NoPrivilege {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("deleteUser", true);
                    _os.write_wstring(account);
                    _is = this._invoke(_os);
                    return;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0")) {
                        throw InternalErrorHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/AccountNotFound:1.0")) {
                        throw AccountNotFoundHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0")) {
                        throw NoPrivilegeHelper.read(_ax.getInputStream());
                    }

                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            ServantObject _so = this._servant_preinvoke("deleteUser", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    _localServant.deleteUser(account);
                } finally {
                    this._servant_postinvoke(_so);
                }

            }

    }

    /**
     * The result is read with read_string, the narrow-string form, unlike the wide strings used
     * for arguments in the other methods; InternalError and NoPrivilege are the mapped exceptions.
     */
    @Override
    public String backup() throws InternalError, NoPrivilege {
            while(!this._is_local()) {
                InputStream _is = null;

                try {
                    OutputStream _os = this._request("backup", true);
                    _is = this._invoke(_os);
                    String _result = _is.read_string();
                    return _result;
                } catch (RemarshalException _rx) {
                    ;
                } catch (ApplicationException _ax) {
                    String _id = _ax.getId();
                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/InternalError:1.0")) {
                        throw InternalErrorHelper.read(_ax.getInputStream());
                    }

                    if(_id.equals("IDL:com/privitra/modernshare/orb/generated/NoPrivilege:1.0")) {
                        throw NoPrivilegeHelper.read(_ax.getInputStream());
                    }

                    throw new RuntimeException("Unexpected exception " + _id);
                } finally {
                    this._releaseReply(_is);
                }

            }

            // On the local path the servant's string is returned directly, and postinvoke still
            // runs in finally after the value has been captured.
            ServantObject _so = this._servant_preinvoke("backup", _opsClass);
            if(_so == null) {
                throw new UNKNOWN("local invocations not supported!");
            } else {
                MdsServiceOperations _localServant = (MdsServiceOperations)_so.servant;

                try {
                    String _result = _localServant.backup();
                    return _result;
                } finally {
                    this._servant_postinvoke(_so);
                }
            }
    }
}
