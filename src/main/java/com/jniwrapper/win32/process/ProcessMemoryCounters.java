/*
 * Lays out a native memory-counters record as an ordered list of fields, so that native code can
 * fill it and Java code can then read it through typed getters. The constructor registers the
 * fields and then writes the record's own size into its first field. The copy constructor and
 * clone build a fresh layout and load another instance's values into it.
 */
package com.jniwrapper.win32.process;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.SizeT;

/**
 * The PROCESS_MEMORY_COUNTERS structure contains information about working set memory.
 */
public class ProcessMemoryCounters extends Structure
{
    /**
     * Holds the byte length of the whole record; the constructor sets it, so callers do not.
     */
    private UInt32 cb = new UInt32();
    private UInt32 pageFaultCount = new UInt32();
    private SizeT peakWorkingSetSize = new SizeT();
    private SizeT workingSetSize = new SizeT();
    private SizeT quotaPeakPagedPoolUsage = new SizeT();
    private SizeT quotaPagedPoolUsage = new SizeT();
    private SizeT quotaPeakNonPagedPoolUsage = new SizeT();
    private SizeT quotaNonPagedPoolUsage = new SizeT();
    private SizeT pagefileUsage = new SizeT();
    private SizeT peakPagefileUsage = new SizeT();

    public ProcessMemoryCounters()
    {
        // The array order fixes each field's position in memory, so reordering or inserting
        // entries shifts the offset of every later field.
        init(new Parameter[]{
            cb,
            pageFaultCount,
            peakWorkingSetSize,
            workingSetSize,
            quotaPeakPagedPoolUsage,
            quotaPagedPoolUsage,
            quotaPeakNonPagedPoolUsage,
            quotaNonPagedPoolUsage,
            pagefileUsage,
            peakPagefileUsage
        });
        // Must run after init, because getLength measures the layout that init has just
        // registered.
        cb.setValue(getLength());
    }

    public ProcessMemoryCounters(ProcessMemoryCounters processInformation)
    {
        this();
        // this() has already built new field objects and set cb, so initFrom copies the other
        // instance's values into them without sharing any field objects with it.
        initFrom(processInformation);
    }

    public long getPageFaultCount()
    {
        return pageFaultCount.getValue();
    }

    public long getPeakWorkingSetSize()
    {
        return peakWorkingSetSize.getValue();
    }

    public long getWorkingSetSize()
    {
        return workingSetSize.getValue();
    }

    public long getQuotaPeakPagedPoolUsage()
    {
        return quotaPeakPagedPoolUsage.getValue();
    }

    public long getQuotaPagedPoolUsage()
    {
        return quotaPagedPoolUsage.getValue();
    }

    public long getQuotaPeakNonPagedPoolUsage()
    {
        return quotaPeakNonPagedPoolUsage.getValue();
    }

    public long getQuotaNonPagedPoolUsage()
    {
        return quotaNonPagedPoolUsage.getValue();
    }

    public long getPagefileUsage()
    {
        return pagefileUsage.getValue();
    }

    public long getPeakPagefileUsage()
    {
        return peakPagefileUsage.getValue();
    }

    @Override
    public Object clone()
    {
        return new ProcessMemoryCounters(this);
    }
}
