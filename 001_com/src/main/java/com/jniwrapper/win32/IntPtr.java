/*
 * Void pointer subtype whose clone builds a new IntPtr holding the current value.
 */
package com.jniwrapper.win32;

import com.jniwrapper.Pointer;

public class IntPtr extends Pointer.Void {
	public IntPtr() {
	}

	public IntPtr(long value) {
		super(value);
	}

	public Object clone() {
		return new IntPtr(getValue());
	}
}
