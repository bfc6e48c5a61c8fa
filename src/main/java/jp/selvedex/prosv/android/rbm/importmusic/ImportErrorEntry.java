/*
 * Holds one import error as a numeric code and a message, starting at 0 and null.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

public class ImportErrorEntry {
    public int code = 0;
    public String message = null;

    public ImportErrorEntry() {
        this.message = null;
        this.code = 0;
    }
}
