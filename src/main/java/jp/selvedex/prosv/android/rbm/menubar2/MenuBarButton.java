/*
 * A touchable frame that stacks four ActionImageButton layers and shows some of them by state:
 * disabled shows only the first, pressed shows the third and fourth, otherwise only the second.
 * onTouchEvent sets the pressed state on each gesture step and, on a release inside the view,
 * calls the listener with the type fixed at construction. setButtonValues must be called with an
 * orientation and at least four image ids to load the images and add the layers as children.
 * release resets and drops the layers, after which setButtonValues and updateVisibility skip them.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.TouchHitTest;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.TouchTarget;

/**
 * メニューバーのボタンクラス
 */
@SuppressLint("ViewConstructor")
public class MenuBarButton extends FrameLayout implements TouchTarget
{
	/**
	 * Called once per release that lands inside a visible, clickable button, with the type given
	 * to the constructor.
	 */
	public interface OnButtonClickListener
	{
		/**
		 * ボタンのクリックリスナーメソッド
		 * @param type ボタンの種類を表す定数
		 */
		void onButtonClick(int type);
	}
	
	/**
	 * Holds one frame bound per image layer; every orientation branch gives all four the same 112
	 * by 96 box at the origin, so the layers overlap exactly and only their visibility tells them
	 * apart.
	 */
	private static final class ButtonImageSet extends OrientationLayout
	{
		public ViewBounds image1 = null;
		public ViewBounds image2 = null;
		public ViewBounds image3 = null;
		public ViewBounds image4 = null;
		
		public ButtonImageSet(LayoutConfig config)
		{
			super(config);
		}

		@Override
		protected void layoutLandscapeFirst()
		{
			image1 = secondaryBounds.createBounds(null,0,0,112,96);
			image2 = secondaryBounds.createBounds(null,0,0,112,96);
			image3 = secondaryBounds.createBounds(null,0,0,112,96);
			image4 = secondaryBounds.createBounds(null,0,0,112,96);
		}

		@Override
		protected void layoutPortraitFirst()
		{
			image1 = secondaryBounds.createBounds(null,0,0,112,96);
			image2 = secondaryBounds.createBounds(null,0,0,112,96);
			image3 = secondaryBounds.createBounds(null,0,0,112,96);
			image4 = secondaryBounds.createBounds(null,0,0,112,96);
		}

		@Override
		protected void layoutLandscapeSecond()
		{
			image1 = secondaryBounds.createBounds(null,0,0,112,96);
			image2 = secondaryBounds.createBounds(null,0,0,112,96);
			image3 = secondaryBounds.createBounds(null,0,0,112,96);
			image4 = secondaryBounds.createBounds(null,0,0,112,96);
		}

		@Override
		protected void layoutPortraitSecond()
		{
			image1 = secondaryBounds.createBounds(null,0,0,112,96);
			image2 = secondaryBounds.createBounds(null,0,0,112,96);
			image3 = secondaryBounds.createBounds(null,0,0,112,96);
			image4 = secondaryBounds.createBounds(null,0,0,112,96);
		}
	}
	
	private LayoutConfig config = null;
	private ButtonImageSet imageSet = null;
	private OnButtonClickListener clickListener = null;
	/**
	 * Fixed at construction; passed to the listener on click and returned by getType.
	 */
	private int type = 0;
	/**
	 * pressed and disabled together decide which layers updateVisibility shows, and disabled takes
	 * precedence over pressed.
	 */
	private boolean pressed = false;
	private boolean disabled = false;
	
	/**
	 * The four layers become children only in setButtonValues; release sets them to null.
	 */
	private ActionImageButton button1 = null;
	private ActionImageButton button2 = null;
	private ActionImageButton button3 = null;
	private ActionImageButton button4 = null;
	
	/**
	 * コンストラクタ
	 * @param config レイアウト情報
	 */
	public MenuBarButton(Context context,LayoutConfig config,int type)
	{
		super(context);
		
		this.config = config;
		this.type = type;
		
		// onTouchEvent ignores every event while the view is not clickable, and setDisableState
		// switches this off and on.
		this.setClickable(true);
		
		this.imageSet = new ButtonImageSet(this.config);
		
		this.button1 = new ActionImageButton(this.getContext(),this.config);
		this.button2 = new ActionImageButton(this.getContext(),this.config);
		this.button3 = new ActionImageButton(this.getContext(),this.config);
		this.button4 = new ActionImageButton(this.getContext(),this.config);
		
		// Sets the starting look for not disabled and not pressed, in which only button2 is
		// visible.
		this.updateVisibility();
	}
	
