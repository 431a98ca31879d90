package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the hospital video consultation screen's name only; replaced in I09. */
class TelemedicineVideoConsultantActivity : BaseActivity()
