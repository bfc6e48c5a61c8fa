/*
 * Animates a View's properties through ValueAnimator instances, reading and writing them through
 * an AnimatorProxy. Each call such as alpha or translationX reads the property's current value and
 * queues a start value and a delta. Queuing posts a runnable to the view, so calls made in the
 * same pass collect in pendingOps and start together in one animator. start moves the pending ops
 * into activeOps, keyed by that animator, and the shared ListenerProxy applies startValue +
 * fraction * delta on each frame and forwards lifecycle events to the user's listener.
 */
package app.animation;

import android.view.View;
import android.view.animation.Interpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The view is held only weakly, so a pending or running animation does not keep it alive; every
 * later access to the view checks for null.
 */
class ViewPropertyAnimatorImpl extends PropertyAnimator {
    private final WeakReference<View> viewRef;
    /**
     * Every property read and write in this class goes through this proxy, which
     * AnimatorProxy.wrap picks for this view.
     */
    private final AnimatorProxy viewProperties;

    ViewPropertyAnimatorImpl(View view) {
        viewRef = new WeakReference<View>(view);
        viewProperties = AnimatorProxy.wrap(view);
    }

    /**
     * Maps one property bit to its current value: 1 translationX, 2 translationY, 4 rotation, 8
     * scaleY, 16 scaleX, 64 rotationX, 128 pivotX, 256 pivotY, 512 alpha. Any other value,
     * including a mask with several bits set, returns 0.
     */
    private float getPropertyValue(int property) {
        switch (property) {
            case 1: return viewProperties.getTranslationX();
            case 2: return viewProperties.getTranslationY();
            case 4: return viewProperties.getRotation();
            case 8: return viewProperties.getScaleY();
            case 16: return viewProperties.getScaleX();
            case 64: return viewProperties.getRotationX();
            case 128: return viewProperties.getPivotX();
            case 256: return viewProperties.getPivotY();
            case 512: return viewProperties.getAlpha();
            default: return 0;
        }
    }

    /**
     * Writes a value for the same single bits that getPropertyValue reads; any other value is
     * ignored.
     */
    private void setPropertyValue(int property, float value) {
        switch (property) {
            case 1: viewProperties.setTranslationX(value); break;
            case 2: viewProperties.setTranslationY(value); break;
            case 4: viewProperties.setRotation(value); break;
            case 8: viewProperties.setScaleY(value); break;
            case 16: viewProperties.setScaleX(value); break;
            case 64: viewProperties.setRotationX(value); break;
            case 128: viewProperties.setPivotX(value); break;
            case 256: viewProperties.setPivotY(value); break;
            case 512: viewProperties.setAlpha(value); break;
        }
    }

    /**
     * Each has* flag records whether the setting was given, so start overrides the ValueAnimator's
     * own default only in that case.
     */
    private boolean hasDuration = false;
    private long duration;

    private long startDelay = 0;
    private boolean hasStartDelay = false;

    private Interpolator interpolator;
    private boolean hasInterpolator = false;

    /**
     * User listener; onAnimationEnd clears it once no animator is active, so it must be set again
     * for later animations.
     */
    private Animator.AnimatorListener listener = null;
    /**
     * One proxy serves every animator and finds that animator's ops in activeOps through the
     * animator passed to each callback.
     */
    private ListenerProxy proxyListener = new ListenerProxy();

