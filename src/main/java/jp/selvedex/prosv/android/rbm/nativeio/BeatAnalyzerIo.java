/*
 * Declares native methods that set up, start, stop and query an analysis engine whose work items
 * are keyed by integer content ids. It also has three private callbacks that pass dot, loudness
 * and progress updates on to one registered listener. No Java code in this class calls those
 * callbacks, so they are entered only from native code. Each callback drops its update when no
 * listener is set.
 */
package jp.selvedex.prosv.android.rbm.nativeio;

public class BeatAnalyzerIo {

	/**
	 * Only one listener is held: each set call replaces the previous one, and setting null turns
	 * forwarding off.
	 */
	private OnWaveProgressListener waveProgressListener = null;

	native public void Create();
	native public void Delete();
	native public void init(int num, boolean bkeyanalyz, boolean bloudnessAnalyz);
	native public void clear();

	native public void start();
	native public void stop();
	native public boolean isContentAnalyzed(int contentId);
	native public boolean remove(int contentId);
	native public boolean moveToFront(int contentId);
	native public boolean moveToNext(int contentId);
	native public boolean moveToLast(int contentId);

	native public boolean updateContentDots(int contentId, int[] dots);
	native public boolean updateContentLoud(int contentId, int[] loud, int[] dots);

	native public int getProgress(int contentId);
	native public int getKeyProgress(int contentId);
	native public void setContentID(int contentId);

	native public boolean reanalyseTrack(int contentId, boolean bforce);
	native public boolean keyanalyseTrack(int contentId, boolean bforce);

	native public int getTrackProgress(int contentId);

	// 波形データ更新コールバック
	private void onDots(int contentId, int prevIdx, int nowIdx, int[] dots) {
		if (waveProgressListener != null) {
			waveProgressListener.onDots(contentId, prevIdx, nowIdx, dots);
		}
	}

	// ラウドネスデータ更新コールバック
	private void onLoud(int contentId, int prevIdx, int nowIdx, int[] waveLoud, int[] waveDots) {
		if (waveProgressListener != null) {
			waveProgressListener.onLoud(contentId, prevIdx, nowIdx, waveLoud, waveDots);
		}
	}

	// 分析進捗更新コールバック
	private void onProgress(int contentId, int progressPercentage) {
		if (waveProgressListener != null) {
			waveProgressListener.onProgress(contentId, progressPercentage);
		}
	}

	public void setOnWaveProgressListener(OnWaveProgressListener listener) {
		waveProgressListener = listener;
	}
	/**
	 * The indices and array references reach the listener exactly as the callbacks receive them,
	 * with no checks or copying in Java.
	 */
	public interface OnWaveProgressListener {
		void onDots(int contentId, int prevIdx, int nowIdx, int[] dots);
		void onLoud(int contentId, int prevIdx, int nowIdx, int[] waveLoud, int[] waveDots);
		void onProgress(int contentId, int progressPercentage);
	}
}
