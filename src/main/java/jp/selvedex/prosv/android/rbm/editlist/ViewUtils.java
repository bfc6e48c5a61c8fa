/*
 * Static helpers that tear down views and bitmaps, format track details as display strings, and
 * answer small layout and touch questions. Each clear method releases or blanks its argument and
 * returns null, so the caller can write field = clearX(field) and drop its own reference in the
 * same statement. Assigning null to the parameter inside does not reach the caller. Many clear
 * methods then remove the background and destroy the drawing cache, and a null argument simply
 * returns null.
 */
package jp.selvedex.prosv.android.rbm.editlist;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import app.system.SystemUtils;
import jp.selvedex.prosv.android.rbm.colorpicker.EllipsizedTextView;
import jp.selvedex.prosv.android.rbm.colorpicker.LimitedEditText;
import jp.selvedex.prosv.android.rbm.colorpicker.RatingStarView;
import jp.selvedex.prosv.android.rbm.link.MasterIndicatorView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;
import jp.selvedex.prosv.android.rbm.link.indicator.PlayerImageView;
import jp.selvedex.prosv.android.rbm.link.indicator.TrackInfoView;
import jp.selvedex.prosv.android.rbm.settings.AbstractPlayerView;
import jp.selvedex.prosv.android.rbm.settings.SettingsPresenter;

public class ViewUtils
{
	public static AbstractPlayerView clearAbstractPlayerView(AbstractPlayerView ctrl)
	{
		if (null != ctrl) {
			ctrl.release();
			ctrl = null;
		}
		return null;
	}
	
	public static AutoResizeButton clearAutoResizeButton(AutoResizeButton button) {
		if (null != button) {
			button.reset();
			button = null;
		}
		return null;
	}

	public static AutoResizeTextView clearAutoResizeTextView(AutoResizeTextView textview) {
		if (null != textview) {
			textview.reset();
			textview = null;
		}
		return null;
	}

	public static BitmapImageView clearBitmapImageView(BitmapImageView imageView) {
		if (null != imageView) {
			imageView.release();
			imageView = null;
		}
		return null;
	}

	/**
	 * Generic so a subclass field can be cleared without a cast; the text and hint are emptied
	 * before the background is removed.
	 */
	public static <T extends EditText> T clearEditText(T edittext) {
		if (null != edittext) {
			edittext.setText("");
			edittext.setHint("");
			// setBackground exists from API 16 (Jelly Bean); older devices fall back to the
			// deprecated setBackgroundDrawable, which has the same effect here.
			if (SystemUtils.isJellyBeanOrLater()) {
				edittext.setBackground(null);
			} else {
				edittext.setBackgroundDrawable(null);
			}
			edittext.destroyDrawingCache();
			edittext = null;
		}
		return null;
	}

	public static EllipsizedTextView clearEllipsizedTextView(EllipsizedTextView textview) {
		if (null != textview) {
			textview.setText("");
			textview.setHint("");
			if (SystemUtils.isJellyBeanOrLater()) {
				textview.setBackground(null);
			} else {
				textview.setBackgroundDrawable(null);
			}
			textview.destroyDrawingCache();
			textview = null;
		}
		return null;
	}
	
	/**
	 * Frame layouts also carry a foreground drawable, which is cleared along with the background.
	 */
	public static FrameLayout clearFrameLayout(FrameLayout layout)
	{
		if (null != layout) {
			layout.setForeground(null);
			if (SystemUtils.isJellyBeanOrLater()) {
				layout.setBackground(null);
			} else {
				layout.setBackgroundDrawable(null);
			}
			layout.destroyDrawingCache();
			layout = null;
		}
		return null;
	}
	
	/**
	 * Removes both the background and the image drawable; recycling any bitmap behind the drawable
	 * is left to the caller, e.g. via recycleBitmap.
	 */
	public static <T extends ImageView> T clearImageView(T imageView)
	{
		if (null != imageView) {
			if (SystemUtils.isJellyBeanOrLater()) {
				imageView.setBackground(null);
			} else {
				imageView.setBackgroundDrawable(null);
			}
			imageView.setImageDrawable(null);
			imageView.destroyDrawingCache();
			imageView = null;
		}
		return null;
	}

	public static LimitedEditText clearLimitedEditText(LimitedEditText edittext) {
		if (null != edittext) {
			edittext.setText("");
			edittext.setHint("");
			if (SystemUtils.isJellyBeanOrLater()) {
				edittext.setBackground(null);
			} else {
				edittext.setBackgroundDrawable(null);
			}
			edittext.destroyDrawingCache();
			edittext = null;
		}
		return null;
	}

