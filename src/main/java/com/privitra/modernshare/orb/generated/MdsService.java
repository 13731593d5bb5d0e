package com.privitra.modernshare.orb.generated;

/**
 * MDS Service is main service for Server provide to Client<br>
 * 提供 server info、client info 的存取，新增、刪除帳號，修改密碼，備份與還原
 */

public interface MdsService {
	/**
	 * Returns the server information.
	 * 
	 * @return ServerInfo
	 */
	public MdsServerInfo getServerInfo();

	/**
	 * Returns the client information stored for the account and client id.
	 * 
	 * @return ClientInfo
	 */
	public MdsClientInfo getClientInfo(String account, String clientId);

	/**
	 * Client sends its client info to the server.
	 * 
	 * @param clientInfo
	 */
	public void setClientInfo(MdsClientInfo clientInfo);

	/**
	 * 修改密碼
	 * 
	 * @param account
	 * @param newPassword
	 * @throws AccountNotFoundException
	 */
	public void changePassword(String account, String newPassword)
			throws AccountNotFoundException;

	/**
	 * 新增帳號
	 * 
	 * @param account
	 * @param password
	 * @throws InternalErrorException
	 * @throws NoPrivilegeException
	 * @throws AccountExistException
	 *             , LicenseErrorException
	 */
	public void addUser(String account, String password)
			throws InternalErrorException, NoPrivilegeException,
			AccountExistException, LicenseErrorException;

	/**
	 * delete specify account<br>
	 * 
	 * @param account
	 * @throws InternalErrorException
	 * @throws AccountNotFoundException
	 * @throws NoPrivilegeException
	 */

	public void deleteUser(String account) throws InternalErrorException,
			AccountNotFoundException, NoPrivilegeException;

	/**
	 * 系統備份
	 * 
	 * @throws InternalErrorException
	 * @throws NoPrivilegeException
	 */
	public String backup() throws InternalErrorException, NoPrivilegeException;

	/**
	 * 系統 Recovery
	 * 
	 * @throws InternalErrorException
	 * @throws NoPrivilegeException
	 */
	public void recovery() throws InternalErrorException, NoPrivilegeException;

} // end of MdsService
