package com.jniwrapper.win32.process;

import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.Str;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt16;
import com.jniwrapper.UInt32;
import com.jniwrapper.util.FlagSet;
import com.jniwrapper.win32.Handle;

/**
 * StartUpInfo structure specifies the window station, desktop, standard handles, and appearance of the main window for a
 * process at creation time.
 *
 * <p>The <code>StartUpInfo</code> contains following fields:</p>
 * <table border="1">
 * <tr> <td><b>DWORD</b></td> <td><b>cb</b></td> <td>Size of the structure, in bytes.</td> </tr>
 * <tr> <td><b>LPTSTR</b></td> <td><b>lpReserved</b></td> <td>Reserved; must be NULL.</td> </tr>
 * <tr> <td><b>LPTSTR</b></td> <td><b>lpDesktop</b></td> <td>Desktop name for the new process.</td> </tr>
 * <tr> <td><b>LPTSTR</b></td> <td><b>lpTitle</b></td> <td> For console processes this is the console window title. For graphical
 * processes this is the title displayed on the title bar.</td> </tr>
 * <tr> <td><b>DWORD</b></td> <td><b>dwX</b></td> <td> X value of the upper-left corner of the window.</td> </tr>
 * <tr> <td><b>DWORD</b></td> <td><b>dwY</b></td> <td> Y value of the upper-left corner of the window.</td> </tr>
 * <tr> <td><b>DWORD</b></td> <td><b>dwXSize</b></td> <td> Width of the window, in pixels. Only valid when <code>StartupInfo.Options.USE_SIZE</code>
 * is set.</td> </tr> <tr> <td><b>DWORD</b></td> <td><b>dwYSize</b></td> <td> Height of the window, in pixels. Only valid when <code>StartupInfo.Options.USE_SIZE</code> is
 * set.</td> </tr> <tr> <td><b>DWORD</b></td> <td><b>dwXCountChars</b></td> <td> Screen buffer width, in character columns. Valid only if <code>StartupInfo.Options.USE_COUNT_CHARS</code> is
 * set for console applications.</td> </tr> <tr> <td><b>DWORD</b></td> <td><b>dwYCountChars</b></td> <td> Screen buffer height, in character rows. Valid only if <code>StartupInfo.Options.USE_COUNT_CHARS</code> is
 * set for console applications.</td> </tr> <tr> <td><b>DWORD</b></td> <td><b>dwFillAttribute</b></td> <td> Initial text and background colors if a new console window is created in a console application. These values
 * are ignored for graphical applications. This parameter has following constants:
 * <ul>
 * <li><code>BACKGROUND_BLUE</code></li>
 * <li><code>BACKGROUND_GREEN</code></li>
 * <li><code>BACKGROUND_INTENSITY</code></li>
 * <li><code>BACKGROUND_RED</code></li>
 * <li><code>FOREGROUND_BLUE</code></li>
 * <li><code>FOREGROUND_GREEN</code></li>
 * <li><code>FOREGROUND_INTENSITY</code></li>
 * <li><code>FOREGROUND_RED</code></li>
 * </ul>
 * </td> </tr> <tr> <td><b>DWORD</b></td> <td><b>dwFlags</b></td> <td> Bit field that determines whether certain StartUpInfo
 * members are used when the process creates a window.</td> </tr>
 * <tr> <td><b>WORD</b></td> <td><b>wShowWindow</b></td> <td> If <code>StartupInfo.Options.USE_SHOW_WINDOW</code> is used, this parameter can be any of following constants:
 * <ul>
 * <li><code>SW_SHOWDEFAULT</code></li>
 * <li><code>SW_SHOW</code></li>
 * <li><code>SW_SHOWMAXIMIZED</code></li>
 * <li><code>SW_SHOWMINIMIZED</code></li>
 * <li><code>SW_SHOWMINNOACTIVE</code></li>
 * <li><code>SW_HIDE</code></li>
 * <li><code>SW_SHOWNA</code></li>
 * <li><code>SW_SHOWNOACTIVATE</code></li>
 * <li><code>SW_SHOWNORMAL</code></li>
 * </ul>
 * </td> </tr>
 * <tr> <td><b>WORD</b></td> <td><b>cbReserved2</b></td> <td> Reserved for use by the C Runtime; must be zero.</td> </tr>
 * <tr> <td><b>LPBYTE</b></td> <td><b>lpReserved2</b></td> <td> Reserved for use by the C Runtime; must be NULL.</td> </tr>
 * <tr> <td><b>HANDLE</b></td> <td><b>hStdInput</b></td> <td> Standard input handle for console applications. This
 * handle is used only if <code>StartupInfo.Options.USE_STD_HANDLES</code> is set, otherwise
 * the default is the <i>keyboard buffer </i>(CONIN$ ).</td> </tr> <tr> <td><b>HANDLE</b></td> <td><b>hStdOutput</b></td> <td> Standard output handle for console applications. This
 * handle is used only if <code>StartupInfo.Options.USE_STD_HANDLES</code> is set, otherwise the default is the <i>console
 * screen buffer </i>(CONOUT$ ).</td> </tr> <tr> <td><b>HANDLE</b></td> <td><b>hStdError</b></td> <td> Standard error handle for console applications. This
 * handle is used only if <code>StartupInfo.Options.USE_STD_HANDLES</code> is set, otherwise the default is the <i>console
 * screen buffer </i>(CONOUT$ ).</td> </tr> </table>
 */
