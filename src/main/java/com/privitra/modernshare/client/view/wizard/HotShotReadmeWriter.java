/*
 * Writes a README text file into a local folder that explains how the folder is managed and lists
 * its exclusion rules. The constructor picks the read-only or the backup wording and builds the
 * whole text in a buffer. The constructor also fixes the target path, but nothing is written until
 * create() is called. Write and close errors are only logged, so a caller of create() gets no
 * failure signal.
 */
package com.privitra.modernshare.client.view.wizard;

import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HotShotReadmeWriter
{
	private AppEnvironment common
		= AppEnvironment.getInstance();

	/**
	 * This field must stay declared after common, because field initializers run in textual order
	 * and common would still be null here otherwise.
	 */
	private String lineSeparator = common.getLineSeparator();

	private File readmeFile = null;
	private StringBuffer text = new StringBuffer();

	public HotShotReadmeWriter(String localFolderStr, String[] targetFileRules, boolean isReadOnly)
	{
		if (isReadOnly)
			buildReadOnlyText(localFolderStr, targetFileRules);
		else
			buildBackupText(localFolderStr, targetFileRules);

		// The folder and file name are joined with "/", which java.io.File accepts on both Windows
		// and Unix.
		String notice = localFolderStr + "/" + "README_HotShotFolder.txt";
		readmeFile = new File(notice);
	}

	/**
	 * Builds the backup wording, which says files are backed up to the data center, and adds the
	 * recovery steps for a deleted .svn folder.
	 */
	private void buildBackupText(String localFolderStr, String[] targetFileRules)
	{
		text.append(localFolderStr + "フォルダについて" + lineSeparator);
		text.append(lineSeparator);
		text.append("このフォルダはホットショットフォルダとして管理されています。"
				+ "フォルダ配下に置かれたファイルやフォルダは、"
				+ "HotShotによってデータセンタへ定期的にバックアップされます。"
				+ lineSeparator);
		text.append(lineSeparator);
		text.append("バックアップから除外されるファイル・ルールは以下の通りです。"
				+ lineSeparator );
		text.append(lineSeparator);

		// Rules are numbered from zero, so {"*.tmp", "*.bak"} produces "ルール(0): *.tmp" and
		// "ルール(1): *.bak", each on its own line; an empty array adds no rule lines.
		for (int i = 0; i < targetFileRules.length; i++)
		{
			text.append("ルール(" +i +"): " + targetFileRules[i] + lineSeparator);
		}
		text.append(lineSeparator);
		text.append("注意点" + lineSeparator);
		text.append("このフォルダ配下に置かれる.svnフォルダは、絶対に削除しないでください。" +
				"万一削除してしまった場合にはHotShotによる自動監視が正しく機能しなくなります。" + lineSeparator);

		text.append("もしも誤って削除してしまった場合には、以下のように" +
				"復旧を行ってください。" + lineSeparator);
		text.append(lineSeparator);
		text.append("1. HotShotからこのフォルダを切断します。" + lineSeparator);
		text.append("　切断してもこのフォルダのデータはそのまま保持されます。");
		text.append(lineSeparator);
		text.append("2. このフォルダ名を任意の名前に変更します。" + lineSeparator);
		text.append("　名前を変更してバックアップしておきます。");
		text.append(lineSeparator);
		text.append("3. HotShotを利用してデータセンタからチェックアウトを行います。" + lineSeparator);
		text.append("　このフォルダに関連づけられたタグ名を使用してチェックアウトを行います。"
				+ "なお、チェックアウトの際にローカルフォルダ名を、"
				+ "名前変更前の、元のフォルダ名にします。"
				+ lineSeparator);
		text.append(lineSeparator);
	}

	/**
	 * Builds the same sections as buildBackupText, with three differences: it warns that local
	 * additions are removed on sync, step 2 reads slightly differently, and step 3 asks for a
	 * read-mode checkout.
	 */
	private void buildReadOnlyText(String localFolderStr, String[] targetFileRules)
	{
		text.append(localFolderStr + "フォルダについて" + lineSeparator);
		text.append(lineSeparator);
		text.append("このフォルダはホットショット読み取り専用共有フォルダとして管理されています。"
				+ "フォルダ配下に置かれたファイルやフォルダは、"
				+ "HotShotによってデータセンタに格納されたデータと定期的に同期されます。"
				+ "その際ローカルフォルダに追加されたデータは削除されてしまいますのでご注意ください。"
				+ lineSeparator);
		text.append(lineSeparator);
		text.append("バックアップから除外されるファイル・ルールは以下の通りです。"
				+ lineSeparator );
		text.append(lineSeparator);

		for (int i = 0; i < targetFileRules.length; i++)
		{
			text.append("ルール(" +i +"): " + targetFileRules[i] + lineSeparator);
		}
		text.append(lineSeparator);
		text.append("注意点" + lineSeparator);
		text.append("このフォルダ配下に置かれる.svnフォルダは、絶対に削除しないでください。" +
				"万一削除してしまった場合にはHotShotによる自動監視が正しく機能しなくなります。" + lineSeparator);

		text.append("もしも誤って削除してしまった場合には、以下のように" +
				"復旧を行ってください。" + lineSeparator);
		text.append(lineSeparator);
		text.append("1. HotShotからこのフォルダを切断します。" + lineSeparator);
		text.append("　切断してもこのフォルダのデータはそのまま保持されます。");
		text.append(lineSeparator);
		text.append("2. このフォルダ名を、任意の名前に変更します。" + lineSeparator);
		text.append("　名前を変更してバックアップしておきます。");
		text.append(lineSeparator);
		text.append("3. HotShotを利用してデータセンタから読み込みモードとしてチェックアウトを行います。" + lineSeparator);
		text.append("　このフォルダに関連づけられたタグ名を使用してチェックアウトを行います。"
				+ "なお、チェックアウトの際にローカルフォルダ名を、"
				+ "名前変更前の、元のフォルダ名にします。"
				+ lineSeparator);
		text.append(lineSeparator);
	}

	void create()
	{
		// Any existing README is replaced; the result of delete is ignored because FileWriter
		// truncates the file anyway.
		if (readmeFile.exists()) {
			readmeFile.delete();
		}
		FileWriter fileWriter = null;
		try {
			// FileWriter encodes with the platform default charset, so how the Japanese text is
			// stored depends on the JVM's locale settings.
			fileWriter = new FileWriter(readmeFile);
			fileWriter.write(text.toString());
			fileWriter.flush();
		} catch (IOException e) {
			common.getLogger().error("Noticeファイルの書き出しに失敗しました。:" +
					readmeFile.getAbsolutePath(), e);
		} finally {
			// The writer is closed on every path.
			try {
				if (fileWriter != null) fileWriter.close();
			} catch (IOException e) {
				common.getLogger().error("Noticeファイルのクローズに失敗しました。:" +
						readmeFile.getAbsolutePath(), e);
			}
		}
	}
}