	public static LinearLayout clearLinearLayout(LinearLayout layout)
	{
		if (null != layout) {
			if (SystemUtils.isJellyBeanOrLater()) {
				layout.setBackground(null);
			} else {
				layout.setBackgroundDrawable(null);
			}
			layout.destroyDrawingCache();
			layout = null;
		}
		return null;
	}

	public static MasterIndicatorView clearMasterIndicatorView(MasterIndicatorView view) {
		if (null != view) {
			view.clearImages();
			view = null;
		}
		return null;
	}

	public static MultiTouchView clearMultiTouchView(MultiTouchView multiview)
	{
		if (null != multiview) {
			multiview.clearAll();
			if (SystemUtils.isJellyBeanOrLater()) {
				multiview.setBackground(null);
			} else {
				multiview.setBackgroundDrawable(null);
			}
			multiview.destroyDrawingCache();
			multiview = null;
		}
		return null;
	}

	/**
	 * Hides the list before clearing its background, so it is no longer drawn or laid out.
	 */
	public static app.dialog.OverScrollListView clearOverScrollListView(app.dialog.OverScrollListView view) {
		if (null != view) {
			view.setVisibility(View.GONE);
			if (SystemUtils.isJellyBeanOrLater()) {
				view.setBackground(null);
			} else {
				view.setBackgroundDrawable(null);
			}
			view.destroyDrawingCache();
			view = null;
		}
		return null;
	}

	public static PressableImageView clearPressableImageView(PressableImageView imageView) {
		if (null != imageView) {
			imageView.release();
			imageView = null;
		}
		return null;
	}

	public static ProgressBar clearProgressBar(ProgressBar bar) {
		if (null != bar) {
			if (SystemUtils.isJellyBeanOrLater()) {
				bar.setBackground(null);
			} else {
				bar.setBackgroundDrawable(null);
			}
			bar.destroyDrawingCache();
			bar = null;
		}
		return null;
	}

	public static RatingStarView clearRatingStarView(RatingStarView view) {
		if (null != view) {
			view.release();
			view = null;
		}
		return null;
	}

	public static ScrollView clearScrollView(ScrollView scroll)
	{
		if (null != scroll) {
			scroll.setForeground(null);
			if (SystemUtils.isJellyBeanOrLater()) {
				scroll.setBackground(null);
			} else {
				scroll.setBackgroundDrawable(null);
			}
			scroll.destroyDrawingCache();
			scroll = null;
		}
		return null;
	}

	/**
	 * Hides the settings item before clearing its background, as the list view helper does.
	 */
	public static SettingsPresenter.SettingsItemBase clearSettingsItemBase(SettingsPresenter.SettingsItemBase view) {
		if (null != view) {
			view.setVisibility(View.GONE);
			if (SystemUtils.isJellyBeanOrLater()) {
				view.setBackground(null);
			} else {
				view.setBackgroundDrawable(null);
			}
			view.destroyDrawingCache();
			view = null;
		}
		return null;
	}

	/**
	 * Accepts any StateImageView subtype and returns null typed as that subtype, so the result can
	 * be assigned back to a field of the subclass type.
	 */
	public static <T extends jp.selvedex.prosv.android.rbm.link.button.StateImageView> T clearStateImageView(T view)
	{
		if (null != view) {
			view.release();
			view = null;
		}
		return null;
	}

	public static PlayerImageView clearIndicatorImageView(PlayerImageView view) {
		if (null != view) {
			view.release();
			view = null;
		}
		return null;
	}

	public static <T extends TextView> T clearTextView(T textview) {
		if (null != textview) {
			textview.setText("");
			textview.setHint("");
			if (SystemUtils.isJellyBeanOrLater()) {
				textview.setBackground(null);
			} else {
				textview.setBackgroundDrawable(null);
			}
			textview.destroyDrawingCache();
			textview = null;
		}
		return null;
	}

	public static TrackInfoView clearTrackInfoView(TrackInfoView view) {
		if (null != view) {
			view.release();
			view = null;
		}
		return null;
	}

	/**
	 * Hides the video view and stops playback before dropping the background, so playback ends
	 * together with the view.
	 */
	public static VideoView clearVideoView(VideoView videoview) {
		if (null != videoview) {
			videoview.setVisibility(View.GONE);
			videoview.stopPlayback();
			if (SystemUtils.isJellyBeanOrLater()) {
				videoview.setBackground(null);
			} else {
				videoview.setBackgroundDrawable(null);
			}
			videoview.destroyDrawingCache();
			videoview = null;
		}
		return null;
	}