	/**
	 * Maps the two flags to each layer's visibility; for example pressed true with disabled false
	 * gives GONE, GONE, VISIBLE, VISIBLE for buttons 1 to 4. Null layers are skipped.
	 */
	private void updateVisibility()
	{
		// ボタンの状態に伴いボタン画像の非表示、表示を行う
		if (disabled)
		{
			if (this.button1!=null)
			{
				this.button1.setVisibility(View.VISIBLE);
			}
			
			if (this.button2!=null)
			{
				this.button2.setVisibility(View.GONE);
			}
			
			if (this.button3!=null)
			{
				this.button3.setVisibility(View.GONE);
			}
			
			if (this.button4!=null)
			{
				this.button4.setVisibility(View.GONE);
			}
		}else{
			// When pressed, the third and fourth layers show together; the fourth is added last in
			// setButtonValues, so FrameLayout draws it over the third.
			if (pressed)
			{
				if (this.button1!=null)
				{
					this.button1.setVisibility(View.GONE);
				}
				
				if (this.button2!=null)
				{
					this.button2.setVisibility(View.GONE);
				}
				
				if (this.button3!=null)
				{
					this.button3.setVisibility(View.VISIBLE);
				}
				
				if (this.button4!=null)
				{
					this.button4.setVisibility(View.VISIBLE);
				}
			}else{
				if (this.button1!=null)
				{
					this.button1.setVisibility(View.GONE);
				}
				
				if (this.button2!=null)
				{
					this.button2.setVisibility(View.VISIBLE);
				}
				
				if (this.button3!=null)
				{
					this.button3.setVisibility(View.GONE);
				}
				
				if (this.button4!=null)
				{
					this.button4.setVisibility(View.GONE);
				}
			}
		}
	}

	
	/**
	 * Resets each layer and clears its reference, so later calls to setButtonValues and
	 * updateVisibility find nothing to work on.
	 */
	public void release()
	{
		if (this.button1!=null)
		{
			this.button1.reset();
			this.button1 = null;
		}
		
		if (this.button2!=null)
		{
			this.button2.reset();
			this.button2 = null;
		}
		
		if (this.button3!=null)
		{
			this.button3.reset();
			this.button3 = null;
		}
		
		if (this.button4!=null)
		{
			this.button4.reset();
			this.button4 = null;
		}		
	}

	/**
	 * imagerid needs at least four entries; entry i goes to layer i+1 as a one-element array, so
	 * {a,b,c,d} gives button3 the array {c}.
	 */
	public void setButtonValues(int orientation,int[] imagerid)
	{
		// 既存のビューを削除
		this.removeAllViews();
		
		// The orientation is applied before image1 to image4 are read, so the layers are re-added
		// in order 1 to 4 with the bounds for this orientation.
		this.imageSet.applyOrientation(orientation);
		
		if (this.button1!=null)
		{
			this.button1.loadImage(orientation,new int[]{imagerid[0]});
			this.addView(this.button1,LayoutParamsFactory.createFrameParamsFrom(imageSet.image1.layout));
		}
		
		if (this.button2!=null)
		{
			this.button2.loadImage(orientation,new int[]{imagerid[1]});
			this.addView(this.button2,LayoutParamsFactory.createFrameParamsFrom(imageSet.image2.layout));
		}
		
		if (this.button3!=null)
		{
			this.button3.loadImage(orientation,new int[]{imagerid[2]});
			this.addView(this.button3,LayoutParamsFactory.createFrameParamsFrom(imageSet.image3.layout));
		}
		
		if (this.button4!=null)
		{
			this.button4.loadImage(orientation,new int[]{imagerid[3]});
			this.addView(this.button4,LayoutParamsFactory.createFrameParamsFrom(imageSet.image4.layout));
		}
	}
	
	public boolean getDisableState()
	{
		return this.disabled;
	}
	
	public boolean getPressState()
	{
		return this.pressed;
	}
	
	/**
	 * ボタンの種類を取得する
	 * @return 定数
	 */
	public int getType()
	{
		return this.type;
	}
	
	/**
	 * Returns false only when not clickable or for an action outside down, move, up and cancel;
	 * the four handled actions are consumed so this view keeps receiving the rest of the gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean consume = false;
		
		if (!isClickable())
			return consume;
		
		int eventaction = event.getAction();
		
		// ボタンの表示設定を変更
		switch (eventaction & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			{
				setPressState(true);
			
				consume = true;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			{
				// While dragging, the pressed look follows whether the pointer is inside, so
				// sliding off the button shows the unpressed layer again.
				setPressState(TouchHitTest.isInside(this,event));
			
				consume = true;
			}
			break;
			
		case MotionEvent.ACTION_UP:
			{
				// The pressed flag is cleared before the listener runs, so getPressState returns
				// false during the callback.
				setPressState(false);
				
				// A click fires only when a listener is set, the release point is inside this view
				// and the view is VISIBLE, so a release after dragging off the button sends
				// nothing.
				if (this.clickListener!=null)
				{
					//　タッチされたポインタがビュー内だったらクリックイベントを発行
					if (TouchHitTest.isInside(this,event))
					{
						if (this.getVisibility() == View.VISIBLE)
							this.clickListener.onButtonClick(this.type);
					}
				}
				
				consume = true;
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
			{
				// A cancelled gesture only clears the pressed look and never clicks.
				setPressState(false);

				consume = true;
			}
			break;
		}
		
		return consume;
	}
	
	/**
	 * Disabling also makes the view unclickable, so onTouchEvent ignores touches; pressed keeps
	 * its value but stays hidden because disabled takes precedence.
	 */
	public void setDisableState(boolean disabled)
	{
		this.disabled = disabled;
		
		// ボタンのタッチを制御
		this.setEnabled(!this.disabled);
		this.setClickable(!this.disabled);
		
		this.updateVisibility();
	}
	
	public void setOnMenuBarButtonClickListener(OnButtonClickListener listener)
	{
		this.clickListener = listener;
	}
	
	/**
	 * onTouchEvent calls this on each handled action; calling it while disabled changes the flag
	 * but not what is shown.
	 */
	public void setPressState(boolean pressed)
	{
		this.pressed = pressed;
		
		this.updateVisibility();
	}
}
