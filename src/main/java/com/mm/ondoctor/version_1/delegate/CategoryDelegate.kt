/*
 * Callback reporting the CategoryVO the user tapped to its host.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.CategoryVO

interface CategoryDelegate {

    fun onTapCategory(categoryVO: CategoryVO)
}
