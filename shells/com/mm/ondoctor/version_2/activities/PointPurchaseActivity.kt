package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the point purchase screen's name only; replaced in I12. */
class PointPurchaseActivity : BaseActivity()
