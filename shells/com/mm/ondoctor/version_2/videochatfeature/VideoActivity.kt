package com.mm.ondoctor.version_2.videochatfeature

import com.mm.ondoctor.version_2.activities.BaseActivity

/** Forward shell (temporary, see README): the in-app video call screen's name only; replaced in I08. */
class VideoActivity : BaseActivity()
