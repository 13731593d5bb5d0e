/*
 * Gives the client access to a remote management service over CORBA through JacORB, with GSSUP
 * username and password authentication. One shared instance holds the ORB settings. Each public
 * operation opens a fresh ORB with _connect, makes its remote calls through the narrowed service
 * reference, and shuts the ORB down in disconnect from a finally block, so no connection outlives
 * an operation. Admin operations connect with the root credentials they are given and fetch server
 * info before acting. The client-data methods use the configured user and move the configuration
 * XML between a local file and the server, guarded by the local model's load and save flags.
 * Remote errors are turned into the delegate's own exception types, with messages for the user.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.AccountExistException;
import com.privitra.modernshare.client.controller.delegate.exceptions.AccountNotFoundException;
import com.privitra.modernshare.client.controller.delegate.exceptions.ConnectionFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.LicenseException;
import com.privitra.modernshare.client.controller.delegate.exceptions.NoPermissionException;
import com.privitra.modernshare.client.controller.delegate.exceptions.UnknownHostException;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.PropertyManager;
import com.privitra.modernshare.ipcommon.SystemBase;
import com.privitra.modernshare.orb.MdsClientInfoFactory;
import com.privitra.modernshare.orb.MdsClientInfoImpl;
import com.privitra.modernshare.orb.MdsServerInfoFactory;
import com.privitra.modernshare.orb.generated.MdsClientInfo;
import com.privitra.modernshare.orb.generated.MdsClientInfoHelper;
import com.privitra.modernshare.orb.generated.MdsServerInfoHelper;
import com.privitra.modernshare.orb.generated.MdsService;
import com.privitra.modernshare.orb.generated.MdsServiceHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.util.Properties;

import org.jacorb.security.sas.GssUpContext;
import org.omg.CORBA_2_3.ORB;

@SuppressWarnings("deprecation")
public class ORBManager {
	private final SystemBase sb = SystemBase.getInstance();
	private final PropertyManager propmgr = PropertyManager.getInstance();
	/**
	 * Holds the JVM-wide system properties object itself, so the JacORB settings written in the
	 * constructor are seen by every ORB created in this process.
	 */
	private Properties props	= null;
	/**
	 * Non-null only from a ORB.init that succeeded until the next disconnect; disconnect uses this
	 * to decide whether there is anything to shut down.
	 */
	private ORB orb				= null;
	/**
	 * Remote service stub, replaced on each successful _connect and not cleared by disconnect, so
	 * it must only be used after a fresh _connect within the same operation.
	 */
	private MdsService service	= null;
	/**
	 * The corbaloc string is read again from the property manager on every connect, so a changed
	 * target takes effect on the next operation.
	 */
	private String corbaurl;

    private static ORBManager instance;
    /**
     * Runs once, on the first getInstance call. Keystore path and password are read at this
     * moment, so later changes in PropertyManager are not seen by this instance's ORB settings.
     */
    protected ORBManager() {
    	//  Jacorb設定の作成
        props
        	= System.getProperties();
        props
        	.setProperty("org.omg.CORBA.ORBClass", "org.jacorb.orb.ORB");
        props
        	.setProperty("org.omg.CORBA.ORBSingletonClass","org.jacorb.orb.ORBSingleton");
        props
        	.setProperty("custom.props", "etc/jacorb.properties");
        props
        	.setProperty("jacorb.suppress_no_props_warning", "on");
        // These three settings install the SAS interceptors with the GSSUP context; the
        // credentials they send come from GssUpContext.setUsernamePassword in _connect.
        props
        	.setProperty("jacorb.security.sas.contextClass", "org.jacorb.security.sas.GssUpContext");
        props
          .setProperty("org.omg.PortableInterceptor.ORBInitializerClass.SAS", "org.jacorb.security.sas.SASInitializer");
        props
        		.setProperty("org.omg.PortableInterceptor.ORBInitializerClass.GSSUPProvider", "org.jacorb.security.sas.GSSUPProviderInitializer");
        props
        		.setProperty("jacorb.security.keystore",
        					  propmgr.getKeystore());
        props
        		.setProperty("jacorb.security.keystore_password",
        					  propmgr.getKeystorePass());
    }
    /**
     * インスタンスを返す。
     *
     */
    public static ORBManager getInstance() {
      // Created on the first call; every later call returns the same object.
      if (instance == null) {
          instance = new ORBManager();
      }
      return instance;
    }
    /**
     * ORBからSVNサーバー情報の読み込み
     * @throws NoPermissionException
     * @throws ConnectionFailException
     * @throws UnknownHostException
     */
	public void updateSVNServerInfo() throws NoPermissionException, ConnectionFailException, UnknownHostException {
        // Uses the configured user's credentials, not root ones; the finally shuts the ORB down
        // even when connect or the remote call throws.
        try{
        	_connect(propmgr.getUsername(), propmgr.getPassword());
        	_updateSVNServerInfo();
        } finally {
        	disconnect();
        }
	}
    /**
     * ORBからクライアントデータ(Config XML)の読み込み
     * @throws NoPermissionException
     * @throws ConnectionFailException
     * @throws UnknownHostException
     */
	public void updateClientData()
		throws NoPermissionException, UnknownHostException, ConnectionFailException {
		LocalModelManager	lmmgr
			= LocalModelManager.getInstance();
		try{
			// The server is contacted only when no XML has been loaded locally; otherwise the
			// finally's disconnect finds orb null and does nothing.
			if ( ! lmmgr.hasXMLLoaded() ) {
	        	sb.getLogger().debug("Need load Config XML file from the remote.");
				_connect(propmgr.getUsername(), propmgr.getPassword());
	        	_updateClientData(propmgr.getUsername(), propmgr.getClientId());
	        	// Clearing the flag keeps storeClientData from pushing the just-downloaded data
	        	// straight back to the server.
	        	lmmgr.needXMLSave(false);
	        }
		} finally {
			disconnect();
		}
	}
    /**
     * ORBへクライアントデータ(Config XML)の書き込み
     * データが変更されている場合にデータのリモートストアを行う
     * @throws NoPermissionException
     * @throws ConnectionFailException
     * @throws UnknownHostException
     */
	public void storeClientData()
		throws NoPermissionException, ConnectionFailException, UnknownHostException {
		LocalModelManager	lmmgr
			= LocalModelManager.getInstance();
		try{
			// A connection is made only for a pending local change, and the flag is cleared only
			// when _storeClientData reports that the data was sent.
			if ( lmmgr.needXMLSave() ) {
	        	sb.getLogger().debug("Need remote store of Config XML file.");
				_connect(propmgr.getUsername(), propmgr.getPassword());
	        	if (_storeClientData(propmgr.getUsername(), propmgr.getClientId()))
	        		lmmgr.needXMLSave(false);
	        }
		} finally {
			disconnect();
		}
	}
	/**
	 * ORB通信を行って、アカウントを新規登録する。
	 * @param rootaccount				admin権限があるrootアカウント
	 * @param rootpassword				admin権限があるrootパスワード
	 * @param account					登録アカウント名
	 * @param password					登録アカウントのパスワード
	 * @throws NoPermissionException	接続だけでなく新規登録をするには権限が必要
	 * @throws ConnectionFailException	ORB通信において接続エラーが発生
	 * @throws UnknownHostException		ホスト名解決ができない
	 * @throws InternalFailException	サーバ側の内部エラー
	 * @throws AccountExistException 	既にアカウントが存在する
	 * @throws LicenseException			ライセンスに違反した
	 */
	public void createAccount(String	rootaccount,
							  String	rootpassword,
							  String	account,
							  String	password)
		throws NoPermissionException, ConnectionFailException, UnknownHostException,
			   InternalFailException, AccountExistException, LicenseException  {
        // Every admin operation follows the same order: connect as root, call
        // _updateSVNServerInfo, then the action. A failure at any step skips the rest, and the
        // finally still disconnects.
        try{
        	_connect(rootaccount, rootpassword);
        	_updateSVNServerInfo();
        	_createAccount(account, password);
        } finally {
        	disconnect();
        }
	}
	/**
	 * ORB通信を行って、アカウントを削除する。
	 * @param rootaccount				admin権限があるrootアカウント
	 * @param rootpassword				admin権限があるrootパスワード
	 * @param account					削除アカウント名
	 * @throws NoPermissionException	接続だけでなくアカウント削除権限が必要
	 * @throws ConnectionFailException	ORB通信において接続エラーが発生
	 * @throws InternalFailException	サーバ側の内部エラー
	 * @throws UnknownHostException		ホスト名解決ができない
	 * @throws AccountNotFoundException	サーバに無い削除アカウントを指定
	 */
	public void deleteAccount(String rootaccount, String	rootpassword, String account)
		throws NoPermissionException, ConnectionFailException, UnknownHostException,
			   InternalFailException, AccountNotFoundException {
        try{
        	_connect(rootaccount, rootpassword);
        	_updateSVNServerInfo();
        	_deleteAccount(account);
        } finally {
        	disconnect();
        }
	}
	/**
	 * ORB通信を行って、アカウントのパスワードを変更する。
	 * @param rootaccount				admin権限があるrootアカウント
	 * @param rootpassword				admin権限があるrootパスワード
	 * @param account					変更対象となるアカウント名
	 * @param newpassword				新しいパスワード
	 * @throws NoPermissionException	ORBアクセス権限がない
	 * @throws ConnectionFailException	ORB通信において接続エラーが発生
	 * @throws UnknownHostException		ホスト名解決ができない
	 * @throws AccountNotFoundException	サーバに無いアカウントを指定
	 */
	public void changePassword(String rootaccount, String	rootpassword,
							   String account, String newpassword)
		throws NoPermissionException, ConnectionFailException, UnknownHostException,
				AccountNotFoundException {
        try{
        	_connect(rootaccount, rootpassword);
        	_updateSVNServerInfo();
        	_changePassword(account, newpassword);
        } finally {
        	disconnect();
        }
	}
	/**
	 * ORB通信を行って、データのバックアップ作成。
	 * @param rootaccount				admin権限があるrootアカウント
	 * @param rootpassword				admin権限があるrootパスワード
	 * @return String					バックアップファイルパス
	 * @throws NoPermissionException	接続だけでなく管理者権限が必要
	 * @throws ConnectionFailException	ORB通信において接続エラーが発生
	 * @throws UnknownHostException		ホスト名解決ができない
	 * @throws InternalFailException	バックアップ失敗
	 */
	public String backup(String	rootaccount, String	rootpassword)
		throws NoPermissionException, ConnectionFailException, UnknownHostException,
			   InternalFailException {
		// This is null on return only if the server returned null; every failure throws instead of
		// returning.
		String	path	= null;
        try{
        	_connect(rootaccount, rootpassword);
        	_updateSVNServerInfo();
        	path	= _backup();
        } finally {
        	disconnect();
        }
        return path;
	}
	/**
	 * ORB通信を行って、リカバリ。バックアップからの復旧を実施。
	 * @param rootaccount				admin権限があるrootアカウント
	 * @param rootpassword				admin権限があるrootパスワード
	 * @throws NoPermissionException	接続だけでなく管理者権限が必要
	 * @throws ConnectionFailException	ORB通信において接続エラーが発生
	 * @throws UnknownHostException		ホスト名解決ができない
	 * @throws InternalFailException	リカバリー失敗
	 */
	public void recovery(String	rootaccount, String	rootpassword)
		throws NoPermissionException, ConnectionFailException, UnknownHostException,
			   InternalFailException {
        try{
        	_connect(rootaccount, rootpassword);
        	_updateSVNServerInfo();
        	_recovery();
        } finally {
        	disconnect();
        }
	}
	/**
	 * 管理サーバにORB通信使用して接続する。
	 * @param account
	 * @param password
	 * @throws NoPermissionException
	 * @throws ConnectionFailException
	 * @throws UnknownHostException
	 */
    private void _connect(String account, String password)
    	throws NoPermissionException, ConnectionFailException, UnknownHostException {
    	sb.getLogger().debug("Enter ORBManager.connect()");
        try{
            //	ORBの初期化
        	orb
        		= (ORB) ORB.init(new String[] { "" }, props);
            //	ローカルで作成した値ファクトリを登録
        	orb
        		.register_value_factory(
        				MdsServerInfoHelper.id(),
        				new MdsServerInfoFactory() );
        	orb
        		.register_value_factory(
        				MdsClientInfoHelper.id(),
        				new MdsClientInfoFactory() );

        }
        catch (Exception ex){
			// Any failure while creating the ORB or registering a factory becomes
			// ConnectionFailException, keeping the message text but not the cause.
			throw new ConnectionFailException(
						"ORBの初期化に失敗しました。: "
						+ ex.getMessage()
					  );
        }
        // Credentials are set statically before any remote call, so the GSSUP interceptor attaches
        // them to this connection's requests.
        GssUpContext.setUsernamePassword(account, password);
        try {
        	// The resolved address is discarded; the lookup only turns an unresolvable admin host
        	// into UnknownHostException before any CORBA call.
        	InetAddress.getByName(propmgr.getAdminHost());
		} catch (java.net.UnknownHostException ex) {
			throw new UnknownHostException(
						"データセンタ名"
						+ propmgr.getAdminHost()
						+ "のアドレスが不明です。"
						+ "データセンタ名が正しいか確認をしてください。", ex);
		}
		//	管理サーバのResolve
		corbaurl	= propmgr.getTargetCorbaloc();
		org.omg.CORBA.Object obj = orb.string_to_object(corbaurl);
		// narrow may contact the server to check the object's type. For that reason TRANSIENT is
		// reported as a timeout, NO_PERMISSION as wrong credentials, and COMM_FAILURE with its
		// CORBA message. Other CORBA system exceptions are unchecked and propagate unchanged.
		try {
			service	= MdsServiceHelper.narrow(obj);
		} catch ( org.omg.CORBA.TRANSIENT ex ) {
			throw new ConnectionFailException(
						"データセンタ"
						+ propmgr.getAdminHost()
						+ "へ接続中にORBでタイムアウトが発生しました。"
						+ "データセンタのホスト情報を確認してください。", ex);
		} catch ( org.omg.CORBA.NO_PERMISSION ex ) {
			throw new NoPermissionException(
						"データセンタへのORBアクセス権限がありません。"
						+ "アカウント/パスワードを確認してください。", ex);
		} catch ( org.omg.CORBA.COMM_FAILURE ex ) {
			throw new ConnectionFailException(
						"データセンタ"
						+ propmgr.getAdminHost()
						+ "との通信に失敗しました。("
						+ ex.getMessage()
						+ ")", ex);
		}
	}
    /**
     * SVNリポジトリの情報をサーバから取得する。
     */
	private void _updateSVNServerInfo()  {
		sb.getLogger().debug("Enter updateSVNInfo()");
		// The returned server info is not kept here. CORBA system exceptions from this call are
		// unchecked and reach the public caller unwrapped, unlike those raised during narrow.
		service.getServerInfo();
		sb.getLogger().debug("Leaving updateSVNInfo()");
	}
	/**
	 *  アカウント情報によるdata configの取得。
	 * @param account
	 * @param clientid
	 */
	private void _updateClientData(String account, String clientid)  {
    	sb.getLogger().debug("Enter getClientData()");
    	MdsClientInfo	info
    				= service.getClientInfo(account, clientid);
    	// The whole configuration arrives as one string inside the valuetype and is written to
    	// disk as it is.
    	String	xmldata	= info.getXMLdata();
		try {
	        // The local file is overwritten in UTF-8. On any write error the method logs and
	        // returns before load, so the in-memory model is not reloaded.
	        FileOutputStream fos = new FileOutputStream(propmgr.getXMLFileName());
	        OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
	        BufferedWriter bw = new BufferedWriter(osw);
	  		bw.write(xmldata);
	  		bw.close();
		} catch (Exception ex) {
			sb.getLogger().error("Exception writing XML file : ", ex);
			return;
		}
		//	新しいXMLファイルを読む
		LocalModelManager	lmgr
			= LocalModelManager.getInstance();
		// LocalModelManager re-reads the file just written, so the model reflects the downloaded
		// XML.
		lmgr.load();
		sb.getLogger().debug("Leave getClientData()");
	}
	/**
	 * Data Configをリモートのサーバへ保存する。
	 * @param account
	 * @param clientid
	 */
	private boolean _storeClientData(
						String	account,
						String	clientid
	) {
    	sb.getLogger().debug("Enter setClientData()");
    	StringBuffer	strbuff		= new StringBuffer();
		//	XMLファイルの内容を読み込む
		try {
			FileInputStream fis = new FileInputStream(propmgr.getXMLFileName());
			InputStreamReader isr = new InputStreamReader(fis, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			String str = null;
			// readLine drops line terminators and nothing is added between lines, so a file
			// holding "<a>" and "</a>" on two lines is sent as "<a></a>".
			while ((str = br.readLine()) != null) {
				strbuff.append(str);
			}
			br.close();
		} catch (Exception ex) {
			sb.getLogger().error("Exception reading XML file: ", ex);
			// A read failure is only logged and nothing is sent; the save flag stays set, so the
			// change is retried.
			return false;
		}
		//	リモートに登録
		service.setClientInfo(new MdsClientInfoImpl(account, clientid, strbuff.toString()));
		sb.getLogger().debug("Leave setClientData()");
		return true;
	}
	/**
	 * ORB通信を行って、アカウントを新規登録する。
	 * @param account					登録アカウント名
	 * @param password					登録アカウントのパスワード
	 * @throws InternalFailException	サーバ側の内部エラー
	 * @throws NoPermissionException	接続だけでなく新規登録をするには権限が必要
	 * @throws AccountExistException 	既にアカウントが存在する
	 * @throws LicenseException			ライセンスに違反した
	 */
	private void _createAccount(String account, String password)
		throws InternalFailException, NoPermissionException, AccountExistException, LicenseException {
    	sb.getLogger().debug("Enter ORBManager.createAccount("+account+")");
		// InternalError keeps the remote exception as its cause; the other three translations drop
		// it and use a fixed message.
		try {
			service
				.addUser(account, password);
		} catch (com.privitra.modernshare.orb.generated.InternalError ex) {
			throw new InternalFailException(ex);
		} catch (com.privitra.modernshare.orb.generated.AccountExist ex) {
			throw new AccountExistException(
					"アカウント"
					+ account
					+ "は、既にデータセンタに登録されています。");
		} catch (com.privitra.modernshare.orb.generated.NoPrivilege ex) {
			throw new NoPermissionException(
					"管理者アカウントの権限がありません。");
		} catch (com.privitra.modernshare.orb.generated.LicenseError ex) {
			// The message states a one-account limit whatever the server's LicenseError carried.
			throw new LicenseException(
					"現行のライセンスで管理できるアカウントは1つまでです。 ");
		}
    	sb.getLogger().debug("ORBManager.createAccount("+account+") successful.");
	}
	/**
	 * ORB通信を行って、アカウントを削除する。
	 * @param account					削除アカウント名
	 * @throws InternalFailException	サーバ側の内部エラー
	 * @throws NoPermissionException	接続だけでなくアカウント削除権限が必要
	 * @throws AccountNotFoundException	サーバに無い削除アカウントを指定
	 */
	private void _deleteAccount(String account)
		throws InternalFailException, AccountNotFoundException, NoPermissionException {
    	sb.getLogger().debug("Enter ORBManager.deleteAccount("+account+")");
		// Unlike the other translations here, AccountNotFound keeps the remote exception as its
		// cause.
		try {
			service
				.deleteUser(account);
		} catch (com.privitra.modernshare.orb.generated.InternalError ex) {
			throw new InternalFailException(ex);
		} catch (com.privitra.modernshare.orb.generated.AccountNotFound ex) {
			throw new AccountNotFoundException(
					"データセンタに、アカウント"
					+ account
					+ "は登録されていません。", ex);
		} catch (com.privitra.modernshare.orb.generated.NoPrivilege ex) {
			throw new NoPermissionException(
					"管理者アカウントの権限がありません。");
		}
    	sb.getLogger().debug("Enter ORBManager.deleteAccount("+account+") successful.");
	}
	/**
	 * ORB通信を行って、アカウントの新パスワードを設定する。
	 * @param account					変更対象となるアカウント名
	 * @param newpassword				新しいパスワード
	 * @throws AccountNotFoundException	サーバに無いアカウントを指定
	 */
	private void _changePassword(String account, String newpassword)
		throws AccountNotFoundException {
    	sb.getLogger().debug("Enter ORBManager.changePassword("+account+")");
		// AccountNotFound is the only remote error caught here, so it is the only one translated
		// into a delegate exception by this method.
		try {
			service
				.changePassword(account, newpassword);
		} catch (com.privitra.modernshare.orb.generated.AccountNotFound ex) {
			throw new AccountNotFoundException(
					"データセンタに、アカウント"
					+ account
					+ "は登録されていません。", ex);
		}
    	sb.getLogger().debug("Enter ORBManager.changePassword("+account+") successful.");
	}
	/**
	 * ORB通信で 管理サーバに対して、データのバックアップを指示
	 * @return String					生成されたバックアップファイルのパス
	 * @throws InternalFailException	
	 * @throws NoPermissionException
	 */
	private String _backup()
			throws InternalFailException, NoPermissionException {
    	sb.getLogger().debug("Enter ORBManager.backup()");
    	String	path	= null;
		try {
			// The path is produced on the server and passed back unchanged through backup to its
			// caller.
			path = service.backup();
		} catch (com.privitra.modernshare.orb.generated.InternalError ex) {
			throw new InternalFailException(ex);
		} catch (com.privitra.modernshare.orb.generated.NoPrivilege e) {
			throw new NoPermissionException(
					"管理者アカウントの権限がありません。");
		}
    	sb.getLogger().debug("Enter ORBManager.backup() successful.");
    	return path;
	}
	/**
	 * ORB通信で 管理サーバに対して、リカバリ（復旧）を指示
	 * @throws InternalFailException	
	 * @throws NoPermissionException	
	 */
	private void _recovery()
		throws InternalFailException, NoPermissionException {
    	sb.getLogger().debug("Enter ORBManager.recovery()");
		try {
			// No backup path is passed; the server decides what is restored.
			service.recovery();
		} catch (com.privitra.modernshare.orb.generated.InternalError ex) {
			throw new InternalFailException(ex);
		} catch (com.privitra.modernshare.orb.generated.NoPrivilege ex) {
			throw new NoPermissionException(
					"管理者アカウントの権限がありません。");
		}
    	sb.getLogger().debug("Enter ORBManager.recovery() successful.");
	}
	/**
	 * ORBからの切断
	 */
	private void disconnect() {
		if (orb != null) {
			// With false, shutdown returns without waiting for pending requests to finish. Setting
			// orb to null makes a repeated disconnect harmless and makes the next operation
			// initialise a new ORB.
			orb.shutdown(false);
			orb = null;
		}
	}
}
