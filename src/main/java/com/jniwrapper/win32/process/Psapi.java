/*
 * Wraps the Psapi library as a lazily created shared function cache and offers one call that fills
 * a PerformanceInformation structure. The call looks up the native function by name, passes a
 * pointer to the structure with its byte length, and turns a zero result into a
 * LastErrorException.
 */
package com.jniwrapper.win32.process;

import com.jniwrapper.Function;
import com.jniwrapper.IntBool;
import com.jniwrapper.Pointer;
import com.jniwrapper.UInt32;
import com.jniwrapper.win32.LastErrorException;
import com.jniwrapper.win32.WinFunctionCache;

/**
 * Provides access to Psapi.dll
 */
public class Psapi extends WinFunctionCache {
    private static final String performanceInfoFunctionName = "GetPerformanceInfo";

    private static Psapi instance;

    public Psapi() {
        super("Psapi");
    }

    /**
     * Creates the cache on the first call and returns that same object afterwards.
     */
    public static Psapi getInstance() {
        if (instance == null) {
            instance = new Psapi();
        }
        return instance;
    }

    /**
     * This function retrieves information about the performance of the current computer.
     *
     * @return Returns performance information
     */
    public static PerformanceInformation getPerformanceInformation() {
        PerformanceInformation pi = new PerformanceInformation();
        Function function = getInstance().getFunction(performanceInfoFunctionName);

        IntBool success = new IntBool();
        // The structure's own length is passed as the buffer size, and success receives the native
        // return value.
        long lastError = function.invoke(
                    success, new Pointer(pi), new UInt32(pi.getLength()));
        // A zero result means failure, so the error code that invoke returned is thrown instead of
        // returning a partly filled structure.
        if (success.getValue() == 0) {
            throw new LastErrorException(lastError);
        }

        return pi;
    }
}
