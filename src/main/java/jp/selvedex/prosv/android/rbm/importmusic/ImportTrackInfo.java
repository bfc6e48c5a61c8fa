/*
 * Holds display and progress data for one track row; only status is set on construction, and the
 * strings start empty.
 */
package jp.selvedex.prosv.android.rbm.importmusic;

public class ImportTrackInfo {
    public String artist = "";
    public String detail = "";
    public int progress = 0;
    public boolean selected = false;
    public int status = 0;
    public String title = "";

    public ImportTrackInfo(int status) {
        this.status = status;
    }
}
