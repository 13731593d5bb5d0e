/*
 * Saves and restores the list of watched directories as UTF-8 XML through Castor. The constructor
 * sets Castor's parser, serializer and validation properties. load unmarshals a Configure from the
 * preferences path, and save marshals the current Configure into a file under the user home.
 * getTargets and setTargets convert between the stored Target records and live WatchedTarget
 * objects, so call setTargets before save to persist changes.
 */
package com.privitra.modernshare.client.controller.model;

import com.privitra.modernshare.client.controller.model.castor.Configure;
import com.privitra.modernshare.client.controller.model.castor.Target;
import com.privitra.modernshare.ipcommon.AppEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Properties;

import org.exolab.castor.util.LocalConfiguration;

/**
 * 設定値外部保存クラス.
 */
public class ConfigStore {

	private AppEnvironment appContext = AppEnvironment.getInstance();

	/** アプリ設定値 */
	private final AppPreferences settings = AppPreferences.getInstance();

	/**
	 * Starts empty, so if load fails getTargets returns an empty array.
	 */
	private Configure config = new Configure();

	/** ロード成功有無 */
	private boolean loaded = false;

	/** 変更有無 */
	private boolean dirty = false;

	public ConfigStore() {
		// These properties belong to Castor's shared configuration instance, so they apply to
		// every marshal and unmarshal in the process, not only to this store.
		final Properties prop = LocalConfiguration.getInstance().getProperties();

		prop.setProperty(
				"org.exolab.castor.parser",
				"org.apache.xerces.parsers.SAXParser");
		prop.setProperty(
				"org.exolab.castor.serializer",
				"org.apache.xml.serialize.XMLSerializer");
		prop.setProperty(
				"org.exolab.castor.regexp",
				"org.exolab.castor.util.JakartaRegExpEvaluator");
		prop.setProperty(
				"org.exolab.castor.indent", "true");
		prop.setProperty(
				"org.exolab.castor.parser.validation", "false");
		prop.setProperty(
				"org.exolab.castor.parser.namespaces", "false");
		// With this on, marshal validates the Configure before writing it, so an invalid object
		// makes save throw ValidationException.
		prop.setProperty(
				"org.exolab.castor.marshalling.validation", "true");
		prop.setProperty(
				"org.exolab.castor.debug", "false");
	}

	/**
	 * 外部保存XMLファイルからロードする.
	 */
	public void load() {
		appContext.getLogger().debug("Enter load() in XMLDAOManager.");

		InputStreamReader reader = null;

		try {
			// A missing file throws FileNotFoundException, which is caught below, leaving config
			// empty and loaded false.
			final FileInputStream stream = new FileInputStream(settings.getXmlFilePath());
			reader = new InputStreamReader(stream, "UTF-8");

			// config is replaced only after unmarshalling succeeds, and loaded is set after it, so
			// loaded true means the file was read.
			this.config = Configure.fromReader(reader);
			loaded = true;
		} catch (Exception ex) {
			appContext.getLogger().warn(
					"Fail to load XML file, create new one.");
		} finally {
			//入力ストリーム(リーダー)を閉じる
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioe) {
					;
				}
			}
		}
	}

	/**
	 * 外部保存XMLファイルとして保存する.
	 */
	public void save() {
		appContext.getLogger().debug("Enter save() in XMLDAOManager.");

		try {
			// The XML is built before the file is opened, so a marshal failure leaves the file
			// as it was and opens nothing.
			final java.io.StringWriter xml = new java.io.StringWriter();
			this.config.marshal(xml);

			// FileOutputStream truncates the existing file before the new XML is written.
			final FileOutputStream stream = new FileOutputStream(
					appContext.getUserHome() + "/" + "HotShotClient.xml");
			final OutputStreamWriter writer = new OutputStreamWriter(stream, "UTF-8");

			writer.write(xml.toString());
			// Closing flushes the UTF-8 writer; without it buffered text may never reach the file.
			writer.close();
		} catch (Exception ex) {
			// Failures are only logged, so the caller cannot tell whether the save worked.
			appContext.getLogger().warn(
					"Fail to save XML file, create new one.", ex);
		}
	}

	/**
	 * data structure converter.
	 * @return
	 */
	public WatchedTarget[] getTargets() {
		final ArrayList list = new ArrayList();
		final Target[] targets = config.getTargetArray();

		for (int i = 0; i < targets.length; i++) {
			final String path = targets[i].getPath();
			final String name = targets[i].getName();
			ItemStatus status = null;
			// A stored path that no longer exists is forced to disable, whatever its saved status;
			// e.g. a deleted folder saved as active comes back disabled, so its watcher is
			// stopped, not started.
			if (new File(path).exists()) {
				// Enum valueOf throws IllegalArgumentException if the stored string names no
				// ItemStatus constant.
				status = ItemStatus.valueOf(targets[i].getStatus());
			} else {
				status = ItemStatus.disable;
			}
			final boolean pcToDataCenter = targets[i].isEnabled();
			// Building a WatchedTarget with active status starts its watcher at once, so each call
			// creates and starts new watchers.
			list.add(new WatchedTarget(path, name, status, pcToDataCenter));
		}

		return (WatchedTarget[]) list.toArray(new WatchedTarget[list.size()]);
	}

	/**
	 * データ構造をコンバートする.
	 * @param rs
	 */
	public void setTargets(WatchedTarget[] rs) {
		// The stored list is replaced, not merged, with the given targets.
		config.clearTargets();
		for (int i = 0; i < rs.length; i++) {
			final Target target = new Target();
			target.setPath(rs[i].getAbsolutePath());
			if (new File(rs[i].getAbsolutePath()).exists()) {
				target.setStatus(rs[i].getStatus().name());
			} else {
				target.setStatus(ItemStatus.disable.name());
			}
			target.setName(rs[i].getName());
			// Target.setEnabled also marks the record modified.
			target.setEnabled(rs[i].isPcToDataCenter());

			config.addTarget(target);
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * In this class the flag changes only through setDirty.
	 */
	public boolean isDirty() {
		return dirty;
	}

	/**
	 * 変更有無フラグをON/OFFする.
	 * @param dirty
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
