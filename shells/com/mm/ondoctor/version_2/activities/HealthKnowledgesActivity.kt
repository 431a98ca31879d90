package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the health knowledge screen's name only; replaced in I10. */
class HealthKnowledgesActivity : BaseActivity()
