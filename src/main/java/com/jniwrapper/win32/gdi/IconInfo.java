package com.jniwrapper.win32.gdi;

import com.jniwrapper.Int;
import com.jniwrapper.Parameter;
import com.jniwrapper.Structure;
import com.jniwrapper.UInt32;

/**
 * This class wraps Win32 API ICONINFO structure. The {@link #isIcon()} method returns true
 * if the fIcon member of ICONINFO is set.
 */
public class IconInfo extends Structure
{
    private Int fIcon;
    private UInt32 xHotspot;
    private UInt32 yHotspot;

    private Bitmap colorBitmap;
    private Bitmap maskBitmap;

    /**
     * Creates a new instance of this class with new empty image and mask bitmaps.
     */
    public IconInfo()
    {
        fIcon = new Int();
        xHotspot = new UInt32();
        yHotspot = new UInt32();
        colorBitmap = new DDBitmap();
        maskBitmap = new DDBitmap();

        // Fields are laid out with 8-byte alignment; changing the order or the packing value
        // changes the native layout the bitmaps are read from.
        init(new Parameter[]{fIcon, xHotspot, yHotspot, maskBitmap, colorBitmap}, (short) 8);
    }

    /**
     * Creates a new instance of this class and sets its image and mask bitmaps to the given values.
     * @param colorBitmap {@link Bitmap} containing icon's image.
     * @param maskBitmap {@link Bitmap} containing icon's mask.
     */
    public IconInfo(Bitmap colorBitmap, Bitmap maskBitmap)
    {
        fIcon = new Int();
        xHotspot = new UInt32();
        yHotspot = new UInt32();
        // The given bitmaps are stored as they are, not copied, so later changes to them show up
        // in this structure.
        this.colorBitmap = colorBitmap;
        this.maskBitmap = maskBitmap;

        init(new Parameter[]{fIcon, xHotspot, yHotspot, this.maskBitmap, this.colorBitmap}, (short) 8);
    }

    public IconInfo(IconInfo iconInfo)
    {
        // Builds new empty bitmaps first, then copies the source's field values into this
        // instance.
        this();
        initFrom(iconInfo);
    }

    public Bitmap getColorBitmap()
    {
        return colorBitmap;
    }

    public Bitmap getMaskBitmap()
    {
        return maskBitmap;
    }

    public boolean isIcon()
    {
        // Any nonzero fIcon counts as an icon, not only 1.
        long fIconValue = fIcon.getValue();
        if(fIconValue != 0)
        {
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Every structure is either an icon or a cursor; there is no third state.
     */
    public boolean isCursor()
    {
        return !isIcon();
    }

    public Object clone()
    {
        return new IconInfo(this);
    }

}
