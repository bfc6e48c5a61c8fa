/*
 * Holds link readiness, the wired player number, the device type and per-player status. There are
 * four CDJ slots numbered 1 to 4 and two XDJ slots numbered 9 and 10.
 */
package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;

import java.util.Arrays;

import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkType;

public class LinkPlayerStatus {
    public boolean ready;
    public int wiredPlayerNo;
    public RbmLinkType.DeviceType deviceType;
    public int playerNum;
    private PlayerStatus[] cdjs;
    public PlayerStatus[] xdjs;

    /**
     * The device type ends as ANDROID. Every slot is filled with a new PlayerStatus numbered as
     * its index plus 1 for CDJs (1 to 4) or plus 9 for XDJs (9 and 10).
     */
    public LinkPlayerStatus() {
        this.ready = false;
        this.wiredPlayerNo = 0;
        this.playerNum = 0;
        this.cdjs = null;
        this.xdjs = null;
        int i;
        this.ready = false;
        this.wiredPlayerNo = 0;
        this.deviceType = RbmLinkType.DeviceType.ANDROID;
        this.playerNum = 0;
        this.cdjs = new PlayerStatus[4];
        for (i = 0; i < this.cdjs.length; i++) {
            this.cdjs[i] = new PlayerStatus(i + 1);
        }
        this.xdjs = new PlayerStatus[2];
        for (i = 0; i < this.xdjs.length; i++) {
            this.xdjs[i] = new PlayerStatus(i + 9);
        }
    }

    public int getCdjCount() {
        return this.cdjs.length;
    }

    /**
     * Takes a 1-based player number: id 1 reads index 0 and id 4 reads index 3. Ids outside 1 to 4
     * throw ArrayIndexOutOfBoundsException.
     */
    @SuppressLint("Assert")
    public PlayerStatus getCdj(int id) {
        return this.cdjs[id - 1];
    }

    /**
     * Stores the status in the slot given by its own playerNo and replaces what was there. For
     * example, a playerNo of 3 overwrites index 2.
     */
    @SuppressLint("Assert")
    public void setCdj(PlayerStatus cdj) {
        this.cdjs[cdj.playerNo - 1] = cdj;
    }

    @Override
    public String toString() {
        return "LinkPlayerStatus [ready=" + this.ready + ", wiredPlayerNo=" + this.wiredPlayerNo + ", deviceType=" + this.deviceType + ", playerNum=" + this.playerNum + ", cdj=" + Arrays.toString(this.cdjs) + ", xdj=" + Arrays.toString(this.xdjs) + "]";
    }
}
