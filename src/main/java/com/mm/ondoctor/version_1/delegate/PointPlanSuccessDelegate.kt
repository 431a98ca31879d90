/*
 * Callback PointPlanSuccessDialog invokes, through its context, when OK is tapped.
 */
package com.mm.ondoctor.version_1.delegate

interface PointPlanSuccessDelegate {

    fun onTapSuccess()
}
