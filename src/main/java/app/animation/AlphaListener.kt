/*
 * Each frame of the ValueAnimator sets the alpha of the DimmingView reached through the holder's
 * SizePair to the frame's Float value.
 */
package app.animation

import android.animation.ValueAnimator
import app.holders.PairHolder
import app.sizing.SizePair
import ui.dimming.DimmingView

class AlphaListener(private val holder: PairHolder, private val kind: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (kind) {
            // The pair and the view are cast again on every frame.
            0 -> ((holder.pair as SizePair).dimmingView as DimmingView).alpha = animation.animatedValue as Float
            else -> ((holder.pair as SizePair).dimmingView as DimmingView).alpha = animation.animatedValue as Float
        }
    }
}
