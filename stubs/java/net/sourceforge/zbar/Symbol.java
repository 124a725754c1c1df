// Stand-in for the ZBar Android library (net.sourceforge.zbar), which no registry serves:
// only the members the app calls. One decoded code.
package net.sourceforge.zbar;

public class Symbol {
    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
