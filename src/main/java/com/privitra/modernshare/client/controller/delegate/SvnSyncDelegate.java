/*
 * Keeps a Subversion working copy and its remote repository in step through the inherited
 * svnClient adapter, using workingCopyHelper for plain file-system work. One shared instance comes
 * from getInstance. prepareSyncRemoteFiles pushes local state outward: it reads status, repairs
 * obstructed entries by committing local content, deletes or adds entries, and returns the changed
 * paths still pending. syncLocalFilesWithRemote goes the other way: it hands conflicting or
 * locally changed entries to backupFile, then runs cleanup and an update to HEAD. Both rely on
 * checkDirectoryStatus, which reports "nothing to do" by throwing DelegateDataException instead of
 * returning an empty array.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.AppLogger;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateDataException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateIoException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateStateException;
import com.privitra.modernshare.client.controller.delegate.exceptions.DelegateTimeoutException;
import com.privitra.modernshare.client.controller.model.RepositoryDirectory;
import com.privitra.modernshare.client.controller.model.RepositoryFile;
import com.privitra.modernshare.client.controller.model.SvnEntry;
import com.privitra.modernshare.client.events.MessageEvent;
import com.privitra.modernshare.client.events.MessageLevel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.tigris.subversion.svnclientadapter.ISVNInfo;
import org.tigris.subversion.svnclientadapter.ISVNStatus;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNInfoUnversioned;
import org.tigris.subversion.svnclientadapter.SVNNodeKind;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNStatusKind;
import org.tigris.subversion.svnclientadapter.SVNUrl;

/**
 * Subversionのリモートリポジトリに対して、パスやコンテントを同期させるための
 * 処理を行うクラスです。
 *
 */
public class SvnSyncDelegate extends SvnClientDelegate {

    /**
     * Created on the first getInstance call and returned to every later caller.
     */
    private static SvnSyncDelegate instance;
    /**
     * Used to list directories under a path, strip Subversion administrative directories and back
     * up files that are about to be replaced.
     */
    private final LocalFileManager workingCopyHelper = LocalFileManager.create();

    /**
     * コンストラクタです。
     */
    private SvnSyncDelegate() {

    }

    /**
     * インスタンスを返します。
     *
     * @return
     */
    public static SvnSyncDelegate getInstance() {
        // The instance is built once and reused afterwards, so all callers share the same
        // workingCopyHelper.
        if (instance == null) {
            instance = new SvnSyncDelegate();
        }

        return instance;
    }

    /**
     * 管理用リポジトリへ最初の一度だけ行うImport処理を実行します。
     * リモートにディレクトリを作成し、指定されたディレクトリへチェックアウトします。
     *
     * @param dummyDir
     * @param relativePath
     * @throws DelegateStateException
     */
    public void initialImport(File dummyDir, String relativePath) throws DelegateStateException {
        // The remote path is userRepoPath, then "/", then relativePath. For example, relativePath
        // "docs" gives userRepoPath + "/docs".
        SVNUrl importSvnUrl = toSvnUrl(this.userRepoPath + "/" + relativePath);

        // Remote RepositoryにModuleを作成
        try {
            // mkdir creates the directory straight in the repository as its own commit. The
            // message is "Initial Import" immediately followed by the current date text, with no
            // separator.
            svnClient.mkdir(importSvnUrl, "Initial Import" + (new Date().toString()));
        } catch (SVNClientException e) {
            throw new DelegateStateException(dummyDir + "に対する初期Import処理が失敗しました。", e);
        }

        // Repositoryのデータを一時保存するディレクトリに、チェックアウトを実行
        try {
            // A non-recursive checkout is enough, because the directory was only just created and
            // holds nothing. The ignore patterns are then set on the new working-copy root.
            svnClient.checkout(importSvnUrl, dummyDir, SVNRevision.HEAD, false);
            applyIgnorePatterns(dummyDir);
        } catch (SVNClientException e) {
            throw new DelegateStateException(dummyDir + "に対する初期checkout処理が失敗しました。", e);
        }
    }

