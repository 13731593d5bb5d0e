package com.jniwrapper.win32;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.system.Kernel32;

/**
 * Windows-specific pointer. The counter part of <code>void*</code> in C/C++.
 */
public class Handle extends Pointer.Void
{
    private static final String CLOSE_HANDLE_NAME = "CloseHandle";
    
    /**
     * Constructs a <code>Handle</code> with value <code>null</code>.
     */
    public Handle()
    {
    }

    /**
     * Constructs a <code>Handle</code> with the specified address.
     *
     * @param addr
     *            an address that the pointer is looking to
     */
    public Handle(long addr)
    {
        super(addr);
    }

    /**
     * Returns a clone of the object.
     *
     * @return clone of the object
     */
    public Object clone()
    {
        // Copies only the address value, so both handles refer to the same native object; closing
        // one invalidates the other.
        return new Handle(getValue());
    }

    /**
     * This method closes an open object handle.
     * @param handle handle to close. This parameter must not be null.
     * @return If the function succeeds, the return value is true.
     * @throws IllegalArgumentException if handle is null or handle.isNull() is true
     * @mapping BOOL WINAPI CloseHandle(HANDLE hObject);
     * @see #isNull()
     */
    public static boolean closeHandle(Handle handle)
    {
        // Rejected before any native call, so a null or zero handle never reaches CloseHandle.
        if(handle == null || handle.isNull())
        {
            throw new IllegalArgumentException();
        }
        // The function is looked up by name on every call; "CloseHandle" has no A/W variant, so a
        // plain String is used here.
        Function closeHandle = Kernel32.getInstance().getFunction(CLOSE_HANDLE_NAME);
        Bool result = new Bool();
        closeHandle.invoke(result, handle);
        // False means the native call failed; the reason is left in LastError and is not cleared
        // here.
        return result.getValue();
    }
}
