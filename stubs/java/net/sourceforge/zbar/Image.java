// Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves:
// only the members the app calls. A camera frame; "Y800" is 8-bit luminance, width x height.
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
