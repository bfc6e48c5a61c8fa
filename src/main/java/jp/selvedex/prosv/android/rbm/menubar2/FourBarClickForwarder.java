/*
 * Forwards a clicked button's type to its FourButtonBar's clickListener, read at each click and
 * skipped while null.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

class FourBarClickForwarder implements MenuBarButton.OnButtonClickListener
{
	final FourButtonBar owner;
	
	FourBarClickForwarder(FourButtonBar bar)
	{
		this.owner = bar;
	}
	
	@Override
	public void onButtonClick(int id)
	{
		if (owner.clickListener!=null)
		{
			owner.clickListener.onMenuBarClick(id);
		}
	}
}
