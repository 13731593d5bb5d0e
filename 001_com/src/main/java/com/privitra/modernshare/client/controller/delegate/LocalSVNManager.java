/*
 * Manages the Subversion working copy of a shared folder through the svnClient adapter inherited
 * from ISVNManager. It creates and checks out the remote folder, registers new files and folders,
 * and reconciles the working copy with the repository around a sync. Both sync entry points start
 * with checkDirectoryStatus, which filters the recursive status list and throws
 * NoNeedSyncException when nothing is left to do. If the server-aware status call fails, they
 * retry with local status only. syncLocalFilesWithRemote sets local changes aside through futil
 * and then updates to HEAD, while prepareSyncRemoteFiles adds, removes or rewrites entries so
 * local content is kept and returns the non-deleted paths it saw.
 */
package com.privitra.modernshare.client.controller.delegate;

import com.privitra.modernshare.client.controller.delegate.exceptions.DeleteFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.InternalFailException;
import com.privitra.modernshare.client.controller.delegate.exceptions.NoNeedSyncException;
import com.privitra.modernshare.client.controller.delegate.exceptions.RenameFailException;
import com.privitra.modernshare.client.controller.model.ISVNFileItem;
import com.privitra.modernshare.client.controller.model.SVNFile;
import com.privitra.modernshare.client.controller.model.SVNFolder;
import com.privitra.modernshare.client.events.LogEvent;
import com.privitra.modernshare.client.events.LogEventType;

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
 * ローカル環境のSubversion作業コピーを管理するクラスです。
 */
public class LocalSVNManager extends ISVNManager {
    /**
     * Lazily created single instance handed out by getInstance; the constructor is private, so no
     * other instance is built from outside.
     */
    private static LocalSVNManager instance;
    /**
     * Helper used here for directory listing, svn folder deletion and backup renames; it is
     * fetched once, when the instance is built.
     */
    private final SVNFolderUtil futil = SVNFolderUtil.getInstance();

    private LocalSVNManager() {
    }

    /**
     * クラスインスタンス取得メソッド
     *
     * @return LocalSVNManagerクラスのインスタンス
     */
    public static LocalSVNManager getInstance() {
        // The instance is created on the first call and the same one is returned on every later
        // call.
        if (instance == null) {
            instance = new LocalSVNManager();
        }
        return instance;
    }

    /**
     * リポジトリの初期化を行い、checkoutします。
     *
     * @param rootpath
     *            同期対象に設定したフォルダのパス
     * @param tagName
     *            初回同期時の物理パスタグ名称
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます
     */
    public void initialCheckoutFolder(final File rootpath, final String tagName) throws InternalFailException {
        // The remote folder URL is the account URL plus the tag name; for example, tag "pc1" gives
        // accounturl + "/pc1".
        final SVNUrl u = createSVNUrl(accounturl + "/" + tagName);

        try {
            // The folder is created in the repository before the checkout, so the checkout has a
            // URL to use; a failure here, for example when the folder already exists, stops before
            // anything is checked out.
            svnClient.mkdir(u, "Initial Import" + new Date().toString());
        } catch (final SVNClientException ex) {
            throw new InternalFailException(rootpath + "に対する初期Import処理が失敗しました。", ex);
        }

        try {
            // Non-recursive checkout of HEAD, which turns the chosen local folder into a working
            // copy of the new, empty remote folder; the ignore filter is set only after the
            // checkout succeeds.
            svnClient.checkout(u, rootpath, SVNRevision.HEAD, false);
            addIgnoredFilter(rootpath);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(rootpath + "に対する初期checkout処理が失敗しました。", ex);
        }
    }

