package com.privitra.modernshare.client.controller.command.exceptions;

/**
 * Exception
 * 
 */
public final class CommandException extends Exception {

	public CommandException() {
		// An empty message rather than null, so getMessage() on this form returns "".
		super("");
	}
	

    /**
     * 新しい {@link CommandException} インスタンスを構築します。
     * @param	message メッセージ
     * @param	cause 原因例外
     */
    public CommandException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * 新しい {@link CommandException} インスタンスを構築します。
     * @param	message メッセージ
     */
    public CommandException(String message) {
        super(message);
    }

    /**
     * @see java.lang.Exception#Exception(Throwable)
     */
    public CommandException(Throwable cause) {
        // The cause's toString() becomes the message, as with Exception(Throwable).
        super(cause);
    }

}
