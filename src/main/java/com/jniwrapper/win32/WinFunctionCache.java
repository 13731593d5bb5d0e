package com.jniwrapper.win32;

import com.jniwrapper.Library;
import com.jniwrapper.util.FunctionCache;
import com.jniwrapper.win32.system.Kernel32;

/**
 * Version of {@link FunctionCache} that configures cache in accordance with current Windows model version (A/W)
 */
public class WinFunctionCache extends FunctionCache
{
    /**
     * Starts as true, but the constructors always replace it with the value from Kernel32.
     */
    private boolean unicode = true;

    public WinFunctionCache(String libRef)
    {
        super(libRef);
        // Runs after the superclass constructor, so the superclass constructor still sees the
        // default value true.
        configureUnicode();
    }

    public WinFunctionCache(Library library)
    {
        super(library);
        configureUnicode();
    }

    /**
     * Can be overridden to choose the A/W model; it is called from the constructors before any
     * subclass fields are set.
     */
    protected void configureUnicode()
    {
        setUnicode(Kernel32.getInstance().isUnicode());
    }

    /**
     * Answers the question, is the model version Unicode or no.
     *
     * @return true if model version is Unicode
     */
    public boolean isUnicode()
    {
        return unicode;
    }

    /**
     * Sets whether the model version is Unicode.
     *
     * @param unicode true if you want to set model version Unicode
     */
    public void setUnicode(boolean unicode)
    {
        this.unicode = unicode;
    }
}
