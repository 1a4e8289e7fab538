/*
 * Plays the settings panel's drag-arrow animation forward or in reverse by swapping the arrow
 * view's background and starting it as an AnimationDrawable.
 */
package com.dorreno.s8launcher.galaxys8themes;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.s8.launcher.galaxy.samsung.R;

final class DragArrowTransition extends DragTransitionCallback {
    ImageView arrowView;
    final Launcher launcher;

    public DragArrowTransition(Launcher launcher) {
        this.launcher = launcher;
        // Looked up once here, so settingsPanel must already hold the arrow view when this is
        // built.
        this.arrowView = (ImageView) launcher.settingsPanel.findViewById(R.id.settings_drag_arrow);
    }

    @Override
    public final void playReverse() {
        this.arrowView.setBackgroundResource(R.drawable.transition_arrow_reverse);
        ((AnimationDrawable) this.arrowView.getBackground()).start();
    }

    @Override
    public final void playForward() {
        this.arrowView.setBackgroundResource(R.drawable.transition_arrow);
        ((AnimationDrawable) this.arrowView.getBackground()).start();
    }

    @Override
    public final void playReverseHint() {
        // The hint uses the same reverse drawable as playReverse.
        this.arrowView.setBackgroundResource(R.drawable.transition_arrow_reverse);
        ((AnimationDrawable) this.arrowView.getBackground()).start();
    }
}
