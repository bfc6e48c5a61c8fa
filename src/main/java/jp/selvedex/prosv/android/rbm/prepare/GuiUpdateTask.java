/*
 * Timer task that refreshes the player GUI on each tick, but only while the device state panel is
 * absent or hidden and a player exists.
 */
package jp.selvedex.prosv.android.rbm.prepare;

import java.util.TimerTask;

class GuiUpdateTask extends TimerTask
{
	final HybridPlayerActivity activity;

	GuiUpdateTask(final HybridPlayerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// This runs on the Timer's own thread, not on the UI thread.
		if( ( this.activity.deviceState == null ) || ( !this.activity.deviceState.isVisible() ) )
		{
			if( this.activity.playerIo != null )
			{
				this.activity.playerIo.updateGUI();
			}
		}
	}
}
