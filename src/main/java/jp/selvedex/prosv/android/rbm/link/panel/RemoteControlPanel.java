/*
 * Builds and holds the scaled bitmaps for a remote-control screen. A top panel carries the deck
 * and effect buttons and a background, and owns two children: a jog panel and an effect panel,
 * which in turn owns a level panel and an FX pad panel. There is also an abstract placeholder base
 * with no layout config. The concrete panels share one life cycle: onCreate allocates fixed-size
 * button arrays and creates any child panels, one of four orientation hooks decodes each image at
 * the given scale into those fields, and recycle hands the bitmaps to BitmapUtils and nulls the
 * fields. Containers call super.scale and then forward scale(baseWidth, resources) to their
 * children, so one call on the top panel reaches the whole tree. Button arrays are indexed by
 * press and light or selection state, and some slots reuse another slot's bitmap instead of
 * decoding their own image.
 */
package jp.selvedex.prosv.android.rbm.link.panel;

import android.content.res.Resources;
import android.graphics.Bitmap;

import app.bitmap.BitmapUtils;
import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.fxpad.widget.LayoutScaler;

/**
 * <PRE>
 *	リモコンパネルのＵＩクラス
 * </PRE>
 */
public class RemoteControlPanel extends LayoutScaler {

	/** ジョグパネル */
	public static class JogPanel extends LayoutScaler {

		/**
		 * Single jog-wheel image. Unlike the arrays below it has no null check, so every
		 * orientation hook decodes it even when onCreate never ran or recycle has cleared the
		 * arrays.
		 */
		private Bitmap jog;		/** ジョグ */
		/**
		 * Allocated with 11 slots in onCreate. Both the decode loop in each hook and the valid
		 * range in getJogFrame follow this length, so resizing it changes both without further
		 * edits.
		 */
		private Bitmap[] jogFrames;	/** ジョグアニメーション画像 */
		/**
		 * Two slots in every hook: index 0 gets the unpressed image and index 1 the pressed one.
		 */
		private Bitmap[] loopOff;		/** ループ解除ボタン */
		/**
		 * Same two-slot unpressed/pressed layout as loopOff.
		 */
		private Bitmap[] loopOn;		/** ループイン／アウトボタン */
		/**
		 * Four slots ordered unpressed_unlighted, unpressed_lighted, pressed_unlighted,
		 * pressed_lighted, so the index is 2 when pressed plus 1 when lit. For example, pressed
		 * and lit gives 2 + 1 = 3, and lit but not pressed gives 1.
		 */
		private Bitmap[] play;		/** プレイボタン */
		/**
		 * Uses the same four-slot press/light indexing as play, filled in the same order by every
		 * hook.
		 */
		private Bitmap[] cue;		/** キューボタン */

		/**
		 * コンストラクタ
		 *
		 * @param metrics レイアウト条件
		 */
		public JogPanel(LayoutConfig metrics) {
			// Only hands the layout config to LayoutScaler. The bitmap arrays stay null until
			// onCreate assigns them, and every hook skips a null array.
			super(metrics);
		}

		/**
		 * フレーム画像を獲得する
		 *
		 * @param index フレームインデックス([0～10]有効な範囲)
		 * @return フレーム画像
		 */
		public Bitmap getJogFrame(int index) {
			// Out-of-range indexes, negatives included, return null instead of throwing. With the
			// 11 frames allocated in onCreate, index 10 returns the last frame and index 11
			// returns null. The bound reads jogFrames.length, so this needs onCreate to have
			// allocated the array and recycle not to have run since.
			if (index < 0 || index >= jogFrames.length) {
				return null;
			}

			// The slot itself can still be null when no orientation hook has decoded the frames
			// yet.
			return jogFrames[index];
		}

		/**
		 * 横向き画像を適応する
		 */
		@Override
		public void setLandscapeScale(Resources resources, float scale) {
			// Assigned before the null-checked arrays, so the jog image is refreshed even when the
			// arrays are unallocated. The previous bitmap is overwritten here, not passed to
			// recycleBitmap.
			jog = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_jog, scale);

			// Skipped when onCreate has not run or recycle has nulled the array, which leaves
			// getJogFrame with nothing to return.
			if (jogFrames != null) {
				// Frame i is read from the base resource id plus i, so the 11 slots read base+0
				// through base+10. All four hooks use the same base, so the animation frames do
				// not change with orientation. Adding frames only works if their resource ids stay
				// consecutive.
				for (int i = 0; i < jogFrames.length; ++i) {
					// ジョグアニメーション画像は連番のリソースID
					jogFrames[i] = BitmapUtils.decodeResourceScaled(resources, 2131034505 + i, scale);
				}
			}

