package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the doctor detail screen's name only; replaced in I07. */
class DoctorDetailActivity : BaseActivity()
