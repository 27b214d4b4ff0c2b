/*
 * Pairs the enter and exit animation resources for a screen change; the only value slides the new
 * screen in from the right.
 */
package velrato.android.common.structure.presentation.transition;

import velrato.android.virtuagym.pro.drivenlifestylegroup.R;

/**
 * How a new screen comes in: the animations of the new screen and of the one it covers.
 */
public enum Transition {
    PUSH_IN_FROM_RIGHT(R.anim.push_in_from_right, R.anim.push_out_to_background_left);

    /**
     * Animation resource id for the screen coming in; exitAnim is the one for the screen it
     * covers.
     */
    public final int enterAnim;
    public final int exitAnim;

    Transition(int enterAnim, int exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }
}
