/*
 * Sets one share's status in ShareManager by path. The path and status are fixed at construction
 * and execute only forwards them, so it makes no server call and wraps no exceptions.
 */
package com.privitra.modernshare.client.controller.command;

import com.privitra.modernshare.client.controller.command.exceptions.CommandException;
import com.privitra.modernshare.client.controller.model.ItemStatus;
import com.privitra.modernshare.client.controller.model.ShareManager;

public class SetShareStatusCommand extends Command {
    private String path;
    private ItemStatus folderState;

    public SetShareStatusCommand(String path, ItemStatus state) {
        super();
        this.path = path;
        this.folderState = state;
    }

    @Override
    public void execute() throws CommandException {
        ShareManager.getInstance().setShareStatus(path, folderState);
    }

}