    /**
     * Ops queued since the last start; start takes a copy and then empties this list.
     */
    ArrayList<PropertyOp> pendingOps = new ArrayList<PropertyOp>();
    /**
     * Posted to the view by enqueueOp, which removes it before each post so at most one start is
     * waiting at a time.
     */
    private Runnable updateRunner = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    /**
     * Properties still driven by one running animator: propertyMask holds their OR-ed bits, and
     * ops holds their start values and deltas.
     */
    private static class ActiveOps {
        int propertyMask;
        ArrayList<PropertyOp> ops;
        ActiveOps(int propertyMask, ArrayList<PropertyOp> ops) {
            this.propertyMask = propertyMask;
            this.ops = ops;
        }
        /**
         * Drops the first op for the given bit and clears that bit from the mask, returning false
         * when the bit is not in the mask or ops is null. Example: mask 513 with ops for bits 1
         * and 512; removing 1 leaves mask 512 and returns true.
         */
        boolean removeProperty(int property) {
            if ((propertyMask & property) != 0 && ops != null) {
                int count = ops.size();
                for (int i = 0; i < count; ++i) {
                    PropertyOp op = ops.get(i);
                    if (op.property == property) {
                        ops.remove(i);
                        propertyMask &= ~property;
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Maps each running animator to its ops; start adds entries and onAnimationEnd removes them.
     */
    private HashMap<Animator, ActiveOps> activeOps = new HashMap<Animator, ActiveOps>();

    /**
     * One queued animation of a single property; its value at frame fraction f is startValue + f *
     * delta.
     */
    private static class PropertyOp {
        int property;
        float startValue;
        float delta;
        PropertyOp(int property, float startValue, float delta) {
            this.property = property;
            this.startValue = startValue;
            this.delta = delta;
        }
    }

    /**
     * This method will cause the View's <code>alpha</code> property to be animated to
     * the specified value, starting from the property's current value. Animations already
     * running on the <code>alpha</code> property stop updating it.
     */
    @Override
    public PropertyAnimator alpha(float value) {
        int propertyMask = 512;
        animatePropertyTo(propertyMask, value);
        return this;
    }

    /**
     * This method causes the View's <code>translationX</code> property to be
     * animated to the specified value, starting from the property's current value.
     * Animations already running on the property stop updating it.
     */
    @Override
    public PropertyAnimator translationX(float value) {
        int propertyMask = 1;
        animatePropertyTo(propertyMask, value);
        return this;
    }

    /**
     * Specifies the duration of the property animations started afterwards.
     * @param duration the length of animation, in milliseconds.
     */
    @Override
    public PropertyAnimator setDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " +
                    duration);
        }
        hasDuration = true;
        this.duration = duration;
        return this;
    }

    @Override
    public PropertyAnimator setListener(Animator.AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Queues an animation of the given property from its current value to endValue.
     *
     * @param mask The bit of the property being animated.
     * @param endValue The value that the property will animate to.
     */
    private void animatePropertyTo(int mask, float endValue) {
        // The start value is read when the call is made, not when the animator starts. Example:
        // alpha(1) with alpha at 0.25 queues start 0.25 and delta 0.75.
        float currentValue = getPropertyValue(mask);
        enqueueOp(mask, currentValue, endValue - currentValue);
    }

    private void enqueueOp(int mask, float currentValue, float delta) {
        // Takes this property away from running animators so that the newest animation alone
        // drives it.
        if (activeOps.size() > 0) {
            // If the animation is running, and this property is being set, cancel it.
            Animator animator = null;
            for (Animator a : activeOps.keySet()) {
                ActiveOps ops = activeOps.get(a);
                if (ops.removeProperty(mask)) {
                    // An animator is cancelled only when this removal left it with no properties,
                    // and the search then stops.
                    if (ops.propertyMask == 0) {
                        animator = a;
                        break;
                    }
                }
            }
            if (animator != null) {
                animator.cancel();
            }
        }
        PropertyOp op = new PropertyOp(mask, currentValue, delta);
        pendingOps.add(op);
        View view = viewRef.get();
        if (view != null) {
            // Re-posting moves the start to a later message, so several calls chained in one pass
            // share one animator.
            view.removeCallbacks(updateRunner);
            view.post(updateRunner);
        }
    }

    /**
     * Creates one animator for all pending ops. Its animated fraction, not its animated value,
     * drives every property.
     */
    final void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(1.0f);
        // Copying before clearing lets enqueueOp fill pendingOps again while this batch runs.
        ArrayList<PropertyOp> ops = (ArrayList<PropertyOp>) pendingOps.clone();
        pendingOps.clear();
        // OR-ing the bits builds the mask that removeProperty later clears one bit at a time.
        int propertyMask = 0;
        int propertyCount = ops.size();
        for (int i = 0; i < propertyCount; ++i) {
            PropertyOp op = ops.get(i);
            propertyMask |= op.property;
        }
        // The entry is registered before the animator starts, so the first update finds it.
        activeOps.put(animator, new ActiveOps(propertyMask, ops));
        animator.addUpdateListener(proxyListener);
        animator.addListener(proxyListener);

        if (hasStartDelay) {
            animator.setStartDelay(startDelay);
        }
        if (hasDuration) {
            animator.setDuration(duration);
        }
        if (hasInterpolator) {
            animator.setInterpolator(interpolator);
        }
        animator.start();
    }

    private class ListenerProxy implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

        @Override
        public void onAnimationCancel(Animator animation) {
            if (listener != null) {
                listener.onAnimationCancel(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
            if (listener != null) {
                listener.onAnimationRepeat(animation);
            }
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (listener != null) {
                listener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float fraction = animation.getAnimatedFraction();
            ActiveOps activeOp = activeOps.get(animation);
            // 0x1ff covers bits 1 through 256, that is every property here except alpha (512).
            if ((activeOp.propertyMask & 0x1ff) != 0) {
                View v = viewRef.get();
                if (v != null) v.invalidate();
            }
            ArrayList<PropertyOp> ops = activeOp.ops;
            if (ops != null) {
                int opCount = ops.size();
                for (int i = 0; i < opCount; ++i) {
                    PropertyOp op = ops.get(i);
                    // Example: start 0.25 and delta 0.75 at fraction 0.5 give 0.625.
                    float value = op.startValue + (fraction * op.delta);
                    setPropertyValue(op.property, value);
                }
            }
            View v = viewRef.get();
            if (v != null) v.invalidate();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (listener != null) {
                listener.onAnimationEnd(animation);
            }
            // Drops the finished animator's ops; once none remain, the user listener is released
            // as well.
            activeOps.remove(animation);
            if (activeOps.isEmpty()) {
                listener = null;
            }
        }
    }
}
