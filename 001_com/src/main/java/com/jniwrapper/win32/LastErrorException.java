package com.jniwrapper.win32;

/**
 * Indicates an error that occurred during the last operating system call.
 */
public class LastErrorException extends RuntimeException {
    private long _errorCode;

    /**
     * Creates exception object using the last error code as an error code.
     */
    public LastErrorException() {
        // Captured at construction, so it must run before any other native call that could
        // overwrite the last error.
        _errorCode = LastError.getValue();
    }

    /**
     * Creates exception object using the specified error code.
     *
     * @param errorCode the error code.
     */
    public LastErrorException(long errorCode) {
        _errorCode = errorCode;
    }

    /**
     * Creates exception object using the message as an error message and the last error code as an error code.
     *
     * @param message the error message.
     */
    public LastErrorException(String message) {
        super(message);
        _errorCode = LastError.getValue();
    }

    /**
     * Creates exception object using the specified error code as an error code and message as an error message.
     *
     * @param errorCode the error code.
     * @param message   the error message.
     */
    public LastErrorException(long errorCode, String message) {
        super(message);
        _errorCode = errorCode;
    }

    /**
     * Creates exception object using the message as an error message and the last error code as an error code.
     * If <code>clearError</code> parameter is <code>true</code> then the last error code is cleared.
     *
     * @param message    the error message.
     * @param clearError the flag that means that the last error code should be cleared.
     */
    public LastErrorException(String message, boolean clearError) {
        super(message);
        _errorCode = LastError.getValue();
        if (clearError) {
            // Cleared only after the code has been read, so this exception keeps the value.
            LastError.clearLastErrorCode();
        }
    }

    /**
     * Creates exception object using the specified error code as an error code and message as an error message.
     * If <code>clearError</code> parameter is <code>true</code> then the last error code is cleared.
     *
     * @param errorCode  the error code.
     * @param message    the error message.
     * @param clearError the flag that means that the last error code should be cleared.
     */
    public LastErrorException(long errorCode, String message, boolean clearError) {
        super(message);
        _errorCode = errorCode;
        if (clearError) {
            LastError.clearLastErrorCode();
        }
    }

    /**
     * Creates exception object using the message from <code>cause</code> as an error message and the last error code as an error code.
     *
     * @param cause the error cause.
     */
    public LastErrorException(Throwable cause) {
        // Only the message of cause is kept. Cause is not chained, so its stack trace is lost, and
        // a null cause throws NullPointerException.
        super(cause.getMessage());
        _errorCode = LastError.getValue();
    }

    /**
     * Creates exception object using the message from <code>cause</code> as an error message and the specified error code as an error code.
     *
     * @param errorCode the error code.
     * @param cause     the error cause.
     */
    public LastErrorException(long errorCode, Throwable cause) {
        super(cause.getMessage());
        _errorCode = errorCode;
    }

    /**
     * Creates exception object using the specified message as an error message and the specified cause.
     *
     * @param message the error message.
     * @param cause   the error cause.
     */
    public LastErrorException(String message, Throwable cause) {
        // Unlike the other constructors, this one leaves the error code at 0.
        super(message, cause);
    }

    /**
     * Returns describing error code.
     *
     * @return the error code.
     */
    public long getErrorCode() {
        return _errorCode;
    }

    /**
     * Returns error message for the platform-specific error code.
     *
     * @return the error message.
     */
    public String getErrorMessage() {
        // Looked up on every call, so the text comes from the stored code, not the current last
        // error.
        return LastError.getMessage(getErrorCode());
    }

    /**
     * Returns the detail message string of this throwable.
     * <p>If there is detail message then the last error message is appended to it.
     *
     * @return  the detail message string of this <tt>Throwable</tt> instance.
     */
    public String getMessage() {
        String detailsMessage = super.getMessage();
        // For example, a message of "open failed" and code text "Access is denied." give "open
        // failed Access is denied.".
        if (detailsMessage == null || detailsMessage.length() == 0) {
            return getErrorMessage();
        } else {
            return detailsMessage + " " + getErrorMessage();
        }
    }
}
