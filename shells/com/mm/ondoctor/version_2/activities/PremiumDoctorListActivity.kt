package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the premium doctor list's name only; replaced in I07. */
class PremiumDoctorListActivity : BaseActivity()
