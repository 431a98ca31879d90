package com.mm.ondoctor.version_1.dotsProgressloading

import android.animation.Animator

/**
 * Every callback defaults to a no-op, so an implementer overrides only what it needs, such as
 * onAnimationEnd.
 */
interface AbsAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationStart(animation: Animator, isReverse: Boolean) {}

    override fun onAnimationEnd(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {}

    override fun onAnimationCancel(animation: Animator) {}

    override fun onAnimationRepeat(animation: Animator) {}
}
