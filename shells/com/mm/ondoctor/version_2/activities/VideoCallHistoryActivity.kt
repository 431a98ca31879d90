package com.mm.ondoctor.version_2.activities

/** Forward shell (temporary, see README): the video call history's name only; replaced in I08. */
class VideoCallHistoryActivity : BaseActivity()