    /**
     * 指定されたディレクトリ配下のディレクトリと未登録ファイルをsvnに登録します。
     *
     * @param rootpath
     *            svnに登録するファイルの対象の親ディレクトリ
     * @return 削除状態以外のファイル・フォルダの一覧
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます
     */
    public File[] initialRegisterFiles(final File rootpath) throws InternalFailException {
        ISVNStatus[] status = null;
        // Each directory that futil lists under rootpath is added with recurse false, so files are
        // not added here, and each directory gets its own ignore filter.
        ArrayList<File> list = futil.getDirListInTarget(rootpath);

        for (int i = 0; i < list.size(); i++) {
            final File file = list.get(i);
            try {
                svnClient.addDirectory(file, false);
                addIgnoredFilter(file);
            } catch (final SVNClientException ex) {
                throw new InternalFailException("ディレクトリ" + rootpath.getAbsolutePath() + "の追加処理に失敗しました。(addDirectory)", ex);
            }
        }

        // Server-aware status of everything under rootpath; when nothing needs syncing, an empty
        // array is returned and no file is registered.
        try {
            status = checkDirectoryStatus(rootpath, true);
        } catch (final NoNeedSyncException ex) {
            return new File[0];
        }

        for (int j = 0; j < status.length; j++) {
            final ISVNStatus st = status[j];
            // Only plain files that are still unversioned are added; directories were already
            // handled by the loop above.
            if (SVNStatusKind.UNVERSIONED == st.getTextStatus() && !st.getFile().isDirectory()) {
                registerFile(st.getFile());
            }
        }

        // 削除状態以外のリソースを集める
        list = new ArrayList<File>();
        // The status array was read before the adds, so newly added files still appear with their
        // earlier status; only DELETED entries are left out of the result.
        for (int j = 0; j < status.length; j++) {
            if (status[j].getTextStatus() != SVNStatusKind.DELETED) {
                list.add(status[j].getFile());
            }
        }
        return (File[]) list.toArray(new File[0]);
    }

    /**
     * 指定されたフォルダからsvn管理情報を削除し、フォルダとその配下のディレクトリをsvnに登録します。
     *
     * @param dir
     *            svnに登録したいディレクトリ
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます。
     */
    private void registerFolder(final File dir) throws InternalFailException {
        // Anything that is not a directory is skipped without error.
        if (!dir.isDirectory()) {
            return;
        }
        try {
            // svn folders under dir are deleted before anything is added, and a failure here ends
            // the registration before any svn add is made.
            futil.deleteSVNFolders(dir);
        } catch (final DeleteFailException ex) {
            throw new InternalFailException("ディレクトリ" + dir.getAbsolutePath() + "からsvn情報ファイルの削除に失敗しました。", ex);
        }
        // The subdirectory list is taken after the deletion and before dir itself is added.
        final ArrayList<File> list = futil.getDirListInTarget(dir);
        try {
            // The folder itself is added before its subdirectories, because svn only adds a path
            // whose parent is versioned or already scheduled for addition.
            svnClient.addDirectory(dir, false);
            addIgnoredFilter(dir);
        } catch (final SVNClientException ex) {
            throw new InternalFailException("ディレクトリ" + dir.getAbsolutePath() + "の追加に失敗しました。(addDirectory)", ex);
        }

        // Subdirectories are added non-recursively, so the files inside them stay unversioned;
        // prepareSyncRemoteFiles repeats its pass to pick those files up.
        for (int i = 0; i < list.size(); i++) {
            final File file = list.get(i);
            try {
                svnClient.addDirectory(file, false);
                addIgnoredFilter(file);
            } catch (final SVNClientException ex) {
                throw new InternalFailException("ディレクトリ" + dir.getAbsolutePath() + "の追加に失敗しました。(addDirectory)", ex);
            }
        }
    }

    /**
     * 対象となるファイルをsvn登録します。
     *
     * @param file
     *            登録するファイル。
     * @throws InternalFailException
     *             登録に失敗した場合通知されます
     */
    private void registerFile(final File file) throws InternalFailException {
        // Directories and paths that do not exist are skipped without error.
        if (file.isFile()) {
            try {
                svnClient.addFile(file);
            } catch (final SVNClientException ex) {
                throw new InternalFailException("ファイル" + file.getAbsolutePath() + "の追加処理に失敗しました。(addFile)", ex);
            }
        }
    }

