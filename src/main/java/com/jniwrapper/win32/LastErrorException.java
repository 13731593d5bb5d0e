package com.jniwrapper.win32;

/**
 * An exception class that provides a mechanism for treating
 * errors reported by operating system as Java exceptions.
 * The design of the <code>LastErrorException</code> makes
 * the usage of operating system functions easier.
 * There is no need to check the return codes of all system
 * services. It is possible to rely on the occurrence of an exception.
 */
public class LastErrorException extends RuntimeException
{
    private long errorCode;

    public LastErrorException()
    {
        // The code is read at construction, so the exception must be created right after the
        // failing call, before anything else resets LastError.
        errorCode = LastError.getValue();
    }

    public LastErrorException(long errorCode)
    {
        this.errorCode = errorCode;
    }

    public LastErrorException(String message)
    {
        super(message);
        errorCode = LastError.getValue();
    }

    public LastErrorException(long errorCode, String message)
    {
        super(message);
        this.errorCode = errorCode;
    }

    public LastErrorException(String message, boolean clearError)
    {
        super(message);
        errorCode = LastError.getValue();
        if (clearError)
        {
            // Clearing happens after the code is captured, so the stored value is not affected.
            LastError.clear();
        }
    }

    public LastErrorException(long errorCode, String message, boolean clearError)
    {
        super(message);
        this.errorCode = errorCode;
        if (clearError)
        {
            LastError.clear();
        }
    }

    public LastErrorException(Throwable cause)
    {
        // Keeps only the cause's message, not the cause itself, so its stack trace is lost; a null
        // cause throws NullPointerException.
        super(cause.getMessage());
        errorCode = LastError.getValue();
    }

    public LastErrorException(long errorCode, Throwable cause)
    {
        super(cause.getMessage());
        this.errorCode = errorCode;
    }

    public LastErrorException(String message, Throwable cause)
    {
        super(message, cause);
        errorCode = LastError.getValue();
    }

    /**
     * Gets error code for this exception. Unless given explicitly, the error code is taken from LastError.getValue().
     *
     * @return error code
     */
    public long getErrorCode()
    {
        return errorCode;
    }

    /**
     * Gets error message for the error code, as returned by LastError.getMessage(errorCode).
     *
     * @return error message
     */
    public String getErrorMessage()
    {
        return LastError.getMessage(getErrorCode());
    }

    /**
     * With no message, returns the system text alone; otherwise "message systemText", joined by
     * one space.
     */
    public String getMessage()
    {
        String message = super.getMessage();
        if (message == null || message.length() == 0)
        {
            return getErrorMessage();
        } else
        {
            StringBuilder builder = new StringBuilder(message);
            builder.append(" ").append(getErrorMessage());
            return builder.toString();
        }
    }
}
