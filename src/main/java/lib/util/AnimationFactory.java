package lib.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import java.util.Random;

public class AnimationFactory {

    private static final Random random = new Random();

    /**
     * A number from min (included) to max (excluded).
     */
    public static int randomInt(final int min, final int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * One of the entrance animations numbered from min (included) to max (excluded), picked at
     * random: 0 fade in, 1 in from the left, 2 in from the top, 3 grow from the centre.
     */
    public static Animation create(final int min, final int max) {
        switch (randomInt(min, max)) {
            case 0:
                return new AlphaAnimation(0f, 1f);
            case 1:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            case 2:
                return new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                        Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            default:
                return new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        }
    }
}
