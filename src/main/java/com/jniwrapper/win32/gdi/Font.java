/*
 * Wraps a GDI font handle; createFont passes a pointer to the given LogFont to CreateFontIndirect,
 * which writes the new handle into a fresh Font that is then returned.
 */
package com.jniwrapper.win32.gdi;

import com.jniwrapper.Function;
import com.jniwrapper.Parameter;
import com.jniwrapper.Pointer;
import com.jniwrapper.win32.FunctionName;

public class Font extends GdiObject {
    private static final FunctionName createFontFunctionName = new FunctionName("CreateFontIndirect");

    public Font() {
    }

    public Font(long value) {
        super(value);
    }

    public static Font createFont(LogFont logFont) {
        Font font = new Font();

        Function createFontFunc = Gdi32.getInstance().getFunction(createFontFunctionName.toString());
        createFontFunc.invoke(
                font,
                new Parameter[] {
                    new Pointer(logFont)
                }
        );

        return font;
    }
}