			// Each button array is filled only when allocated. Recycling and then re-scaling
			// without a new onCreate therefore decodes just the jog image.
			if (loopOff != null) {
				// ループ解除ボタン
				loopOff[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_off_unpressed_568h, scale);
				loopOff[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_off_pressed_568h, scale);
			}
			if (loopOn != null) {
				// ループイン・アウトボタン
				loopOn[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_on_unpressed_568h, scale);
				loopOn[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_on_pressed_568h, scale);
			}
			// The four play slots must stay in this order. Callers pick an image by index (pressed
			// adds 2, lit adds 1), so reordering these lines changes which picture shows for each
			// state.
			if (play != null) {
				// 再生ボタン
				play[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_unpressed_unlighted, scale, false);
				play[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_unpressed_lighted, scale, false);
				play[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_pressed_unlighted, scale, false);
				play[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_pressed_lighted, scale, false);
			}
			// Cue keeps the same slot order as play, so one state index selects the matching image
			// in both arrays.
			if (cue != null) {
				// キューボタン
				cue[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_cue_unpressed_unlighted, scale, false);
				cue[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_cue_unpressed_lighted, scale, false);
				cue[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_cue_pressed_unlighted, scale, false);
				cue[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_cue_pressed_lighted, scale, false);
			}
		}

		/**
		 * 縦向き画像を適応する
		 */
		@Override
		public void setPortraitScale(Resources resources, float scale) {
			// Picks the land_-prefixed resource set for the jog, loop, play and cue images, none
			// with the 568h suffix. The jog frames below read the same consecutive ids as every
			// other hook.
			jog = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_jog, scale);

			if (jogFrames != null) {
				for (int i = 0; i < jogFrames.length; ++i) {
					// ジョグアニメーション画像は連番のリソースID
					jogFrames[i] = BitmapUtils.decodeResourceScaled(resources, 2131034505 + i, scale);
				}
			}

