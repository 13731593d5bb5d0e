package com.jniwrapper.win32;

import com.jniwrapper.Pointer;

/**
 * Windows-specific pointer. Equivalent to
 * <code>void*</code> in C/C++.
 */
public class IntPtr extends Pointer.Void
{
    /**
     * Constructs a <code>IntPtr</code> with value <code>null</code>.
     */
    public IntPtr()
    {
    }

    /**
     * Constructs a <code>IntPtr</code> with the specified address.
     *
     * @param addr an address that the pointer is looking to
     */
    public IntPtr(long addr)
    {
        // The address is stored as given; zero gives a null pointer, the same as the no-argument
        // constructor.
        super(addr);
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        // Copies the address only, not the memory it points to.
        return new IntPtr(getValue());
    }
}
