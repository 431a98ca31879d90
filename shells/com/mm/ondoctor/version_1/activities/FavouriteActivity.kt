package com.mm.ondoctor.version_1.activities

/** Forward shell (temporary, see README): the favourite articles screen's name only; replaced in I05. */
class FavouriteActivity : BaseActivity()
