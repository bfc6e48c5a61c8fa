/*
 * Mutable holder of an active flag and tag ids; a new instance starts inactive with no tags.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

public class LinkState {
	public  boolean active = true;
	public  int[] tagIds  = null;

	public LinkState() {
		this.active = false;
		this.tagIds = null;
	}

}
