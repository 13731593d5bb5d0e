/*
 * Walks a local directory tree to collect either the entries named ".svn" (any case) or every
 * other directory, and deletes, renames or timestamp-renames local files, announcing each success
 * as an INFO message through the shared MessageNotifier. Each find method builds a new instance
 * list on every call and returns that list, so a list already handed out is never changed by a
 * later search. deleteSvnDirs chains findSvnDirs into deleteFiles. A failed delete raises
 * DelegateIoException and a failed rename raises DelegateTimeoutException, and no message is sent
 * in either case. Instances come only from create().
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;
import com.privitra.modernshare.client.events.MessageNotifier;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateIoException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateTimeoutException;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.apache.commons.io.FileUtils;

/**
 * ローカルファイル操作
 */
public class LocalFileManager {
    /**
     * Replaced by a new list on each findSvnDirs call rather than cleared, so earlier callers keep
     * their own results.
     */
    private ArrayList svnDirs = null;
    private ArrayList dirs = null;
    /**
     * Root of the latest findSvnDirs search; only that method reads it.
     */
    private File rootDir;
    private final MessageNotifier eventBus = MessageNotifier.getInstance();
    private final AppEnvironment ipCommon = AppEnvironment.getInstance();

    private LocalFileManager() {
    }

    /**
     * Includes dir itself if it is named ".svn", and lists entries in the unsorted order File.list
     * returns. An entry is added after everything beneath it, so for root/.svn/x/.svn the inner
     * one comes before root/.svn.
     */
    public ArrayList findSvnDirs(File dir) {
        this.rootDir = dir;
        this.svnDirs = new ArrayList(64);
        // Recursive search
        this.collectSvnDirs(this.rootDir);
        // 余分な容量を削除
        this.svnDirs.trimToSize();

        return this.svnDirs;
    }

    /**
     * Descends before testing the name, so the contents of a .svn folder are searched too. The
     * name test also matches a plain file called .svn. A null listing, from an unreadable
     * directory or an I/O error, ends the descent at that level.
     */
    private void collectSvnDirs(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                collectSvnDirs(new File(dir, children[i]));
            }
        }
        if (dir.getName().equalsIgnoreCase(".svn")) {
            this.svnDirs.add(dir);
        }
    }

    /**
     * Covers directories strictly below rootDir, leaving out rootDir itself and any .svn directory
     * together with everything under it. Plain files are ignored at every level.
     */
    public ArrayList findDirs(File rootDir) {
        this.dirs = new ArrayList(64);
        File[] files = rootDir.listFiles();
        // 指定されたdirのサブdir以下を検索し、その中のdirをかき集めておく
        for (int i = 0; i < files.length; i++) {
            collectDirs(files[i]);
        }
        // File's natural ordering compares abstract path names, so the result comes out grouped by
        // path. For example, /r/a and /r/a/b come before /r/c.
        Collections.sort(this.dirs);
        // 余分な容量を削除
        this.dirs.trimToSize();

        return this.dirs;
    }

    /**
     * Adds a directory only after its children, but the sort in findDirs discards this order
     * anyway.
     */
    private void collectDirs(File dir) {
        if (dir.isDirectory()) {
            // .svnは対象外
            if (dir.getName().equalsIgnoreCase(".svn")) {
                return;
            }
            // 再帰的に子どものdirを検索し、コレクションにかき集める
            String[] children = dir.list();
            for (int i = 0; children != null && i < children.length; i++) {
                collectDirs(new File(dir, children[i]));
            }

            // 子ども達を検索してから……
            this.dirs.add(dir);
        }
    }

    /**
     * ローカルのファイルシステム上のファイルを削除する。
     *
     * @param arrayList
     * @throws DelegateIoException
     */
    public void deleteFiles(ArrayList arrayList) throws DelegateIoException {
        // Deletes in list order and stops at the first failure, leaving later entries in place.
        // Each element must be a File, or the cast throws ClassCastException.
        for (int i = 0; i < arrayList.size(); i++) {
            File file = (File) arrayList.get(i);
            this.deleteFile(file);
        }
    }

    /**
     * Treats a missing path as already deleted and returns without a message. The thrown
     * DelegateIoException carries only the path, not the IOException.
     */
    public void deleteFile(File file) throws DelegateIoException {
        if (!file.exists()) {
            return;
        }
        try {
            if (file.isDirectory()) {
                // deleteDirectory removes the directory's contents before the directory itself.
                // forceDelete handles everything else.
                FileUtils.deleteDirectory(file);
            } else {
                FileUtils.forceDelete(file);
            }
        } catch (IOException e) {
            throw new DelegateIoException("ローカルファイル" + file.getAbsolutePath() + "の削除に失敗しました。");
        }

        eventBus.fireMessage(new MessageEvent(this, file.getAbsolutePath() + "を削除しました。", MessageLevel.INFO));
    }

    /**
     * Since findSvnDirs lists a nested .svn before the one that contains it, inner matches are
     * deleted first. If an entry has already gone, deleteFile's existence check skips it.
     */
    public void deleteSvnDirs(File rootDir) throws DelegateIoException {
        this.deleteFiles(this.findSvnDirs(rootDir));
    }

    /**
     * ローカルのファイルシステム上のファイル名を変更する。
     *
     * @param srcFile
     * @param destFile
     * @throws DelegateTimeoutException
     */
    public void renameFile(File srcFile, File destFile) throws DelegateTimeoutException {
        // renameTo reports failure only through its false return value, which is turned into an
        // exception here.
        boolean rename = srcFile.renameTo(destFile);

        if (!rename) {
            throw new DelegateTimeoutException(srcFile.getAbsolutePath() + "から" + destFile.getAbsolutePath() + "への名前変更に失敗しました。");
        }

        this.eventBus.fireMessage(new MessageEvent(this, srcFile.getAbsolutePath() + "を" + destFile.getAbsolutePath() + "に名前変更をしました。", MessageLevel.INFO));
    }

    /**
     * Moves the file aside rather than copying it, so the original path is gone afterwards. If the
     * formatter yields "T1 T2", then /x/a.txt becomes /x/a.txt.T1T2.hotshot-safestore in the same
     * directory.
     */
    public void backupFile(File file) throws DelegateTimeoutException {
        String backupFileName = "";
        String fileName = file.getAbsolutePath();
        // Only spaces are removed, so the timestamp becomes one unbroken name segment. Other
        // characters from the formatter stay as they are.
        String date = this.ipCommon.getDateFormatter().formatFileTimestamp(new Date()).replaceAll(" ", "");
        backupFileName = fileName + "." + date + "." + "hotshot-safestore";
        File outputFile = new File(backupFileName);
        boolean rename = file.renameTo(outputFile);

        if (!rename) {
            throw new DelegateTimeoutException(file.getAbsolutePath() + "から" + outputFile.getAbsolutePath() + "への名前変更に失敗しました。");
        }

        this.eventBus.fireMessage(new MessageEvent(this, file.getAbsolutePath() + "を" + outputFile.getAbsolutePath() + "に名前変更をしました。", MessageLevel.INFO));
    }

    public static LocalFileManager create() {
        return new LocalFileManager();
    }
}
