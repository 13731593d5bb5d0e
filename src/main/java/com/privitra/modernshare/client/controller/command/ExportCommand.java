/*
 * Exports one repository entry to a local path. execute runs doExport and, whatever the outcome,
 * then logs memory usage at debug level. doExport has the shared OrbManager connect and update,
 * then connects the shared CachedSvnDelegate, then asks it to export the item into a File built
 * from path. Each step's checked delegate exception is wrapped in a CommandException, so a failure
 * stops the later steps and reaches the caller as one exception type.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.delegate.CachedSvnDelegate;
import com.privitra.modernshare.client.controller.delegate.OrbManager;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateAuthException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateConnectException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateResourceException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;

public class ExportCommand extends Command {
	
	private final OrbManager orbManager = OrbManager.getInstance();
	
	private final AppEnvironment commonContext = AppEnvironment.getInstance();
	
	private final CachedSvnDelegate exportDelegate = CachedSvnDelegate.getInstance();
	
	private SvnEntry item = null;
	
	private String path = null;

	/**
	 * Stores the entry and target path without checking them; they are first used when doExport
	 * runs.
	 */
	public ExportCommand(final SvnEntry item, final String path) {
		
		this.item = item;
		this.path = path;
		
	}

	/* (非 Javadoc)
	 * @see com.privitra.modernshare.client.controller.command.Command#execute()
	 */
	@Override
	public void execute() throws CommandException {
		
		try {
			
			doExport();
			
		} finally {
			
			// Runs in finally, so memory usage is logged after a failed export as well as after a
			// successful one.
			commonContext.getLogger().debug(
					commonContext.getMemoryUsage()
			);
			
		}
		
	}
	
	private void doExport() throws CommandException {

		try {
			
			orbManager.connectAndUpdate();
			
		} catch (DelegateResourceException dre1) {
			
			throw new CommandException(dre1);
			
		} catch (DelegateAuthException dae2) {
			
			throw new CommandException(dae2);
			
		} catch (DelegateConnectException dce3) {
			
			throw new CommandException(dce3);
			
		}

		try {
			
			// Reached only if connectAndUpdate succeeded; a connect failure is wrapped and the
			// export is skipped.
			exportDelegate.connect();

		} catch (DelegateResourceException dre2) {
			
			throw new CommandException(dre2);
			
		}
		
		try {
			
			// The path string becomes a File only here, and an export failure is rethrown wrapped
			// in CommandException.
			exportDelegate.exportItem(item, new File(path));
			
		} catch (DelegateStateException dse1) {
			
			throw new CommandException(dse1);
			
		}
		
	}

}
