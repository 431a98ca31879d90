/*
 * MenuAdapter's rows call onTapMenu with their adapter position when tapped.
 */
package com.mm.ondoctor.version_1.delegate

interface UserMenuDelegate {

    fun onTapMenu(position: Int)
}
