/*
 * Shows a remote view of two linked players: a title text above a container holding a platter
 * image, per-player deck images, play-state icons, sync labels, master indicators and a
 * transparent touch overlay. LayoutRects turns the layout config and orientation into scaled
 * rectangles, and setPlayerState rebuilds the whole child tree from them. updateLink compares an
 * incoming status with the stored one and redraws only the parts that changed, unless a connection
 * change or the player count forces a full refresh; it then keeps the new status. initViews must
 * run before the first setPlayerState, because rebuilding adds the views it creates.
 */
package jp.selvedex.prosv.android.rbm.settings;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import jp.selvedex.prosv.android.rekordbox.R;
import jp.selvedex.prosv.android.rbm.editlist.AutoResizeTextView;
import jp.selvedex.prosv.android.rbm.editlist.BitmapImageView;
import jp.selvedex.prosv.android.rbm.editlist.ViewUtils;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.LayoutParamsFactory;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.link.LinkPlayerStatus;
import jp.selvedex.prosv.android.rbm.link.MasterIndicatorView;
import jp.selvedex.prosv.android.rbm.link.button.StateImageView;
import jp.selvedex.prosv.android.rbm.link.button.VisibleStateView;

public class PlayerLayoutView
  extends AbstractPlayerView
{
  /**
   * Rectangles for the current orientation; replaced, not updated, on every setPlayerState.
   */
  private LayoutRects layout = null;
  private BitmapImageView platterView = null;
  /**
   * Transparent touch layer over the platter; it is the only view getPlayerView exposes.
   */
  View overlayView = null;
  /**
   * Slot ids queued by startBlink; created on first use and appended to on each call.
   */
  List<Integer> pendingIndices = null;
  /**
   * 1 selects the first set of platter and deck artwork in initViews; any other value selects the
   * second.
   */
  private int mode = 1;
  
  public PlayerLayoutView(Context context, LinkPlayerStatus link, LayoutConfig controller, int mode)
  {
    super(context, link, controller);
    
    this.mode = mode;
    
    // Views must exist before setPlayerState, which adds them to this layout.
    initViews(context);
    
    int orientation = ViewUtils.getOrientation(getResources());
    setPlayerState(orientation);
    // Passing the stored link as the new status makes every comparison equal, so only the forced
    // flag drives this full first refresh.
    updateLink(this.link, true);
    for (int i = 0; i < 2; i++) {
      setPlayState2(i, this.link.xdjs[i].state);
    }
  }
  
  private void rebuildViews()
  {
    // Clearing first is needed because a view that still has a parent cannot be added again.
    removeAllViews();
    
    addView(this.device, LayoutParamsFactory.createFrameParamsFrom(this.layout.titleRect));
    addView(this.videoContainer, LayoutParamsFactory.createFrameParamsFrom(this.layout.bodyRect));
    
    addPlayerViews();
  }
  
  private void addPlayerViews()
  {
    if ((this.videoContainer == null) || (this.link == null)) {
      return;
    }
    // Same reason for the container: every player child is re-added under the current rects.
    this.videoContainer.removeAllViews();
    // With no connected player the container stays empty; playerNum here is the count updateLink
    // recomputes before calling this.
    if (this.link.playerNum > 0) {
      // Children added later draw above earlier ones, so the platter goes in first as the bottom
      // layer.
      if (this.platterView != null) {
        this.videoContainer.addView(this.platterView, LayoutParamsFactory.createFrameParamsFrom(this.layout.discRect));
      }
      for (int i = 0; i < 2; i++)
      {
        if (this.playerViews != null) {
          this.videoContainer.addView(this.playerViews[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.jogRects[i]));
        }
        if (this.iconViews != null) {
          this.videoContainer.addView(this.iconViews[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.buttonRects[i]));
        }
        if (this.statusViews != null) {
          this.videoContainer.addView(this.statusViews[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.labelRects[i]));
        }
        if (this.masterViews != null) {
          this.videoContainer.addView(this.masterViews[i], LayoutParamsFactory.createFrameParamsFrom(this.layout.valueRects[i]));
        }
      }
      // Added last, the overlay covers the platter rect on top and receives touches there before
      // the views beneath it.
      if (this.overlayView != null) {
        this.videoContainer.addView(this.overlayView, LayoutParamsFactory.createFrameParamsFrom(this.layout.discRect));
      }
    }
  }
  
  @Override
  public void release()
  {
    super.release();
    if (this.platterView != null) {
      // The result of clearImageView is stored back, so the field holds whatever it returns rather
      // than the old view.
      this.platterView = ViewUtils.clearImageView(this.platterView);
    }
    if (this.overlayView != null)
    {
      // The background is cleared before the reference is dropped; a later addPlayerViews skips
      // the overlay because it is null.
      this.overlayView.setBackground(null);
      this.overlayView = null;
    }
  }
  
  @Override
  public void setPlayerState(int orientation)
  {
    // A fresh LayoutRects is built from the controller each time, so no rectangle carries over
    // between orientations.
    this.layout = new LayoutRects(this.controller);
    // If a portrait variant is chosen, its method sets nothing, leaving the single rects null and
    // the arrays holding null entries.
    this.layout.applyOrientation(orientation);
    rebuildViews();
  }
  
  protected void initViews(Context context)
  {
    int orientation = getResources().getConfiguration().orientation;
    
    setBackgroundResource(R.drawable.settings_cdj_remote_background);
    
    this.device = new AutoResizeTextView(context);
    this.device.setSingleLine(false);
    // bottom | center_horizontal
    this.device.setGravity(81);
    // 28 is scaled by the controller's ratio for the orientation read at the top of this method.
    this.device.setTextSizeScaled(28.0F, this.controller.getScaleRatio(orientation));
    this.device.setText(R.string.myst_apply_devices_mes);
    
    this.videoContainer = new FrameLayout(context);
    
    // Both branches give the platter a two-entry array that holds one drawable twice.
    if (this.mode == 1) {
      int[] resId = { R.drawable.load_player_xdj_rx2_player_base, R.drawable.load_player_xdj_rx2_player_base };
      
      this.platterView = new BitmapImageView(context, resId, this.controller.getScaleRatio(orientation));
    } else {
      int[] resId = { R.drawable.load_player_xdj_rr_player_base, R.drawable.load_player_xdj_rr_player_base };
      
      this.platterView = new BitmapImageView(context, resId, this.controller.getScaleRatio(orientation));
    }
    this.playerViews = new StateImageView[2];
    this.iconViews = new VisibleStateView[2];
    this.statusViews = new BitmapImageView[2];
    this.masterViews = new MasterIndicatorView[2];
    for (int i = 0; i < 2; i++)
    {
      if (this.mode == 1)
      {
        // Two rows of three ids; each id rises by 6 per player index, e.g. the first id is
        // 2131034407 for player 0 and 2131034413 for player 1.
        int[][] resId = new int[2][];
        resId[0] = new int[] { 2131034407 + 6 * i, 
          2131034403 + 6 * i, 
          2131034405 + 6 * i };
        resId[1] = new int[] { 2131034406 + 6 * i, 
          2131034402 + 6 * i, 
          2131034404 + 6 * i };
        this.playerViews[i] = new StateImageView(context, resId, this.controller.getScaleRatio(orientation));
      }
      else
      {
        // The other mode uses the same two-by-three shape and 6-per-player step, starting from
        // lower ids.
        int[][] resId = new int[2][];
        resId[0] = new int[] { 2131034393 + 6 * i, 
          2131034389 + 6 * i, 
          2131034391 + 6 * i };
        resId[1] = new int[] { 2131034392 + 6 * i, 
          2131034388 + 6 * i, 
          2131034390 + 6 * i };
        this.playerViews[i] = new StateImageView(context, resId, this.controller.getScaleRatio(orientation));
      }
      // Row 0 holds the _normal drawables and row 1 the _pressed ones, in play, pause, cue, end
      // order.
      this.iconViews[i] = new VisibleStateView(context, new int[][] { { R.drawable.link_player_playstate_play_normal, R.drawable.link_player_playstate_pause_normal, R.drawable.link_player_playstate_cue_normal, R.drawable.link_player_playstate_end_normal }, { R.drawable.link_player_playstate_play_pressed, R.drawable.link_player_playstate_pause_pressed, R.drawable.link_player_playstate_cue_pressed, R.drawable.link_player_playstate_end_pressed } }, this.controller.getScaleRatio(orientation));
      
      this.statusViews[i] = new BitmapImageView(context, new int[] { R.drawable.link_sync_label, R.drawable.link_sync_label }, this.controller.getScaleRatio(orientation));
      
      // Visibility 8 is View.GONE, so the sync label starts hidden and takes no space.
      this.statusViews[i].setVisibility(8);
      
      this.masterViews[i] = new MasterIndicatorView(context, new int[][] { { R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed }, { R.drawable.link_master_analyzed, R.drawable.link_master_not_analyzed } }, this.controller.getScaleRatio(orientation));
      
      // The master indicator likewise starts GONE; both rows hold the same pair of drawables.
      this.masterViews[i].setVisibility(8);
    }
    // TouchPressView gets this view as its owner; a background color of 0 makes it fully
    // transparent.
    this.overlayView = new TouchPressView(this, context);
    this.overlayView.setBackgroundColor(0);
  }
  
  @Override
  public void updateLink(LinkPlayerStatus status, boolean forceUpdate)
  {
    // Connection changes are copied into the stored link first, and any change forces a full
    // refresh.
    for (int i = 0; i < 2; i++) {
      if (this.link.xdjs[i].connected != status.xdjs[i].connected)
      {
        this.link.xdjs[i].connected = status.xdjs[i].connected;
        forceUpdate = true;
      }
    }
    // Recounts connected players across the whole xdjs array, e.g. only player 1 connected gives
    // 1; a count that differs from the incoming playerNum also forces a refresh.
    this.link.playerNum = 0;
    for (int i = 0; i < this.link.xdjs.length; i++)
    {
      if (this.link.xdjs[i].connected) {
        this.link.playerNum++;
      }
    }
    if (this.link.playerNum != status.playerNum) {
      forceUpdate = true;
    }
    if (forceUpdate) {
      // Re-adds the container children, which also leaves the container empty when the recount is
      // 0.
      addPlayerViews();
    }
    for (int i = 0; i < 2; i++)
    {
      // Each part is pushed only when forced or when its value differs, e.g. a sync change alone
      // calls just setStatusVisible for that player.
      if ((forceUpdate) || (this.link.xdjs[i].state != status.xdjs[i].state))
      {
        this.link.xdjs[i].state = status.xdjs[i].state;
        setPlayState2(i, this.link.xdjs[i].state);
      }
      if ((forceUpdate) || (this.link.xdjs[i].sync != status.xdjs[i].sync))
      {
        this.link.xdjs[i].sync = status.xdjs[i].sync;
        setStatusVisible(i, this.link.xdjs[i].sync);
      }
      // Master is sent straight from the incoming status and not copied, since the whole status
      // replaces the stored link below.
      if ((forceUpdate) || (this.link.xdjs[i].master != status.xdjs[i].master)) {
        setMasterVolume(i, status.xdjs[i].master);
      }
    }
    // From here on the incoming object is the stored link and the next call diffs against it;
    // edits made above to the old object matter only through forceUpdate and the playerNum that
    // addPlayerViews read.
    this.link = status;
  }
  
  protected void startBlink(int slotId)
  {
    // Runs before the timer field is replaced, so the old timer is handled while it is still
    // reachable.
    stopTimer();
    if (this.pendingIndices == null) {
      this.pendingIndices = new ArrayList<>();
    }
    this.pendingIndices.add(Integer.valueOf(slotId));
    
    this.timer = new Timer();
    // BlinkTask first fires after 200 ms and then every 200 ms on the timer's own thread.
    this.timer.schedule(new BlinkTask(this), 200L, 200L);
  }
  
  @Override
  public View[] getPlayerView()
  {
    // Only the overlay is exposed; the deck images under it are not.
    return new View[] { this.overlayView };
  }
  
  /**
   * Index 0 of each array is the first player and index 1 the second; each landscape variant
   * allocates fresh two-element arrays.
   */
  private static final class LayoutRects
    extends ScaledLayout
  {
    public ScaledLayoutParams titleRect = null;
    public ScaledLayoutParams bodyRect = null;
    public ScaledLayoutParams discRect = null;
    public ScaledLayoutParams[] jogRects = null;
    public ScaledLayoutParams[] buttonRects = null;
    public ScaledLayoutParams[] labelRects = null;
    public ScaledLayoutParams[] valueRects = null;
    
    /**
     * Arrays are allocated here so they are non-null even when a portrait method sets nothing.
     */
    public LayoutRects(LayoutConfig config)
    {
      super(config);
      
      this.jogRects = new ScaledLayoutParams[2];
      this.buttonRects = new ScaledLayoutParams[2];
      this.labelRects = new ScaledLayoutParams[2];
      this.valueRects = new ScaledLayoutParams[2];
    }
    
    @Override
    protected void layoutPortraitNormal() {}
    
    @Override
    protected void layoutPortraitAlt() {}
    
    @Override
    protected void layoutPortraitWide() {}
    
    @Override
    protected void layoutPortraitWideAlt() {}
    
    /**
     * Title and body rects span 1136; the two jog rects sit at 436 and 604 within the platter rect
     * at 434, with buttons flanking them at 422 and 670.
     */
    @Override
    protected void layoutLandscapeNormal()
    {
      this.titleRect = this.secondaryBounds.createRect(0, 30, 1136, 80);
      this.bodyRect = this.secondaryBounds.createRect(0, 115, 1136, 210);
      
      this.discRect = this.secondaryBounds.createRect(434, 0, 268, 168);
      
      this.jogRects = new ScaledLayoutParams[2];
      this.jogRects[0] = this.secondaryBounds.createRect(436, 0, 96, 168);
      this.jogRects[1] = this.secondaryBounds.createRect(604, 0, 96, 168);
      
      this.buttonRects = new ScaledLayoutParams[2];
      this.buttonRects[0] = this.secondaryBounds.createRect(422, 100, 44, 44);
      this.buttonRects[1] = this.secondaryBounds.createRect(670, 100, 44, 44);
      
      this.labelRects = new ScaledLayoutParams[2];
      this.labelRects[0] = this.secondaryBounds.createRect(442, 10, 35, 14);
      this.labelRects[1] = this.secondaryBounds.createRect(609, 10, 35, 14);
      
      this.valueRects = new ScaledLayoutParams[2];
      this.valueRects[0] = this.secondaryBounds.createRect(478, 10, 52, 14);
      this.valueRects[1] = this.secondaryBounds.createRect(645, 10, 52, 14);
    }
    
    /**
     * Alt uses 960 across and shifts first-player parts 88 to the left (434 to 346, 436 to 348)
     * and second-player parts 90 (604 to 514, 670 to 580); 88 is half of the 176 reduction.
     */
    @Override
    protected void layoutLandscapeAlt()
    {
      this.titleRect = this.secondaryBounds.createRect(0, 30, 960, 80);
      this.bodyRect = this.secondaryBounds.createRect(0, 115, 960, 210);
      
      this.discRect = this.secondaryBounds.createRect(346, 0, 268, 168);
      
      this.jogRects = new ScaledLayoutParams[2];
      this.jogRects[0] = this.secondaryBounds.createRect(348, 0, 96, 168);
      this.jogRects[1] = this.secondaryBounds.createRect(514, 0, 96, 168);
      
      this.buttonRects = new ScaledLayoutParams[2];
      this.buttonRects[0] = this.secondaryBounds.createRect(334, 100, 44, 44);
      this.buttonRects[1] = this.secondaryBounds.createRect(580, 100, 44, 44);
      
      this.labelRects = new ScaledLayoutParams[2];
      this.labelRects[0] = this.secondaryBounds.createRect(354, 10, 35, 14);
      this.labelRects[1] = this.secondaryBounds.createRect(519, 10, 35, 14);
      
      this.valueRects = new ScaledLayoutParams[2];
      this.valueRects[0] = this.secondaryBounds.createRect(390, 10, 52, 14);
      this.valueRects[1] = this.secondaryBounds.createRect(555, 10, 52, 14);
    }
    
    /**
     * Wide uses 640 across with larger values, e.g. jogs of 120 by 210 instead of 96 by 168 and
     * buttons of 56 by 56 instead of 44 by 44.
     */
    @Override
    protected void layoutLandscapeWide()
    {
      this.titleRect = this.secondaryBounds.createRect(0, 30, 640, 80);
      this.bodyRect = this.secondaryBounds.createRect(0, 115, 640, 210);
      
      this.discRect = this.secondaryBounds.createRect(154, 0, 334, 210);
      
      this.jogRects = new ScaledLayoutParams[2];
      this.jogRects[0] = this.secondaryBounds.createRect(154, 0, 120, 210);
      this.jogRects[1] = this.secondaryBounds.createRect(366, 0, 120, 210);
      
      this.buttonRects = new ScaledLayoutParams[2];
      this.buttonRects[0] = this.secondaryBounds.createRect(139, 138, 56, 56);
      this.buttonRects[1] = this.secondaryBounds.createRect(454, 138, 56, 56);
      
      this.labelRects = new ScaledLayoutParams[2];
      this.labelRects[0] = this.secondaryBounds.createRect(164, 10, 44, 18);
      this.labelRects[1] = this.secondaryBounds.createRect(371, 10, 44, 18);
      
      this.valueRects = new ScaledLayoutParams[2];
      this.valueRects[0] = this.secondaryBounds.createRect(210, 10, 66, 18);
      this.valueRects[1] = this.secondaryBounds.createRect(417, 10, 66, 18);
    }
    
    /**
     * Every rectangle here is identical to layoutLandscapeWide.
     */
    @Override
    protected void layoutLandscapeWideAlt()
    {
      this.titleRect = this.secondaryBounds.createRect(0, 30, 640, 80);
      this.bodyRect = this.secondaryBounds.createRect(0, 115, 640, 210);
      
      this.discRect = this.secondaryBounds.createRect(154, 0, 334, 210);
      
      this.jogRects = new ScaledLayoutParams[2];
      this.jogRects[0] = this.secondaryBounds.createRect(154, 0, 120, 210);
      this.jogRects[1] = this.secondaryBounds.createRect(366, 0, 120, 210);
      
      this.buttonRects = new ScaledLayoutParams[2];
      this.buttonRects[0] = this.secondaryBounds.createRect(139, 138, 56, 56);
      this.buttonRects[1] = this.secondaryBounds.createRect(454, 138, 56, 56);
      
      this.labelRects = new ScaledLayoutParams[2];
      this.labelRects[0] = this.secondaryBounds.createRect(164, 10, 44, 18);
      this.labelRects[1] = this.secondaryBounds.createRect(371, 10, 44, 18);
      
      this.valueRects = new ScaledLayoutParams[2];
      this.valueRects[0] = this.secondaryBounds.createRect(210, 10, 66, 18);
      this.valueRects[1] = this.secondaryBounds.createRect(417, 10, 66, 18);
    }
  }
}
