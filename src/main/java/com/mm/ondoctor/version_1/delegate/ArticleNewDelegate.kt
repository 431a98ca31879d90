/*
 * Declares a single callback for reporting an install tap to its implementer.
 */
package com.mm.ondoctor.version_1.delegate

interface ArticleNewDelegate {

    fun onTapInstall()
}
