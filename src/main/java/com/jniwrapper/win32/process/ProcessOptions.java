/*
 * Wraps a process access mask in a flag set whose bits are set and tested through a setter and
 * getter for each named constant. Each pair passes its constant to setupFlag or contains, so the
 * setter decides whether that bit is in the mask and the getter reports whether it is there. The
 * long constructor takes a whole mask at once.
 */
package com.jniwrapper.win32.process;

import com.jniwrapper.util.FlagSet;

/**
 * <body>
 * The class is a type safe representation of the PROCESS_* constants.<br>
 * All PROCESS_* constants are implemented as a boolean properties that can be accessed using the
 * corresponding getters and setters.
 * </body>
 */
public class ProcessOptions extends FlagSet
{
    /**
     * Every constant below is a distinct single bit, so any of them can be OR-ed into a mask for
     * the long constructor without overlap. VM_READ, SET_INFORMATION and QUERY_INFORMATION have
     * the same values as in ProcessSecurityOptions.
     */
    public static final int MAXIMUM_ALLOWED = 0x8000000;
    public static final int ACCESS_SYSTEM_SECURITY = 0x4000000;

    public static final int VM_READ = 0x0010;
    public static final int SET_INFORMATION = 0x0200;
    public static final int QUERY_LIMITED_INFORMATION = 0x1000;
    public static final int SUSPEND_RESUME = 0x0800;
    public static final int QUERY_INFORMATION = 0x0400;
    public static final int SET_LIMITED_INFORMATION = 0x2000;
    public static final int SYNCHRONIZE = 0x00100000;

    public ProcessOptions()
    {
    }

    public ProcessOptions(long options)
    {
        super(options);
    }

    /**
     * Only the ACCESS_SYSTEM_SECURITY bit follows initValue; every other bit is left as the
     * implicit no-argument FlagSet constructor leaves it.
     */
    public ProcessOptions(boolean initValue)
    {
        setAccessSystemSecurity(initValue);
    }

    public void setMaximumAllowed(boolean anotherValue)
    {
        setupFlag(MAXIMUM_ALLOWED, anotherValue);
    }

    public boolean isMaximumAllowed()
    {
        return contains(MAXIMUM_ALLOWED);
    }

    public void setAccessSystemSecurity(boolean anotherValue)
    {
        setupFlag(ACCESS_SYSTEM_SECURITY, anotherValue);
    }

    public boolean isAccessSystemSecurity()
    {
        return contains(ACCESS_SYSTEM_SECURITY);
    }

    public void setVmRead(boolean anotherValue)
    {
        setupFlag(VM_READ, anotherValue);
    }

    public boolean isVmRead()
    {
        return contains(VM_READ);
    }

    public void setSetInformation(boolean anotherValue)
    {
        setupFlag(SET_INFORMATION, anotherValue);
    }

    public boolean isSetInformation()
    {
        return contains(SET_INFORMATION);
    }

    public void setQueryLimitedInformation(boolean anotherValue)
    {
        setupFlag(QUERY_LIMITED_INFORMATION, anotherValue);
    }

    public boolean isQueryLimitedInformation()
    {
        return contains(QUERY_LIMITED_INFORMATION);
    }

    public void setSuspendResume(boolean anotherValue)
    {
        setupFlag(SUSPEND_RESUME, anotherValue);
    }

    /**
     * Reads the SUSPEND_RESUME bit, the same bit that setSuspendResume writes.
     */
    public boolean isSuspended()
    {
        return contains(SUSPEND_RESUME);
    }

    public void setQueryInformation(boolean anotherValue)
    {
        setupFlag(QUERY_INFORMATION, anotherValue);
    }

    public boolean isQueryInformation()
    {
        return contains(QUERY_INFORMATION);
    }

    public void setSynchronize(boolean anotherValue)
    {
        setupFlag(SYNCHRONIZE, anotherValue);
    }

    public boolean isSynchronize()
    {
        return contains(SYNCHRONIZE);
    }
}
