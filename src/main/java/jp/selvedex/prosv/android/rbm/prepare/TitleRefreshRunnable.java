/*
 * Pushes the current selectedIndex to the device state panel when that panel exists, then sets the
 * waveform title from the database.
 */
package jp.selvedex.prosv.android.rbm.prepare;

class TitleRefreshRunnable implements Runnable
{
	final HybridPlayerActivity activity;

	TitleRefreshRunnable(final HybridPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (this.activity.deviceState != null)
		{
			// Only the first of the four slots carries the selection; the other three are -1.
			int[] selection = new int[] {this.activity.selectedIndex, -1, -1, -1};
			this.activity.deviceState.updateSelection(selection, this.activity.deviceState.isVisible());
		}

		// 波形エリアを更新する
		String trackTitle = "";
		// An index of 0 or below leaves the title empty. Otherwise the lookup fills titles[0] as
		// an out-parameter.
		if (this.activity.selectedIndex > 0)
		{
			String[] titles = new String[] { null };
			this.activity.dbClient.getTrackArtistAlbumFromContentID(this.activity.selectedIndex, false, titles, null, null, null);
			trackTitle = titles[0];
		}
		this.activity.waveformView.setTitleText(trackTitle);
	}
}
