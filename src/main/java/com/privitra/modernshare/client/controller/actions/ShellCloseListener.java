package com.privitra.modernshare.client.controller.actions;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * MouseAdapter that closes the Shell when its Label is clicked
 * and disposes the Label's image.
 */
final class ShellCloseListener extends MouseAdapter {
    /** 親クラスへの参照 */
    final AboutAction outer;
    /** シェルオブジェクト */
    private final Shell shell;

    /**
     * Instantiate a new ShellCloseListener.
     *
     * @param outer the enclosing action
     * @param shell the shell
     */
    ShellCloseListener(AboutAction outer, Shell shell) {
        this.outer = outer;
        this.shell = shell;
    }

    /* (非 Javadoc)
     * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.MouseEvent)
     */
    public void mouseDown(MouseEvent e) {
        // The listener must be attached to a Label, otherwise this cast fails.
        Label label = (Label)e.getSource();
        // The image is disposed before the shell, and the label must have an image, since getImage
        // is used without a null check.
        label.getImage().dispose();
        shell.dispose();
        outer.appContext.getLogger().debug(outer.appContext.getMemoryUsage());
    }
}