public class StartupInfo extends Structure {
    private UInt32 size;
    private Pointer.Void reserved;
    private Str desktop;
    private Str title;
    private UInt32 x;
    private UInt32 y;
    private UInt32 xSize;
    private UInt32 ySize;
    private UInt32 xCountChars;
    private UInt32 yCountChars;
    private UInt32 fillAttribute;
    private UInt32 flags;
    private UInt16 showWindow;
    private UInt16 reserved2Size;
    private Pointer.Void reserved2;
    private Handle stdInput;
    private Handle stdOutput;
    private Handle stdError;

    /**
     * Only the flags word is copied from the options; every other member stays at its zeroed
     * default until set through the getters.
     */
    public StartupInfo(Options flags) {
        this();
        // Runs after this(), so the flags field already exists and the size has already been
        // written.
        this.flags.setValue(flags.getFlags());
    }

    public StartupInfo() {
        super();
        size = new UInt32();
        reserved = new Pointer.Void();
        desktop = new Str();
        title = new Str();
        x = new UInt32();
        y = new UInt32();
        xSize = new UInt32();
        ySize = new UInt32();
        xCountChars = new UInt32();
        yCountChars = new UInt32();
        fillAttribute = new UInt32();
        flags = new UInt32();
        showWindow = new UInt16();
        reserved2Size = new UInt16();
        reserved2 = new Pointer.Void();
        stdInput = new Handle();
        stdOutput = new Handle();
        stdError = new Handle();

        // Field order here is the native memory layout and must match the Win32 STARTUPINFO order;
        // desktop and title are passed as pointers to strings, not inline text. The structure is
        // aligned to 8 bytes.
        init(new Parameter[] {size, reserved, new Pointer(desktop), new Pointer(title), x, y, xSize, ySize, xCountChars,
                yCountChars, fillAttribute, flags, showWindow, reserved2Size, reserved2, stdInput, stdOutput, stdError},
                (short) 8);
        // The cb field must hold the structure's byte size, so it is set only after init has fixed
        // the layout and length.
        size.setValue(getLength());
    }

    /**
     * Builds a fresh layout first, then copies the source's values into it, so the copy owns its
     * own native memory.
     */
    public StartupInfo(StartupInfo source) {
        this();
        initFrom(source);
    }

    /**
     * Returns window desktop name
     * @return window desktop name
     */
    public Str getDesktop() {
        // The returned objects are the live members, so changing them changes this structure
        // directly.
        return desktop;
    }

    /**
     * Returns window title
     * @return window title
     */
    public Str getTitle() {
        return title;
    }

    /**
     * Returns upper corner position
     * @return upper corner position
     */
    public UInt32 getX() {
        return x;
    }

    /**
     * Return upper corner position
     * @return upper corner position
     */
    public UInt32 getY() {
        return y;
    }

    /**
     * Returns window width
     * @return window width
     */
    public UInt32 getXSize() {
        return xSize;
    }

    /**
     * Returns window height
     * @return window height
     */
    public UInt32 getYSize() {
        return ySize;
    }

    /**
     * Returns window buffer width
     * @return window buffer width
     */
    public UInt32 getXCountChars() {
        return xCountChars;
    }

    /**
     * Returns window buffer height
     * @return window buffer height
     */
    public UInt32 getYCountChars() {
        return yCountChars;
    }

    /**
     * Returns fill attribute (color)
     * @return fill attribute (color)
     */
    public UInt32 getFillAttribute() {
        return fillAttribute;
    }

    /**
     * Return bit mask that determines whether certain StartupInfo members are used when the process creates a window.
     * @return bit mask flags
     */
    public UInt32 getFlags() {
        return flags;
    }

    /**
     * If USE_SHOW_WINDOW option is used, return show window mode.
     * @return show window mode
     */
    public UInt16 getShowWindow() {
        // Read by the system only when USE_SHOW_WINDOW is in the flags.
        return showWindow;
    }

    /**
     * If USE_STD_HANDLES option is used, return Handle for standard input. Otherwise system default is used.
     * @return Handle for standard input
     */
    public Handle getStdInput() {
        // The three standard handles are read only when USE_STD_HANDLES is in the flags.
        return stdInput;
    }

    /**
     * If USE_STD_HANDLES option is used, return Handle for standard output. Otherwise system default is used.
     * @return Handle for standard output
     */
    public Handle getStdOutput() {
        return stdOutput;
    }

    /**
     * If USE_STD_HANDLES option is used, return Handle for standard error. Otherwise system default is used.
     * @return Handle for standard error
     */
    public Handle getStdError() {
        return stdError;
    }

    /**
     * Copy all the fields from the current StartUpInfo to a new objects
     * @return a copy of current object
     */
    public Object clone() {
        // Returns an independent copy via the copy constructor rather than Object.clone, because
        // the members are native-backed objects that must not be shared.
        return new StartupInfo(this);
    }

    /**
     * Bit mask that determines whether certain StartupInfo members are used when the process creates a window.
     * This parameter can be set by following constants.
     */
    public static class Options extends FlagSet {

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

        public Options() {
            super();
        }

        /**
         * The value is taken as a ready bit mask, for example 0x104 for USE_POSITION plus
         * USE_STD_HANDLES.
         */
        public Options(long flags) {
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
}
