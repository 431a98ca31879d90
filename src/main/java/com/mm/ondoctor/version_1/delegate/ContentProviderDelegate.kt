/*
 * Callback asking the host to open detail for a ContentProviderVO.
 */
package com.mm.ondoctor.version_1.delegate

import com.mm.ondoctor.version_1.vos.ContentProviderVO

interface ContentProviderDelegate {

    fun onDetail(data: ContentProviderVO)
}
