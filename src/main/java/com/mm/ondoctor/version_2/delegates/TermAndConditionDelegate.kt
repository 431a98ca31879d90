/*
 * Declares one no-argument callback, onTapTermAndCondition, for an implementing class.
 */
package com.mm.ondoctor.version_2.delegates

interface TermAndConditionDelegate {
    fun onTapTermAndCondition()
}
