/*
 * Shows the app's dialog fragments and opens an app store for updates. Each show method packs its
 * strings into a Bundle, sets it as the fragment's arguments and shows the fragment under the tag
 * "dialog". A destroyed FragmentManager skips the dialog, and any exception is swallowed, so a
 * failed show is silent. The error and limit dialogs send "version" "0" and the update dialog
 * sends "1"; the success and input dialogs send "status" instead. gotoPlayStore picks a store from
 * the installed packages and falls back to a web link.
 */
package com.mm.ondoctor.version_1.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.CheckExpireDelegate
import com.mm.ondoctor.version_1.fragments.DialogCheckExpireFragment
import com.mm.ondoctor.version_1.fragments.DialogErrorFragment
import com.mm.ondoctor.version_1.fragments.DialogLimitFragment
import com.mm.ondoctor.version_1.fragments.DialogTownshipFragment
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.event.AskDialogEvent

class DialogUtils {

    companion object {
        /**
         * The dialog cannot be cancelled by the user and is returned unshown, so the caller must
         * both show and dismiss it.
         */
        fun progressDialogCreate(mContext: Context): AlertDialog {
            val builder = AlertDialog.Builder(mContext)
            builder.setCancelable(false)
            builder.setView(R.layout.layout_loading_dialog)
            val dialog = builder.create()
            return dialog
        }

        @SuppressLint("CommitTransaction")
        fun showErrorDialog(
            title: String,
            body: String,
            buttonText: String,
            manager: FragmentManager,
            event: AskDialogEvent? = null
        ) {
            try {
                // Showing on a destroyed manager would throw; this check skips it, and the
                // surrounding catch also absorbs other show failures.
                if (!manager.isDestroyed) {
                    val bundle = bundleOf(
                        "title" to title,
                        "body" to body,
                        "button" to buttonText,
                        "version" to "0",
                        "playStoreUrl" to ""
                    )
                    // The optional event goes through getInstance, while the text goes through the
                    // bundle.
                    val newFragment = DialogErrorFragment.getInstance(event)
                    newFragment.arguments = bundle
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {
            }
        }

        @SuppressLint("CommitTransaction")
        fun showCallLimitDialog(
            title: String,
            body: String,
            buttonText: String,
            manager: FragmentManager,
            chatRoomVO: ChatRoomVO
        ) {
            try {
                if (!manager.isDestroyed) {
                    val bundle = bundleOf(
                        "title" to title,
                        "body" to body,
                        "button" to buttonText,
                        "version" to "0",
                        "playStoreUrl" to ""
                    )
                    // Same bundle keys as the error dialog, but the fragment also receives the
                    // chat room through getInstance.
                    val newFragment = DialogLimitFragment.getInstance(chatRoomVO)
                    newFragment.arguments = bundle
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {
            }
        }

        @SuppressLint("CommitTransaction")
        fun showUpdateDialog(
            title: String,
            body: String,
            playStore: String,
            huaweiAppStoreUrl: String,
            webLinkUrl: String,
            buttonText: String,
            manager: FragmentManager
        ) {
            try {
                if (!manager.isDestroyed) {
                    // version "1" marks this as an update prompt and carries all three store URLs
                    // that gotoPlayStore later chooses between.
                    val bundle = bundleOf(
                        "title" to title,
                        "body" to body,
                        "button" to buttonText,
                        "version" to "1",
                        "playStoreUrl" to playStore,
                        "huaweiAppStoreUrl" to huaweiAppStoreUrl,
                        "webLinkUrl" to webLinkUrl
                    )
                    val newFragment = DialogErrorFragment.getInstance()
                    newFragment.arguments = bundle
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {

            }
        }

        @SuppressLint("CommitTransaction")
        fun showSuccessDialog(
            title: String,
            body: String,
            status: String,
            buttonText: String,
            manager: FragmentManager
        ) {
            try {
                if (!manager.isDestroyed) {
                    // No version or playStoreUrl keys are sent, only status.
                    val bundle = bundleOf(
                        "title" to title,
                        "body" to body,
                        "button" to buttonText,
                        "status" to status
                    )
                    val newFragment = DialogErrorFragment.getInstance()
                    newFragment.arguments = bundle
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {
            }
        }

        @SuppressLint("CommitTransaction")
        fun showInputDialog(
            title: String,
            body: String,
            buttonText: String,
            manager: FragmentManager,

            status: String,
            articleId: Long = 0
        ) {
            try {
                if (!manager.isDestroyed) {
                    val bundle = bundleOf(
                        "title" to title,
                        "body" to body,
                        "button" to buttonText,
                        "status" to status
                    )
                    // The body travels both as a getInstance argument and in the bundle; articleId
                    // defaults to 0 when the caller omits it.
                    val newFragment = DialogTownshipFragment.getInstance(body, articleId)
                    newFragment.arguments = bundle
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {
            }
        }

        @SuppressLint("CommitTransaction")
        fun showCheckExpireDialog(
            manager: FragmentManager,
            delegate: CheckExpireDelegate
        ) {
            try {
                if (!manager.isDestroyed) {
                    // This dialog gets no bundle, only the delegate through getInstance.
                    val newFragment = DialogCheckExpireFragment.getInstance(delegate)
                    newFragment.show(manager, "dialog")
                }
            } catch (e: Exception) {
            }
        }

        fun gotoPlayStore(
            context: Context,
            playStoreUrl: String,
            huaweiAppStoreUrl: String,
            webLinkUrl: String
        ) {
            try {
                // The order sets priority. If both stores are installed, playStoreUrl is used. If
                // only the second store is installed and enabled, huaweiAppStoreUrl is used.
                // Otherwise the browser gets webLinkUrl.
                if (isAppInstalled(context, "com.android.vending")) {
                    val downloadIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl))
                    context.startActivity(downloadIntent)
                } else if (isAppInstalled(context, "com.huawei.appmarket")) {
                    val downloadIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(huaweiAppStoreUrl))
                    context.startActivity(downloadIntent)
                } else {
                    val downloadIntent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(webLinkUrl))
                    context.startActivity(downloadIntent)

                }

            } catch (e: Exception) {
                // Reached when startActivity fails, for example when no activity can open the URI.
                Toast.makeText(context, "Please check url ", Toast.LENGTH_SHORT).show()
            }
        }

        private fun isAppInstalled(
            context: Context,
            packageName: String
        ): Boolean {
            // An app counts only if it is both installed and enabled. A missing package throws
            // NameNotFoundException and yields false, and a disabled package yields false through
            // enabled.
            val pm: PackageManager = context.getPackageManager()
            var applicationInfo: ApplicationInfo? = null
            return try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                applicationInfo = pm.getApplicationInfo(packageName, 0)
                applicationInfo.enabled
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                false
            }
        }
    }
}
