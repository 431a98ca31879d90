package com.mm.ondoctor.version_2.activities

import android.os.Bundle

import com.mm.ondoctor.R

/**
 * Forward shell (temporary, see README): the launcher's name and layout only, so that the app starts.
 * I04 replaces it with the merged MainActivityV2 of the first commit.
 */
class MainActivityV2 : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawer_main_v2)
    }
}
