/*
 * Builds the text of a notice and writes it into a synchronized folder. The constructor picks a
 * read-only or a read-write version of the message, appends it line by line into a buffer, and
 * sets the target to a fixed text file name inside that folder. create() then writes the buffered
 * text to that target, replacing any existing notice. Callers must construct first and call
 * create() afterwards, because create() only writes what the constructor prepared. Write and close
 * failures are logged through the SystemBase logger, not thrown.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.ipcommon.SystemBase;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * docファイルを生成する
 *
 */
public class NoticeFile {

	private SystemBase sb = SystemBase.getInstance();
	/**
	 * Every appended line ends with this platform separator from SystemBase, so the notice uses
	 * the local line ending.
	 */
	private String linesep = sb.getLineSeparator();
	private File file = null;
	/**
	 * Holds the complete notice text. The constructor fills it once, and create() writes it out
	 * unchanged.
	 */
	private StringBuffer strbuf = new StringBuffer();



	/**
	 * Notice ファイルの内容と出力先を準備する
	 *
	 * @param path フォルダのパス
	 * @param filter 同期除外ルール
	 * @param bROmode 読み込み専用モード
	 */
	public NoticeFile(String path, String[] filter, boolean bROmode) {

		// Both variants have the same layout, with a heading, the exclusion rules, a caution and
		// three recovery steps. They differ only in the description paragraph and in the wording
		// of step 3.
		if (bROmode) {
			createROMessage(path, filter);
		} else {
			createRWMessage(path, filter);
		}
		// The message above uses the folder path without the file name. The file name is joined
		// with a fixed forward slash, so "C:\work" becomes "C:\work/README_HotShotFolder.txt".
		path = path + "/" + "README_HotShotFolder.txt";
		file = new File(path);

	}



	/**
	 * 読み込み書き込みモードのメッセージを生成
	 *
	 * @param path フォルダのパス
	 * @param filter 同期除外ルール
	 */
	private void createRWMessage(String path, String[] filter) {

		strbuf.append(path + "フォルダについて" + linesep);
		strbuf.append(linesep);
		strbuf.append("このフォルダはホットショットフォルダとして管理されています。フォルダ配下に置かれたファイルやフォルダは、HotShotによってデータセンタへ定期的にバックアップされます。" + linesep);
		strbuf.append(linesep);
		strbuf.append("バックアップから除外されるファイル・ルールは以下の通りです。" + linesep);
		strbuf.append(linesep);
		// Rules are numbered from zero in array order, so two filters give "ルール(0): ..." and
		// "ルール(1): ...". An empty array adds no rule lines, and a null array throws
		// NullPointerException.
		for (int i=0; i < filter.length; i++) {
			strbuf.append("ルール(" + i + "): " + filter[i] + linesep);
		}
		strbuf.append(linesep);
		strbuf.append("注意点" + linesep);
		strbuf.append("このフォルダ配下に置かれる.svnフォルダは、絶対に削除しないでください。万一削除してしまった場合にはHotShotによる自動監視が正しく機能しなくなります。" + linesep);
		strbuf.append("もしも誤って削除してしまった場合には、以下のように復旧を行ってください。" + linesep);
		strbuf.append(linesep);
		strbuf.append("1. HotShotからこのフォルダを切断します。" + linesep);
		strbuf.append("　切断してもこのフォルダのデータはそのまま保持されます。");
		strbuf.append(linesep);
		strbuf.append("2. このフォルダ名を任意の名前に変更します。" + linesep);
		strbuf.append("　名前を変更してバックアップしておきます。");
		strbuf.append(linesep);
		strbuf.append("3. HotShotを利用してデータセンタからチェックアウトを行います。" + linesep);
		strbuf.append("　このフォルダに関連づけられたタグ名を使用してチェックアウトを行います。なお、チェックアウトの際にローカルフォルダ名を、名前変更前の、元のフォルダ名にします。" + linesep);
		strbuf.append(linesep);
	}



	/**
	 * 読み込み専用モードのメッセージを生成
	 *
	 * @param path フォルダのパス
	 * @param filter 同期除外ルール
	 */
	private void createROMessage(String path, String[] filter) {

		strbuf.append(path + "フォルダについて" + linesep);
		strbuf.append(linesep);
		strbuf.append("このフォルダはホットショット読み取り専用共有フォルダとして管理されています。フォルダ配下に置かれたファイルやフォルダは、HotShotによってデータセンタに格納されたデータと定期的に同期されます。その際ローカルフォルダに追加されたデータは削除されてしまいますのでご注意ください。" + linesep);
		strbuf.append(linesep);
		strbuf.append("バックアップから除外されるファイル・ルールは以下の通りです。" + linesep);
		strbuf.append(linesep);
		for (int i=0; i < filter.length; i++) {
			strbuf.append("ルール(" + i + "): " + filter[i] + linesep);
		}
		strbuf.append(linesep);
		strbuf.append("注意点" + linesep);
		strbuf.append("このフォルダ配下に置かれる.svnフォルダは、絶対に削除しないでください。万一削除してしまった場合にはHotShotによる自動監視が正しく機能しなくなります。" + linesep);
		strbuf.append("もしも誤って削除してしまった場合には、以下のように復旧を行ってください。" + linesep);
		strbuf.append(linesep);
		strbuf.append("1. HotShotからこのフォルダを切断します。" + linesep);
		strbuf.append("　切断してもこのフォルダのデータはそのまま保持されます。");
		strbuf.append(linesep);
		strbuf.append("2. このフォルダ名を、任意の名前に変更します。" + linesep);
		strbuf.append("　名前を変更してバックアップしておきます。");
		strbuf.append(linesep);
		strbuf.append("3. HotShotを利用してデータセンタから読み込みモードとしてチェックアウトを行います。" + linesep);
		strbuf.append("　このフォルダに関連づけられたタグ名を使用してチェックアウトを行います。なお、チェックアウトの際にローカルフォルダ名を、名前変更前の、元のフォルダ名にします。" + linesep);
		strbuf.append(linesep);
	}



	/**
	 * Notice ファイルを生成する
	 *
	 */
	void create() {

		// Any earlier notice at the target is deleted before the new text is written.
		if (file.exists()) {
			file.delete();
		}

		FileWriter out = null;
		try {
			out = new FileWriter(file);
			out.write(strbuf.toString());
			out.flush();
		} catch (IOException ex) {
			// An I/O failure is logged with the absolute path and not rethrown, so create()
			// returns normally and the caller cannot tell the write failed.
			sb.getLogger().error("Noticeファイルの書き出しに失敗しました。:" + file.getAbsolutePath(), ex);
		} finally {
			// The writer is closed on every path.
			try {
				if (out != null) out.close();
			} catch (IOException ex) {
				sb.getLogger().error("Noticeファイルのクローズに失敗しました。:" + file.getAbsolutePath(), ex);
			}
		}
	}
}
