/*
 * Builds a scrollable panel that explains the database root path and shows that path in a text
 * field laid over an image background, sized by the letter-box scale. On API 21 and later the
 * field cannot be typed into, and a single tap that the gesture detector recognises through
 * TapGestureListener calls the listener's onClose. On older versions the field is editable, and
 * Done or Enter sends its text to onPathConfirmed through EnterKeyListener. buildLayout nests the
 * views as scroll view, vertical layout, notice text, then a frame holding background and field,
 * with sizes from LayoutSpec. recycle hides the keyboard and releases the views.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;

@SuppressLint("ViewConstructor")
public class DbPathEditView extends FrameLayout {

	private LayoutConfig letterBox = null;
	private LayoutSpec layoutSpec = null;
	private ScrollView scrollView = null;
	private LinearLayout contentLayout = null;
	private AutoResizeTextView noticeView = null;
	private FrameLayout buttonContainer = null;
	/**
	 * Read directly by EnterKeyListener, just as listener is read by both the key and tap
	 * listeners.
	 */
	EditText pathEdit = null; 
	private BitmapImageView editBackground = null;
	private GestureDetector gestureDetector = null;
	DbPathListener listener = null;
	
	public interface DbPathListener {
		
		void onClose();
		void onPathConfirmed(final String dbPath);
	}
	
	public DbPathEditView(Context context, final LayoutConfig letterBox) {
		
		super(context);

		this.letterBox = letterBox;
		
		this.scrollView = new ScrollView(context);
		
		this.contentLayout = new LinearLayout(context);
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);

		this.noticeView =  new AutoResizeTextView(context);
		// The notice text size of 25 is passed together with the letter-box ratio for the current
		// orientation.
		float density = this.letterBox.getScaleRatio(getResources().getConfiguration().orientation);
		this.noticeView.setTextSizeScaled(25.0F, density);
		this.noticeView.setSingleLine(false);
		this.noticeView.setVerticalScrollBarEnabled(true);
		this.noticeView.setHorizontalScrollBarEnabled(false);
		this.noticeView.setEllipsize(null);
		
		// The notice joins three string resources, separated by blank lines made of two CRLF
		// pairs.
		String text = context.getString(R.string.sc_the_db_path_description);
		text += "\r\n\r\n";
		text += context.getString(R.string.sc_the_db_path_notice);
		text += "\r\n\r\n";
		text += context.getString(R.string.sc_the_db_path_notice2);
		this.noticeView.setText(text);
        
        this.buttonContainer = new FrameLayout(context);

        this.editBackground = new BitmapImageView(context, 
        		new int[]{
        			R.drawable.general_edit_text_background_366x66,
        			R.drawable.general_edit_text_background_456x66}, 
        		this.letterBox.getScaleRatio(getResources().getConfiguration().orientation));
        this.editBackground.setScaleType(ImageView.ScaleType.FIT_XY);

		this.pathEdit = new EditText(context);
		this.pathEdit.setBackgroundColor(Color.TRANSPARENT);
		this.pathEdit.setTextColor(Color.BLACK);
		this.pathEdit.setGravity(Gravity.CENTER_VERTICAL);
		this.pathEdit.setPadding(0, 0, 0, 0);
		// Starts with the current database root path; setPath can replace it.
		this.pathEdit.setText(BaseActivity.getDbRootPath());

		// From API 21 the field takes no typed input and has no key listener, and taps go through
		// the gesture detector. Before that it is typed into directly, capped at 255 characters,
		// with Done sent to EnterKeyListener.
		if(Build.VERSION.SDK_INT >= 21) {

			this.pathEdit.setInputType(InputType.TYPE_NULL);
			this.pathEdit.setKeyListener(null);
			
			this.gestureDetector = new GestureDetector(context, new TapGestureListener(this));
		} else {
		
			this.pathEdit.setInputType(InputType.TYPE_CLASS_TEXT);
			this.pathEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
			this.pathEdit.setOnEditorActionListener(new EnterKeyListener(this));
		
			InputFilter[] filterArray = new InputFilter[1];
			filterArray[0] = new InputFilter.LengthFilter(255);
			this.pathEdit.setFilters(filterArray);
		}
		
		int orientation = ViewUtils.getOrientation(getResources());
		this.buildLayout(orientation);
	};
	
	/**
	 * Compares in screen coordinates: the view's hit rectangle is moved to the view's screen
	 * origin, and the touch is shifted by this view's screen origin. E.g. a 50 by 30 view at
	 * screen (100, 200) with this view at (0, 80) makes a touch at (120, 130) land at (120, 210),
	 * inside. A null view or event gives false.
	 */
	private boolean isTouchInside(final View view, final MotionEvent event) {
		
		if(view == null || event == null)
			return false;

		float touchX = event.getX();
		float touchY = event.getY();

		// self
		int[] selfArea = new int[]{0, 0};
		getLocationOnScreen(selfArea);
		
		// target
		int[] targetArea = new int[]{0, 0};
		view.getLocationOnScreen(targetArea);

		// target on self
		Rect targetRect = new Rect();
		view.getHitRect(targetRect);
		targetRect.offset(targetArea[0] - targetRect.left, targetArea[1] - targetRect.top);
		
		if(targetRect.contains((int)touchX + selfArea[0], (int)touchY + selfArea[1]) == true)
			return true;
		else
			return false;
	}
	
	/**
	 * Hides the soft keyboard for the field's window, then replaces each view field with the value
	 * its ViewUtils clear helper returns. It also drops the gesture detector, so onTouchEvent no
	 * longer feeds taps to it.
	 */
	public void recycle() {
		
		if(this.pathEdit != null) {
			InputMethodManager mgr = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(this.pathEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
		if(this.scrollView != null)
			this.scrollView = ViewUtils.clearScrollView(this.scrollView);

		if(this.contentLayout != null)
			this.contentLayout = ViewUtils.clearLinearLayout(this.contentLayout);

		if(this.noticeView != null)
			this.noticeView = ViewUtils.clearTextView(this.noticeView);

		if(this.buttonContainer != null)
			this.buttonContainer = ViewUtils.clearFrameLayout(this.buttonContainer);

		if(this.pathEdit != null)
			this.pathEdit = ViewUtils.clearEditText(this.pathEdit);
		
		if(this.editBackground != null)
			this.editBackground = ViewUtils.clearImageView(this.editBackground);
		
		this.gestureDetector = null;
	}
	
	/**
	 * Holds the four rectangles buildLayout uses; only the landscape variants set them, and the
	 * portrait overrides leave all four null. Both wide variants use the same figures.
	 */
	private static final class LayoutSpec extends ScaledLayout {
		
		public ScaledLayoutParams titleRect = null;
		public ScaledLayoutParams noticeRect = null;
		public ScaledLayoutParams buttonRect = null;
		public ScaledLayoutParams pathRect = null;
		
		public LayoutSpec(final LayoutConfig letterBox) {
			super(letterBox);
		};

		@Override
		protected void layoutPortraitNormal() { }
		@Override
		protected void layoutPortraitAlt() { }
		@Override
		protected void layoutPortraitWide() { }
		@Override
		protected void layoutPortraitWideAlt() { }
		
		@Override
		protected void layoutLandscapeNormal() {

			this.titleRect = this.secondaryBounds.createParams(18, 10, 1100, 334);
			this.noticeRect = this.secondaryBounds.createParams(18, 15, 1100, 75);
			this.buttonRect = this.secondaryBounds.createParams(0, 0, 1100, 75);
			this.pathRect = this.secondaryBounds.createParams(10, 2, 1080, 71);
		}
		
		@Override
		protected void layoutLandscapeAlt() {

			this.titleRect = this.secondaryBounds.createParams(18, 10, 924, 334);
			this.noticeRect = this.secondaryBounds.createParams(18, 15, 924, 75);
			this.buttonRect = this.secondaryBounds.createParams(0, 0, 924, 75);
			this.pathRect = this.secondaryBounds.createParams(10, 2, 904, 71);
		}
		
		@Override
		protected void layoutLandscapeWide() {
			
			this.titleRect = this.secondaryBounds.createParams(18, 10, 604, 450);
			this.noticeRect = this.secondaryBounds.createParams(18, 15, 604, 75);
			this.buttonRect = this.secondaryBounds.createParams(0, 0, 604, 75);
			this.pathRect = this.secondaryBounds.createParams(10, 2, 584, 71);
		}
		
		@Override
		protected void layoutLandscapeWideAlt() {
			
			this.titleRect = this.secondaryBounds.createParams(18, 10, 604, 450);
			this.noticeRect = this.secondaryBounds.createParams(18, 15, 604, 75);
			this.buttonRect = this.secondaryBounds.createParams(0, 0, 604, 75);
			this.pathRect = this.secondaryBounds.createParams(10, 2, 584, 71);
		}
	}
	
	/**
	 * Makes a new LayoutSpec for the orientation, then detaches every child from each container
	 * before re-adding it, since a view that still has a parent cannot be added again; this lets
	 * the method run repeatedly.
	 */
	public void buildLayout(int orientation) {
		
		this.layoutSpec = new LayoutSpec(this.letterBox);
		this.layoutSpec.applyOrientation(orientation);

		this.removeAllViews();
		
		if(this.scrollView != null) {
			
			this.scrollView.removeAllViews();
			this.addView(this.scrollView, LayoutParamsFactory.createFrameParams( 
					LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

			if(this.contentLayout != null) {
				
				this.contentLayout.removeAllViews();
				this.scrollView.addView(this.contentLayout, 
						new ViewGroup.LayoutParams(
						LayoutParamsFactory.FILL, LayoutParamsFactory.FILL));

				if(this.noticeView != null) {

					// The notice text takes titleRect's size and the frame below it takes
					// noticeRect's, both weighted and aligned top-left.
					this.contentLayout.addView(this.noticeView, 
							LayoutParamsFactory.createLinearParamsWeighted(this.layoutSpec.titleRect, Gravity.TOP | Gravity.LEFT));
				}
				
				if(this.buttonContainer != null) {
					
					this.buttonContainer.removeAllViews();
					this.contentLayout.addView(this.buttonContainer, 
							LayoutParamsFactory.createLinearParamsWeighted(this.layoutSpec.noticeRect, Gravity.TOP | Gravity.LEFT));

					// The background is added before the field, so the field draws above it; they
					// take buttonRect and pathRect.
					if(this.editBackground != null)
						this.buttonContainer.addView(this.editBackground, 
								LayoutParamsFactory.createFrameParamsFrom(this.layoutSpec.buttonRect));

					if(pathEdit != null)
						this.buttonContainer.addView(this.pathEdit, 
								LayoutParamsFactory.createFrameParamsFrom(this.layoutSpec.pathRect));
				}
			}
		}
	}

	/**
	 * An ACTION_DOWN outside the background image is kept from the gesture detector; every other
	 * event is offered to it first and is consumed if the detector reports it handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN && isTouchInside(this.editBackground, event) == false)
			;
		else {
			if(this.gestureDetector != null) {
				if(this.gestureDetector.onTouchEvent(event) == true) {
					return true;
				}
			}
		}

		// Remaining events go to the field, after giving it focus, when they fall inside it, else
		// to the scroll view when inside that; anything else is consumed here.
		if(isTouchInside(this.pathEdit, event) == true) {
			this.pathEdit.requestFocus();
			return this.pathEdit.onTouchEvent(event);
		} else if(isTouchInside(this.scrollView, event) == true) {
			return this.scrollView.onTouchEvent(event);
		} else {
			return true;
		}
	}
	
	/**
	 * Both EnterKeyListener and TapGestureListener read this; null makes them skip their
	 * callbacks.
	 */
	public void setOnEditDbPathListener(final DbPathListener listener) {
		
		this.listener = listener;
	}
	
	public void setPath(final String path) {
		
		this.pathEdit.setText(path);
	}
}