	public static VisibleStateView clearVisibleStateView(VisibleStateView view) {
		if (null != view) {
			view.release();
			view = null;
		}
		return null;
	}

	public static ViewSwitcher clearViewSwitcher(ViewSwitcher switcher) {
		if (null != switcher) {
			switcher.setForeground(null);
			if (SystemUtils.isJellyBeanOrLater()) {
				switcher.setBackground(null);
			} else {
				switcher.setBackgroundDrawable(null);
			}
			switcher.destroyDrawingCache();
			switcher = null;
		}
		return null;
	}
	
	/**
	 * Recycles only a bitmap that is not already recycled, so a repeated call on the same bitmap
	 * does nothing more; it always returns null.
	 */
	public static Bitmap recycleBitmap(Bitmap bitmap)
	{
		if (null != bitmap) {
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
			bitmap = null;
		}
		return null;
	}

	public static Bitmap[] recycleBitmaps(Bitmap[] bitmaps) {
		// Each slot is recycled and nulled, and then null is returned. A null array gives null,
		// but an empty array is returned unchanged because the length check skips it.
		if (null != bitmaps && 0 < bitmaps.length) {
			for (int i = 0; i < bitmaps.length; ++i) {
				bitmaps[i] = recycleBitmap(bitmaps[i]);
			}
			bitmaps = null;
		}
		return bitmaps;
	}

	/**
	 * Dismisses a non-null dialog and returns null for the caller to store.
	 */
	public static AlertDialog dismissDialog(AlertDialog dlg)
	{
		if (null != dlg) {
			dlg.dismiss();
			dlg = null;
		}
		return null;
	}

	/**
	 * Frame layout params of the given size, pinned to the top of the parent.
	 */
	public static FrameLayout.LayoutParams createTopGravityParams(int width, int height) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.TOP;
		return params;
	}

	/**
	 * Divides by 100 to get a decimal string, e.g. 150 gives "1.5" and 100 gives "1.0"; zero or
	 * negative gives an empty string.
	 */
	public static String formatRatio(int ratio) {
		String sRatio = "";
		if (0 < ratio) {
			sRatio = String.valueOf((float)ratio/100.0f);
		}
		return sRatio;
	}

	public static String formatBitrate(int bitrate, int audioCodecId)
	{
		String sBitrate = "";
		// Codec ids 1 to 4 format a positive bitrate as e.g. "128kbps" and 0 as "VBR". Ids 11 and
		// 12 format only a positive bitrate. Every other id, and any negative bitrate, yields an
		// empty string.
		switch (audioCodecId) {
			// a bitrate of 0 means variable bitrate for these codecs
			case 1:
			case 2:
			case 3:
			case 4:
				if (0 < bitrate) {
					sBitrate = String.valueOf(bitrate) + "kbps";
				} else if (0 == bitrate) {
					sBitrate = "VBR";
				}
				break;
				
			case 11:
			case 12:
				if (0 < bitrate) {
					sBitrate = String.valueOf(bitrate) + "kbps";
				}
				break;
			default:
				break;
		}
		return sBitrate;
	}

	/**
	 * Splits seconds into zero-padded minutes and seconds, e.g. 125 gives "02:05". Minutes are not
	 * folded into hours, so 3725 gives "62:05".
	 */
	public static String formatTime(int totalSec) {
		int minute = totalSec / 60;
		int second = totalSec % 60;
		return 
			String.format("%1$02d", minute) + 
			":" + 
			String.format("%1$02d", second);
	}

	/**
	 * Returns the Configuration orientation constant, which the image views compare with
	 * ORIENTATION_LANDSCAPE to pick their landscape resources.
	 */
	public static int getOrientation(Resources resources)
	{
		return resources.getConfiguration().orientation;
	}

	public static boolean isTouchInside(View view, MotionEvent event) {
		if (null != view && null != event) {
			int width = view.getWidth();
			int height = view.getHeight();
			float x = event.getX();
			float y = event.getY();
			// The event coordinates are relative to the view, so the test is against 0..width and
			// 0..height, with both edges counted as inside. A null view or event gives false.
			if (0.0f <= x && x <= width && 0.0f <= y && y <= height) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Plain LinearLayout params of the given size, with no weight or gravity set.
	 */
	public static LinearLayout.LayoutParams createLinearLayoutParams(int width, int height) {
		return new LinearLayout.LayoutParams(width, height);
	}
}
