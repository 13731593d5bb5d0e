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
	 * Returns the client information for the given pair of values.
	 * 
	 * @return ClientInfo
	 */
	public MdsClientInfo getClientInfo(String account, String password);

	/**
	 * Client sends its client info to the server.
	 * 
	 * @param clientInfo
	 */
	public void setClientInfo(MdsClientInfo clientInfo);

	/**
	 * 修改密碼
	 * 
	 * @param newAccount
	 * @param newPassword
	 * @throws AccountNotFoundException
	 */
	public void changePassword(String newAccount, String newPassword)
			throws AccountNotFoundException;

	/**
	 * 新增帳號
	 * 
	 * @param account
	 * @param password
	 * @throws InternalErrorException
	 * @throws MdsServiceException
	 * @throws NoPrivilegeException
	 *             , LicenseErrorException
	 */
	public void addUser(String account, String password)
			throws InternalErrorException, MdsServiceException,
			NoPrivilegeException, LicenseErrorException;

	/**
	 * delete specify account<br>
	 * 
	 * @param account
	 * @throws InternalErrorException
	 * @throws AccountNotFoundException
	 * @throws MdsServiceException
	 */

	public void deleteUser(String account) throws InternalErrorException,
			AccountNotFoundException, MdsServiceException;

	/**
	 * 系統備份
	 * 
	 * @throws InternalErrorException
	 * @throws MdsServiceException
	 */
	public String backup() throws InternalErrorException, MdsServiceException;

	/**
	 * 系統 Recovery
	 * 
	 * @throws InternalErrorException
	 * @throws MdsServiceException
	 */
	public void recovery() throws InternalErrorException, MdsServiceException;

} // end of MdsService
