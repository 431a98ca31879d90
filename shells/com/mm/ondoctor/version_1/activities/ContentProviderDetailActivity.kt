package com.mm.ondoctor.version_1.activities

/** Forward shell (temporary, see README): the content provider screen's name only; replaced in I05. */
class ContentProviderDetailActivity : BaseActivity()
