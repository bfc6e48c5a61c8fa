package jp.selvedex.prosv.android.rbm.menubar2;

import android.annotation.SuppressLint;
import android.content.Context;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;

@SuppressLint("ViewConstructor")
public class FourButtonBar extends MenuBar
{
	public FourButtonBar(Context context,LayoutConfig config)
	{
		super(context,config);
	}
	
	@Override
	protected void initViews()
	{
		// 項目配列を作成
		this.buttons = new MenuBarButton[4];
		
		if (this.buttons.length>0)
		{
			this.buttons[0] = new MenuBarButton(this.getContext(),this.layoutConfig,1);
		}
		
		if (this.buttons.length>1)
		{
			this.buttons[1] = new MenuBarButton(this.getContext(),this.layoutConfig,2);
		}
		
		if (this.buttons.length>2)
		{
			this.buttons[2] = new MenuBarButton(this.getContext(),this.layoutConfig,7);
		}
		
		if (this.buttons.length>3)
		{
			this.buttons[3] = new MenuBarButton(this.getContext(),this.layoutConfig,8);
		}
		
		for (int i=0;i<this.buttons.length;i++)
		{
			if (this.buttons[i]!=null)
				this.buttons[i].setOnMenuBarButtonClickListener(new FourBarClickForwarder(this));
		}
	}
	
	/**
	 * Positions buttonBounds[1] and buttonBounds[2] are unused here. Each image array needs at least four entries,
	 * as setButtonValues reads four.
	 */
	@Override
	protected void relayout(int orientation,int[] widths)
	{
		if (this.buttons!=null)
		{
			if (this.buttons.length>0)
			{
				if (this.buttons[0]!=null)
				{
					// 新たなビューを配置
					this.buttons[0].setButtonValues(orientation,this.menuBarLayout.browseTopBounds.values);
					this.addView(this.buttons[0],LayoutParamsFactory.createFrameParamsFrom(this.menuBarLayout.buttonBounds[0].layout));
				}
			}
			
			if (this.buttons.length>1)
			{
				if (this.buttons[1]!=null)
				{
					// 新たなビューを配置
					this.buttons[1].setButtonValues(orientation,this.menuBarLayout.nowPlayingBounds.values);
					// This uses buttonBounds[0] like the first button, so the two overlap at the same
					// position.
					this.addView(this.buttons[1],LayoutParamsFactory.createFrameParamsFrom(this.menuBarLayout.buttonBounds[0].layout));
				}
			}
			
			if (this.buttons.length>2)
			{
				if (this.buttons[2]!=null)
				{
					// 新たなビューを配置
					this.buttons[2].setButtonValues(orientation,this.menuBarLayout.settingsBounds.values);
					// The third button takes buttonBounds[3], not the next index, matching the placement
					// of the same images in the five-button bar.
					this.addView(this.buttons[2],LayoutParamsFactory.createFrameParamsFrom(this.menuBarLayout.buttonBounds[3].layout));
				}
			}
			
			if (this.buttons.length>3)
			{
				if (this.buttons[3]!=null)
				{
					// 新たなビューを配置
					this.buttons[3].setButtonValues(orientation,this.menuBarLayout.helpBounds.values);
					this.addView(this.buttons[3],LayoutParamsFactory.createFrameParamsFrom(this.menuBarLayout.buttonBounds[4].layout));
				}
			}
		}
	}
}
