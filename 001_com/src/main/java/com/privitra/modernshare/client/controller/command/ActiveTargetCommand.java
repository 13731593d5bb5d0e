/*
 * Records a root status for one path in the shared local model when run, by handing both
 * constructor values to the LocalModelManager singleton.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.LocalModelManager;
import com.privitra.modernshare.client.controller.model.RootStatus;

public class ActiveTargetCommand extends ISVNCommand {
    private String path;
    private RootStatus status;

    public ActiveTargetCommand(String path, RootStatus status) {
        this.path = path;
        this.status = status;
    }

    /**
     * No validation is done here; path and status go to setStatus unchanged.
     */
    public void execute() throws CommandException {
        LocalModelManager lmmgr = LocalModelManager.getInstance();
        lmmgr.setStatus(path, status);
    }
}
