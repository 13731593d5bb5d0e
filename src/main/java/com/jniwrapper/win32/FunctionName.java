package com.jniwrapper.win32;

import com.jniwrapper.win32.system.Kernel32;

/**
 * Function name is used to define names of all Win32 functions and methods.
 * There are two variants of function in Win32: Ansi and Unicode. Different
 * suffix is added to function name depending on model version (Ansi or Unicode).
 */
public class FunctionName
{
    final static char ANSI_SUFFIX = 'A';
    final static char UNICODE_SUFFIX = 'W';

    private String _name;
    private boolean ansiEnabled = true;
    /**
     * Read once when the class loads, so it follows Kernel32 at that moment; later changes go only
     * through setUnicode.
     */
    private static boolean unicode = Kernel32.getInstance().isUnicode();

    /**
     *
     * Sets unicode for the framework.
     *
     * @param b
     *          unicode
     */
    public static void setUnicode(boolean b)
    {
        // Global switch: it changes the suffix that toString picks for every FunctionName,
        // including instances made before the call.
        unicode = b;
    }

    /**
     *
     * Gets unicode value for the framework.
     *
     */
    public static boolean isUnicode()
    {
        return unicode;
    }

    public FunctionName(String name)
    {
        _name = name;
    }

    /**
     * Pass ansiEnabled as false for functions that have no Ansi variant, so the non-Unicode name
     * stays undecorated.
     */
    public FunctionName(String name, boolean ansiEnabled)
    {
        _name = name;
        this.ansiEnabled = ansiEnabled;
    }

    /**
     * Returns whether the Ansi suffix is appended to non-Unicode names.
     */
    public boolean isAnsiEnabled()
    {
        return ansiEnabled;
    }

    public String getName()
    {
        return _name;
    }

    /**
     * With name "MessageBox", true gives "MessageBoxW", and false gives "MessageBoxA", or
     * "MessageBox" when ansiEnabled is false.
     */
    public String decorateName(boolean unicodeName)
    {
        StringBuffer buffer = new StringBuffer(getName());

        if (unicodeName)
        {
            buffer.append(UNICODE_SUFFIX);
        } else
        {
            if (ansiEnabled)
            {
                buffer.append(ANSI_SUFFIX);
            }
        }

        return buffer.toString();
    }

    public String toString()
    {
        // Uses the framework-wide flag, not a per-instance one, so the same object can print
        // differently after setUnicode.
        return decorateName(unicode);
    }
}
