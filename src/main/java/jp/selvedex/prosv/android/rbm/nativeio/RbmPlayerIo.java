/*
 * Wraps one native player instance. Public native methods send button presses, gestures, cue edits
 * and settings to native code, and Create takes a player number and device kind. The private on*
 * methods hand waveform, position, state, cue and button updates to the one listener set on this
 * object. Text crosses the native boundary as int arrays of Unicode code points. The Java wrappers
 * for cue comments, client strings and cue reads convert between String and those arrays.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class RbmPlayerIo {
	public native void Create(int playerNo, int deviceKind);

	public native void Delete();

	public native void SetCallback(boolean set);

	/**
	 * Held per instance, unlike the static listener in KernelStaticIo; while it is null every on*
	 * method below drops its update.
	 */
	private OnRBMPlayerListener listener = null;

	/**
	 * A listener must implement every update forwarded by this object, including both onZoom
	 * overloads.
	 */
	public static abstract interface OnRBMPlayerListener {
		public abstract void onDots(int playerNo, int size, int[] x, int[] y,
				int maxLevel, boolean bWave, int msIn, int msOut);

		public abstract void onLoud(int playerNo, int maxheight, int mode,
				int[] low, int[] mid, int[] hi, int size, boolean bWave,
				int msIn, int msOut);

		public abstract void onPosition(int playerNo, int msPos, int msIn,
				int msOut, int onair);

		public abstract void onPlayer(int playerNo, int state, int bpm);

		public abstract void onDotsPos(int[] position, int msPos, boolean bWave, int msIn, int msOut);

		public abstract void onLoudPos(int[] position, int msPos, boolean bWave, int msIn, int msOut);

		public abstract void onZoomPos(int[] position, int msPos);

		public abstract void onMessage(int message);

		public abstract void onBankAssigned(int playerNo, int hotCueNo,
				int bankNo, int red, int green);

		public abstract void onSongAssigned(int playerNo);

		public abstract void onDotsPlayPos(int playerNo, int position, boolean bWave, int msIn, int msOut);

		public abstract void onLoudPlayPos(int playerNo, int position, boolean bWave, int msIn, int msOut);

		public abstract void onZoom(int playerNo, int[] in, int[] size,
				int[] lineRed, int[] lineGreen, int msPos);

		public abstract void onZoom(int playerNo, int[] in, int[] size,
				int[] red, int[] green, int[] blue, int[] lineRed, int[] lineGreen,
				int[] lineBlue, int[] lineAlpha, int msPos);

		public void onButton(int[] action);
	}

	/**
	 * Replaces any previous listener; passing null stops all forwarding.
	 */
	public void setOnRBMPlayerListener(OnRBMPlayerListener listener) {
		this.listener = listener;
	}

	/**
	 * Forwards the arrays themselves, not copies, so the listener receives x and y exactly as they
	 * came in.
	 */
	private void onDots(int playerNo, int size, int[] x, int[] y, int maxLevel,
			boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onDots(playerNo, size, x, y, maxLevel, bWave, msIn, msOut);
		}

	}

	/**
	 * Arguments keep the interface's order, with maxheight and mode ahead of the low, mid and hi
	 * arrays and their size.
	 */
	private void onLoud(int playerNo, int maxheight, int mode, int[] low,
			int[] mid, int[] hi, int size, boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onLoud(playerNo, maxheight, mode, low, mid, hi, size,
					bWave, msIn, msOut);
		}

	}

	private void onPosition(int playerNo, int msPos, int msIn, int msOut,
			int onair) {

		if (listener != null) {
			listener.onPosition(playerNo, msPos, msIn, msOut, onair);
		}

	}

	/**
	 * Carries one int position together with a player number, whereas onDotsPos receives a
	 * position array and no player number.
	 */
	private void onDotsPlayPos(int playerNo, int position, boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onDotsPlayPos(playerNo, position, bWave, msIn, msOut);
		}
	}

	private void onLoudPlayPos(int playerNo, int position, boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onLoudPlayPos(playerNo, position, bWave, msIn, msOut);
		}
	}

	private void onPlayer(int playerNo, int state, int bpm) {

		if (listener != null) {
			listener.onPlayer(playerNo, state, bpm);
		}

	}

	private void onDotsPos(int[] position, int msPos, boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onDotsPos(position, msPos, bWave, msIn, msOut);
		}

	}

	private void onLoudPos(int[] position, int msPos, boolean bWave, int msIn, int msOut) {

		if (listener != null) {
			listener.onLoudPos(position, msPos, bWave, msIn, msOut);
		}

	}

	private void onZoomPos(int[] position, int msPos) {

		if (listener != null) {
			listener.onZoomPos(position, msPos);
		}

	}

	private void onMessage(int message) {
		if (listener != null) {
			listener.onMessage(message);
		}
	}

	private void onBankAssigned(int playerNo, int hotCueNo, int bankNo,
			int red, int green) {
		if (listener != null) {
			listener.onBankAssigned(playerNo, hotCueNo, bankNo, red, green);
		}

	}

	private void onSongAssigned(int playerNo) {

		if (listener != null) {
			listener.onSongAssigned(playerNo);
		}

	}

	/**
	 * The two onZoom overloads differ by arity. This six-argument form carries only the line red
	 * and green arrays. The eleven-argument form adds red, green and blue arrays plus line blue
	 * and line alpha arrays.
	 */
	private void onZoom(int playerNo, int[] in_r, int[] size_r, int[] line_red,
			int[] line_green, int msPos) {

		if (listener != null) {
			listener.onZoom(playerNo, in_r, size_r, line_red, line_green, msPos);

		}

	}

	private void onZoom(int playerNo, int[] in_r, int[] size_r, int[] red_r,
			int[] green_r, int[] blue_r, int[] line_red, int[] line_green,
			int[] line_blue, int[] line_alpha, int msPos) {

		if (listener != null) {
			listener.onZoom(playerNo, in_r, size_r, red_r, green_r, blue_r,
					line_red, line_green, line_blue, line_alpha, msPos);
		}

	}

	private void onButton(int[] action) {
		if (listener != null) {
			listener.onButton(action);
		}

	}

	public native boolean setContentList();

	public native void setAnalyzer(boolean on);

	public native void updateGUI();

	public native void setAnalyze();

	public native void soundVolumeButtonDown();

	public native void soundVolumeButtonUp();

	public native int getBeatSound();

	public native int getBeatVolume();

	public native int getPlayerState();

	public native int getMemCueNum(int[] num, int[] size);

	public native int getHotCueNum(int[] num, int[] size);

	public native void setBeatSound(int sound);

	public native void setBeatVolume(int volume);

	public native void setPlayerState(int state);

	public native void setBeatBPMx100(int bpmX100);

	public native void setWaveWidth(int width,int waterfall);

	public native boolean isBeatDynamic();

	/**
	 * Buttons are exposed as separate Down and Up natives; only the prev and next pairs return a
	 * boolean.
	 */
	public native void playButtonDown();

	public native void playButtonUp();

	public native void cueButtonDown();

	public native void cueButtonUp();

	public native void autoLoopButtonDown(int autoLoopNum);

	public native void autoLoopButtonUp(int autoLoopNum);

	public native void hotCueButtonDown(int hotCueNum);

	public native void hotCueButtonUp(int hotCueNum);

	public native void hotCueDelButtonDown(int hotCueNum);

	public native void hotCueDelButtonUp(int hotCueNum);

	public native void hotCueBankButtonDown(int hotCueNum);

	public native void hotCueBankButtonUp(int hotCueNum);

	public native void hotCueBankDelButtonDown(int hotCueNum);

	public native void hotCueBankDelButtonUp(int hotCueNum);

	public native void memCueRecButtonDown();

	public native void memCueRecButtonUp();

	public native void memCueDelButtonDown();

	public native void memCueDelButtonUp();

	public native void memCueLeftButtonDown();

	public native void memCueLeftButtonUp();

	public native void memCueRightButtonDown();

	public native void memCueRightButtonUp();

	public native void loopInButtonDown();

	public native void loopInButtonUp();

	public native void loopOutButtonDown();

	public native void loopOutButtonUp();

	public native void reLoopButtonDown();

	public native void reLoopButtonUp();

	public native void quantizeButtonDown();

	public native void quantizeButtonUp();

	public native boolean prevButtonDown();

	public native boolean prevButtonUp();

	public native boolean nextButtonDown();

	public native boolean nextButtonUp();

	public native void beatShiftLeftButtonDown();

	public native void beatShiftLeftButtonUp();

	public native void beatShiftRightButtonDown();

	public native void beatShiftRightButtonUp();

	public native void beatShiftPosButtonDown();

	public native void beatShiftPosButtonUp();

	public native void beatUnitSetButtonDown();

	public native void beatUnitSetButtonUp();

	public native void beatBpmDecButtonDown();

	public native void beatBpmDecButtonUp();

	public native void beatBpmIncButtonDown();

	public native void beatBpmIncButtonUp();

	public native void beatBpmDoubleButtonDown();

	public native void beatBpmDoubleButtonUp();

	public native void beatBpmHalfButtonDown();

	public native void beatBpmHalfButtonUp();

	public native void beatIndexSetButtonDown();

	public native void beatIndexSetButtonUp();

	public native void beatIndexResetButtonDown();

	public native void beatIndexResetButtonUp();

	public native void beatUndoButtonDown();

	public native void beatUndoButtonUp();

	/**
	 * Zoom gestures take an int array point, while the wave gestures below take a single int.
	 */
	public native void zoomDown(int[] point);

	public native void zoomMove(int[] point);

	public native void zoomUp(int[] point);

	public native void waveDown(int point);

	public native void waveMove(int point);

	public native void waveUp(int point);

	public native void deviceOpen();

	public native void deviceClose();

	public native void saveBeat();

	public native void callMemCue(int memCueNum);

	public native void callHotCue(int hotCueNum);

	public native boolean getZoomRealtime();

	public native void setZoomRealtime(boolean on);

	public native boolean getZoomEnable();

	public native void setZoomEnable(boolean on);

	public native boolean getQuantize();

	public native void setQuantize(boolean on);

	public native boolean getAutoNext();

	public native void setAutoNext(boolean on);

	public native boolean getAutoCue();

	public native void setAutoCue(boolean on);

	public native void setSource(int playerNo, int location, boolean cross);

	/**
	 * Two-argument form that always passes true for cross.
	 */
	public void setSource(int playerNo, int location) {
		setSource(playerNo, location, true);
	}

	public native void setHotCueColor(int hotCueNum, int color);

	public native void setMemCueColor(int memCueNum, int color);

	/**
	 * Native side of setHotCueComment, taking code points instead of a String.
	 */
	private native void setHotCueComment(int hotCueNum, int[] str);

	/**
	 * A null string sends a null array. Otherwise each code point fills one int, so a
	 * supplementary character takes one slot though it is two chars. For example, "a" followed by
	 * U+1F600 has length 3 but yields int[2] {0x61, 0x1F600}. Each index is found by walking from
	 * the string start with offsetByCodePoints.
	 */
	public void setHotCueComment(int hotCueNum, String str) {
		int[] data = null;
		if (str != null) {
			int len = str.codePointCount(0, str.length());
			data = new int[len];
			for (int i = 0; i < len; i++) {
				data[i] = str.codePointAt(str.offsetByCodePoints(0, i));
			}
		}
		setHotCueComment(hotCueNum, data);
	}

	private native void setMemCueComment(int memCueNum, int[] str);

	/**
	 * Same code point conversion as setHotCueComment, sent to the memory cue native.
	 */
	public void setMemCueComment(int memCueNum, String str) {
		int[] data = null;
		if (str != null) {
			int len = str.codePointCount(0, str.length());
			data = new int[len];
			for (int i = 0; i < len; i++) {
				data[i] = str.codePointAt(str.offsetByCodePoints(0, i));
			}
		}
		setMemCueComment(memCueNum, data);
	}

	public native void delHotCue(int hotCueNum);

	public native void delMemCue(int memCueNum);

	private native void setClient(int index, int[] str);

	/**
	 * Same code point conversion, for the client string at index.
	 */
	public void setClient(int index, String str) {
		int[] data = null;
		if (str != null) {
			int len = str.codePointCount(0, str.length());
			data = new int[len];
			for (int i = 0; i < len; i++) {
				data[i] = str.codePointAt(str.offsetByCodePoints(0, i));
			}
		}
		setClient(index, data);
	}

	/**
	 * The int[][] acts as a one-slot holder, so a whole array can come back through it.
	 */
	private native boolean getHotCue(int hotCueNum, int[] type, int[] time,
			int[] color, int[][] str);

	public boolean getHotCue(int hotCueNum, int[] type, int[] time,
			int[] color, String[] str) {
		// data[0] starts null. str[0] is written only when the call returns true and data[0] is
		// non-null; otherwise the caller's value stays as it was. Each int goes through
		// Character.toChars, so a code point above U+FFFF becomes a surrogate pair, and an invalid
		// one throws IllegalArgumentException. An empty array yields "". type, time and color pass
		// straight to the native call.
		int[][] data = { null };
		boolean status = getHotCue(hotCueNum, type, time, color, data);
		if (status) {
			if (data[0] != null) {
				str[0] = "";
				for (int i = 0; i < data[0].length; i++) {
					char[] chars = Character.toChars(data[0][i]);
					str[0] += String.valueOf(chars);
				}
			}
		}
		return status;
	}

	private native boolean getMemCue(int memCueNum, int[] type, int[] time,
			int[] color, int[][] str);

	public boolean getMemCue(int memCueNum, int[] type, int[] time,
			int[] color, String[] str) {
		// Mirrors getHotCue for memory cues, with the same rules for status, null data and code
		// point conversion.
		int[][] data = { null };
		boolean status = getMemCue(memCueNum, type, time, color, data);
		if (status) {
			if (data[0] != null) {
				str[0] = "";
				for (int i = 0; i < data[0].length; i++) {
					char[] chars = Character.toChars(data[0][i]);
					str[0] += String.valueOf(chars);
				}
			}
		}
		return status;
	}
}
