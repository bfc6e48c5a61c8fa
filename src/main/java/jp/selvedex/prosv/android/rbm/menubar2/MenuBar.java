/*
 * Provides an abstract orientation-aware bar view. It is a FrameLayout holding a stretched
 * background image and an array of MenuBarButton children. The nested MenuBarLayout keeps the
 * bar's geometry in public ViewBounds fields: the bar rectangle, five evenly spaced button slots
 * and per-button image sets. It fills these from four orientation-specific overrides of
 * OrientationLayout, and changeLayout calls applyOrientation on it before reading any of them.
 * changeLayout removes all children, re-applies the layout, adds the background at the bar bounds
 * and then hands off to the subclass's relayout. The button helpers find buttons by their type id,
 * and release tears down the background and buttons, after which those helpers do nothing and
 * changeLayout adds no background.
 */
package jp.selvedex.prosv.android.rbm.menubar2;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.OrientationLayout;
import jp.selvedex.prosv.android.rbm.layout.ViewBounds;
import jp.selvedex.prosv.android.rbm.touch.ActionImageButton;
import jp.selvedex.prosv.android.rbm.touch.TouchTarget;

/**
 * Subclasses supply initViews and relayout, while this class owns the background view, the layout
 * tables and the shared button lookups. Every lookup accepts a null buttons array or null entries
 * without failing.
 */
public abstract class MenuBar extends FrameLayout implements TouchTarget {

	/**
	 * Callback for presses on the bar, with the int passed through as given. This class stores the
	 * listener but never calls it itself.
	 */
	public static interface OnMenuBarClickListener {
		public abstract void onMenuBarClick(int id);
	}

	/**
	 * Holds the bar geometry for one orientation as plain public fields. Each of the four layout
	 * overrides replaces every field with a new ViewBounds, so a reference kept from before the
	 * next applyOrientation points at the old geometry.
	 */
	protected static final class MenuBarLayout extends OrientationLayout {

		/**
		 * Full bar rectangle with its single background drawable. changeLayout reads its values
		 * and layout right after applyOrientation.
		 */
		public ViewBounds barBounds = null;
		/**
		 * Five slot rectangles, all 112x96 at y 0 and spaced evenly across the bar. Unlike the
		 * button image sets, they are built with a null image array.
		 */
		public ViewBounds[] buttonBounds = null;

		/**
		 * The remaining fields carry image sets only, built with zero position and size. Every
		 * four-entry array uses the same order, and where a button has no drawable named disabled,
		 * its pressed drawable fills the first entry.
		 */
		public ViewBounds menuBounds = null;
		public ViewBounds ejectBounds = null;
		public ViewBounds browseTopBounds = null;
		public ViewBounds nowPlayingBounds = null;
		public ViewBounds browseRbBounds = null;
		public ViewBounds browseUsbBounds = null;
		public ViewBounds importBounds = null;
		public ViewBounds settingsBounds = null;
		public ViewBounds helpBounds = null;
		public ViewBounds importAlbumBounds = null;
		public ViewBounds importTrackBounds = null;
		public ViewBounds importArtistBounds = null;

		public MenuBarLayout(LayoutConfig config) {
			super(config);
		}

