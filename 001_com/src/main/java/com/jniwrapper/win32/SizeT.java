/*
 * IntPtr subtype whose clone returns a new SizeT with the same value.
 */
package com.jniwrapper.win32;

public class SizeT extends IntPtr {
	public SizeT() {
	}

	public SizeT(long value) {
		super(value);
	}

	public Object clone() {
		return new SizeT(getValue());
	}
}