    /**
     * Schedules every directory found under path for addition, then every unversioned file that a
     * server-checked status reports. Returns the status paths whose text status is not DELETED, or
     * an empty array when the status shows no change.
     */
    public File[] addFiles(File path) throws DelegateStateException {
        ISVNStatus[] statuses = null;
        String msg = null;

        // 追加処理対象ディレクトリを取得
        ArrayList localRepoDirs = workingCopyHelper.findDirs(path);

        // ディレクトリの追加処理
        for (int i = 0; i < localRepoDirs.size(); i++) {
            // Each directory is added non-recursively. This depends on findDirs listing a parent
            // before its children, because Subversion only adds a directory whose parent is
            // already versioned.
            File dir = (File) localRepoDirs.get(i);
            try {
                svnClient.addDirectory(dir, false);
                applyIgnorePatterns(dir);
            } catch (SVNClientException e) {
                msg = "ディレクトリ" + path.getAbsolutePath() + "の追加処理に失敗しました。(addDirectory)";
                throw new DelegateStateException(msg, e);
            }
        }

        // ステータスチェックの例外は捨てる。
        try {
            // A DelegateDataException here only means there is nothing to add. Turning it into an
            // empty array makes both loops below run zero times, so an empty array is returned. A
            // DelegateStateException still propagates to the caller.
            statuses = checkDirectoryStatus(path, true);
        } catch (DelegateDataException e1) {
            // No change: nothing to add.
            statuses = new ISVNStatus[0];
        }

        // ファイルの追加処理
        for (int i = 0; i < statuses.length; i++) {
            ISVNStatus status = statuses[i];
            // Only unversioned non-directories are added here, since directories were scheduled in
            // the loop above. addFile itself also skips anything that is not a regular file.
            if ((SVNStatusKind.UNVERSIONED == status.getTextStatus()) && !(status.getFile().isDirectory())) {
                addFile(status.getFile());
            }
        }

        // エントリの取り直し
        ArrayList list = new ArrayList();
        // The list is built from statuses read before the addFile calls, so files just added still
        // appear here under their earlier UNVERSIONED status.
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].getTextStatus() != SVNStatusKind.DELETED) {
                list.add(statuses[i].getFile());
            }
        }
        File[] addedPathFileEntries = (File[]) list.toArray(new File[list.size()]);

        return addedPathFileEntries;
    }

    /**
     * ディレクトリを追加します。
     *
     * @param path
     * @throws DelegateStateException
     */
    private void addDirectoryRecursive(File path) throws DelegateStateException {
        // Paths that are not directories are ignored without an error.
        if (!path.isDirectory()) {
            return;
        }

        // SVN管理ディレクトリの削除
        try {
            // Runs before the directory listing and the adds below, so both work on the tree
            // without its Subversion administrative directories.
            workingCopyHelper.deleteSvnDirs(path);
        } catch (DelegateIoException e) {
            throw new DelegateStateException("ディレクトリ" + path.getAbsolutePath() + "からsvn情報ファイルの削除に失敗しました。", e);
        }

        // The subdirectory list is taken before the root is added.
        ArrayList dirs = workingCopyHelper.findDirs(path);

        // ディレクトリの追加
        try {
            // The root is added first so that each subdirectory added below has a versioned
            // parent. Only directories are scheduled here, never the files inside them.
            svnClient.addDirectory(path, false);
            applyIgnorePatterns(path);
        } catch (SVNClientException e) {
            throw new DelegateStateException("ディレクトリ" + path.getAbsolutePath() + "の追加に失敗しました。(addDirectory)", e);
        }

        // Files in these directories are not added by this method. In prepareSyncRemoteFiles they
        // show up as UNVERSIONED on the next status pass, which is why that loop repeats.
        for (int i = 0; i < dirs.size(); i++) {
            File dir = (File) dirs.get(i);
            try {
                svnClient.addDirectory(dir, false);
                applyIgnorePatterns(dir);
            } catch (SVNClientException e) {
                throw new DelegateStateException("ディレクトリ" + path.getAbsolutePath() + "の追加に失敗しました。(addDirectory)", e);
            }
        }
    }

    /**
     * ファイルを追加します。
     *
     * @param file
     * @throws DelegateStateException
     */
    private void addFile(File file) throws DelegateStateException {
        // Directories and paths that do not exist are skipped silently.
        if (file.isFile()) {
            String msg = null;
            try {
                svnClient.addFile(file);
            } catch (SVNClientException e) {
                msg = "ファイル" + file.getAbsolutePath() + "の追加処理に失敗しました。(addFile)";
                throw new DelegateStateException(msg, e);
            }
        }
    }

    /**
     * ファイルを削除します。
     *
     * @param file
     * @throws DelegateStateException
     * @throws DelegateIoException
     */
    private void deleteFile(File file) throws DelegateStateException, DelegateIoException {
        String msg = null;

        // 管理ディレクトリは削除しない
        if (file.isDirectory() && svnClient.isAdminDirectory(file.getAbsolutePath())) {
            msg = file.getAbsolutePath() + "は管理ディレクトリです。削除することはできません。";
            throw new DelegateIoException(msg);
        }

        File[] files = new File[1];
        files[0] = file;

        try {
            // Forced removal only schedules the deletion in the working copy. It takes effect in
            // the repository only once it is committed.
            svnClient.remove(files, true);
        } catch (SVNClientException e) {
            msg = file.getAbsolutePath() + "の削除処理に失敗しました。(remove)";
            throw new DelegateStateException(msg, e);
        }
    }

    /**
     * 指定されたリポジトリからwork-spaceディレクトリにファイルを登録します。（チェックアウト）
     *
     * @param targetDirectory
     * @param importModulePath
     * @throws DelegateStateException
     */
    public void checkoutModule(File targetDirectory, String importModulePath) throws DelegateStateException {
        // importModulePath is used as the full repository URL here. initialImport, by contrast,
        // prefixes its path with userRepoPath.
        SVNUrl importSvnUrl = toSvnUrl(importModulePath);

        // チェックアウト実行
        try {
            // Recursive checkout of HEAD into targetDirectory. On failure the ignore patterns are
            // never applied.
            svnClient.checkout(importSvnUrl, targetDirectory, SVNRevision.HEAD, true);
        } catch (SVNClientException e) {
            throw new DelegateStateException(targetDirectory.getAbsolutePath() + "に対するチェックアウト処理に失敗しました。(" + importModulePath + ")", e);
        }

        // チェックアウトしたディレクトリに無視パターンを適用する
        registerFiles(targetDirectory);
    }

    /**
     * 管理対処ファイルの登録を行います。
     *
     * @param directoryToRegister
     * @throws DelegateStateException
     */
    public void registerFiles(File directoryToRegister) throws DelegateStateException {
        // The directories are collected first. The root then gets its patterns, followed by each
        // directory in the order findDirs returned them.
        ArrayList localRepoDirs = workingCopyHelper.findDirs(directoryToRegister);

        applyIgnorePatterns(directoryToRegister);

        for (int i = 0; i < localRepoDirs.size(); i++) {
            File dir = (File) localRepoDirs.get(i);
            applyIgnorePatterns(dir);
        }
    }

    /**
     * 指定されたパスに対応するURL直下のすべてのファイルリストを取得します。
     *
     * @param remoteUrl
     * @return
     * @throws DelegateStateException
     */
    public ArrayList getRemoteEntries(String remoteUrl) throws DelegateStateException {
        // The argument is wrapped as a File, so getInfo resolves it as a local working-copy path.
        // The repository URL that the info reports is what gets listed through CachedSvnDelegate.
        CachedSvnDelegate cachedDelegate = CachedSvnDelegate.getInstance();
        ISVNInfo svnInfo;
        try {
            svnInfo = svnClient.getInfo(new File(remoteUrl));
        } catch (SVNClientException e) {
            throw new DelegateStateException(remoteUrl + "に対する情報取得に失敗しました。(getInfo)", e);
        }
        ArrayList entries = cachedDelegate.listContents(svnInfo.getUrlString());
        return entries;
    }

    /**
     * 指定されたパス配下のコンテンツを検索・取得します。
     *
     * @param localRepoPath
     * @return
     * @throws DelegateStateException
     */
    public SvnEntry[] getLocalResources(String localRepoPath) throws DelegateStateException {
        // On success the result holds exactly one entry, describing localRepoPath itself. Nothing
        // beneath it is listed.
        ArrayList resources = new ArrayList();
        SvnEntry entry = null;
        String message = null;
        File localResource = new File(localRepoPath);
        String normalizedLocalResourcePath = localResource.getAbsolutePath();

        // A path that is not on disk is rejected before Subversion is asked about it.
        if (!localResource.exists()) {
            throw new DelegateStateException("ローカルリソース" + normalizedLocalResourcePath + "は、ローカルPC上に存在していません。");
        }

        ISVNInfo svnInfo;
        try {
            svnInfo = svnClient.getInfoFromWorkingCopy(localResource);
        } catch (SVNClientException e) {
            String errStr = "ローカルリソース" + normalizedLocalResourcePath + "の情報取得に失敗しました。(getInfoFromWorkingCopy)";
            throw new DelegateStateException(errStr, e);
        }

        // An unversioned info means the path has not been added yet or is excluded from
        // synchronisation, so no entry is built.
        if (svnInfo instanceof SVNInfoUnversioned) {
            message = "ローカルリソース" + normalizedLocalResourcePath + "は次回同期待ち状態か同期対象外ファイルです。";
            throw new DelegateStateException(message);
        }
        // The kind recorded by Subversion must match what is on disk. A recorded directory that is
        // now a file, or a recorded file that is now a directory, is rejected with the same
        // message.
        if ((svnInfo.getNodeKind() == SVNNodeKind.DIR) && localResource.isFile()) {
            message = "ローカルリソース" + normalizedLocalResourcePath + "は不整合リソースです。次回の同期処理で修正されます。";
            throw new DelegateStateException(message);
        }
        if ((svnInfo.getNodeKind() == SVNNodeKind.FILE) && localResource.isDirectory()) {
            message = "ローカルリソース" + normalizedLocalResourcePath + "は不整合リソースです。次回の同期処理で修正されます。";
            throw new DelegateStateException(message);
        }

        SvnEntry[] entries = null;
        try {
            String name = svnInfo.getFile().getName();
            // The size comes from File.length. The Java API leaves that value unspecified for
            // directories.
            long size = svnInfo.getFile().length();
            String author = svnInfo.getLastCommitAuthor();
            Date lastModifiedDate = svnInfo.getLastChangedDate();
            // minRevision is the working-copy revision and maxRevision is the last changed
            // revision, taken as they are.
            long minRevision = svnInfo.getRevision().getNumber();
            long maxRevision = svnInfo.getLastChangedRevision().getNumber();
            String url = svnInfo.getUrlString();
            String uuid = svnInfo.getUuid();

            // The entry type follows the node on disk. The checks above have already made sure
            // this agrees with the recorded kind.
            if (localResource.isDirectory()) {
                entry = new RepositoryDirectory(name, size, author, lastModifiedDate, minRevision, maxRevision, url, uuid);
            } else {
                entry = new RepositoryFile(name, size, author, lastModifiedDate, minRevision, maxRevision, url, uuid);
            }
            resources.add(entry);
        } catch (Exception e) {
            String errStr = "ローカルリソース" + normalizedLocalResourcePath + "の情報取得に失敗しました。";
            throw new DelegateStateException(errStr, e);
        }

        entries = (SvnEntry[]) resources.toArray(new SvnEntry[resources.size()]);
        return entries;
    }

    /**
     * ローカルファイルを次回の同期処理のためにクリーンアップします。
     *
     * @param syncTarget
     * @throws DelegateStateException
     */
    public void cleanupFiles(File syncTarget) throws DelegateStateException {
        AppLogger.getLogger().debug("Enter cleanupFiles()");

        try {
            // Subversion cleanup releases working-copy locks and completes interrupted operations.
            // syncLocalFilesWithRemote runs it just before its update.
            svnClient.cleanup(syncTarget);
        } catch (SVNClientException e) {
            String errStr = "ローカルリソース" + syncTarget.getAbsolutePath() + "に対するCleanup処理に失敗しました。";
            throw new DelegateStateException(errStr, e);
        }
    }

    /**
     * 指定されたファイル／ディレクトリの変更状況を取得します。
     *
     * @param syncTarget
     * @throws DelegateStateException
     */
    private ISVNStatus[] fetchStatus(File syncTarget, boolean isChecked) throws DelegateStateException {
        AppLogger.getLogger().debug("Enter getStatus()");
        ISVNStatus[] resultStatus = null;

        try {
            // The arguments are: descend into subdirectories, do not return unchanged entries, and
            // contact the repository only when isChecked is true. Only a server contact fills in
            // the repository-side status.
            resultStatus = svnClient.getStatus(syncTarget, true, false, isChecked);
        } catch (SVNClientException e) {
            String errStr = "ローカルリソース" + syncTarget.getAbsolutePath() + "の変更状態取得に失敗しました。(getStatus)";
            throw new DelegateStateException(errStr, e);
        }

        return resultStatus;
    }

    /**
     * 指定されたパス配下のステータス読み込み(getStatus)を行い、適切なステータス配列を返します。
     * 配列にステータスが何も存在しない場合はDelegateDataExceptionをスローします。
     *
     * @param path
     * @param isChecked リポジトリに問い合わせてステータスを取得する場合に「true」を指定する
     * @return
     * @throws DelegateStateException
     * @throws DelegateDataException
     */
    private ISVNStatus[] checkDirectoryStatus(File path, boolean isChecked) throws DelegateStateException, DelegateDataException {
        AppLogger.getLogger().debug("Enter checkDirectoryStatus()");
        ArrayList statusList = new ArrayList();
        ISVNStatus[] allStatus = fetchStatus(path, isChecked);

        // ターゲットリソースを除去
        for (int i = 0; i < allStatus.length; i++) {
            // The entry for path itself is dropped. The comparison ignores case, so "C:\Work" and
            // "c:\work" both count as the target.
            if (!allStatus[i].getFile().getAbsolutePath().equalsIgnoreCase(path.getAbsolutePath())) {
                // ステータスがNONEのエントリは除外
                if (allStatus[i].getTextStatus() != SVNStatusKind.NONE) {
                    statusList.add(allStatus[i]);
                }
            }
        }

        ISVNStatus[] status = (ISVNStatus[]) statusList.toArray(new ISVNStatus[statusList.size()]);

        // 空データの場合には問い合わせしない
        if (status.length == 0) {
            // Callers treat this exception as "no changes": each sync method returns early and
            // addFiles continues with an empty array.
            throw new DelegateDataException();
        }

        // すべてのエントリが変化のないディレクトリの場合も同期しない
        boolean isNotDirectoryStatus = true;
        // The array counts as unchanged only if every entry is a directory with NORMAL local
        // status and NONE repository status. A single other entry keeps the whole array, plain
        // directories included. For example, two normal directories plus one modified file returns
        // all three.
        for (int i = 0; i < status.length; i++) {
            if ((status[i].getNodeKind() != SVNNodeKind.DIR)
                    || (status[i].getTextStatus() != SVNStatusKind.NORMAL)
                    || (status[i].getRepositoryTextStatus() != SVNStatusKind.NONE)) {
                isNotDirectoryStatus = false;
                break;
            }
        }
        if (isNotDirectoryStatus) {
            throw new DelegateDataException();
        }
        return status;
    }

    /**
     * ローカルリポジトリとリモートリポジトリの差分を見て、
     * 相違点を不整合チェック・同期して吸収する同期処理を行います。
     *
     * @param syncTarget
     * @throws DelegateStateException
     */
    public void syncLocalFilesWithRemote(File syncTarget) throws DelegateStateException {
        String msg = null;
        ISVNStatus[] status = null;
        File erroredFile = null;

        // 全てのステータスを取得
        try {
            // First try with a server contact. If that fails, the offline retry below uses local
            // information only; a failure in the retry propagates. When there are no changes, the
            // method returns without running cleanup or update.
            status = checkDirectoryStatus(syncTarget, true);
        } catch (DelegateStateException e) {
            msg = syncTarget + "の変更状態の取得に失敗しました。ローカルに置かれた情報を用いて再試行します。(syncLocalFilesWithRemote)";
            eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

            try {
                status = checkDirectoryStatus(syncTarget, false);
            } catch (DelegateDataException e2) {
                // 同期対象ファイルに変更がない場合
                return;
            }
        } catch (DelegateDataException e) {
            // 同期対象ファイルに変更がない場合
            return;
        }

        // ステータスが「不整合状態」のローカルリソースの回復処理
        msg = syncTarget + "にある不整合状態のリソースを検出しています...";
        eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

        for (int i = 0; i < status.length; i++) {
            ISVNStatus statusEntry = status[i];

            // Obstructed entries go to backupFile one by one. A timeout is reported as an ERROR
            // message and the loop moves on to the next entry.
            if (SVNStatusKind.OBSTRUCTED == statusEntry.getTextStatus()) {
                erroredFile = statusEntry.getFile();

                try {
                    msg = erroredFile.getAbsolutePath() + "は不整合状態のリソースです。データセンタに格納済みのリソースで修正を行います。";
                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    workingCopyHelper.backupFile(erroredFile);
                } catch (DelegateTimeoutException e) {
                    eventBus.fireMessage(new MessageEvent(this, e.getMessage(), MessageLevel.ERROR, e));
                }
            }
        }

        // 全てのステータスを再取得
        try {
            // This second read contacts the server with no offline fallback, so a failure here
            // propagates to the caller.
            status = checkDirectoryStatus(syncTarget, true);
        } catch (DelegateDataException e) {
            // 同期対象ファイルに変更がない場合
            return;
        }

        // ステータスが「不整合状態」以外のローカルリソースの回復処理
        for (int i = 0; i < status.length; i++) {
            ISVNStatus statusEntry = status[i];

            // CONFLICTED, UNVERSIONED and MODIFIED entries are handed to backupFile. MISSING
            // entries are only announced, leaving the update below to bring them back.
            if (SVNStatusKind.CONFLICTED == statusEntry.getTextStatus()) {
                erroredFile = statusEntry.getFile();

                msg = erroredFile.getAbsolutePath() + "はデータセンタ側とコンフリクト状態になっています。データセンタに格納されたファイルでローカルファイルを更新します。";
                eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                try {
                    workingCopyHelper.backupFile(erroredFile);
                } catch (DelegateTimeoutException e2) {
                    eventBus.fireMessage(new MessageEvent(this, e2.getMessage(), MessageLevel.ERROR, e2));
                }
            } else if (SVNStatusKind.MISSING == statusEntry.getTextStatus()) {
                erroredFile = statusEntry.getFile();
                msg = erroredFile.getAbsolutePath() + "は削除されています。データセンタに格納されたファイルで復旧します。";
                eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));
            } else if ((SVNStatusKind.UNVERSIONED == statusEntry.getTextStatus())
                    || (SVNStatusKind.MODIFIED == statusEntry.getTextStatus())) {
                erroredFile = statusEntry.getFile();
                msg = erroredFile.getAbsolutePath() + "はローカルに追加されています。データセンタと同期するために待避します。";
                eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                try {
                    workingCopyHelper.backupFile(erroredFile);
                } catch (DelegateTimeoutException e3) {
                    eventBus.fireMessage(new MessageEvent(this, e3.getMessage(), MessageLevel.ERROR, e3));
                }
            }
        }

        // Cleanup must come before the recursive update to HEAD, which then replaces what was
        // handed to backupFile with repository content.
        cleanupFiles(syncTarget);
        updateFile(syncTarget);
    }

    /**
     * ローカルのリソースを更新します。
     *
     * @param localResource
     * @throws DelegateStateException
     */
    private void updateFile(File localResource) throws DelegateStateException {
        String msg = null;

        try {
            svnClient.update(localResource, SVNRevision.HEAD, true);
        } catch (SVNClientException e) {
            msg = "ローカルリソース" + localResource.getAbsolutePath() + "の更新に失敗しました。(update)";
            throw new DelegateStateException(msg, e);
        }
    }

    /**
     * リモートリポジトリとローカルリポジトリの差分を見て、
     * 相違点を不整合チェック・同期して吸収する準備処理を行います。
     *
     * @param syncTarget
     * @throws DelegateStateException
     */
    public File[] prepareSyncRemoteFiles(File syncTarget) throws DelegateStateException {
        String msg = null;
        ISVNStatus[] status = null;

        // 全てのステータスを取得
        AppLogger.getLogger().debug("Enter prepareSyncRemoteFiles().");
        try {
            // ステータス取得中は通知リスナーを解除する
            removeNotifyListener();

            status = checkDirectoryStatus(syncTarget, true);
        } catch (DelegateStateException e) {
            msg = syncTarget + "の変更状態の取得に失敗しました。ローカルに置かれた情報を用いて再試行します。(prepareSyncRemoteFiles)";
            eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

            try {
                // Offline retry after a failed server contact. If either read finds no changes, an
                // empty array is returned.
                status = checkDirectoryStatus(syncTarget, false);
            } catch (DelegateDataException e2) {
                // 同期対象ファイルに変更がない場合
                return new File[0];
            }
        } catch (DelegateDataException e) {
            // 同期対象ファイルに変更がない場合
            return new File[0];
        } finally {
            // リスナーを再登録
            addNotifyListener();
        }

        // ステータスが「不整合状態」のリモートリソースの回復処理
        msg = syncTarget + "にある不整合状態のリソースを検出しています...";
        eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

        for (int i = 0; i < status.length; i++) {
            ISVNStatus statusEntry = status[i];
            File erroredFile;

            // An obstructed directory goes to recoverFolderToFile, anything else to
            // recoverFileToFolder. A timeout aborts the whole method as a DelegateStateException,
            // unlike the later loop, which reports and continues.
            if (SVNStatusKind.OBSTRUCTED == statusEntry.getTextStatus()) {
                erroredFile = statusEntry.getFile();

                try {
                    // ローカルのリソースをもとにリポジトリ情報を修正する
                    msg = erroredFile.getAbsolutePath() + "は不整合状態のリソースです。ローカルに置かれたリソースで修正を行います。";

                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    if (erroredFile.isDirectory()) {
                        // フォルダをファイルへ
                        recoverFolderToFile(erroredFile);
                    } else {
                        // ファイルをフォルダへ
                        recoverFileToFolder(erroredFile);
                    }
                } catch (DelegateTimeoutException e) {
                    throw new DelegateStateException(e);
                }
            }
        }

        // 全てのステータスを再取得
        boolean isAddedFile;

        // Repeats while a pass added an unversioned directory, because addDirectoryRecursive
        // schedules only directories. For example, a new folder holding two files: pass 1 adds the
        // folder, pass 2 sees both files as UNVERSIONED and adds them without setting the flag, so
        // the loop ends.
        do {
            isAddedFile = false;

            try {
                // When no changes are found, the exception is swallowed and status keeps the array
                // from the previous read.
                status = checkDirectoryStatus(syncTarget, true);
            } catch (DelegateDataException e) {
                // 同期対象ファイルに変更がない場合
                // 処理を継続する
            }

            // ステータスが「不整合状態」以外のリモートリソースの回復処理
            for (int i = 0; i < status.length; i++) {
                ISVNStatus statusEntry = status[i];
                File erroredFile;

                // The repository-side MODIFIED check comes first, so an entry that is also locally
                // conflicted takes this branch. Both branches call the same recovery anyway.
                // Failures are reported as ERROR messages and the loop continues.
                if (SVNStatusKind.MODIFIED == statusEntry.getRepositoryTextStatus()) {
                    erroredFile = statusEntry.getFile();
                    msg = erroredFile.getAbsolutePath() + "はデータセンタ側で変更されています。ローカルファイルでデータセンタを更新します。";
                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    try {
                        recoverModifiedRemoteFileWithLocal(statusEntry);
                    } catch (Exception e2) {
                        eventBus.fireMessage(new MessageEvent(this, e2.getMessage(), MessageLevel.ERROR, e2));
                    }
                } else if (SVNStatusKind.CONFLICTED == statusEntry.getTextStatus()) {
                    erroredFile = statusEntry.getFile();
                    msg = erroredFile.getAbsolutePath() + "はデータセンタ側とコンフリクト状態になっています。ローカルファイルでデータセンタを更新します。";
                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    try {
                        recoverModifiedRemoteFileWithLocal(statusEntry);
                    } catch (Exception e3) {
                        eventBus.fireMessage(new MessageEvent(this, e3.getMessage(), MessageLevel.ERROR, e3));
                    }
                } else if (SVNStatusKind.MISSING == statusEntry.getTextStatus()) {
                    erroredFile = statusEntry.getFile();
                    msg = erroredFile.getAbsolutePath() + "は削除されています。データセンタに格納されたファイルも削除します。";
                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    try {
                        // Only schedules the deletion. Refusal of an administrative directory
                        // reaches the user as a message, while Subversion failures are only
                        // logged.
                        deleteFile(statusEntry.getFile());
                    } catch (DelegateIoException e4) {
                        eventBus.fireMessage(new MessageEvent(this, e4.getMessage(), MessageLevel.ERROR, e4));
                    } catch (DelegateStateException e5) {
                        AppLogger.getLogger().error(e5.getMessage());
                    }
                } else if (SVNStatusKind.UNVERSIONED == statusEntry.getTextStatus()) {
                    erroredFile = statusEntry.getFile();
                    msg = erroredFile.getAbsolutePath() + "はローカルに追加されました。データセンタに新規登録をします。";
                    eventBus.fireMessage(new MessageEvent(this, msg, MessageLevel.INFO));

                    File newAddedFile = statusEntry.getFile();
                    // Directories set isAddedFile so that their contents are picked up on the next
                    // pass. Single files are scheduled directly.
                    if (newAddedFile.isDirectory()) {
                        addDirectoryRecursive(newAddedFile);
                        isAddedFile = true;
                    } else {
                        addFile(newAddedFile);
                    }

                }
            }
        } while (isAddedFile);

        // エントリの取り直し
        ArrayList list = new ArrayList();
        try {
            // The final read is offline. It returns every changed path except those scheduled for
            // deletion, including files added during the loop above.
            status = checkDirectoryStatus(syncTarget, false);
        } catch (DelegateDataException e) {
            // 同期対象ファイルに変更がない場合
            return new File[0];
        }

        for (int i = 0; i < status.length; i++) {
            if (status[i].getTextStatus() != SVNStatusKind.DELETED) {
                list.add(status[i].getFile());
            }
        }
        File[] newPathFileEntries = (File[]) list.toArray(new File[list.size()]);
        return newPathFileEntries;
    }

    /**
     * リモートとローカルで同名ファイルが同時に変更された状態となった場合、
     * データセンタ側のmodified状態のファイルをupdateしなおして、ローカルファイルで上書きします。
     *
     * @param modifiedStatus
     */
    private void recoverModifiedRemoteFileWithLocal(ISVNStatus modifiedStatus)
            throws DelegateTimeoutException, DelegateIoException, DelegateStateException {
        // ローカルのファイルリネーム
        File localFile = null;
        File tempFile = null;
        String filePath = modifiedStatus.getFile().getAbsolutePath();
        // The backup name is the path plus ".orig." plus the current milliseconds. For example,
        // /w/a.txt becomes /w/a.txt.orig.123.
        String localFilePath = new StringBuilder(filePath).append(".orig.").append(System.currentTimeMillis()).toString();

        localFile = modifiedStatus.getFile();
        tempFile = new File(localFilePath);
        // Local edits are moved aside so that the update can write the repository copy at the
        // original path. A failed rename throws DelegateTimeoutException before anything else is
        // touched.
        if (!localFile.renameTo(tempFile)) {
            String msg = filePath + "に対するファイル名変更に失敗しました。(RecoverModifiedRemoteFileWithLocal)";
            throw new DelegateTimeoutException(msg);
        }

        // リポジトリのデータをワークエリアへロード
        try {
            // Brings the working-copy record and file to HEAD. If the update fails, the local
            // edits are renamed back before the exception is rethrown.
            svnClient.update(localFile, SVNRevision.HEAD, true);
        } catch (SVNClientException e2) {
            // The local edits go back to their own path.
            tempFile.renameTo(localFile);
            throw new DelegateStateException(e2);
        }

        // ロードしたデータを削除
        try {
            // The freshly updated content is discarded. The working copy's record stays at HEAD,
            // so the restored local content then counts as a modification against HEAD.
            FileUtils.forceDelete(localFile);
        } catch (IOException e) {
            String msg = filePath + "に対するファイル削除に失敗しました。(RecoverModifiedRemoteFileWithLocal)";
            throw new DelegateIoException(msg);
        }

        AppLogger.checkpoint();

        // 退避したローカルファイルを元の名前に戻す
        if (!tempFile.renameTo(localFile)) {
            String msg = localFilePath + "に対するファイル名変更に失敗しました。(RecoverModifiedRemoteFileWithLocal)";
            throw new DelegateTimeoutException(msg);
        }

        // 更新日時を更新
        try {
            // Sets the modification time to now, so the file's timestamp differs from the one
            // recorded by the update.
            FileUtils.touch(localFile);
        } catch (IOException e) {
            String msg = filePath + "に対するtouch()に失敗しました。(RecoverModifiedRemoteFileWithLocal)";
            throw new DelegateTimeoutException(msg);
        }
    }

    /**
     * ローカルのディレクトリが不整合状態の時に、回復処理を行うメソッド。
     * 退避したリソースをリポジトリに登録し、元の名前へ移動してコミットします。
     *
     * @param localFile
     */
    private void recoverFolderToFile(File localFile) throws DelegateTimeoutException, DelegateStateException {
        // Handles an obstructed directory. Its content is moved to a ".orig." name built as in
        // recoverModifiedRemoteFileWithLocal, and a failed rename throws before any Subversion
        // call.
        String filePath = localFile.getAbsolutePath();
        String localFilePath = new StringBuilder(filePath).append(".orig.").append(System.currentTimeMillis()).toString();
        File tempFile = new File(localFilePath);
        if (!localFile.renameTo(tempFile)) {
            String msg = filePath + "に対するファイル名変更に失敗しました。(RecoverFolderToFile)";
            throw new DelegateTimeoutException(msg);
        }

        try {
            // The first commit records the original path's removal together with the addition
            // under the temporary name. The move and second commit then return the content to its
            // original path in the repository. Any Subversion failure stops the sequence where it
            // happened.
            svnClient.remove(new File[]{localFile}, true);
            svnClient.addFile(tempFile);
            svnClient.commit(new File[]{localFile, tempFile}, "Recovery step.1", true);
            svnClient.move(tempFile, localFile, true);
            svnClient.commit(new File[]{localFile, tempFile}, "Recovery step.2", true);
        } catch (SVNClientException e2) {
            throw new DelegateStateException(e2);
        }
    }

    /**
     * ローカル側が不整合状態の時に、回復処理を行うメソッド。
     * 退避したリソースをリポジトリに登録し、元の名前へ移動してコミットします。
     *
     * @param localFile
     */
    private void recoverFileToFolder(File localFile) throws DelegateTimeoutException, DelegateStateException {
        String filePath = localFile.getAbsolutePath();
        // Same ".orig." renaming scheme as the other recovery methods, used here for an obstructed
        // non-directory.
        String localFilePath = new StringBuilder(filePath).append(".orig.").append(System.currentTimeMillis()).toString();
        File tempFile = new File(localFilePath);
        if (!localFile.renameTo(tempFile)) {
            String msg = "不整合状態リソース復旧中のエラー: " + filePath + "に対するファイル名変更に失敗しました。(RecoverFileToFolder)";
            throw new DelegateTimeoutException(msg);
        }

        try {
            // The non-recursive update at the original path, now empty on disk, brings the
            // repository's node back first. The same remove, add, commit, move, commit sequence as
            // recoverFolderToFile then replaces it with the renamed local content.
            svnClient.update(localFile, SVNRevision.HEAD, false);
            svnClient.remove(new File[]{localFile}, true);
            svnClient.addFile(tempFile);
            svnClient.commit(new File[]{localFile, tempFile}, "Recovery step.1", true);
            svnClient.move(tempFile, localFile, true);
            svnClient.commit(new File[]{localFile, tempFile}, "Recovery step.2", true);
        } catch (SVNClientException e2) {
            throw new DelegateStateException(e2);
        }
    }
}
