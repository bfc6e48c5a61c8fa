/*
 * Pairs a tag id with a name, and the no-argument form marks an unset entry with -1 and an empty
 * name.
 */
package jp.selvedex.prosv.android.rbm.link.fetch;

public class TagEntry {
	public int id;
	public String name;
	
	public TagEntry() {
		id = -1;
		name = "";
	}
	
	public TagEntry( int tagId, String tagName ) {
		id = tagId;
		name = tagName;
	}
}
