package com.privitra.modernshare.client.controller.actions;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * About情報をユーザーに対して表示します。
 * 
 */
final class AboutRunnable {

    /** このオブジェクトは {@link AboutAction} で生成されました。 */
    final AboutAction aboutAction;

    /**
     * AboutRunnableのコンストラクタ
     * 
     * @param aboutAction
     *            呼び出し元のAboutAction
     */
    AboutRunnable(AboutAction aboutAction) {
        this.aboutAction = aboutAction;
    }

    /**
     * About画面を表示します。
     */
    public void run() {

        final Display display = aboutAction.view.getShell().getDisplay();

        final Shell shell =
                new Shell(aboutAction.view.getShell(),
                        SWT.TITLE | SWT.ON_TOP | SWT.APPLICATION_MODAL);
        shell.setText("HotShotについて");
        shell.setLayout(new GridLayout(1, false));

        // This Image is created from a relative path, so the file resolves against the working
        // directory; it is disposed with the shell.
        final Image image = new Image(display, "images/hotshot_banner.png");
        shell.addDisposeListener(e -> image.dispose());

        // Shell closeリスナーを追加します。
        final Label label = new Label(shell, SWT.NONE);
        label.setImage(image);
        // Clicking the banner closes the shell, which is the only close path set up here besides
        // the title bar.
        label.addMouseListener(new ShellCloseListener(aboutAction, shell));

        shell.pack();

        final Rectangle bounds = shell.getBounds();
        final Rectangle dbounds = display.getBounds();

        // Centres on the whole display, e.g. a 1920x1080 display and a 400x200 shell give (760,
        // 440).
        shell.setLocation((dbounds.width - bounds.width) / 2,
                (dbounds.height - bounds.height) / 2);
        shell.open();

        // A nested event loop keeps this call blocking until the modal shell is disposed, while
        // other UI events are still dispatched.
        while (!shell.isDisposed()) {
            display.readAndDispatch();
            display.sleep();
        }
    }
}
