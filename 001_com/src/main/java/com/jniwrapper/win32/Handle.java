package com.jniwrapper.win32;

import com.jniwrapper.Bool;
import com.jniwrapper.Function;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.system.Kernel32;

/**
 * Pointer to the opaque structure.
 */
public class Handle extends Pointer.Void {
    /**
     * Name of the export looked up in Kernel32 on each call.
     */
    private static final String FUNCTION_CloseHandle = "CloseHandle";

    public Handle() {
    }

    public Handle(long value) {
        super(value);
    }

    public Object clone() {
        return new Handle(getValue());
    }

    /**
     * Closes an open object handle. This method calls <code>CloseHandle()</code> function from <code>KERNEL32</code> library.
     * @param handle handle to the object to close, const HANDLE hObject
     * @return <code>true</code> if the function succeeds, <code>false</code> if the function fails.
     */
    public static boolean closeHandle(Handle handle) {
        // A null or zero handle is rejected before any native call.
        if (handle == null || handle.isNull()) {
            throw new IllegalArgumentException();
        }

        Function function = Kernel32.getInstance().getFunction(FUNCTION_CloseHandle);
        Bool functionResult = new Bool();
        function.invoke(functionResult, handle);
        // The raw BOOL result is returned. The last error code is left for the caller to read.
        return functionResult.getValue();
    }
}
