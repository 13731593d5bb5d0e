/*
 * Client-side gateway to a remote CORBA service, configured through JacORB with SAS
 * username/password authentication and a keystore. Each public connect-style method follows one
 * pattern. First, connect() builds a fresh ORB, sets the credentials, checks that the server host
 * resolves, and narrows the configured reference into remoteService. Most methods then call
 * updateSvnInfo() to copy the host, port and license type from the server into AppPreferences and
 * perform one remote operation. All of them end with disconnect() in a finally block.
 * loadConfigIfMissing and uploadConfigIfNeeded instead move the client's XML configuration between
 * the local file and the server, driven by ShareManager's loaded and dirty flags. Remote
 * exceptions are translated into the Delegate* exception types.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConfigException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConnectException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateFailureException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateProtocolException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.AppPreferences;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.ipcommon.AppEnvironment;
import com.privitra.modernshare.orb.ClientInfoImpl;
import com.privitra.modernshare.orb.ClientInfoValueFactory;
import com.privitra.modernshare.orb.ServerInfoValueFactory;
import com.privitra.modernshare.orb.generated.AccountExistException;
import com.privitra.modernshare.orb.generated.AccountNotFoundException;
import com.privitra.modernshare.orb.generated.InternalErrorException;
import com.privitra.modernshare.orb.generated.LicenseErrorException;
import com.privitra.modernshare.orb.generated.MdsClientInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServerInfo;
import com.privitra.modernshare.orb.generated.MdsServerInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServiceHelper;
import com.privitra.modernshare.orb.generated.MdsServiceObject;
import com.privitra.modernshare.orb.generated.NoPrivilegeException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.jacorb.security.sas.GssUpContext;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.NO_PERMISSION;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA_2_3.ORB;

public class OrbManager {
	private final AppEnvironment ipCommon = AppEnvironment.getInstance();
	private final AppPreferences config = AppPreferences.getInstance();
	/**
	 * Holds the JVM-wide System properties object itself rather than a copy, so the constructor's
	 * settings are visible to the whole process. connect() passes this object to ORB.init.
	 */
	private Properties orbProperties = null;
	private ORB orb = null;
	/**
	 * Only meaningful between connect() and disconnect(). Every private remote helper calls
	 * through it.
	 */
	private MdsServiceObject remoteService = null;
	/**
	 * Re-read from AppPreferences on every connect and turned into an object reference by
	 * string_to_object.
	 */
	private String serverIor;
	private static OrbManager instance = null;

	/**
	 * Sets properties only; no ORB exists until connect(). The ORBClass pair selects JacORB, and
	 * the initializer entries register JacORB's SAS initializers with GssUpContext as the context
	 * class. The keystore path and password are read once here, so later preference changes do not
	 * reach them.
	 */
	protected OrbManager() {
		// System impl. set
		this.orbProperties = System.getProperties();
		this.orbProperties.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
		this.orbProperties.setProperty("org.omg.CORBA.ORBSingletonClass", "org.jacorb.orb.ORBSingleton");

		// others
		this.orbProperties.setProperty("custom.props", "etc/jacorb.properties");
		this.orbProperties.setProperty("jacorb.suppress_no_props_warning", "on");
		this.orbProperties.setProperty("jacorb.security.sas.contextClass", "org.jacorb.security.sas.GssUpContext");
		this.orbProperties.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.SAS", "org.jacorb.security.sas.SASInitializer");
		this.orbProperties.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.GSSUPProvider", "org.jacorb.security.sas.GSSUPProviderInitializer");
		// Keystore/Certification
		this.orbProperties.setProperty("jacorb.security.keystore", this.config.getKeystoreFile());
		this.orbProperties.setProperty("jacorb.security.keystore_password", this.config.getKeystorePassword());
	}

	/**
	 * Creates the single instance lazily on the first call. Every later call returns that same
	 * object.
	 */
	public static OrbManager getInstance() {
		if (null == OrbManager.instance) {
			OrbManager.instance = new OrbManager();
		}
		return OrbManager.instance;
	}

	/**
	 * Refreshes the server host, SVN port and license type from the stored credentials. The
	 * finally block also shuts down an ORB left over from a connect that failed after ORB.init.
	 */
	public void connectAndUpdate() throws DelegateAuthException, DelegateResourceException, DelegateConnectException {
		try {
			connect(this.config.getUsername(), this.config.getPassword());
			updateSvnInfo();
		} finally {
			this.disconnect();
		}
	}

	/**
	 * When ShareManager is already loaded, nothing connects, and disconnect() is a no-op because
	 * the ORB field is null. Otherwise the dirty flag is cleared after the download.
	 */
	public void loadConfigIfMissing() throws DelegateAuthException, DelegateConnectException, DelegateResourceException {
		ShareManager shareManager = ShareManager.getInstance();
		try {
			if (!shareManager.isLoaded()) {
				this.ipCommon.getLogger().debug("Need load Config XML file from the remote.");
				connect(this.config.getUsername(), this.config.getPassword());
				downloadClientData(this.config.getUsername(), this.config.getClientId());
				shareManager.setDirty(false);
			}
		} finally {
			this.disconnect();
		}
	}

	/**
	 * Uploads only when dirty. The flag stays set if reading the local file fails or setClientInfo
	 * throws, so a later call will try again.
	 */
	public void uploadConfigIfNeeded() throws DelegateAuthException, DelegateResourceException, DelegateConnectException {
		ShareManager shareManager = ShareManager.getInstance();
		try {
			if (shareManager.isDirty()) {
				this.ipCommon.getLogger().debug("Need remote store of Config XML file.");
				connect(this.config.getUsername(), this.config.getPassword());
				if (uploadClientData(this.config.getUsername(), this.config.getClientId()))
					shareManager.setDirty(false);
			}
		} finally {
			this.disconnect();
		}
	}

	/**
	 * updateSvnInfo runs before addUser, so preferences are refreshed even when the account
	 * creation then fails.
	 */
	public void connectAndCreateAccount(String userName, String password, String newAccount, String newPassword) throws DelegateAuthException, DelegateResourceException, DelegateConnectException, DelegateStateException, DelegateFailureException, DelegateProtocolException {
		try {
			connect(userName, password);
			updateSvnInfo();
			createAccount(newAccount, newPassword);
		} finally {
			this.disconnect();
		}
	}

	/**
	 * Same connect-refresh-act sequence as account creation. Here an unknown account maps to
	 * DelegateConfigException.
	 */
	public void connectAndDeleteAccount(String userName, String password, String accountName) throws DelegateAuthException, DelegateResourceException, DelegateConnectException, DelegateStateException, DelegateConfigException {
		try {
			connect(userName, password);
			updateSvnInfo();
			deleteAccount(accountName);
		} finally {
			this.disconnect();
		}
	}

	public void connectAndChangePassword(String userName, String password, String accountName, String newPassword) throws DelegateAuthException, DelegateResourceException, DelegateConnectException, DelegateConfigException {
		try {
			connect(userName, password);
			updateSvnInfo();
			changePassword(accountName, newPassword);
		} finally {
			this.disconnect();
		}
	}

	/**
	 * Returns whatever name the server reports for its backup. Nothing is returned when an
	 * exception propagates.
	 */
	public String connectAndBackup(String userName, String password) throws DelegateAuthException, DelegateResourceException, DelegateConnectException, DelegateStateException {
		String backupFTPFileName = null;
		try {
			connect(userName, password);
			updateSvnInfo();
			backupFTPFileName = backup();
		} finally {
			this.disconnect();
		}
		return backupFTPFileName;
	}

	public void connectAndRecover(String userName, String password) throws DelegateAuthException, DelegateResourceException, DelegateConnectException, DelegateStateException {
		try {
			connect(userName, password);
			updateSvnInfo();
			this.recover();
		} finally {
			this.disconnect();
		}
	}

	/**
	 * The order matters. The ORB must exist before the value factories are registered, so that
	 * server and client info values received later can be unmarshalled. Credentials are stored
	 * before the first remote call, and the DNS check fails fast before the reference is used.
	 * CORBA TRANSIENT and COMM_FAILURE from narrowing become DelegateResourceException, and
	 * NO_PERMISSION becomes DelegateAuthException.
	 */
	private void connect(String userName, String password) throws DelegateAuthException, DelegateResourceException, DelegateConnectException {
		this.ipCommon.getLogger().debug("Enter ORBManager.connect()");

		// A single empty argument passes no command-line ORB options, so configuration comes only
		// from orbProperties.
		String[] args = new String[1];
		args[0] = "";

		try {
			this.orb = (ORB)ORB.init(args, this.orbProperties);
			// value factories for the server/client info value types
			this.orb.register_value_factory(MdsServerInfoHelper.id(), new ServerInfoValueFactory());
			this.orb.register_value_factory(MdsClientInfoHelper.id(), new ClientInfoValueFactory());
		} catch (Exception ex) {
			throw new DelegateResourceException("ORBの初期化に失敗しました。: " + ex.getMessage());
		}
		// This is a static call, so the credentials from the most recent connect are the ones in
		// effect process-wide.
		GssUpContext.setUsernamePassword(userName, password);
		try {
			// Only tests that the name resolves. The address is discarded, and the connection
			// itself uses the reference string read next.
			InetAddress.getByName(this.config.getServerHost());
		} catch (UnknownHostException e) {
			throw new DelegateConnectException("データセンタ名" + this.config.getServerHost() + "のアドレスが不明です。データセンタ名が正しいか確認をしてください。", e);
		}
		this.serverIor = this.config.getCorbaLocation();
		org.omg.CORBA.Object object = orb.string_to_object(this.serverIor);

		try {
			this.remoteService = MdsServiceHelper.narrow(object);
		} catch (TRANSIENT e) {
			throw new DelegateResourceException("データセンタ" + config.getServerHost() + "へ接続中にORBでタイムアウトが発生しました。データセンタのホスト情報を確認してください。", e);
		} catch (NO_PERMISSION e) {
			throw new DelegateAuthException("データセンタへのORBアクセス権限がありません。アカウント/パスワードを確認してください。", e);
		} catch (COMM_FAILURE e) {
			throw new DelegateResourceException("データセンタ" + this.config.getServerHost() + "との通信に失敗しました。(" + e.getMessage() + ")", e);
		}
	}

	/**
	 * Overwrites the configured server host with the one the server reports, so later DNS checks
	 * in connect() test that host. No checked exceptions are declared, so CORBA system exceptions
	 * propagate unchanged.
	 */
	private void updateSvnInfo() {
		this.ipCommon.getLogger().debug("Enter updateSVNInfo()");

		MdsServerInfo serverInfo = null;
		serverInfo = this.remoteService.getServerInfo();

		this.config.setServerHost(serverInfo.getHost());

		this.config.setSvnServerPort(serverInfo.getPort());
		this.config.setLicenseType(serverInfo.getLicenseType());
		this.ipCommon.getLogger().debug("SVN Port number updated: " + serverInfo.getPort());
		this.ipCommon.getLogger().debug("Leaving updateSVNInfo()");
	}

	private void downloadClientData(String userName, String clientId) {
		this.ipCommon.getLogger().debug("Enter getClientData()");
		// The XML is fetched by user name and client id, the same key uploadClientData sends back.
		String filecontents = this.remoteService.getClientInfo(userName, clientId).getXmlData();

		// Save the XML to the local file, then reload it from there.
		try {
			// FileOutputStream truncates any existing file, so the server copy fully replaces the
			// local one, written as UTF-8.
			FileOutputStream fopStream = new FileOutputStream(this.config.getXmlFilePath());
			OutputStreamWriter out = new OutputStreamWriter(fopStream, "UTF-8");
			BufferedWriter bw = new BufferedWriter(out);
			// write the xml to a file
			bw.write(filecontents);
			bw.close();
		} catch (Exception e) {
			this.ipCommon.getLogger().error("Exception writing XML file : ", e);
			// Returning here skips load(), so ShareManager keeps its previous in-memory state when
			// the write fails.
			return;
		}

		// Loads from the file just written, so the data reaches memory by way of the local file
		// rather than straight from the string.
		ShareManager.getInstance().load();

		this.ipCommon.getLogger().debug("Leave getClientData()");
	}

	/**
	 * Returns false without contacting the server if the local file cannot be read. On success it
	 * sends the user name, client id and file text together.
	 */
	private boolean uploadClientData(String userName, String clientId) {
		this.ipCommon.getLogger().debug("Enter setClientData()");

		// save the localfile contents as a string
		StringBuffer myBuffer = new StringBuffer();
		try {
			FileInputStream fipStream = new FileInputStream(this.config.getXmlFilePath());
			InputStreamReader in = new InputStreamReader(fipStream, "UTF-8");
			BufferedReader br = new BufferedReader(in);
			String line = null;

			while ((line = br.readLine()) != null) {
				// readLine strips line terminators and nothing is inserted between lines, so "<a>"
				// and "</a>" on two lines upload as "<a></a>".
				myBuffer.append(line);
			}
			br.close();
		} catch (Exception e) {
			this.ipCommon.getLogger().error("Exception reading XML file: ", e);
			return false;
		}
		this.remoteService.setClientInfo(new ClientInfoImpl(userName, clientId, myBuffer.toString()));

		this.ipCommon.getLogger().debug("Leave setClientData()");
		return true;
	}

	/**
	 * Only the internal-error case keeps the remote exception as the cause. The other cases
	 * replace it with a user-facing message.
	 */
	private void createAccount(String name, String password) throws DelegateStateException, DelegateAuthException, DelegateFailureException, DelegateProtocolException {
		this.ipCommon.getLogger().debug("Enter ORBManager.createAccount(" + name + ")");
		try {
			this.remoteService.addUser(name, password);
		} catch (InternalErrorException e) {
			throw new DelegateStateException(e);
		} catch (AccountExistException e) {
			throw new DelegateFailureException("アカウント" + name + "は、既にデータセンタに登録されています。");
		} catch (NoPrivilegeException e) {
			throw new DelegateAuthException("管理者アカウントの権限がありません。");
		} catch (LicenseErrorException e) {
			throw new DelegateProtocolException("現行のライセンスで管理できるアカウントは1つまでです。 ");
		}
		this.ipCommon.getLogger().debug("ORBManager.createAccount(" + name + ") successful.");
	}

	private void deleteAccount(String accountName) throws DelegateStateException, DelegateConfigException, DelegateAuthException {
		this.ipCommon.getLogger().debug("Enter ORBManager.deleteAccount(" + accountName + ")");
		try {
			remoteService.deleteUser(accountName);
		} catch (InternalErrorException e) {
			throw new DelegateStateException(e);
		} catch (AccountNotFoundException e) {
			throw new DelegateConfigException("データセンタに、アカウント" + accountName + "は登録されていません。", e);
		} catch (NoPrivilegeException e) {
			throw new DelegateAuthException("管理者アカウントの権限がありません。");
		}
		this.ipCommon.getLogger().debug("Enter ORBManager.deleteAccount(" + accountName + ") successful.");
	}

	/**
	 * Unlike deleteAccount, the only checked outcome mapped here is an unknown account.
	 */
	private void changePassword(String accountName, String newPassword) throws DelegateConfigException {
		this.ipCommon.getLogger().debug("Enter ORBManager.changePassword(" + accountName + ")");

		try {
			this.remoteService.changePassword(accountName, newPassword);
		} catch (AccountNotFoundException e) {
			throw new DelegateConfigException("データセンタに、アカウント" + accountName + "は登録されていません。", e);
		}
		this.ipCommon.getLogger().debug("Enter ORBManager.changePassword(" + accountName + ") successful.");
	}

	/**
	 * Requires an account with administrator privilege, which is reported as DelegateAuthException
	 * when missing.
	 */
	private String backup() throws DelegateStateException, DelegateAuthException {
		this.ipCommon.getLogger().debug("Enter ORBManager.backup()");

		String backupFTPFileName = null;
		try {
			backupFTPFileName = this.remoteService.backup();
		} catch (InternalErrorException e) {
			throw new DelegateStateException(e);
		} catch (NoPrivilegeException e) {
			throw new DelegateAuthException("管理者アカウントの権限がありません。");
		}
		this.ipCommon.getLogger().debug("Enter ORBManager.backup() successful.");

		return backupFTPFileName;
	}

	/**
	 * Mirrors backup() but returns nothing. The same two remote exceptions map to the same
	 * delegate types.
	 */
	private void recover() throws DelegateStateException, DelegateAuthException {
		this.ipCommon.getLogger().debug("Enter ORBManager.recovery()");
		try {
			this.remoteService.recovery();
		} catch (InternalErrorException e) {
			throw new DelegateStateException(e);
		} catch (NoPrivilegeException e) {
			throw new DelegateAuthException("管理者アカウントの権限がありません。");
		}

		this.ipCommon.getLogger().debug("Enter ORBManager.recovery() successful.");
	}

	/**
	 * shutdown(false) does not wait for requests still in progress. Clearing the field makes
	 * repeated calls, or a call after connect failed before ORB.init completed, do nothing.
	 */
	private void disconnect() {
		if (null != this.orb) {
			this.orb.shutdown(false);
			this.orb = null;
		}
	}
}
