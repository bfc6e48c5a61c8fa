package jp.selvedex.prosv.android.rbm.nativeio.quad;

/**
 * Identifies the track a linked player has loaded: the player it came from, its slot, its track
 * type, a reserved byte and the track's id in that player's library.
 */
public class MusicId
{
	public int deviceId = 0;
	public int slotId = 0;
	public int trackType = 0;
	public int rsv = 0;
	public int trackId = 0;

	public MusicId()
	{
		// do nothing
	}
}
