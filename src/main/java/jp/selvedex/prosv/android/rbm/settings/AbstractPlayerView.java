/*
 * Base FrameLayout for a view of link players. It holds the link status, the layout config,
 * per-player child view arrays, and the timer and handler pair that drives blink animation;
 * subclasses supply setPlayerState and updateLink. Setters index the arrays by player number and
 * ignore numbers out of range or arrays not yet built. release stops the timer, detaches children
 * and clears each view through ViewUtils, then nulls the arrays so later setters do nothing.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Timer;

import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.MasterIndicatorView;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;

public abstract class AbstractPlayerView extends FrameLayout {

	/**
	 * Receives remote button events. It stays null until setOnRemotePlayerListener is called, so
	 * callers check it before use.
	 */
	protected RemotePlayerListener remotePlayerListener = null;

	protected LayoutConfig controller = null;

	protected LinkPlayerStatus link = null;

	protected AutoResizeTextView device = null;

	protected FrameLayout videoContainer = null;

    protected StateImageView[] playerViews = null;

	protected VisibleStateView[] iconViews = null;

	protected BitmapImageView[] statusViews = null;

	protected MasterIndicatorView[] masterViews = null;

	/**
	 * Step counter for the running blink animation; stopTimer resets it to 0.
	 */
	protected int animationStep = 0;

	/**
	 * Created in the constructor, so it posts to the looper of the thread that built the view.
	 */
	protected Handler handler = null;

	protected Timer timer = null;

	public AbstractPlayerView(Context context, LinkPlayerStatus value, LayoutConfig config) {
		super(context);
		setClickable(true);
		setFocusable(true);
		handler = new Handler();
		link = value;
		controller = config;
	}

	public void release() {
		stopTimer();
		removeAllViews();
		setForeground(null);
		setBackgroundDrawable(null);
		destroyDrawingCache();
		if(videoContainer != null)
			videoContainer = ViewUtils.clearFrameLayout(videoContainer);
		if(device != null)
			device = ViewUtils.clearTextView(device);
        if(playerViews != null) {
            for(int i = 0; i < playerViews.length; i++)
                playerViews[i] = ViewUtils.clearStateImageView(playerViews[i]);
            playerViews = null;
        }
		if(iconViews != null) {
			for(int i = 0; i < iconViews.length; i++)
				iconViews[i] = ViewUtils.clearVisibleStateView(iconViews[i]);
			iconViews = null;
		}
		if(statusViews != null) {
			for(int i = 0; i < statusViews.length; i++)
				statusViews[i] = ViewUtils.clearBitmapImageView(statusViews[i]);
			statusViews = null;
		}
		if(masterViews != null) {
			for(int i = 0; i < masterViews.length; i++)
				masterViews[i] = ViewUtils.clearMasterIndicatorView(masterViews[i]);
			masterViews = null;
		}
	}

	public abstract void setPlayerState(int which);

	public interface RemotePlayerListener {

		boolean onRemoteEvent(int id, int state);
	}

	/**
	 * Out-of-range player numbers are ignored; for example, which 2 with two master views does
	 * nothing.
	 */
	protected void setMasterVolume(int which, int volume) {
		if(masterViews != null) {
			if(0 <= which && which < masterViews.length) {
				masterViews[which].setMaster(volume);
			}
		}
	}

	protected void setStatusVisible(int which, boolean visible) {
		if(statusViews != null) {
			if(0 <= which && which < statusViews.length) {
				int visibility = (visible) ? (View.VISIBLE) : (View.GONE);
				statusViews[which].setVisibility(visibility);
			}
		}
	}

	public abstract void updateLink(LinkPlayerStatus value, boolean filterVisible);

	/**
	 * Resets animationStep, then cancels and purges the timer. It posts a PressStateResetTask so
	 * the reset runs on the handler's thread, even when BlinkTask calls this from the timer
	 * thread.
	 */
	protected void stopTimer() {
		animationStep = 0;
		if(timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if(handler != null)
			handler.post(new PressStateResetTask(this));
	}

	/**
	 * Applies one play state to both the player button and the icon of a player. Each array is
	 * checked separately, so a missing array does not block the other.
	 */
	protected void setPlayState2(int which, int state) {
        if(playerViews != null && 0 <= which && which < playerViews.length)
            playerViews[which].setPlayState(state);
		if(iconViews != null && 0 <= which && which < iconViews.length)
			iconViews[which].setPlayState(state);
	}

	/**
	 * プレイヤービューのビューを取得する
	 * @return プレイヤービュー
	 */
    public View[] getPlayerView() {
        return playerViews;
    }

	/**
	 * プレイヤーボタンのリスナを設定する
	 * @param listener 入力リスナ
	 */
	public void setOnRemotePlayerListener(RemotePlayerListener listener) {
		remotePlayerListener = listener;
	}
}
