/*
 * Turns a license file into a LicenseInfo. load reads the first line that is neither blank nor a
 * '#' comment, hex-decodes it, decrypts it with a Blowfish key derived from the local host name
 * and parses the result. A missing file yields a default PERSONAL license; other failures throw
 * LicenseException. getLicense returns null until load has set a license.
 */
package com.privitra.modernshare.apress;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.privitra.modernshare.apress.exceptions.LicenseException;

public class LicenseLoader {

	private String localHost = null;

	private LicenseInfo license = null;

	private static LicenseLoader instance;

	private LicenseLoader() {
		try {
			// Upper-casing keeps the key independent of the letter case the resolver returns. If
			// the name cannot be resolved, the process exits with -1.
			localHost = InetAddress.getLocalHost().getHostName().toUpperCase();
		} catch (UnknownHostException e) {
			e.printStackTrace(System.err);
			System.exit(-1);
		}
	}

	/**
	 * @param licensePath
	 *            path of the UTF-16 license file
	 * @throws LicenseException
	 */
	public void load(String licensePath) throws LicenseException {

		FileInputStream in = null;
		BufferedReader reader = null;
		InputStreamReader streamReader = null;
		String encryptedLicense = null;

		try {
			in = new FileInputStream(licensePath);
		} catch (FileNotFoundException e) {
			license = new LicenseInfo(LicenseType.PERSONAL);
			return;
		}

		try {
			// Java's UTF-16 decoder reads a byte-order mark if one is present and assumes
			// big-endian otherwise.
			streamReader = new InputStreamReader(in, "UTF-16");
		} catch (UnsupportedEncodingException e) {
			throw new LicenseException(e);
		}

		reader = new BufferedReader(streamReader);
		boolean notFoundLicense = true;

		try {
			// first line that is neither empty nor a comment holds the license
			while ((encryptedLicense = reader.readLine()) != null) {
				encryptedLicense = encryptedLicense.trim();
				if (encryptedLicense.length() != 0 && encryptedLicense.charAt(0) != '#') {
					notFoundLicense = false;
					break;
				}
			}
		} catch (IOException e) {
			throw new LicenseException(e);
		}

		// Reached when the file is empty or holds only blank and comment lines.
		if (notFoundLicense) {
			throw new LicenseException();
		}

		String rawLicense = decryptLicense(localHost, encryptedLicense);
		license = new LicenseInfo(rawLicense);
	}

	public LicenseInfo getLicense() {
		return license;
	}

	/**
	 * @param target
	 *            host name the key is derived from
	 * @param encrypted
	 *            hex encoded license
	 * @return decrypted license text
	 * @throws LicenseException
	 */
	private String decryptLicense(String target, String encrypted) throws LicenseException {
		Cipher cipher = null;
		byte licenseByte[] = null;
		byte decryptedByte[] = null;

		try {
			licenseByte = hexToBytes(encrypted);
			SecretKeySpec key;
			key = deriveKey(target);

			// The provider's default mode and padding apply, and the same key is used for every
			// layer. doFinal resets the cipher, so it can be called again.
			cipher = Cipher.getInstance("Blowfish");
			cipher.init(Cipher.DECRYPT_MODE, key);
			// the license is encrypted three times
			decryptedByte = cipher.doFinal(cipher.doFinal(cipher.doFinal(licenseByte)));
		} catch (Exception e) {
			// Any hex, key or decryption failure ends here; the cause is dropped and the exception
			// has an empty message.
			System.err.println("FATAL !!! LFCEX 88126. ");
			System.err.println("FATAL !!! LFCEX 88126. ");
			System.err.println("FATAL !!! LFCEX 88126. ");
			throw new LicenseException();
		}

		return new String(decryptedByte);
	}

	private byte[] hexToBytes(String encrypted) {
		// Uses two hex characters per byte, so "0aff" gives {0x0a, (byte)0xff = -1}. An odd
		// trailing character is ignored because the length is halved with integer division.
		byte[] b = new byte[encrypted.length() / 2];

		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(encrypted.substring(i * 2, (i + 1) * 2), 16);
		}

		return b;
	}

	private SecretKeySpec deriveKey(String target) {
		// The int multiply can overflow and wrap, and % keeps the sign. The key is the decimal
		// text of the remainder, for example hash 1000 gives 321000 and the key bytes "321000",
		// while hash -5 gives "-1605".
		int a = target.hashCode();
		int b = a * 321;
		String strkey = String.valueOf(b % 10000000);
		SecretKeySpec key = new SecretKeySpec(strkey.getBytes(), "Blowfish");

		return key;
	}

	public static LicenseLoader getInstance() {
		if (instance == null) {
			instance = new LicenseLoader();
		}

		return instance;
	}

}
