package jp.selvedex.prosv.android.rbm.touch;

import android.content.Context;
import android.widget.FrameLayout;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeButton;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

/**
 * Several buttons that act as one: the group takes the touches and its click listener, and the
 * buttons show the group's pressed state.
 */
public class ButtonGroupLayout extends FrameLayout {

	public AutoResizeButton[] buttons = null;

	public ButtonGroupLayout(Context context, int count) {
		super(context);
		setClickable(true);
		buttons = new AutoResizeButton[count];
		for (int i = 0; i < count; i++) {
			buttons[i] = new AutoResizeButton(context);
			buttons[i].setClickable(false);
			buttons[i].setFocusable(false);
			buttons[i].setDuplicateParentStateEnabled(true);
		}
	}

	/**
	 * Gives button i the background ids[i][0] and places it at rects[i]; the orientation is not
	 * used.
	 */
	public void setup(int orientation, int[][] ids, ScaledLayoutParams[] rects) {
		removeAllViews();
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setBackgroundImage(orientation, ids[i]);
			addView(buttons[i], LayoutParamsFactory.createFrameParamsFrom(rects[i]));
		}
	}

	public void release() {
		removeAllViews();
		for (AutoResizeButton button : buttons) {
			button.reset();
		}
	}
}