    /**
     * 対象となるファイルをsvnから登録抹消します。
     *
     * @param file
     *            登録抹消するファイル。
     * @throws InternalFailException
     *             抹消に失敗した場合通知されます
     * @throws DeleteFailException
     *             削除対象が管理ディレクトリだった場合通知されます
     */
    private void unregisterFile(final File file) throws InternalFailException, DeleteFailException {
        // An svn admin directory is refused before any svn call is made.
        if (file.isDirectory() && svnClient.isAdminDirectory(file.getAbsolutePath())) {
            throw new DeleteFailException(file.getAbsolutePath() + "は管理ディレクトリです。削除することはできません。");
        }
        try {
            // Forced removal, so a locally modified or missing path is still scheduled for
            // deletion.
            svnClient.remove(new File[] { file }, true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(file.getAbsolutePath() + "の削除処理に失敗しました。(remove)", ex);
        }
    }

    /**
     * 指定されたURLをチェックアウトします。
     *
     * @param rootfile
     *            checkoutするファイルの親ディレクトリ
     * @param svnurl
     *            サーバ側の対象となるsvnURL
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます
     */
    public void checkoutFiles(final File rootfile, final String svnurl) throws InternalFailException {
        final SVNUrl u = createSVNUrl(svnurl);

        try {
            // Recursive checkout of HEAD, unlike the non-recursive one in initialCheckoutFolder;
            // ignore filters are added only after the checkout succeeds.
            svnClient.checkout(u, rootfile, SVNRevision.HEAD, true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(rootfile.getAbsolutePath() + "に対するチェックアウト処理に失敗しました。(" + svnurl + ")", ex);
        }
        addIgnoredFilterToDirectory(rootfile);
    }

    /**
     * 指定したローカルフォルダとその配下の全ディレクトリに無視フィルタを付与します。
     *
     * @param rootpath
     *            フィルタ処理を行う対象のディレクトリ
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます
     */
    public void addIgnoredFilterToDirectory(final File rootpath) throws InternalFailException {
        // rootpath is filtered first, then each directory that futil lists under it.
        final ArrayList<File> list = futil.getDirListInTarget(rootpath);

        addIgnoredFilter(rootpath);
        for (int i = 0; i < list.size(); i++) {
            addIgnoredFilter(list.get(i));
        }
    }

    /**
     * 対象ファイルに対し、リポジトリの最新情報（更新日など）を取得し、返します。
     *
     * @param fileName
     *            対象ファイル名
     * @return 有効な最新情報が返されます
     * @throws InternalFailException
     *             各種svn操作に失敗した場合通知されます
     */
    public ArrayList<ISVNFileItem> getRevisionInfo(final String fileName) throws InternalFailException {
        final RemoteSVNManager rsvnmgr = RemoteSVNManager.getInstance();
        ISVNInfo info = null;

        try {
            // The repository URL of the local path is what RemoteSVNManager queries, so the
            // returned revision list comes from the server and not from the working copy.
            info = svnClient.getInfo(new File(fileName));
        } catch (final SVNClientException ex) {
            throw new InternalFailException(fileName + "に対する情報取得に失敗しました。(getInfo)", ex);
        }

        return rsvnmgr.getRevisionInfo(info.getUrlString());
    }

    /**
     * 対象パスの情報を取得します。フォルダ・ファイルのアイコン設定時や対象ファイルの不整合解消のための判定時に利用されます。
     *
     * @param path
     *            ローカル環境での対象絶対パス名
     * @return 取得したリソースの情報
     * @throws InternalFailException
     *             0.情報の取得に失敗した場合 1.ファイル自体がローカルPC上に存在しない場合 2.NodeKindが変更された場合 3.
     *             対象がUnversionedの場合
     */
    public ISVNFileItem[] getSVNItems(final String path) throws InternalFailException {
        final ArrayList<ISVNFileItem> arrItems = new ArrayList<ISVNFileItem>();
        ISVNInfo entry = null;
        final File file = new File(path);
        final String abspath = file.getAbsolutePath();

        // The checks run in order (existence, working copy info, versioned state, then node kind
        // against the disk), and each fails with its own message.
        if (!file.exists()) {
            throw new InternalFailException("ローカルリソース" + abspath + "は、ローカルPC上に存在していません。");
        }

        try {
            // Info is read from the working copy only, so no server access is needed.
            entry = svnClient.getInfoFromWorkingCopy(file);
        } catch (final SVNClientException ex) {
            throw new InternalFailException("ローカルリソース" + abspath + "の情報取得に失敗しました。(getInfoFromWorkingCopy)", ex);
        }

        // An unversioned path comes back as SVNInfoUnversioned rather than as an error, so it is
        // rejected here.
        if (entry instanceof SVNInfoUnversioned) {
            throw new InternalFailException("ローカルリソース" + abspath + "は次回同期待ち状態か同期対象外ファイルです。");
        }

        // Kind mismatch: svn records a directory but a file is on disk, or the reverse below; both
        // cases are left for the next sync to repair.
        if (entry.getNodeKind() == SVNNodeKind.DIR && file.isFile()) {
            throw new InternalFailException("ローカルリソース" + abspath + "は不整合リソースです。次回の同期処理で修正されます。");
        }

        if (entry.getNodeKind() == SVNNodeKind.FILE && file.isDirectory()) {
            throw new InternalFailException("ローカルリソース" + abspath + "は不整合リソースです。次回の同期処理で修正されます。");
        }

        // Any exception while the entry fields are read is wrapped in InternalFailException.
        ISVNFileItem item = null;
        try {
            final String name = entry.getFile().getName();
            final long fsize = entry.getFile().length();
            final String author = entry.getLastCommitAuthor();
            final Date lcdate = entry.getLastChangedDate();
            final long revision = entry.getRevision().getNumber();
            final long lcrevision = entry.getLastChangedRevision().getNumber();
            final String url = entry.getUrlString();
            final String uuid = entry.getUuid();

            // The class is chosen from the kind on disk, which the checks above have already
            // matched against svn's node kind.
            if (file.isDirectory()) {
                item = new SVNFolder(name, fsize, author, lcdate, revision, lcrevision, url, uuid);
            } else {
                item = new SVNFile(name, fsize, author, lcdate, revision, lcrevision, url, uuid);
            }

            arrItems.add(item);
        } catch (final Exception ex) {
            throw new InternalFailException("ローカルリソース" + abspath + "の情報取得に失敗しました。", ex);
        }

        // Whenever this method returns, the array holds exactly one item.
        return arrItems.toArray(new ISVNFileItem[arrItems.size()]);
    }

    /**
     * SVNのクリーンアップを行います。
     *
     * @param path
     *            対象ファイルのパス名
     * @throws InternalFailException
     *             クリーンアップ処理に失敗した場合通知されます
     */
    public void cleanupFiles(final File path) throws InternalFailException {
        sb.getLogger().debug("Enter cleanupFiles()");
        try {
            // svn cleanup releases working copy locks and finishes interrupted operations under
            // the given path.
            svnClient.cleanup(path);
        } catch (final SVNClientException ex) {
            throw new InternalFailException("ローカルリソース" + path.getAbsolutePath() + "に対するCleanup処理に失敗しました。", ex);
        }
    }

    /**
     * 指定したパスのSVNステータス情報を取得します。
     *
     * @param path
     *            パス名
     * @param bCheckRemote
     *            リポジトリの更新状況を確認する場合はtrue
     * @return 取得された該当ディレクトリ以下の全ファイルのステータス情報
     * @throws InternalFailException
     *             ステータス取得に失敗した場合
     */
    private ISVNStatus[] getStatus(final File path, final boolean bCheckRemote) throws InternalFailException {
        sb.getLogger().debug("Enter getStatus()");

        ISVNStatus[] status = null;

        try {
            // Recursive status with getAll false; bCheckRemote decides whether the server is asked
            // for out-of-date information.
            status = svnClient.getStatus(path, true, false, bCheckRemote);
        } catch (final SVNClientException ex) {
            throw new InternalFailException("ローカルリソース" + path.getAbsolutePath() + "の変更状態取得に失敗しました。(getStatus)", ex);
        }
        return status;
    }

    /**
     * 取得したステータスから対象ディレクトリ自身とNONE状態のものを取り除き、 同期の必要は無いものと判断できた場合例外を投げます。
     *
     * 残ったステータスが無い場合、又はすべてが変更なしでリポジトリ側の変更も無いディレクトリの場合、同期の必要は無しと判断します。
     *
     * @param path
     *            パス名
     * @param bCheckRemote
     *            リポジトリの更新状況を確認する場合はtrue
     * @return 取得されたファイルのステータス情報
     * @throws InternalFailException
     *             getStatus処理に失敗した場合
     * @throws NoNeedSyncException
     *             取得したフォルダに変更したファイルが無い場合
     */
    private ISVNStatus[] checkDirectoryStatus(final File path, final boolean bCheckRemote) throws InternalFailException,
            NoNeedSyncException {
        sb.getLogger().debug("Enter checkDirectoryStatus()");

        final ArrayList<ISVNStatus> list = new ArrayList<>();
        ISVNStatus[] status = getStatus(path, bCheckRemote);

        for (int i = 0; i < status.length; i++) {
            // The root folder itself is dropped by a case-insensitive path comparison, as is every
            // entry whose text status is NONE.
            if (!status[i].getFile().getAbsolutePath().equalsIgnoreCase(path.getAbsolutePath())
                    && status[i].getTextStatus() != SVNStatusKind.NONE) {
                list.add(status[i]);
            }
        }
        status = list.toArray(new ISVNStatus[0]);
        // For example, a status list holding only the root folder is empty at this point and ends
        // in NoNeedSyncException.
        if (status.length == 0) {
            throw new NoNeedSyncException();
        }

        boolean bNoNeedUpdate = true;
        // A sync is needed as soon as one entry is not a directory, is not NORMAL locally, or has
        // a repository status; for example, a normal directory with repository status NONE plus a
        // modified file passes, while two unchanged normal directories throw.
        for (int i = 0; i < status.length; i++) {
            if (status[i].getNodeKind() != SVNNodeKind.DIR || status[i].getTextStatus() != SVNStatusKind.NORMAL
                    || status[i].getRepositoryTextStatus() != SVNStatusKind.NONE) {
                bNoNeedUpdate = false;
                break;
            }
        }
        if (bNoNeedUpdate) {
            throw new NoNeedSyncException();
        }
        return status;
    }

    /**
     * 特定のフォルダにあるファイルで変更履歴のあるファイルのみリモートにある最新ファイルと同期します。
     *
     * @param path
     *            変更があるか調べたい対象のフォルダ
     * @throws InternalFailException
     *             サーバリポジトリとの同期中に失敗した場合
     */
    public void syncLocalFilesWithRemote(final File path) throws InternalFailException {
        ISVNStatus[] status = null;

        try {
            status = checkDirectoryStatus(path, true);
        } catch (final InternalFailException ex) {
            final String msg = path + "の変更状態の取得に失敗しました。ローカルに置かれた情報を用いて再試行します。(syncLocalFilesWithRemote)";
            logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));

            try {
                status = checkDirectoryStatus(path, false);
            } catch (final NoNeedSyncException e) {
                return;
            }
        } catch (final NoNeedSyncException e) {
            return;
        }

        logEventSource.fireEvent(new LogEvent(this, path + "にある不整合状態のリソースを検出しています...", LogEventType.INFO));
        for (int i = 0; i < status.length; i++) {
            final ISVNStatus st = status[i];

            // The first pass handles only OBSTRUCTED entries, where the item on disk has a
            // different kind from the versioned one; each goes to renameBkupFile, and a rename
            // failure is logged without stopping the loop.
            if (SVNStatusKind.OBSTRUCTED == st.getTextStatus()) {
                final File localfile = st.getFile();

                try {
                    logEventSource.fireEvent(new LogEvent(this, localfile.getAbsolutePath()
                            + "は不整合状態のリソースです。データセンタに格納済みのリソースで修正を行います。", LogEventType.INFO));
                    futil.renameBkupFile(localfile);
                } catch (final RenameFailException ex) {
                    logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                }
            }
        }

        try {
            // Status is read again because the renames above change what svn reports.
            status = checkDirectoryStatus(path, true);
        } catch (final NoNeedSyncException ex) {
            return;
        }

        for (int i = 0; i < status.length; i++) {
            final ISVNStatus st = status[i];

            if (SVNStatusKind.CONFLICTED == st.getTextStatus()) {
                logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                        + "はデータセンタ側とコンフリクト状態になっています。データセンタに格納されたファイルでローカルファイルを更新します。", LogEventType.INFO));

                try {
                    futil.renameBkupFile(st.getFile());
                } catch (final RenameFailException ex) {
                    logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                }
            } else if (SVNStatusKind.MISSING == st.getTextStatus()) {
                // 対象のファイルがMISSING(!)の場合、データセンタにあるファイル情報で復旧します。
                logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                        + "は削除されています。データセンタに格納されたファイルで復旧します。", LogEventType.INFO));
            } else if (SVNStatusKind.UNVERSIONED == st.getTextStatus() || SVNStatusKind.MODIFIED == st.getTextStatus()) {
                // Unversioned and locally modified entries are handled alike: both go to
                // renameBkupFile before the update. MISSING entries above are only logged and are
                // left to the update.
                logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                        + "はローカルに追加されています。データセンタと同期するために待避します。", LogEventType.INFO));

                try {
                    futil.renameBkupFile(st.getFile());
                } catch (final RenameFailException ex) {
                    logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                }
            }
        }
        // Cleanup runs before the recursive update to HEAD so that leftover working copy locks do
        // not block it.
        cleanupFiles(path);

        remoteUpdate(path);
    }

    /**
     * DataCenter（Remote）からの同期処理を行う。
     *
     * @param localfile
     *            update対象のローカルフォルダ
     * @throws InternalFailException
     *             最新化処理に失敗した場合
     */
    private void remoteUpdate(final File localfile) throws InternalFailException {
        try {
            svnClient.update(localfile, SVNRevision.HEAD, true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException("ローカルリソース" + localfile.getAbsolutePath() + "の更新に失敗しました。(update)", ex);
        }
    }

    /**
     * 変更・コンフリクト・作成状態のファイルをサーバリポジトリに同期します。 また、Missingしているファイルに対してはsvnの登録情報を削除します。
     * 最初のステータス取得中はSubversionのnotifyリスナーが一時的に外されます。
     *
     * @param path
     *            同期処理を行う対象のフォルダ
     * @return 同期処理の対象となったファイルのうち、削除状態以外のファイルの配列。
     * @throws InternalFailException
     *             クリティカルなエラーが起きた場合は同期中断
     */
    public File[] prepareSyncRemoteFiles(final File path) throws InternalFailException {
        ISVNStatus[] status = null;
        sb.getLogger().debug("Enter prepareSyncRemoteFiles().");

        try {
            // The notify listener is removed only around the first status check. The finally block
            // restores it, and it also runs on the early returns in the catch blocks.
            removeNotifyListener();
            status = checkDirectoryStatus(path, true);
        } catch (final InternalFailException ex) {
            final String msg = path + "の変更状態の取得に失敗しました。ローカルに置かれた情報を用いて再試行します。(prepareSyncRemoteFiles)";
            logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
            try {
                status = checkDirectoryStatus(path, false);
            } catch (final NoNeedSyncException e) {
                return new File[0];
            }
        } catch (final NoNeedSyncException e) {
            return new File[0];
        } finally {
            addNotifyListener();
        }

        logEventSource.fireEvent(new LogEvent(this, path + "にある不整合状態のリソースを検出しています...", LogEventType.INFO));

        for (int i = 0; i < status.length; i++) {
            final ISVNStatus st = status[i];

            // Obstructed entries are repaired before the change pass, with the kind on disk
            // choosing the repair. A RenameFailException here ends the whole sync as
            // InternalFailException, unlike the per-item errors in the loop below, which are only
            // logged.
            if (SVNStatusKind.OBSTRUCTED == st.getTextStatus()) {
                final File localfile = st.getFile();

                try {
                    final String msg = localfile.getAbsolutePath() + "は不整合状態のリソースです。ローカルに置かれたリソースで修正を行います。";
                    logEventSource.fireEvent(new LogEvent(this, msg, LogEventType.INFO));
                    if (localfile.isDirectory()) {
                        RecoverFolderToFile(localfile);
                    } else {
                        RecoverFileToFolder(localfile);
                    }
                } catch (final RenameFailException ex) {
                    throw (new InternalFailException(ex));
                }
            }
        }

        // bRepeat is set when an unversioned folder is registered, because the files inside it are
        // only added on a later status pass.
        boolean bRepeat = false;
        do {
            bRepeat = false;
            try {
                // When no sync is needed, status keeps the array it already held, and the loop
                // walks that array.
                status = checkDirectoryStatus(path, true);
            } catch (final NoNeedSyncException ex) {
                ;
            }

            for (int i = 0; i < status.length; i++) {
                final ISVNStatus st = status[i];

                // Repository modification is tested before the local text status, so a path
                // changed on both sides takes this branch.
                if (SVNStatusKind.MODIFIED == st.getRepositoryTextStatus()) {
                    logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                            + "はデータセンタ側で変更されています。ローカルファイルでデータセンタを更新します。", LogEventType.INFO));

                    try {
                        RecoverModifiedRemoteFileWithLocal(st);
                    } catch (final Exception ex) {
                        logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                    }
                } else if (SVNStatusKind.CONFLICTED == st.getTextStatus()) {
                    logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                            + "はデータセンタ側とコンフリクト状態になっています。ローカルファイルでデータセンタを更新します。", LogEventType.INFO));

                    try {
                        RecoverModifiedRemoteFileWithLocal(st);
                    } catch (final Exception ex) {
                        logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                    }
                } else if (SVNStatusKind.MISSING == st.getTextStatus()) {
                    logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                            + "は削除されています。データセンタに格納されたファイルも削除します。", LogEventType.INFO));

                    // A DeleteFailException (an admin directory) becomes an ERROR log event, while
                    // an InternalFailException from the svn remove is only written to the logger.
                    try {
                        unregisterFile(st.getFile());
                    } catch (final DeleteFailException ex) {
                        logEventSource.fireEvent(new LogEvent(this, ex.getMessage(), LogEventType.ERROR, ex));
                    } catch (final InternalFailException ex) {
                        sb.getLogger().error(ex.getMessage());
                    }
                } else if (SVNStatusKind.UNVERSIONED == st.getTextStatus()) {
                    logEventSource.fireEvent(new LogEvent(this, st.getFile().getAbsolutePath()
                            + "はローカルに追加されました。データセンタに新規登録をします。", LogEventType.INFO));
                    final File file = st.getFile();
                    // Folders go through registerFolder, which adds the folder and its
                    // subdirectories but no files, hence the extra pass; plain files are added
                    // directly.
                    if (file.isDirectory()) {
                        registerFolder(file);
                        bRepeat = true;
                    } else {
                        registerFile(file);
                    }
                }
            }
        } while (bRepeat);

        final ArrayList<File> list = new ArrayList<File>();
        try {
            // The final listing uses local status only, after all the adds and removes above; an
            // empty array means nothing is left to sync.
            status = checkDirectoryStatus(path, false);
        } catch (final NoNeedSyncException ex) {
            return new File[0];
        }

        // 削除状態以外のファイルの一覧を返す
        for (int i = 0; i < status.length; i++) {
            if (status[i].getTextStatus() != SVNStatusKind.DELETED) {
                list.add(status[i].getFile());
            }
        }
        return list.toArray(new File[0]);
    }

    /**
     * データセンタと同期時に、ローカルファイルを待避してupdateし、待避したファイルで置き換えます。
     *
     * @param st
     *            対象リソースのステータス
     * @throws RenameFailException
     *             ファイル復旧に失敗した場合
     * @throws InternalFailException
     *             リソースの状態遷移にエラーが発生した場合
     * @throws DeleteFailException
     *             update後のファイルを削除する最中にエラーが発生した場合
     */
    private void RecoverModifiedRemoteFileWithLocal(final ISVNStatus st) throws RenameFailException, DeleteFailException,
            InternalFailException {
        final String src = st.getFile().getAbsolutePath();
        // The backup name appends ".orig." and the current milliseconds; for example, /share/a.txt
        // becomes /share/a.txt.orig.<millis>, so it does not clash with the path svn restores.
        final String dest = src + ".orig." + System.currentTimeMillis();
        final File localfile = st.getFile();
        final File destfile = new File(dest);

        if (!localfile.renameTo(destfile)) {
            throw new RenameFailException(src + "に対するファイル名変更に失敗しました。(RecoverModifiedRemoteFileWithLocal)");
        }

        try {
            // With the local file renamed away, the update brings the HEAD version back to the
            // original path.
            svnClient.update(localfile, SVNRevision.HEAD, true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(ex);
        }
        try {
            // The HEAD copy is deleted so that the backup can be renamed into its place, since
            // File.renameTo does not replace an existing file on every platform.
            FileUtils.forceDelete(localfile);
        } catch (final IOException ex) {
            throw new DeleteFailException(src + "に対するファイル削除に失敗しました。(RecoverModifiedRemoteFileWithLocal)");
        }

        sb.gc();
        // After this rename the working copy base is at HEAD while the file holds the local
        // content, so svn sees a local modification; if the rename fails, the local content stays
        // under the backup name.
        if (!destfile.renameTo(localfile)) {
            throw new RenameFailException(dest + "に対するファイル名変更に失敗しました。(RecoverModifiedRemoteFileWithLocal)");
        }

        // ファイルの更新日時を更新する
        try {
            // touch sets the file's modification time to the current time.
            FileUtils.touch(localfile);
        } catch (final IOException ex) {
            throw new RenameFailException(src + "に対するtouch()に失敗しました。(RecoverModifiedRemoteFileWithLocal)");
        }
    }

    /**
     * ローカルでフォルダになっている不整合状態のリソースを、ローカルのリソースで修復する。
     *
     * @param localfile
     *            オリジナルファイル
     * @throws RenameFailException
     *             ファイルの待避が失敗する
     * @throws InternalFailException
     *             データセンタとのやり取りに失敗する
     */
    private void RecoverFolderToFile(final File localfile) throws RenameFailException, InternalFailException {
        String src = null;
        String dist = null;

        src = localfile.getAbsolutePath();
        // The backup name is built the same way as in RecoverModifiedRemoteFileWithLocal: the
        // absolute path plus ".orig." plus the current milliseconds.
        dist = src + ".orig." + System.currentTimeMillis();
        final File bkupfile = new File(dist);
        if (!localfile.renameTo(bkupfile)) {
            throw new RenameFailException(src + "に対するファイル名変更に失敗しました。(RecoverFolderToFile)");
        }
        try {
            // The caller only sends directories here. Once the directory has been renamed, the
            // forced remove schedules the versioned entry at the old path for deletion.
            svnClient.remove(new File[] { localfile }, true); // drop wrong folder
            svnClient.addFile(bkupfile); // add restored file
            // Step 1 commits the removal of the old path and the addition of the backup. Only
            // after that is the backup moved onto the freed path and committed again in step 2.
            svnClient.commit(new File[] { localfile, bkupfile }, "Recovery step.1", true); // commit
            svnClient.move(bkupfile, localfile, true); // rename
            svnClient.commit(new File[] { localfile, bkupfile }, "Recovery step.2", true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(ex);
        }
    }

    /**
     * ローカルでファイルになっている不整合状態のリソースを、ローカルのリソースで修復する。
     *
     * @param localfile
     *            オリジナルファイル
     * @throws RenameFailException
     *             ファイルの待避が失敗する
     * @throws InternalFailException
     *             データセンタとのやり取りに失敗する
     */
    private void RecoverFileToFolder(final File localfile) throws RenameFailException, InternalFailException {
        String src = null;
        String dist = null;

        src = localfile.getAbsolutePath();
        dist = src + ".orig." + System.currentTimeMillis();
        final File bkupfile = new File(dist);
        if (!localfile.renameTo(bkupfile)) {
            throw new RenameFailException("不整合状態リソース復旧中のエラー: " + src + "に対するファイル名変更に失敗しました。(RecoverFileToFolder)");
        }
        try {
            // A non-recursive update first restores the repository item at the emptied path, so
            // that the remove has a versioned entry to delete; the add, the move and the two
            // commits then follow the same steps as RecoverFolderToFile.
            svnClient.update(localfile, SVNRevision.HEAD, false); // take over remote file
            svnClient.remove(new File[] { localfile }, true); // drop remote file
            svnClient.addFile(bkupfile); // add restored folder
            svnClient.commit(new File[] { localfile, bkupfile }, "Recovery step.1", true); // commit
            svnClient.move(bkupfile, localfile, true); // rename
            svnClient.commit(new File[] { localfile, bkupfile }, "Recovery step.2", true);
        } catch (final SVNClientException ex) {
            throw new InternalFailException(ex);
        }
    }
}
