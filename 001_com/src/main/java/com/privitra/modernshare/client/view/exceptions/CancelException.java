/*
 * Checked exception whose four constructors pass straight to Exception; the no-argument form gives
 * an empty message instead of null.
 */
package com.privitra.modernshare.client.view.exceptions;

public final class CancelException extends Exception
{

    public CancelException()
    {
        super("");
    }

    public CancelException(String msg, Throwable ex)
    {
        super(msg, ex);
    }

    public CancelException(String msg)
    {
        super(msg);
    }

    public CancelException(Throwable ex)
    {
        super(ex);
    }
}
