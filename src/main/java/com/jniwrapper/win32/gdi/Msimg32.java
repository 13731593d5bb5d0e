/*
 * Gives lazy access to one shared function cache bound to the library named Msimg32.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.win32.WinFunctionCache;

public class Msimg32 extends WinFunctionCache
{
    private static Msimg32 msimg32;

    private Msimg32()
    {
        super("Msimg32");
    }

    public static Msimg32 getInstance()
    {
        // The instance is created on the first call and reused afterwards.
        if (msimg32 == null)
        {
            msimg32 = new Msimg32();
        }

        return msimg32;
    }
}
