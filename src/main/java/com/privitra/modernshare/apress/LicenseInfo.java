/*
 * Holds one license's fields and can be built three ways: parsed from the comma-separated text
 * that toString writes, from explicit values, or as a default for a license type. Seats are kept
 * as a string and parsed on each getSeats call. Dates are held as Date and written as epoch
 * milliseconds.
 */
package com.privitra.modernshare.apress;

import java.util.Date;
import java.util.StringTokenizer;

public class LicenseInfo {

	private String hostName;

	private String seats;

	private String licensee;

	private String contact;

	private Date issued;

	private Date expires;

	private LicenseType type;

	/**
	 * @param info
	 *            comma separated license fields
	 */
	public LicenseInfo(String info) {
		// Expects seven fields in this order: issued millis, expires millis, host, seats,
		// licensee, contact, type name. A missing field throws NoSuchElementException, and a comma
		// inside a field shifts every later field.
		StringTokenizer tokenizer = new StringTokenizer(info, ",");

		long sec;
		sec = new Long(tokenizer.nextToken().trim());
		issued = new Date(sec);

		sec = new Long(tokenizer.nextToken().trim());
		expires = new Date(sec);

		hostName = tokenizer.nextToken().trim();
		seats = tokenizer.nextToken().trim();
		licensee = tokenizer.nextToken().trim();
		contact = tokenizer.nextToken().trim();

		String s = tokenizer.nextToken().trim();
		// valueOf needs the exact constant name, such as "ASP"; the trim removes the space that
		// toString puts after each comma.
		type = LicenseType.valueOf(s);
	}

	public LicenseInfo(Date expires, String hostName, int seats,
			String licensee, String contact, LicenseType type) {
		issued = new Date();
		this.expires = expires;
		this.hostName = hostName;
		this.seats = String.valueOf(seats);
		this.licensee = licensee;
		this.contact = contact;
		this.type = type;
	}

	public LicenseInfo(LicenseType type) {
		issued = new Date();
		this.type = type;

		// PERSONAL gets 255 seats and every other type gets 0; expires, host, licensee and contact
		// stay null.
		if (type == LicenseType.PERSONAL) {
			seats = "255";
		} else {
			seats = "0";
		}
	}

	public String getHostName() {
		return hostName;
	}

	public int getSeats() {
		return Integer.valueOf(seats);
	}

	public String getLicensee() {
		return licensee;
	}

	public String getContact() {
		return contact;
	}

	public Date getExpires() {
		return expires;
	}

	public boolean isExpired() {
		switch (type) {
		case PERSONAL:
		case ENTERPRISE:
			return false;
		default:
			long today = new Date().getTime();
			long expd = expires.getTime();
			// The license counts as expired once the current time reaches the expiry instant, so
			// equal millis count as expired.
			if (today < expd) {
				return false;
			} else {
				return true;
			}
		}
	}

	public LicenseType getType() {
		return type;
	}

	@Override
	public String toString() {
		String info = super.toString();
		info = null;

		// Writes the same field order the parsing constructor reads, joined with ", ".
		info = String.valueOf(issued.getTime()) + ", ";
		info = info + String.valueOf(expires.getTime()) + ", ";
		info = info + hostName + ", ";
		info = info + seats + ", ";
		info = info + licensee + ", ";
		info = info + contact + ", ";
		info = info + type;

		return info;
	}

}
