// Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves:
// only the members the app calls. Decoding is done by ZXing (see ImageScanner).
package net.sourceforge.zbar;

public class Config {
    public static final int X_DENSITY = 0x100;
    public static final int Y_DENSITY = 0x101;
}
