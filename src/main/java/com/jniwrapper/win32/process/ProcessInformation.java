package com.jniwrapper.win32.process;

import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.Handle;

/**
 * Contains the information about a newly created process and its primary thread.
 */
// typedef struct _PROCESS_INFORMATION {
//    HANDLE hProcess;
//    HANDLE hThread;
//    DWORD dwProcessId;
//    DWORD dwThreadId;
// } PROCESS_INFORMATION, *LPPROCESS_INFORMATION;

class ProcessInformation extends Structure
{
    /**
     * The handle to the newly created process.
     */
    private Process process = new Process();

    /**
     * The handle to the primary thread of the newly created process.
     */
    private Handle threadHandle = new Handle();

    /**
     * The global process identifier that can be used to identify a process.
     * The value is valid from the time the process is created 
     * until all handles to the process are closed and the process object is freed.
     */
    private UInt32 processId = new UInt32();

    /**
     * The global thread identifier that can be used to identify a thread.
     * The value is valid from the time the thread is created
     * until all handles to the thread are closed and the thread object is freed.
     */
    private UInt32 threadId = new UInt32();

    public ProcessInformation()
    {
        // Registration order must match the native PROCESS_INFORMATION layout (hProcess, hThread,
        // dwProcessId, dwThreadId), because fields are laid out in the order given here.
        init(new Parameter[]{
            process,
            threadHandle,
            processId,
            threadId
        });
    }

    public ProcessInformation(ProcessInformation processInformation)
    {
        // Fields must be registered by this() before initFrom copies the source's values into
        // them.
        this();
        initFrom(processInformation);
    }

    /**
     * Returns the live member, so later native writes into this structure are visible through it.
     */
    public Process getProcess()
    {
        return process;
    }

    public Handle getThreadHandle()
    {
        return threadHandle;
    }

    public long getProcessId()
    {
        return processId.getValue();
    }

    public long getThreadId()
    {
        return threadId.getValue();
    }

    @Override
    public Object clone()
    {
        // Copies through the copy constructor, so the clone has its own members.
        return new ProcessInformation(this);
    }
}
