package jp.selvedex.prosv.android.rbm.link;

import android.annotation.SuppressLint;
import android.view.View;
import jp.selvedex.prosv.android.rbm.editlist.BaseActivity;
import jp.selvedex.prosv.android.rbm.network.NetworkStatusObserver;
import jp.selvedex.prosv.android.rbm.layout.LayoutConfig;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayout;
import jp.selvedex.prosv.android.rbm.layout.ScaledLayoutParams;
import jp.selvedex.prosv.android.rbm.nativeio.BeatAnalyzerIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbClientIo;
import jp.selvedex.prosv.android.rbm.nativeio.DbServerIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmLinkIo;
import jp.selvedex.prosv.android.rbm.nativeio.RbmWiredLinkIo;

/**
 * The activity is its own View.OnTouchListener, so this silences lint's warning about touch
 * handling that never calls performClick for the whole class.
 */
@SuppressLint("ClickableViewAccessibility")
public class RbmLinkActivity extends BaseActivity implements RbmLinkIo.OnLinkApiCallbackListener,
        NetworkStatusObserver.StatusListener, View.OnTouchListener, RbmWiredLinkIo.OnWiredLinkCallbackListener,
        DbServerIo.OnDBServerListener, DbClientIo.OnDBClientErrorHandler, BeatAnalyzerIo.OnWaveProgressListener {

    /**
     * Holds one ScaledLayoutParams per view plus animation and geometry values. Every params field
     * starts null, so readers must handle null.
     */
    private static final class LayoutRects extends ScaledLayout {
        public ScaledLayoutParams background = null;
        public ScaledLayoutParams headerRect = null;
        public ScaledLayoutParams leftButton = null;
        public ScaledLayoutParams rightButton = null;
        public ScaledLayoutParams centerButton = null;
        /**
         * Being private does not hide these from RbmLinkActivity, because Java lets an enclosing
         * class read a nested class's private members.
         */
        private ScaledLayoutParams ringLeft = null;
        private ScaledLayoutParams ringRight = null;
        private ScaledLayoutParams ringTop = null;
        private ScaledLayoutParams ringBottom = null;
        private ScaledLayoutParams ringCenter = null;
        public ScaledLayoutParams labelView = null;
        public ScaledLayoutParams valueView = null;

        public int stateIndex = 0;

        public float startX = 0.0f;
        public float startY = 0.0f;
        public float endX = 0.0f;
        public float endY = 0.0f;
        public float offsetX = 0.0f;
        public float offsetY = 0.0f;
        public float scaleX = 0.0f;
        public float scaleY = 0.0f;
        public float alpha = 0.0f;

        public float angle = 0.0f;
        public float speed = 0.0f;
        public float velocity = 0.0f;
        public float radius = 0.0f;
        public float progress = 0.0f;

        public float width = 0.0f;
        public float height = 0.0f;
        public float depth = 0;

        public LayoutRects(LayoutConfig layoutConfig) {
            super(layoutConfig);
        }

        /**
         * These portrait overrides assign nothing, so every field keeps its initial null or zero.
         */
        @Override
        protected void layoutPortraitNormal() {
        }

        @Override
        protected void layoutPortraitAlt() {
        }

        @Override
        protected void layoutPortraitWide() {
        }

        @Override
        protected void layoutPortraitWideAlt() {
        }
    }
}
