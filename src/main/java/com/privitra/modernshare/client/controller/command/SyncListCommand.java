/*
 * Reconciles the local share list with the repository. After connecting the OrbManager and the
 * SvnSyncDelegate, it lists the repository's directories and removes each share held by
 * ShareManager whose name matches no listed directory. Names are compared exactly, through a
 * Hashtable keyed by entry name. Shares are only removed here, never added. Any connect or listing
 * failure is wrapped in CommandException before the share list is touched.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.SvnSyncDelegate;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConnectException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.ShareManager;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.controller.model.WatchedTarget;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * リモートファイルリポジトリ及びデータセンタ上の最新のリソース一覧を取得しデータ
 * を更新します。
 * 
 */
public class SyncListCommand extends Command {
	
	private final AppEnvironment commonContext = AppEnvironment.getInstance();
	
	private final OrbManager orbManager = OrbManager.getInstance();
	
	private final SvnSyncDelegate svnDelegate = SvnSyncDelegate.getInstance();
	
	/**
	 * Default constructor
	 * 
	 */
	public SyncListCommand() {

	}
	
	//--------------------------------------------------------------------------// methods
	/**
	 * ソース一覧を最新化する処理を実行します。リモートリポジトリとデータセンタを走査
	 * し、 全ソースを最新化します。
	 * 
	 */
	@Override
	public void execute() throws CommandException {
		
		commonContext.getLogger().debug(
                "Enter SyncListCommand().execute"
        );
        
        try {
			
			orbManager.connectAndUpdate();
			
		} catch (DelegateAuthException dae) {
			
			throw new CommandException(dae);
			
		} catch (DelegateResourceException dre) {
			
			throw new CommandException(dre);
			
		} catch (DelegateConnectException dce) {
			
			throw new CommandException(dce);
			
		}
		
		try {
			
			svnDelegate.connect();

		} catch (DelegateResourceException sre) {
			
			throw new CommandException(sre);
			
		}
		
		// listDirectories returns a raw ArrayList; its elements are cast to SvnEntry below.
		ArrayList svnEntries = null;
		try {
			
			svnEntries = svnDelegate.listDirectories();
			
		} catch (DelegateStateException se) {
			
			throw new CommandException(se);
			
		}
		// Share names are copied into their own list, so removeShareByName calls below cannot
		// change the list this loop walks.
		ArrayList shareEntries = new ArrayList();
		Hashtable shareTable = new Hashtable();
		ShareManager shareManager = ShareManager.getInstance();
		WatchedTarget[] shares = 
			shareManager.getShareCollection().getShares();		
		
		for (int i = 0; i < shares.length; i++) {
			
			shareEntries.add(shares[i].getName());
			
		}

		// Key and value are both the entry name; only the presence of the key is checked later.
		for (int i = 0; i < svnEntries.size(); i++) {
			
			SvnEntry entry = (SvnEntry)svnEntries.get(i);
			shareTable.put(entry.getName(), entry.getName());
			
		}

		//--リポジトリに存在しない共有を削除
		for (int i = 0; i < shareEntries.size(); i++) {
			
			String share = (String)shareEntries.get(i);

			// Example: with repository directories a and b and shares a and c, shareTable holds a
			// and b, so only share c is removed. The lookup is case-sensitive, so a share named
			// Docs is removed when only docs is listed.
			if (shareTable.get(share) == null) {
				
				shareManager.removeShareByName(share);
				
			}
			
		}
		
		commonContext.getLogger().debug(
                "Leave SyncListCommand().execute"
        );

	}

}
