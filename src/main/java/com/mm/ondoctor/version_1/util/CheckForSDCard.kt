package com.mm.ondoctor.version_1.util

import android.os.Environment

/**
 * Class to check SD Card
 */
class CheckForSDCard {
    //Check If SD Card is present or not method
    fun isSDCardPresent(): Boolean {
        // Returns true only when storage is mounted read-write. A read-only mount returns false.
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }
}
