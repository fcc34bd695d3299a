package com.mintegral.ads.plugins;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The example: a caller of the library, run under Robolectric, that uses its resources by R ids.
 * Not part of the default test run; the README gives its command.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourcesExample {
    @Test
    public void run() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.mintegral_reward_theme);
        System.out.println("string: " + context.getString(R.string.mintegral_download_notify_downloading));
        View view = LayoutInflater.from(context).inflate(R.layout.mintegral_loading_view, null);
        System.out.println("layout: " + view.getClass().getSimpleName());
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.mintegral_anim_scale);
        System.out.println("animation: " + animation.getClass().getSimpleName() + ", " + animation.getDuration() + " ms");
        TypedArray theme = context.obtainStyledAttributes(new int[] {android.R.attr.windowFullscreen});
        System.out.println("theme: full screen " + theme.getBoolean(0, false));
    }
}
