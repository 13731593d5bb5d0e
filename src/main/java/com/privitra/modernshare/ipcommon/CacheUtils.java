/*
 * Helper routines for naming cache entries and handling their contents. It derives MD5-based names
 * and keys from strings, file contents, URLs and paths, and encrypts strings with RC4 into hex
 * text and back. It also deletes directory trees and runs external commands while collecting their
 * standard output. encrypt and decrypt round-trip only because makeKeySpec derives the same key
 * from the same string and toHex and fromHex are inverses. execCommand keeps the caller's vector
 * in an instance field that its reader threads append to.
 */
package com.privitra.modernshare.ipcommon;

import com.privitra.modernshare.ipcommon.fastMD5.util.MD5;

import java.io.File;
import java.io.IOException;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.Vector;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CacheUtils {

	/**
	 * Hex MD5 of the name's default-charset bytes with ".d" appended.
	 */
	public String md5FileName(String filename) {
		String res = MD5.hexDigest(filename.getBytes());
		return res + ".d";
	}

	public String md5Of(String str) {
		return MD5.hexDigest(str.getBytes());
	}

	/**
	 * Returns null when the file cannot be read, after logging through the shared logger, so
	 * AppEnvironment.initLogger must have run.
	 */
	public String fileHash(File file) {
		AppEnvironment env = AppEnvironment.getInstance();
		byte[] hash = null;
		try {
			hash = MD5.getHash(file);
		} catch (IOException e) {
			env.getLogger().error("ファイルのハッシュ値取得に失敗しました。", e);
			return null;
		}
		return toHex(hash);
	}

	/**
	 * An empty key is swapped for a fixed default key. Each signed byte then multiplies the
	 * running value by (1 + byte), wrapping on long overflow, and the decimal text of the result
	 * is hashed. For "A" (65): 13329 * 66 = 879714, then md5Of("879714").
	 */
	public String hashKey(String key) {
		long hash = 13329L;

		if (key.equals(""))
			key = "masterkey";
		byte[] buff = key.getBytes();

		for (int i = 0; i < buff.length; i++) {
			long value = buff[i];
			// the value is allowed to overflow
			hash += hash * value;
		}
		return this.md5Of(String.valueOf(hash));
	}

	/**
	 * Literal, non-regex replacement scanning left to right without overlap: "aaa" with "aa"→"b"
	 * gives "ba". An empty pattern is rejected because indexOf would match at the same index
	 * forever.
	 */
	public static String replaceAll(String source, String pattern, String replacement) {
		if (pattern.equals("")) {
			throw new IllegalArgumentException("Old pattern must have content.");
		}

		final StringBuffer sb = new StringBuffer();
		int searchFromIndex = 0;
		int patternIndex;
		while ((patternIndex = source.indexOf(pattern, searchFromIndex)) >= 0) {
			sb.append(source.substring(searchFromIndex, patternIndex));
			sb.append(replacement);
			searchFromIndex = patternIndex + pattern.length();
		}
		sb.append(source.substring(searchFromIndex));

		return sb.toString();
	}

	public static String urlToFileName(String url) {

		String retVal = "";
		URL u = null;
		try {
			u = new URL(url);
			String protocol = u.getProtocol();
			retVal += protocol;
			retVal += ".";
			String host = u.getHost();
			retVal += host;
			int port = u.getPort();
			if (port != -1) {
				retVal += ".";
				retVal += port;
			}
			String file = u.getFile();
			if (file != null) {
				retVal += ".";
				retVal += file;
			}
			String ref = u.getRef();
			if (ref != null) {
				retVal += ".";
				retVal += ref;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}

		retVal = retVal.replace('/', '_');
		retVal = retVal.replace('|', '_');
		retVal = retVal.replace(':', '_');
		retVal = retVal.replace(',', '_');
		retVal = retVal.replace('?', '_');
		retVal = retVal.replace('>', '_');
		retVal = retVal.replace('<', '_');
		retVal = retVal.replace('\"', '_');
		return retVal;
	}

	/**
	 * toURI makes the path absolute and percent-encodes it, and it appends a slash for an existing
	 * directory. A directory "/tmp/a b" therefore becomes "_tmp_a%20b_.d".
	 */
	public String pathToFileName(String path) {
		File f = new File(path);
		URI u = f.toURI();
		String retVal = u.getRawPath();
		retVal = retVal.replace('\\', '_');
		retVal = retVal.replace('/', '_');
		retVal = retVal.replace(':', '_');
		retVal = retVal.replace('?', '_');
		retVal = retVal.replace('<', '_');
		retVal = retVal.replace('>', '_');
		retVal = retVal.replace('\"', '_');

		if (f.isDirectory()) {
			retVal += ".d";
		}
		return retVal;
	}

	/**
	 * h * h is an int product, so it can wrap before being widened to long; the decimal text of
	 * that value becomes the RC4 key bytes.
	 */
	private SecretKeySpec makeKeySpec(String key) {
		key = key + key + key;
		int h = key.hashCode();
		long l = h * h;
		String keyStr = "" + l;
		return new SecretKeySpec(keyStr.getBytes(), "RC4");
	}

	/**
	 * Returns lowercase hex of the ciphertext of the input's default-charset bytes, or null if any
	 * step throws.
	 */
	public String encrypt(String key, String input) {
		String ret = null;

		try {
			SecretKeySpec skeys = makeKeySpec(key);

			Cipher cipher = null;
			cipher = Cipher.getInstance("RC4");
			cipher.init(Cipher.ENCRYPT_MODE, skeys);
			byte[] encrypted = cipher.doFinal(input.getBytes());
			ret = toHex(encrypted);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;

	}

	/**
	 * Returns null on malformed hex or cipher failure; a wrong key yields garbled text rather than
	 * an error.
	 */
	public String decrypt(String key, String input) {
		String ret = null;

		try {
			byte[] decoded = fromHex(input);

			SecretKeySpec skeys = makeKeySpec(key);

			Cipher cipher = Cipher.getInstance("RC4");
			cipher.init(Cipher.DECRYPT_MODE, skeys);
			byte[] dec = cipher.doFinal(decoded);
			ret = new String(dec);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Two lowercase digits per byte with zero padding: 0x0a gives "0a" and -1 gives "ff".
	 */
	public String toHex(byte[] arr) {
		StringBuffer out = new StringBuffer(arr.length * 2);

		for (int i = 0; i < arr.length; i++) {
			int val = arr[i] & 0xff;
			if (val < 0x10)
				out.append("0");
			out.append(Long.toString(val, 16));
		}

		return out.toString();
	}

	/**
	 * Reads two characters per byte, so an odd trailing character is ignored; non-hex text throws
	 * NumberFormatException. "0aff" gives {10, -1}.
	 */
	public byte[] fromHex(String hex) {
		byte[] result = new byte[hex.length() / 2];

		for (int i = 0; i < result.length; i++)
			result[i] = (byte) Integer.parseInt(hex.substring(i * 2, (i + 1) * 2), 16);

		return result;
	}

	/**
	 * Children are deleted first because a directory must be empty to be removed; failed deletions
	 * are not reported.
	 */
	public void deleteRecursively(File base) {
		if (base.isDirectory()) {
			String[] children = base.list();
			for (int i = 0; i < children.length; i++)
				deleteRecursively(new File(base, children[i]));
			base.delete();
		} else {
			base.delete();
		}
	}

	Vector output = null;
	/**
	 * Runtime.exec splits the command on whitespace. Standard error is echoed to the console with
	 * an "ERROR>" prefix, and standard output lines are appended to the vector. Both streams are
	 * drained on separate threads so the child cannot stall on a full pipe. Returns the exit
	 * status, or -1 on any throwable.
	 */
	public int execCommand(String command, Vector output) {
		this.output = output;
		int exitStatus = 0;
		Process proc = null;
		try {
			proc = Runtime.getRuntime().exec(command);

			Thread errorReader = new StreamReaderThread(this,proc.getErrorStream(), "ERROR");
			errorReader.start();

			Thread outputReader = new StreamReaderThread(this,proc.getInputStream(), null);
			outputReader.start();

			exitStatus = proc.waitFor();
			// The whole output is in the vector when this returns.
			errorReader.join();
			outputReader.join();
		} catch (Throwable e) {
			e.printStackTrace();
			exitStatus = -1;
		}
		return exitStatus;
	}

	/**
	 * A null type collects lines into the owner's output vector; any other type prints each line
	 * to the console with that prefix. An optional stream also receives a copy of every line.
	 */
	class StreamReaderThread extends Thread {
		InputStream stream;
		String type;
		OutputStream outputStream;
		final CacheUtils owner;

		StreamReaderThread(CacheUtils owner, InputStream stream, String type) {
			this(owner,stream, type, null);
		}

		StreamReaderThread(CacheUtils owner, InputStream stream, String type, OutputStream outputStream) {
			this.owner = owner;
			this.stream = stream;
			this.type = type;
			this.outputStream = outputStream;
		}

		@Override
		public void run() {
			try {
				PrintWriter writer = null;
				if (outputStream != null) {
					writer = new PrintWriter(outputStream);
				}
				InputStreamReader isr = new InputStreamReader(stream);
				BufferedReader br = new BufferedReader(isr);
				String line = null;
				while ((line = br.readLine()) != null) {
					if (writer != null)
						writer.println(line);
					if (type == null)
						owner.output.add(line);
					else
						System.out.println(type + ">" + line);
				}

				// Flushing once at the end pushes buffered copies out to the target stream.
				if (writer != null)
					writer.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
