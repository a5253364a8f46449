/*
 * Each animation frame moves the given view vertically by setting its translationY to the
 * animator's current Float value.
 */
package app.animation

import android.animation.ValueAnimator
import android.view.View

class TranslationListener(private val view: View, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            0 -> view.translationY = animation.animatedValue as Float
            else -> view.translationY = animation.animatedValue as Float
        }
    }
}