			// Unlike setLandscapeScale, the loop buttons here read the resources without the 568h
			// suffix.
			if (loopOff != null) {
				// ループ解除ボタン
				loopOff[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_off_unpressed, scale);
				loopOff[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_off_pressed, scale);
			}
			if (loopOn != null) {
				// ループイン・アウトボタン
				loopOn[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_on_unpressed, scale);
				loopOn[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_on_pressed, scale);
			}
			if (play != null) {
				// 再生ボタン
				play[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_unpressed_unlighted, scale, false);
				play[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_unpressed_lighted, scale, false);
				play[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_pressed_unlighted, scale, false);
				play[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_pressed_lighted, scale, false);
			}
			if (cue != null) {
				// キューボタン
				cue[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_unpressed_unlighted, scale, false);
				cue[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_unpressed_lighted, scale, false);
				cue[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_pressed_unlighted, scale, false);
				cue[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_pressed_lighted, scale, false);
			}
		}

		/**
		 * 広幅横向き画像を適応する
		 */
		@Override
		public void setLandscapeWideScale(Resources resources, float scale) {
			// Reads the same port_ jog and jog frames as setLandscapeScale. It differs in the loop
			// buttons, which lack the 568h suffix, and in cue, which goes through
			// decodeResourceScaled rather than the uniform variant.
			jog = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_jog, scale);

			if (jogFrames != null) {
				for (int i = 0; i < jogFrames.length; ++i) {
					// ジョグアニメーション画像は連番のリソースID
					jogFrames[i] = BitmapUtils.decodeResourceScaled(resources, 
							2131034505 + i, scale);
				}
			}

			if (loopOff != null) {
				// ループ解除ボタン
				loopOff[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_off_unpressed, scale);
				loopOff[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_off_pressed, scale);
			}
			if (loopOn != null) {
				// ループイン・アウトボタン
				loopOn[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_on_unpressed, scale);
				loopOn[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_loop_on_pressed, scale);
			}
			if (play != null) {
				// 再生ボタン
				play[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_unpressed_unlighted, scale, false);
				play[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_unpressed_lighted, scale, false);
				play[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_pressed_unlighted, scale, false);
				play[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_play_pressed_lighted, scale, false);
			}
			if (cue != null) {
				// キューボタン
				cue[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_cue_unpressed_unlighted, scale);
				cue[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_cue_unpressed_lighted, scale);
				cue[2] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_cue_pressed_unlighted, scale);
				cue[3] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_cue_pressed_lighted, scale);
			}
		}

		/**
		 * 広幅縦向き画像を適応する
		 */
		@Override
		public void setPortraitWideScale(Resources resources, float scale) {
			// Mirrors setPortraitScale except that the loop, play and cue buttons all read the
			// 568h-suffixed land_ resources.
			jog = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_jog, scale);

			if (jogFrames != null) {
				for (int i = 0; i < jogFrames.length; ++i) {
					// ジョグアニメーション画像は連番のリソースID
					jogFrames[i] = BitmapUtils.decodeResourceScaled(resources, 
							2131034505 + i, scale);
				}
			}

			if (loopOff != null) {
				// ループ解除ボタン
				loopOff[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_off_unpressed_568h, scale);
				loopOff[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_off_pressed_568h, scale);
			}
			if (loopOn != null) {
				// ループイン・アウトボタン
				loopOn[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_on_unpressed_568h, scale);
				loopOn[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_loop_on_pressed_568h, scale);
			}
			if (play != null) {
				// 再生ボタン
				play[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_unpressed_unlighted_568h, scale, false);
				play[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_unpressed_lighted_568h, scale, false);
				play[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_pressed_unlighted_568h, scale, false);
				play[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_play_pressed_lighted_568h, scale, false);
			}
			if (cue != null) {
				// キューボタン
				cue[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_unpressed_unlighted_568h, scale, false);
				cue[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_unpressed_lighted_568h, scale, false);
				cue[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_pressed_unlighted_568h, scale, false);
				cue[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_cue_pressed_lighted_568h, scale, false);
			}
		}

		/**
		 * 全ボタン画像を破棄する
		 */
		public void recycle() {
			// Every field is checked before use, so recycle can run before any decode or twice in
			// a row without touching a null. Afterwards all six fields are null, and onCreate must
			// reallocate the arrays before any hook will refill them.
			if (jog != null) {
				jog = BitmapUtils.recycleBitmap(jog);
				jog = null;
			}

			if (jogFrames != null) {
				// The getters return this same array object. A caller that kept a reference from
				// getLoopOff, getPlay or a similar getter still holds the array that was passed to
				// recycleBitmaps here.
				jogFrames = BitmapUtils.recycleBitmaps(jogFrames);
				jogFrames = null;
			}

			if (loopOff != null) {
				loopOff = BitmapUtils.recycleBitmaps(loopOff);
				loopOff = null;
			}
			if (loopOn != null) {
				loopOn = BitmapUtils.recycleBitmaps(loopOn);
				loopOn = null;
			}
			if (play != null) {
				play = BitmapUtils.recycleBitmaps(play);
				play = null;
			}
			if (cue != null) {
				cue = BitmapUtils.recycleBitmaps(cue);
				cue = null;
			}
		}

		@Override
		public void onCreate() {
			// These sizes fix the slot counts the hooks write: 11 jog frames, 2 per loop button
			// and 4 each for play and cue. A hook writing a higher index throws
			// ArrayIndexOutOfBoundsException, so change the sizes and the hooks together.
			jogFrames = new Bitmap[11];
			loopOff = new Bitmap[2];
			loopOn = new Bitmap[2];
			play = new Bitmap[4];
			cue = new Bitmap[4];
		}

		/** ジョグ */
		public Bitmap getJog() {
			// Null before the first orientation hook runs and after recycle.
			return jog;
		}

		/** ループ解除ボタン */
		public Bitmap[] getLoopOff() {
			// Returns the live array, not a copy. Index 0 is unpressed and index 1 is pressed;
			// null before onCreate or after recycle.
			return loopOff;
		}

		/** ループイン／アウトボタン */
		public Bitmap[] getLoopOn() {
			// Live two-slot array with the same unpressed/pressed order as getLoopOff.
			return loopOn;
		}

		/** プレイボタン */
		public Bitmap[] getPlay() {
			// Returns the live four-slot array, indexed by 2 for pressed plus 1 for lit. Null
			// before onCreate or after recycle.
			return play;
		}

		/** キューボタン */
		public Bitmap[] getCue() {
			// Live four-slot array with the same press/light indexing as getPlay.
			return cue;
		}
	}

	/** レベルパネル */
	public static class LevelPanel extends LayoutScaler {

		/**
		 * Like the other four images of this panel, decoded without a null check by every hook and
		 * null only before the first hook or after recycle.
		 */
		private Bitmap label;
		private Bitmap background;
		/**
		 * The two slider images below are decoded at three quarters of the panel scale. Label,
		 * background and level use the full scale.
		 */
		private Bitmap level;				/** レベル */
		private Bitmap sliderUnpressed;	/** レベルボタン(押下なし) */
		private Bitmap sliderPressed;		/** レベルボタン(押下あり) */

		/**
		 * コンストラクタ
		 *
		 * @param metrics レイアウト条件
		 */
		public LevelPanel(LayoutConfig metrics) {
			// Nothing else is set up here. Every field is a single bitmap assigned directly by the
			// hooks.
			super(metrics);
		}

		/**
		 * Null until an orientation hook runs and again after recycle.
		 */
		public Bitmap getBackground() {
			return background;
		}

		/**
		 * 横向き画像を適応する
		 */
		@Override
		public void setLandscapeScale(Resources resources, float scale) {
			// The level panel has no arrays, so each hook decodes all five images unconditionally
			// and onCreate can stay empty. Each call overwrites the previous bitmaps without
			// handing them to recycleBitmap.
			label = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_label, scale);
			background = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_background, scale);
			level = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level, scale);
			// Derives the slider scale as 75% of the panel scale. For example, scale 2.0 gives 2.0
			// × 0.75 = 1.5, and scale 1.0 gives 0.75.
			float sliderScale = scale * 0.75f;
			sliderUnpressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_slider_unpressed, sliderScale);
			sliderPressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_slider_pressed, sliderScale);
		}

		public Bitmap getLabel() {
			return label;
		}

		/**
		 * 縦向き画像を適応する
		 */
		@Override
		public void setPortraitScale(Resources resources, float scale) {
			// Same five images and the same 0.75 slider ratio as the landscape hook, read from the
			// land_ resource set.
			label = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_label, scale);
			background = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_background, scale);
			level = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level, scale);
			float sliderScale = scale * 0.75f;
			sliderUnpressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_slider_unpressed, sliderScale);
			sliderPressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_slider_pressed, sliderScale);
		}

		public Bitmap getLevel() {
			return level;
		}

		/**
		 * 広幅横向き画像を適応する
		 */
		@Override
		public void setLandscapeWideScale(Resources resources, float scale) {
			// Identical to setLandscapeScale. The level panel has no wide-specific or 568h
			// resources, so only the orientation picks the set.
			label = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_label, scale);
			background = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_background, scale);
			level = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level, scale);
			float sliderScale = scale * 0.75f;
			sliderUnpressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_slider_unpressed, sliderScale);
			sliderPressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_level_slider_pressed, sliderScale);
		}

		/**
		 * Pressed slider image at the reduced slider scale. Null before any hook or after recycle.
		 */
		public Bitmap getSliderPressed() {
			return sliderPressed;
		}

		/**
		 * 広幅縦向き画像を適応する
		 */
		@Override
		public void setPortraitWideScale(Resources resources, float scale) {
			// Identical to setPortraitScale, for the same reason the wide landscape hook matches
			// its non-wide counterpart.
			label = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_label, scale);
			background = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_background, scale);
			level = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level, scale);
			float sliderScale = scale * 0.75f;
			sliderUnpressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_slider_unpressed, sliderScale);
			sliderPressed = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_level_slider_pressed, sliderScale);
		}

		/**
		 * Unpressed slider image, decoded at the same reduced scale as the pressed one so both
		 * draw at one size.
		 */
		public Bitmap getSliderUnpressed() {
			return sliderUnpressed;
		}

		/**
		 * Nothing to allocate, since every field is a single bitmap that the hooks assign
		 * directly.
		 */
		@Override
		public void onCreate() {
		}

		/**
		 * 全ボタン画像を破棄する
		 */
		public void recycle() {
			// Null checks let this run before any hook or repeatedly. Every field ends null, and
			// the next hook decodes all five images again.
			if (label != null) {
				label = BitmapUtils.recycleBitmap(label);
				label = null;
			}
			if (background != null) {
				background = BitmapUtils.recycleBitmap(background);
				background = null;
			}
			if (level != null) {
				level = BitmapUtils.recycleBitmap(level);
				level = null;
			}
			if (sliderUnpressed != null) {
				sliderUnpressed = BitmapUtils.recycleBitmap(sliderUnpressed);
				sliderUnpressed = null;
			}
			if (sliderPressed != null) {
				sliderPressed = BitmapUtils.recycleBitmap(sliderPressed);
				sliderPressed = null;
			}
		}
	}

	/** エフェクトパネル */
	public static class EffectPanel extends LayoutScaler {

		/**
		 * Child panels created in onCreate with this panel's metrics. They hold every effect
		 * image, since this panel's own orientation hooks decode nothing.
		 */
		private LevelPanel level;
		private FxPadPanel fxPad;

		/**
		 * コンストラクタ
		 *
		 * @param metrics レイアウト条件
		 */
		public EffectPanel(LayoutConfig metrics) {
			super(metrics);
		}

		/**
		 * Null before onCreate and after recycle.
		 */
		public FxPadPanel getFxPad() {
			return fxPad;
		}

		@Override
		public void scale(int baseWidth, Resources resources) {
			// super.scale handles this panel first, whose hooks are empty. Each child is then
			// scaled with the same baseWidth and resources, level panel before FX pad.
			super.scale(baseWidth, resources);
			// Children are null before onCreate and after recycle, and these checks make scale
			// skip them in that case.
			if (level != null) {
				level.scale(baseWidth, resources);
			}
			if (fxPad != null) {
				fxPad.scale(baseWidth, resources);
			}
		}

		/**
		 * 横向き画像を適応する
		 */
		@Override
		public void setLandscapeScale(Resources resources, float scale) {
		}

		/**
		 * Null before onCreate and after recycle, like getFxPad.
		 */
		public LevelPanel getLevel() {
			return level;
		}

		/**
		 * 縦向き画像を適応する
		 */
		@Override
		public void setPortraitScale(Resources resources, float scale) {
		}

		/**
		 * 広幅横向き画像を適応する
		 */
		@Override
		public void setLandscapeWideScale(Resources resources, float scale) {
		}

		/**
		 * 広幅縦向き画像を適応する
		 */
		@Override
		public void setPortraitWideScale(Resources resources, float scale) {
		}

		/**
		 * 全ボタン画像を破棄する
		 */
		public void recycle() {
			// Cascades into each child's own recycle, then drops the reference. A later scale
			// skips the children until onCreate creates new ones.
			if (level != null) {
				level.recycle();
				level = null;
			}

			if (fxPad != null) {
				fxPad.recycle();
				fxPad = null;
			}
		}

		@Override
		public void onCreate() {
			// Children share this panel's metrics object. This is the only place they are created,
			// so scale, recycle and both getters see null children until it runs.
			level = new LevelPanel(metrics);
			fxPad = new FxPadPanel(metrics);
		}
	}

	/** FXパッドパネル */
	public static class FxPadPanel extends LayoutScaler {

		/**
		 * Frame image decoded unconditionally by every hook, through decodeResourceScaledUniform
		 * with false as the last argument.
		 */
		private Bitmap frame;

		/**
		 * Four slots: 0 is off-unpressed, 1 is on, 2 is off-pressed, and 3 reuses slot 1. The on
		 * image therefore shows whether or not the button is pressed.
		 */
		private Bitmap[] holdButtons;

		/**
		 * Only two images are decoded, off into slot 0 and on into slot 1. Slots 2 and 3 reuse
		 * them, so the press state never changes the picture.
		 */
		private Bitmap[] filterButtons;

		/**
		 * Three images over four slots: 0 is unselected-off, 1 reuses slot 0, 2 is selected-off
		 * and 3 is selected-on. Flanger, echo and roll below use the same layout, so an unselected
		 * button looks the same in slots 0 and 1.
		 */
		private Bitmap[] transButtons;
		private Bitmap[] flangerButtons;
		private Bitmap[] echoButtons;
		private Bitmap[] rollButtons;

		/**
		 * コンストラクタ
		 *
		 * @param metrics レイアウト条件
		 */
		public FxPadPanel(LayoutConfig metrics) {
			// The arrays stay null until onCreate allocates them, and every hook skips null
			// arrays.
			super(metrics);
		}

		public Bitmap getFrame() {
			return frame;
		}

		@Override
		public void scale(int baseWidth, Resources resources) {
			// Only defers to LayoutScaler, since this panel has no children to forward to.
			super.scale(baseWidth, resources);
		}

		/**
		 * 横向き画像を適応する
		 */
		@Override
		public void setLandscapeScale(Resources resources, float scale) {
			// Each alias line in this hook sits after the decode it copies. Moved above it, the
			// alias would copy null on the first call, or the previous orientation's bitmap on a
			// later call.
			frame = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_frame, scale, false);

			// Hold images go through decodeResourceScaled. The filter and mode buttons below use
			// decodeResourceScaledUniform with false, in all four hooks.
			if (holdButtons != null) {
				holdButtons[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_off_unpressed, scale);
				holdButtons[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_on, scale);
				holdButtons[2] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_off_pressed, scale);
				// Slot 3 points at the same Bitmap object as slot 1; there is no second decode.
				holdButtons[3] = holdButtons[1];
			}

			if (filterButtons != null) {
				filterButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_filter_off, scale, false);
				filterButtons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_filter_on, scale, false);
				// Slots 2 and 3 reference slots 0 and 1, so four entries hold only two bitmaps.
				filterButtons[2] = filterButtons[0];
				filterButtons[3] = filterButtons[1];
			}

			if (transButtons != null) {
				transButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_unselected_off, scale, false);
				// The unselected state shows one image for both of its slots.
				transButtons[1] = transButtons[0];
				transButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_selected_off, scale, false);
				transButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_selected_on, scale, false);
			}
			if (flangerButtons != null) {
				flangerButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_unselected_off, scale, false);
				flangerButtons[1] = flangerButtons[0];
				flangerButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_selected_off, scale, false);
				flangerButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_selected_on, scale, false);
			}
			if (echoButtons != null) {
				echoButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_unselected_off, scale, false);
				echoButtons[1] = echoButtons[0];
				echoButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_selected_off, scale, false);
				echoButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_selected_on, scale, false);
			}
			if (rollButtons != null) {
				rollButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_unselected_off, scale, false);
				rollButtons[1] = rollButtons[0];
				rollButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_selected_off, scale, false);
				rollButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_selected_on, scale, false);
			}
		}

		/**
		 * Returns the live array, whose aliased slots share Bitmap objects. Drawing into or
		 * recycling one slot's bitmap therefore affects its alias too.
		 */
		public Bitmap[] getEchoButtons() {
			return echoButtons;
		}

		/**
		 * 縦向き画像を適応する
		 */
		@Override
		public void setPortraitScale(Resources resources, float scale) {
			// Same slot layout and aliasing order as the landscape hook, read from the land_
			// resource set.
			frame = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_frame, scale, false);

			if (holdButtons != null) {
				holdButtons[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_off_unpressed, scale);
				holdButtons[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_on, scale);
				holdButtons[2] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_off_pressed, scale);
				holdButtons[3] = holdButtons[1];
			}

			if (filterButtons != null) {
				filterButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_filter_off, scale, false);
				filterButtons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_filter_on, scale, false);
				filterButtons[2] = filterButtons[0];
				filterButtons[3] = filterButtons[1];
			}

			if (transButtons != null) {
				transButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_unselected_off, scale, false);
				transButtons[1] = transButtons[0];
				transButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_selected_off, scale, false);
				transButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_selected_on, scale, false);
			}
			if (flangerButtons != null) {
				flangerButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_unselected_off, scale, false);
				flangerButtons[1] = flangerButtons[0];
				flangerButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_selected_off, scale, false);
				flangerButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_selected_on, scale, false);
			}
			if (echoButtons != null) {
				echoButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_unselected_off, scale, false);
				echoButtons[1] = echoButtons[0];
				echoButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_selected_off, scale, false);
				echoButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_selected_on, scale, false);
			}
			if (rollButtons != null) {
				rollButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_unselected_off, scale, false);
				rollButtons[1] = rollButtons[0];
				rollButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_selected_off, scale, false);
				rollButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_selected_on, scale, false);
			}
		}

		/**
		 * Live array in which slots 2 and 3 are the same objects as slots 0 and 1.
		 */
		public Bitmap[] getFilterButtons() {
			return filterButtons;
		}

		/**
		 * 広幅横向き画像を適応する
		 */
		@Override
		public void setLandscapeWideScale(Resources resources, float scale) {
			// Reads exactly the same port_ resources as setLandscapeScale, because the FX pad has
			// no wide-specific images.
			frame = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_frame, scale, false);

			if (holdButtons != null) {
				holdButtons[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_off_unpressed, scale);
				holdButtons[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_on, scale);
				holdButtons[2] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_port_fxpad_hold_off_pressed, scale);
				holdButtons[3] = holdButtons[1];
			}

			if (filterButtons != null) {
				filterButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_filter_off, scale, false);
				filterButtons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_filter_on, scale, false);
				filterButtons[2] = filterButtons[0];
				filterButtons[3] = filterButtons[1];
			}

			if (transButtons != null) {
				transButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_unselected_off, scale, false);
				transButtons[1] = transButtons[0];
				transButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_selected_off, scale, false);
				transButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_trans_selected_on, scale, false);
			}
			if (flangerButtons != null) {
				flangerButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_unselected_off, scale, false);
				flangerButtons[1] = flangerButtons[0];
				flangerButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_selected_off, scale, false);
				flangerButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_flanger_selected_on, scale, false);
			}
			if (echoButtons != null) {
				echoButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_unselected_off, scale, false);
				echoButtons[1] = echoButtons[0];
				echoButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_selected_off, scale, false);
				echoButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_echo_selected_on, scale, false);
			}
			if (rollButtons != null) {
				rollButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_unselected_off, scale, false);
				rollButtons[1] = rollButtons[0];
				rollButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_selected_off, scale, false);
				rollButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fxpad_roll_selected_on, scale, false);
			}
		}

		/**
		 * Live array in the shared mode-button layout: 0 and 1 are one bitmap, then selected-off
		 * and selected-on.
		 */
		public Bitmap[] getFlangerButtons() {
			return flangerButtons;
		}

		/**
		 * 広幅縦向き画像を適応する
		 */
		@Override
		public void setPortraitWideScale(Resources resources, float scale) {
			// Reads exactly the same land_ resources as setPortraitScale.
			frame = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_frame, scale, false);

			if (holdButtons != null) {
				holdButtons[0] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_off_unpressed, scale);
				holdButtons[1] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_on, scale);
				holdButtons[2] = BitmapUtils.decodeResourceScaled(resources, R.drawable.load_remote_land_fxpad_hold_off_pressed, scale);
				holdButtons[3] = holdButtons[1];
			}

			if (filterButtons != null) {
				filterButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_filter_off, scale, false);
				filterButtons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_filter_on, scale, false);
				filterButtons[2] = filterButtons[0];
				filterButtons[3] = filterButtons[1];
			}

			if (transButtons != null) {
				transButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_unselected_off, scale, false);
				transButtons[1] = transButtons[0];
				transButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_selected_off, scale, false);
				transButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_trans_selected_on, scale, false);
			}
			if (flangerButtons != null) {
				flangerButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_unselected_off, scale, false);
				flangerButtons[1] = flangerButtons[0];
				flangerButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_selected_off, scale, false);
				flangerButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_flanger_selected_on, scale, false);
			}
			if (echoButtons != null) {
				echoButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_unselected_off, scale, false);
				echoButtons[1] = echoButtons[0];
				echoButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_selected_off, scale, false);
				echoButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_echo_selected_on, scale, false);
			}
			if (rollButtons != null) {
				rollButtons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_unselected_off, scale, false);
				rollButtons[1] = rollButtons[0];
				rollButtons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_selected_off, scale, false);
				rollButtons[3] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fxpad_roll_selected_on, scale, false);
			}
		}

		/**
		 * 全ボタン画像を破棄する
		 */
		public void recycle() {
			// Null checks let recycle run before any decode or repeatedly. Afterwards onCreate
			// must reallocate the six arrays before the hooks fill them again; only frame is
			// re-decoded without it.
			if (frame != null) {
				frame = BitmapUtils.recycleBitmap(frame);
				frame = null;
			}
			if (holdButtons != null) {
				holdButtons = BitmapUtils.recycleBitmaps(holdButtons);
				holdButtons = null;
			}
			if (filterButtons != null) {
				filterButtons = BitmapUtils.recycleBitmaps(filterButtons);
				filterButtons = null;
			}
			if (transButtons != null) {
				transButtons = BitmapUtils.recycleBitmaps(transButtons);
				transButtons = null;
			}
			if (flangerButtons != null) {
				flangerButtons = BitmapUtils.recycleBitmaps(flangerButtons);
				flangerButtons = null;
			}
			if (echoButtons != null) {
				echoButtons = BitmapUtils.recycleBitmaps(echoButtons);
				echoButtons = null;
			}
			if (rollButtons != null) {
				rollButtons = BitmapUtils.recycleBitmaps(rollButtons);
				rollButtons = null;
			}
		}

		@Override
		public void onCreate() {
			// All six arrays get four slots, matching index 3, the highest slot each hook writes.
			holdButtons = new Bitmap[4];
			filterButtons = new Bitmap[4];
			transButtons = new Bitmap[4];
			flangerButtons = new Bitmap[4];
			echoButtons = new Bitmap[4];
			rollButtons = new Bitmap[4];
		}

		/** ホールドボタン */
		public Bitmap[] getHoldButtons() {
			// Live array laid out as 0 off-unpressed, 1 on, 2 off-pressed and 3 the same bitmap as
			// 1.
			return holdButtons;
		}

		/** ロールボタン */
		public Bitmap[] getRollButtons() {
			// Live array in the shared mode-button layout used by trans, flanger and echo.
			return rollButtons;
		}

		/** トランスボタン */
		public Bitmap[] getTransButtons() {
			// Live array in which slots 0 and 1 hold one shared unselected-off bitmap.
			return transButtons;
		}
	}

	/**
	 * レイアウト条件を持たない仮パネル
	 */
	public static abstract class PlaceholderPanel extends LayoutScaler {

		/** コンストラクタ */
		protected PlaceholderPanel() {
			// Passes null where every other panel passes a LayoutConfig, so subclasses start with
			// no layout config of their own.
			super(null);
		}
	}

	/**
	 * Top-level background, decoded unconditionally by each hook. The landscape and portrait-wide
	 * hooks pick the 568h variant, and the other two use the unsuffixed one.
	 */
	private Bitmap background;

	/**
	 * Deck and FX button arrays share one four-slot layout: 0 is unpressed-unlighted, 1 is
	 * unpressed-lighted, 2 is pressed-unlighted, and 3 reuses slot 1.
	 */
	private Bitmap[] deck1Buttons;	/** デッキ１パネル */
	private Bitmap[] deck2Buttons;	/** デッキ２パネル */
	private Bitmap[] fx1Buttons;		/** エフェクトパネル１ */
	private Bitmap[] fx2Buttons;		/** エフェクトパネル２ */

	/**
	 * Child panels created in onCreate. scale and recycle cascade into them.
	 */
	private JogPanel jogPanel;
	private EffectPanel effectPanel;

	/**
	 * コンストラクタ
	 * @param metrics レイアウト条件
	 */
	public RemoteControlPanel(LayoutConfig metrics) {
		// Arrays and children stay null until onCreate assigns them.
		super(metrics);
	}

	/**
	 * Null before the first orientation hook runs and after recycle.
	 */
	public Bitmap getBackground() {
		return background;
	}

	@Override
	public void scale(int baseWidth, Resources resources) {
		// Scales this panel first, then jogPanel, then effectPanel, which goes on to its level and
		// FX pad panels. A single call on the top panel reaches every panel in the tree.
		super.scale(baseWidth, resources);
		if (jogPanel != null) {
			jogPanel.scale(baseWidth, resources);
		}
		if (effectPanel != null) {
			effectPanel.scale(baseWidth, resources);
		}
	}

	/**
	 * 横向き画像を適応する
	 */
	@Override
	public void setLandscapeScale(Resources resources, float scale) {

		// バックグランド
		background = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_background_568h, scale, false);

		// Each button set is decoded only when onCreate allocated it. Slot 3 copies slot 1 only
		// after slot 1 is decoded; with the order swapped it would copy null or the previous
		// orientation's bitmap.
		if (deck1Buttons != null) {
			// デッキ１
			deck1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_unpressed_unlighted, scale, false);
			deck1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_unpressed_lighted, scale, false);
			deck1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_pressed_unlighted, scale, false);
			// Pressed and lit reuses the unpressed-lighted bitmap, so no pressed_lighted image is
			// decoded for these buttons.
			deck1Buttons[3] = deck1Buttons[1];
		}

		if (deck2Buttons != null) {
			// デッキ２
			deck2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_unpressed_unlighted, scale, false);
			deck2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_unpressed_lighted, scale, false);
			deck2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_pressed_unlighted, scale, false);
			deck2Buttons[3] = deck2Buttons[1];
		}

		if (fx1Buttons != null) {
			// エフェクト１
			fx1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_unpressed_unlighted, scale, false);
			fx1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_unpressed_lighted, scale, false);
			fx1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_pressed_unlighted, scale, false);
			fx1Buttons[3] = fx1Buttons[1];
		}

		if (fx2Buttons != null) {
			// エフェクト２
			fx2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_unpressed_unlighted, scale, false);
			fx2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_unpressed_lighted, scale, false);
			fx2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_pressed_unlighted, scale, false);
			fx2Buttons[3] = fx2Buttons[1];
		}

	}

	/**
	 * 縦向き画像を適応する
	 */
	@Override
	public void setPortraitScale(Resources resources, float scale) {

		// バックグランド
		background = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_background, scale, false);

		// Same slot layout and aliasing, read from land_ resources without the 568h suffix,
		// matching the unsuffixed background above.
		if (deck1Buttons != null) {
			// デッキ１
			deck1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_unpressed_unlighted, scale, false);
			deck1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_unpressed_lighted, scale, false);
			deck1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_pressed_unlighted, scale, false);
			deck1Buttons[3] = deck1Buttons[1];
		}

		if (deck2Buttons != null) {
			// デッキ２
			deck2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_unpressed_unlighted, scale, false);
			deck2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_unpressed_lighted, scale, false);
			deck2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_pressed_unlighted, scale, false);
			deck2Buttons[3] = deck2Buttons[1];
		}

		if (fx1Buttons != null) {
			// エフェクト１
			fx1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_unpressed_unlighted, scale, false);
			fx1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_unpressed_lighted, scale, false);
			fx1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_pressed_unlighted, scale, false);
			fx1Buttons[3] = fx1Buttons[1];
		}

		if (fx2Buttons != null) {
			// エフェクト２
			fx2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_unpressed_unlighted, scale, false);
			fx2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_unpressed_lighted, scale, false);
			fx2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_pressed_unlighted, scale, false);
			fx2Buttons[3] = fx2Buttons[1];
		}
	}

	/**
	 * 広幅横向き画像を適応する
	 */
	@Override
	public void setLandscapeWideScale(Resources resources, float scale) {

		// バックグランド
		background = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_background, scale, false);

		// Matches setLandscapeScale except that the background comes from the resource without the
		// 568h suffix. The deck and FX button resources are the same.
		if (deck1Buttons != null) {
			// デッキ１
			deck1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_unpressed_unlighted, scale, false);
			deck1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_unpressed_lighted, scale, false);
			deck1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck1_pressed_unlighted, scale, false);
			deck1Buttons[3] = deck1Buttons[1];
		}

		if (deck2Buttons != null) {
			// デッキ２
			deck2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_unpressed_unlighted, scale, false);
			deck2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_unpressed_lighted, scale, false);
			deck2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_deck2_pressed_unlighted, scale, false);
			deck2Buttons[3] = deck2Buttons[1];
		}

		if (fx1Buttons != null) {
			// エフェクト１
			fx1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_unpressed_unlighted, scale, false);
			fx1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_unpressed_lighted, scale, false);
			fx1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx1_pressed_unlighted, scale, false);
			fx1Buttons[3] = fx1Buttons[1];
		}

		if (fx2Buttons != null) {
			// エフェクト２
			fx2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_unpressed_unlighted, scale, false);
			fx2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_unpressed_lighted, scale, false);
			fx2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_port_fx2_pressed_unlighted, scale, false);
			fx2Buttons[3] = fx2Buttons[1];
		}

	}

	/**
	 * 広幅縦向き画像を適応する
	 */
	@Override
	public void setPortraitWideScale(Resources resources, float scale) {

		// バックグランド
		background = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_background_568h, scale, false);

		// Every image in this hook, background and buttons alike, reads the 568h-suffixed land_
		// resources.
		if (deck1Buttons != null) {
			// デッキ１
			deck1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_unpressed_unlighted_568h, scale, false);
			deck1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_unpressed_lighted_568h, scale, false);
			deck1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck1_pressed_unlighted_568h, scale, false);
			deck1Buttons[3] = deck1Buttons[1];
		}

		if (deck2Buttons != null) {
			// デッキ２
			deck2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_unpressed_unlighted_568h, scale, false);
			deck2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_unpressed_lighted_568h, scale, false);
			deck2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_deck2_pressed_unlighted_568h, scale, false);
			deck2Buttons[3] = deck2Buttons[1];
		}

		if (fx1Buttons != null) {
			// エフェクト１
			fx1Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_unpressed_unlighted_568h, scale, false);
			fx1Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_unpressed_lighted_568h, scale, false);
			fx1Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx1_pressed_unlighted_568h, scale, false);
			fx1Buttons[3] = fx1Buttons[1];
		}

		if (fx2Buttons != null) {
			// エフェクト２
			fx2Buttons[0] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_unpressed_unlighted_568h, scale, false);
			fx2Buttons[1] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_unpressed_lighted_568h, scale, false);
			fx2Buttons[2] = BitmapUtils.decodeResourceScaledUniform(resources, R.drawable.load_remote_land_fx2_pressed_unlighted_568h, scale, false);
			fx2Buttons[3] = fx2Buttons[1];
		}
	}

	/**
	 * 全ボタン画像を破棄する
	 */
	public void recycle() {
		// Releases this panel's own bitmaps first, then cascades to the children. Their recycle in
		// turn releases the jog images and the level and FX pad panels.
		if (background != null) {
			background = BitmapUtils.recycleBitmap(background);
			background = null;
		}

		if (deck1Buttons != null) {
			deck1Buttons = BitmapUtils.recycleBitmaps(deck1Buttons);
			deck1Buttons = null;
		}
		if (deck2Buttons != null) {
			deck2Buttons = BitmapUtils.recycleBitmaps(deck2Buttons);
			deck2Buttons = null;
		}

		if (fx1Buttons != null) {
			fx1Buttons = BitmapUtils.recycleBitmaps(fx1Buttons);
			fx1Buttons = null;
		}
		if (fx2Buttons != null) {
			fx2Buttons = BitmapUtils.recycleBitmaps(fx2Buttons);
			fx2Buttons = null;
		}

		// After these steps both child references are null. scale skips them, and getJogPanel and
		// getEffectPanel return null until onCreate runs again.
		if (jogPanel != null) {
			jogPanel.recycle();
			jogPanel = null;
		}

		if (effectPanel != null) {
			effectPanel.recycle();
			effectPanel = null;
		}
	}

	@Override
	public void onCreate() {
		// Each array gets four slots to hold index 3, the highest slot every hook writes,
		// including the aliased pressed-and-lit slot.
		deck1Buttons = new Bitmap[4];
		deck2Buttons = new Bitmap[4];
		fx1Buttons = new Bitmap[4];
		fx2Buttons = new Bitmap[4];

		// Both children receive this panel's metrics object. These are the only child instances
		// the top panel holds until recycle drops them.
		jogPanel = new JogPanel(metrics);
		effectPanel = new EffectPanel(metrics);
	}

	/**
	 * Null before onCreate and after recycle.
	 */
	public JogPanel getJogPanel() {
		return jogPanel;
	}

	public EffectPanel getEffectPanel() {
		return effectPanel;
	}

}
