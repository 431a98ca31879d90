package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the articles screen's name only; replaced in I05. */
class ArticleActivity : BaseActivity()
