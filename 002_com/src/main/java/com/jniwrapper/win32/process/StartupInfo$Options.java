package com.jniwrapper.win32.process;

import com.jniwrapper.util.FlagSet;

/**
 * Bit mask that determines whether certain StartupInfo members are used when the process creates a window.
 * This parameter can be set by following constants.
 */
public class StartupInfo$Options extends FlagSet {

	  /**
	   * Each constant is one distinct bit, so options combine by OR; for example, USE_SHOW_WINDOW
	   * | USE_STD_HANDLES = 0x101.
	   */
	  public static final int USE_SHOW_WINDOW = 1;
	  public static final int USE_SIZE = 2;
	  public static final int USE_POSITION = 4;
	  public static final int USE_COUNT_CHARS = 8;
	  public static final int USE_FILL_ATTRIBUTE = 0x10;
	  public static final int RUN_FULL_SCREEN = 0x20;
	  public static final int FORCE_ON_FEEDBACK = 0x40;
	  /**
	   * FORCE_ON_FEEDBACK and FORCE_OFF_FEEDBACK are separate bits, so this class allows both to
	   * be set at once.
	   */
	  public static final int FORCE_OFF_FEEDBACK = 0x80;
	  /**
	   * USE_STD_HANDLES and USE_HOT_KEY have only constants here, with no setter or getter; they
	   * are set through the long constructor or the inherited flag methods.
	   */
	  public static final int USE_STD_HANDLES = 0x100;
	  public static final int USE_HOT_KEY = 0x200;

    public StartupInfo$Options() {
        super();
    }

    /**
     * The value is taken as a ready bit mask, for example 0x104 for USE_POSITION plus
     * USE_STD_HANDLES.
     */
    public StartupInfo$Options(long flags) {
        super(flags);
    }

    /**
     * The <code>ShowWindow</code> member contains additional information.
     */
    public void setUseShowWindow(boolean value) {
        // Passing false clears the bit and leaves all the other bits as they were.
        setupFlag(USE_SHOW_WINDOW, value);
    }

    public boolean isUseShowWindow() {
        return contains(USE_SHOW_WINDOW);
    }

    /**
     * The <code>XSize</code> and <code>YSize</code> members contain additional information.
     */
    public void setUseSize(boolean value) {
        setupFlag(USE_SIZE, value);
    }

    public boolean isUseSize() {
        return contains(USE_SIZE);
    }

    /**
     * The <code>X</code> and <code>Y</code> members contain additional information.
     */
    public void setUsePosition(boolean value) {
        setupFlag(USE_POSITION, value);
    }

    public boolean isUsePosition() {
        return contains(USE_POSITION);
    }

    /**
     * The <code>XCountChars</code> and <code>YCountChars</code> members contain additional information.
     */
    public void setUseCountChars(boolean value) {
        setupFlag(USE_COUNT_CHARS, value);
    }

    public boolean isUseCountChars() {
        return contains(USE_COUNT_CHARS);
    }

    /**
     * The <code>FillAttribute</code> member contains additional information.
     */
    public void setUseFillAttribute(boolean value) {
        setupFlag(USE_FILL_ATTRIBUTE, value);
    }

    public boolean isUseFillAttribute() {
        return contains(USE_FILL_ATTRIBUTE);
    }

    /**
     * The process sets the console to full-screen mode.
     */
    public void setRunFullScreen(boolean value) {
        setupFlag(RUN_FULL_SCREEN, value);
    }

    public boolean isRunFullScreen() {
        return contains(RUN_FULL_SCREEN);
    }

    public void setForceOnFeedback(boolean value) {
        setupFlag(FORCE_ON_FEEDBACK, value);
    }

    public boolean isForceOnFeedback() {
        return contains(FORCE_ON_FEEDBACK);
    }

    public void setForceOffFeedback(boolean value) {
        setupFlag(FORCE_OFF_FEEDBACK, value);
    }

    public boolean isForceOffFeedback() {
        return contains(FORCE_OFF_FEEDBACK);
    }

}
