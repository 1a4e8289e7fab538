/*
 * When the animation it listens to ends, removes the given weather view from the launcher and then
 * calls onWeatherViewRemoved; the start callback does nothing. A canceled animation also reaches
 * onAnimationEnd, so removal happens then too.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class WeatherViewRemoveListener extends AnimatorListenerAdapter {
    final Launcher launcher;
    final View weatherView;

    WeatherViewRemoveListener(Launcher launcher, View weatherView) {
        this.launcher = launcher;
        this.weatherView = weatherView;
    }

    public final void onAnimationStart(Animator animator) {
    }

    public final void onAnimationEnd(Animator animator) {
        this.launcher.removeWeatherView(this.weatherView);
        this.launcher.onWeatherViewRemoved();
    }
}
