package lib.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

public class AnimationUtil {

    /**
     * Wraps the animation for the view: half a second, replacing any animation still running on it.
     */
    public static AnimationSet apply(final View view, final Animation animation) {
        view.clearAnimation();
        final AnimationSet set = new AnimationSet(true);
        set.addAnimation(animation);
        set.setDuration(500);
        return set;
    }
}
