/*
 * Plain mutable holder for four int fields that start at zero and carry no logic of their own.
 */
package jp.selvedex.prosv.android.rbm.nativeio.quad;

public class MusicDragdropData
{
	public int first = 0;
	public int second = 0;
	public int third = 0;
	public int fourth = 0;

	public MusicDragdropData()
	{
		// do nothing
	}
}
