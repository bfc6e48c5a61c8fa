package app.animation;

import com.nineoldandroids.animation.Animator;

/**
 * The property animations a view can be given: each call queues the change and returns this
 * animator, so calls chain.
 */
public abstract class PropertyAnimator {

    /** Animates the view's alpha to the given value. */
    public abstract PropertyAnimator alpha(float value);

    /** Animates the view's translationX to the given value. */
    public abstract PropertyAnimator translationX(float value);

    /** Sets the duration, in milliseconds, of the animations started afterwards. */
    public abstract PropertyAnimator setDuration(long duration);

    /** Sets the listener told of the start, end, cancel and repeat of the animations. */
    public abstract PropertyAnimator setListener(Animator.AnimatorListener listener);
}
