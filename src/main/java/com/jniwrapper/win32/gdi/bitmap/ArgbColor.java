/*
 * Packs four 8-bit channels into one int: blue in bits 0–7, green 8–15, red 16–23 and alpha 24–31,
 * the same layout as the ints returned by BufferedImage.getRGB.
 */
package com.jniwrapper.win32.gdi.bitmap;

public class ArgbColor {
    private int value = 0x0;

    public ArgbColor(int value) {
        this.value = value;
    }

    public ArgbColor(int a, int r, int g, int b) {
        this.value = 0x0;
        setAlpha(a);
        setRed(r);
        setGreen(g);
        setBlue(b);
    }

    private void setComponent(int index, int val) {
        if (index < 0 || index > 3) {
            throw new RuntimeException("Invalid index for component");
        }

        // Bits are ORed into the current value without clearing, which is why the four-argument
        // constructor sets the value to zero first.
        value |= val << (8 * index);
    }

    private int getComponent(int index) {
        if (index < 0 || index > 3) {
            throw new RuntimeException("Invalid index for component");
        }

        int mask = 0xFF << (8 * index);
        // The unsigned shift keeps alpha in 0–255 even when bit 31 is set.
        int val = (value & mask) >>> (8 * index);

        return val;
    }

    public int getAlpha() {
        return getComponent(3);
    }

    public int getRed() {
        return getComponent(2);
    }

    public int getGreen() {
        return getComponent(1);
    }

    public int getBlue() {
        return getComponent(0);
    }

    public void setAlpha(int val) {
        setComponent(3, val);
    }

    public void setRed(int val) {
        setComponent(2, val);
    }

    public void setGreen(int val) {
        setComponent(1, val);
    }

    public void setBlue(int val) {
        setComponent(0, val);
    }

    public int getValue() {
        return value;
    }
}
