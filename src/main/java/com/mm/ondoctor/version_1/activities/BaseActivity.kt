/*
 * Keeps the version_1 BaseActivity name resolving to the version_2 class.
 */
package com.mm.ondoctor.version_1.activities

typealias BaseActivity = com.mm.ondoctor.version_2.activities.BaseActivity