		/**
		 * Widest variant: a 1136x96 bar with a 244 px slot step starting at x 32. Slot 4 therefore
		 * starts at 4*244+32 = 1008 and ends at 1120, 16 px short of the bar's right edge.
		 */
		@Override
		protected void layoutLandscapeFirst() {
			// secondaryBounds is the builder inherited from OrientationLayout, and each override
			// uses it for every rectangle it makes.
			final ViewBounds.ViewBoundsBuilder b = secondaryBounds;
			// The bar has a one-entry image array, unlike the four-entry button sets.
			barBounds = b.build(new int[] { R.drawable.general_bar_1136x96 }, 0, 0, 1136, 96);
			// A new array is created on every call, so an array obtained from an earlier layout is
			// left unchanged.
			buttonBounds = new ViewBounds[5];
			for (int i = 0; i < buttonBounds.length; i++) {
				// Slot i starts at i*244+32. For i = 1 that is 276, which leaves a 132 px gap
				// after the first 112 px slot.
				buttonBounds[i] = b.build(null, (i * 244) + 32, 0, 112, 96);
			}
			menuBounds = b.build(new int[] {
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_menu_unpressed,
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			// Eject, now playing, browse_rb and browse_usb are the only sets whose first entry is
			// a distinct disabled drawable.
			ejectBounds = b.build(new int[] {
					R.drawable.menubar_eject_disabled,
					R.drawable.menubar_eject_unpressed,
					R.drawable.menubar_eject_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseTopBounds = b.build(new int[] {
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_browse_top_unpressed,
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			nowPlayingBounds = b.build(new int[] {
					R.drawable.menubar_now_playing_disabled,
					R.drawable.menubar_now_playing_unpressed,
					R.drawable.menubar_now_playing_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseRbBounds = b.build(new int[] {
					R.drawable.menubar_browse_rb_disabled,
					R.drawable.menubar_browse_rb_unpressed,
					R.drawable.menubar_browse_rb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseUsbBounds = b.build(new int[] {
					R.drawable.menubar_browse_usb_disabled,
					R.drawable.menubar_browse_usb_unpressed,
					R.drawable.menubar_browse_usb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importBounds = b.build(new int[] {
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_import_unpressed,
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			settingsBounds = b.build(new int[] {
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_settings_unpressed,
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			helpBounds = b.build(new int[] {
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_help_unpressed,
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importAlbumBounds = b.build(new int[] {
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_import_album_unpressed,
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importTrackBounds = b.build(new int[] {
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_import_track_unpressed,
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importArtistBounds = b.build(new int[] {
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_import_artist_unpressed,
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
		}

		/**
		 * Portrait variant: a 640x96 bar with a 126 px step starting at x 12. Slot 4 spans 516 to
		 * 628, and consecutive slots are 14 px apart.
		 */
		@Override
		protected void layoutPortraitFirst() {
			final ViewBounds.ViewBoundsBuilder b = secondaryBounds;
			barBounds = b.build(new int[] { R.drawable.general_bar_640x96 }, 0, 0, 640, 96);
			buttonBounds = new ViewBounds[5];
			for (int i = 0; i < buttonBounds.length; i++) {
				buttonBounds[i] = b.build(null, (i * 126) + 12, 0, 112, 96);
			}
			menuBounds = b.build(new int[] {
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_menu_unpressed,
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			ejectBounds = b.build(new int[] {
					R.drawable.menubar_eject_disabled,
					R.drawable.menubar_eject_unpressed,
					R.drawable.menubar_eject_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseTopBounds = b.build(new int[] {
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_browse_top_unpressed,
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			nowPlayingBounds = b.build(new int[] {
					R.drawable.menubar_now_playing_disabled,
					R.drawable.menubar_now_playing_unpressed,
					R.drawable.menubar_now_playing_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseRbBounds = b.build(new int[] {
					R.drawable.menubar_browse_rb_disabled,
					R.drawable.menubar_browse_rb_unpressed,
					R.drawable.menubar_browse_rb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseUsbBounds = b.build(new int[] {
					R.drawable.menubar_browse_usb_disabled,
					R.drawable.menubar_browse_usb_unpressed,
					R.drawable.menubar_browse_usb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importBounds = b.build(new int[] {
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_import_unpressed,
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			settingsBounds = b.build(new int[] {
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_settings_unpressed,
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			helpBounds = b.build(new int[] {
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_help_unpressed,
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importAlbumBounds = b.build(new int[] {
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_import_album_unpressed,
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importTrackBounds = b.build(new int[] {
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_import_track_unpressed,
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importArtistBounds = b.build(new int[] {
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_import_artist_unpressed,
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
		}

		/**
		 * Narrower landscape variant: a 960x96 bar with a 196 px step from x 32. Slot 4 spans 816
		 * to 928, leaving 32 px on the right, the same margin as on the left.
		 */
		@Override
		protected void layoutLandscapeSecond() {
			final ViewBounds.ViewBoundsBuilder b = secondaryBounds;
			barBounds = b.build(new int[] { R.drawable.general_bar_960x96 }, 0, 0, 960, 96);
			buttonBounds = new ViewBounds[5];
			for (int i = 0; i < buttonBounds.length; i++) {
				buttonBounds[i] = b.build(null, (i * 196) + 32, 0, 112, 96);
			}
			menuBounds = b.build(new int[] {
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_menu_unpressed,
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			ejectBounds = b.build(new int[] {
					R.drawable.menubar_eject_disabled,
					R.drawable.menubar_eject_unpressed,
					R.drawable.menubar_eject_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseTopBounds = b.build(new int[] {
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_browse_top_unpressed,
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			nowPlayingBounds = b.build(new int[] {
					R.drawable.menubar_now_playing_disabled,
					R.drawable.menubar_now_playing_unpressed,
					R.drawable.menubar_now_playing_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseRbBounds = b.build(new int[] {
					R.drawable.menubar_browse_rb_disabled,
					R.drawable.menubar_browse_rb_unpressed,
					R.drawable.menubar_browse_rb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseUsbBounds = b.build(new int[] {
					R.drawable.menubar_browse_usb_disabled,
					R.drawable.menubar_browse_usb_unpressed,
					R.drawable.menubar_browse_usb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importBounds = b.build(new int[] {
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_import_unpressed,
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			settingsBounds = b.build(new int[] {
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_settings_unpressed,
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			helpBounds = b.build(new int[] {
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_help_unpressed,
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importAlbumBounds = b.build(new int[] {
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_import_album_unpressed,
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importTrackBounds = b.build(new int[] {
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_import_track_unpressed,
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importArtistBounds = b.build(new int[] {
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_import_artist_unpressed,
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
		}

		/**
		 * Produces exactly the same geometry and image sets as layoutPortraitFirst (640x96 bar,
		 * 126 px step), so the two portrait cases render alike.
		 */
		@Override
		protected void layoutPortraitSecond() {
			final ViewBounds.ViewBoundsBuilder b = secondaryBounds;
			barBounds = b.build(new int[] { R.drawable.general_bar_640x96 }, 0, 0, 640, 96);
			buttonBounds = new ViewBounds[5];
			for (int i = 0; i < buttonBounds.length; i++) {
				buttonBounds[i] = b.build(null, (i * 126) + 12, 0, 112, 96);
			}
			menuBounds = b.build(new int[] {
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_menu_unpressed,
					R.drawable.menubar_menu_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			ejectBounds = b.build(new int[] {
					R.drawable.menubar_eject_disabled,
					R.drawable.menubar_eject_unpressed,
					R.drawable.menubar_eject_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseTopBounds = b.build(new int[] {
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_browse_top_unpressed,
					R.drawable.menubar_browse_top_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			nowPlayingBounds = b.build(new int[] {
					R.drawable.menubar_now_playing_disabled,
					R.drawable.menubar_now_playing_unpressed,
					R.drawable.menubar_now_playing_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseRbBounds = b.build(new int[] {
					R.drawable.menubar_browse_rb_disabled,
					R.drawable.menubar_browse_rb_unpressed,
					R.drawable.menubar_browse_rb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			browseUsbBounds = b.build(new int[] {
					R.drawable.menubar_browse_usb_disabled,
					R.drawable.menubar_browse_usb_unpressed,
					R.drawable.menubar_browse_usb_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importBounds = b.build(new int[] {
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_import_unpressed,
					R.drawable.menubar_import_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			settingsBounds = b.build(new int[] {
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_settings_unpressed,
					R.drawable.menubar_settings_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			helpBounds = b.build(new int[] {
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_help_unpressed,
					R.drawable.menubar_help_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importAlbumBounds = b.build(new int[] {
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_import_album_unpressed,
					R.drawable.menubar_import_album_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importTrackBounds = b.build(new int[] {
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_import_track_unpressed,
					R.drawable.menubar_import_track_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
			importArtistBounds = b.build(new int[] {
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_import_artist_unpressed,
					R.drawable.menubar_import_artist_pressed,
					R.drawable.menubar_button_overlay,
			}, 0, 0, 0, 0);
		}

	}

	/**
	 * Sizing configuration shared by MenuBarLayout and the background button. It is protected, so
	 * subclasses can reach it when building their own views.
	 */
	protected LayoutConfig layoutConfig = null;
	/**
	 * Created once in the constructor. Every changeLayout re-applies orientation to this same
	 * instance.
	 */
	protected MenuBarLayout menuBarLayout = null;
	protected OnMenuBarClickListener clickListener = null;
	/**
	 * Stretched image behind the buttons. It becomes null after release, which makes changeLayout
	 * skip it.
	 */
	private ActionImageButton backgroundImage = null;
	/**
	 * Searched by type id in the helpers below. Entries may be null, and the whole array becomes
	 * null after release.
	 */
	protected MenuBarButton[] buttons = null;

	/**
	 * layoutConfig and menuBarLayout are assigned before initViews runs, so an implementation of
	 * initViews can use them. initViews runs inside this constructor, before the subclass's own
	 * field initializers. Any subclass field with an explicit initializer, even = null, is
	 * therefore reset after initViews has assigned it.
	 */
	public MenuBar(Context context, LayoutConfig config) {
		super(context);
		layoutConfig = config;
		menuBarLayout = new MenuBarLayout(layoutConfig);

		backgroundImage = new ActionImageButton(getContext(), layoutConfig);
		// FIT_XY stretches the bar image to whatever bounds changeLayout gives it, ignoring the
		// image's aspect ratio.
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);

		initViews();
	}

	/**
	 * Hook called exactly once, from the constructor, before any changeLayout.
	 */
	protected abstract void initViews();

	/**
	 * Acts on the first button whose getType equals id and stops there, so a later button with the
	 * same type is untouched. Nothing happens when there is no match, when buttons is null, or
	 * after release.
	 */
	public void setButtonDisabled(int id, boolean disabled) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					if (buttons[i].getType() == id) {
						buttons[i].setDisableState(disabled);
						break;
					}
				}
			}
		}
	}

	/**
	 * Called at the end of every changeLayout, after old children are removed, the orientation is
	 * applied and the background is added. emptyButtonTypes is passed through unchanged.
	 */
	protected abstract void relayout(int orientation, int[] emptyButtonTypes);

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void release() {
		// Each part is reset or released before its reference is dropped, and each is
		// null-checked, so a second release skips them.
		if (backgroundImage != null) {
			backgroundImage.reset();
			backgroundImage = null;
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					buttons[i].release();
					buttons[i] = null;
				}
			}
			// With buttons null, setButtonDisabled, setButtonVisible and setButtonVisibleAll do
			// nothing.
			buttons = null;
		}
	    if (SystemUtils.isJellyBeanOrLater()) {
	    	setBackground(null);
	    } else {
	    	setBackgroundDrawable(null);
	    }
	    // Also clears any resource-based background, then discards the cached drawing bitmap.
	    setBackgroundResource(0);
	    destroyDrawingCache();
	}

	/**
	 * Matches only the first button with this type, like setButtonDisabled. Hiding uses GONE
	 * rather than INVISIBLE, so the hidden button takes no layout space.
	 */
	public void setButtonVisible(int id, boolean visible) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					if (buttons[i].getType() == id) {
						if (visible) {
							buttons[i].setVisibility(VISIBLE);
						} else {
							buttons[i].setVisibility(GONE);
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Rebuilds the bar from scratch. removeAllViews runs first so repeated calls do not stack
	 * duplicate children. applyOrientation must precede the reads of barBounds below.
	 */
	public void changeLayout(int orientation, int[] emptyButtonTypes) {
		removeAllViews();

		menuBarLayout.applyOrientation(orientation);

		if (backgroundImage != null) {
			// Image and position both come from the same barBounds: values selects the image for
			// this orientation, and layout becomes the FrameLayout params.
			backgroundImage.loadImage(orientation, menuBarLayout.barBounds.values);
			addView(backgroundImage, LayoutParamsFactory.createFrameParamsFrom(menuBarLayout.barBounds.layout));
		}

		relayout(orientation, emptyButtonTypes);
	}

	/**
	 * Unlike setButtonVisible, this changes every non-null button regardless of type.
	 */
	public void setButtonVisibleAll(boolean visible) {
		if (buttons != null) {
			for (int i = 0; i < buttons.length; i++) {
				if (buttons[i] != null) {
					if (visible) {
						buttons[i].setVisibility(VISIBLE);
					} else {
						buttons[i].setVisibility(GONE);
					}
				}
			}
		}
	}

	/**
	 * Replaces any earlier listener. A null argument is stored as is.
	 */
	public void setOnMenuBarClickListener(OnMenuBarClickListener listener) {
		clickListener = listener;
	}

}
