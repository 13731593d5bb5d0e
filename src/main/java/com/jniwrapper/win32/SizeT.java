package com.jniwrapper.win32;

/**
 * Pointer-sized value based on {@link IntPtr}.
 */
public class SizeT extends IntPtr
{
    /**
     * Constructs a <code>SizeT</code> with value <code>null</code>.
     */
    public SizeT()
    {
    }

    /**
     * Constructs a <code>SizeT</code> with the specified address.
     *
     * @param addr an address that the pointer is looking to
     */
    public SizeT(long addr)
    {
        // Holds a size or count in a pointer-width field, so its range follows the native pointer
        // size.
        super(addr);
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        // Copies the value and keeps the SizeT type, where the inherited clone would return an
        // IntPtr.
        return new SizeT(getValue());
    }
}
