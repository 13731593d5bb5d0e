/*
 * Wraps a process security access mask in a flag set, with a setter and getter for each named
 * right plus a combined ALL_ACCESS mask. Single-bit rights go through setupFlag and contains one
 * bit at a time. The boolean constructor and the all-access pair pass the combined mask in a
 * single call, and the long constructor accepts a ready-made mask.
 */
package com.jniwrapper.win32.process;

import com.jniwrapper.util.FlagSet;
import com.jniwrapper.win32.system.AccessOptions;

/**
 * <body>
 * Represents the security options for process.
 * All PROCESS_* constants are implemented as a boolean properties that can be accessed using the
 * corresponding getters and setters.
 * </body>
 */
public class ProcessSecurityOptions extends FlagSet
{
    /**
     * The eleven rights are distinct single bits from 0x0001 to 0x0400, so each one lies inside
     * the 0xFFF part of ALL_ACCESS.
     */
    public static final int TERMINATE = 0x0001;
    public static final int CREATE_THREAD = 0x0002;
    public static final int SET_SESSION_ID = 0x0004;
    public static final int VM_OPERATION = 0x0008;
    public static final int VM_READ = 0x0010;
    public static final int VM_WRITE = 0x0020;
    public static final int DUP_HANDLE = 0x0040;
    public static final int CREATE_PROCESS = 0x0080;
    public static final int SET_QUOTA = 0x0100;
    public static final int SET_INFORMATION = 0x0200;
    public static final int QUERY_INFORMATION = 0x0400;
    /**
     * Built from AccessOptions.f, bit 0x100000 and the low twelve bits 0xFFF. Because 0xFFF also
     * covers 0x0800, which has no named constant here, the mask is wider than the OR of the eleven
     * rights, which is 0x07FF.
     */
    public static final int ALL_ACCESS = AccessOptions.f.getValue() |
            0x100000 | 0xFFF;

    public ProcessSecurityOptions()
    {
    }

    public ProcessSecurityOptions(boolean initValue)
    {
        // Passes the whole multi-bit ALL_ACCESS mask rather than a single bit, so this one call
        // covers every named right at once.
        setupFlag(ALL_ACCESS, initValue);
    }

    public ProcessSecurityOptions(long initValue)
    {
        super(initValue);
    }

    public void setAllAccess(boolean anotherValue)
    {
        setupFlag(ALL_ACCESS, anotherValue);
    }

    public boolean isAllAccess()
    {
        // Tests the combined mask, so the answer depends on how contains treats a mask of many
        // bits rather than on any single right.
        return contains(ALL_ACCESS);
    }

    public void setCreateProcess(boolean anotherValue)
    {
        setupFlag(CREATE_PROCESS, anotherValue);
    }

    public boolean isCreateProcess()
    {
        return contains(CREATE_PROCESS);
    }

    public void setCreateThread(boolean anotherValue)
    {
        setupFlag(CREATE_THREAD, anotherValue);
    }

    public boolean isCreateThread()
    {
        return contains(CREATE_THREAD);
    }

    public void setDupHandle(boolean anotherValue)
    {
        setupFlag(DUP_HANDLE, anotherValue);
    }

    public boolean isDupHandle()
    {
        return contains(DUP_HANDLE);
    }

    public void setQueryInformation(boolean anotherValue)
    {
        setupFlag(QUERY_INFORMATION, anotherValue);
    }

    public boolean isQueryInformation()
    {
        return contains(QUERY_INFORMATION);
    }

    public void setSetQuota(boolean anotherValue)
    {
        setupFlag(SET_QUOTA, anotherValue);
    }

    public boolean isSetQuota()
    {
        return contains(SET_QUOTA);
    }

    public void setSetInformation(boolean anotherValue)
    {
        setupFlag(SET_INFORMATION, anotherValue);
    }

    public boolean isSetInformation()
    {
        return contains(SET_INFORMATION);
    }

    public void setTerminate(boolean anotherValue)
    {
        setupFlag(TERMINATE, anotherValue);
    }

    public boolean isTerminate()
    {
        return contains(TERMINATE);
    }

    public void setVmOperation(boolean anotherValue)
    {
        setupFlag(VM_OPERATION, anotherValue);
    }

    public boolean isVmOperation()
    {
        return contains(VM_OPERATION);
    }

    public void setVmRead(boolean anotherValue)
    {
        setupFlag(VM_READ, anotherValue);
    }

    public boolean isVmRead()
    {
        return contains(VM_READ);
    }

    public void setVmWrite(boolean anotherValue)
    {
        setupFlag(VM_WRITE, anotherValue);
    }

    public boolean isVmWrite()
    {
        return contains(VM_WRITE);
    }
}
