/*
 * Shows the confirmation screen after a promotion code is redeemed, filling its text from a claim
 * object sent in the launching Intent as JSON. onCreate decodes the "promotionClaim" extra with
 * Gson into a PromotionClaimVO. For each of four string fields it either writes the text into its
 * view and shows the related views, or hides them when the field is an empty string. A separate
 * "promotionClaimTitle" extra replaces the title text, and the single button closes the screen.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_2.dataVO.PromotionClaimVO

class RedeemPromotionCodeSuccessActivity : BaseActivity() {
    /**
     * Starts with four empty strings so the field has a value before any extra is read; it is
     * replaced as a whole when the "promotionClaim" extra is present.
     */
    private var mPromotionClaimVO = PromotionClaimVO("", "", "", "")
    companion object {
        // Returns an Intent with no extras, so callers add the JSON claim and optional title
        // themselves; without them the layout keeps its own defaults.
        fun newIntent(context: Context): Intent {
            return Intent(context, RedeemPromotionCodeSuccessActivity::class.java)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_promotion_code_success)

        findViewById<MaterialButton>(R.id.btn_go_home).setOnClickListener {
            finish()
        }

        if (intent.hasExtra("promotionClaim")) {
            // The extra holds JSON text, and Gson maps it onto a new PromotionClaimVO that
            // replaces the default one.
            mPromotionClaimVO = intent.getStringExtra("promotionClaim").let {
                Gson().fromJson(it, PromotionClaimVO::class.java)
            }
            // An empty string counts as "no value" in every block below. The blocks touch some of
            // the same views, so whichever block runs later decides their visibility. For example,
            // an empty redeemedMessage hides the description here, but a non-empty
            // currentPointText makes it visible again.
            if (mPromotionClaimVO.redeemedMessage != "") {
                findViewById<AppCompatTextView>(R.id.tv_redeem_success_description).apply {
                    text = mPromotionClaimVO.redeemedMessage
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_summary).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tv_redeem_success_description).apply {
                    visibility = View.GONE
                }
            }

            // The current points drive the "before" label, its value and the divider. This block's
            // else branch also hides tv_redeem_summary, even when the block above has just shown
            // it.
            if (mPromotionClaimVO.currentPointText != "") {
                findViewById<AppCompatTextView>(R.id.tv_before_redeem_value).apply {
                    text = mPromotionClaimVO.currentPointText
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_success_description).apply {
                    visibility = View.VISIBLE
                }
                findViewById<AppCompatTextView>(R.id.tv_before_redeem_label).apply {
                    visibility = View.VISIBLE
                }
                findViewById<View>(R.id.title_divider).apply {
                    visibility = View.VISIBLE
                }
                findViewById<AppCompatTextView>(R.id.tv_before_redeem_value).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<View>(R.id.title_divider).apply {
                    visibility = View.GONE
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_summary).apply {
                    visibility = View.GONE
                }
                findViewById<AppCompatTextView>(R.id.tv_before_redeem_label).apply {
                    visibility = View.GONE
                }
                findViewById<AppCompatTextView>(R.id.tv_before_redeem_value).apply {
                    visibility = View.GONE
                }
            }
            // Shows or hides the redeemed-points label and value as a pair.
            if (mPromotionClaimVO.redeemedPointText != "") {
                findViewById<AppCompatTextView>(R.id.tv_redeem_point_value).apply {
                    text = mPromotionClaimVO.redeemedPointText
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_point_label).apply {
                    visibility = View.VISIBLE
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_point_value).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<AppCompatTextView>(R.id.tv_redeem_point_label).apply {
                    visibility = View.GONE
                }
                findViewById<AppCompatTextView>(R.id.tv_redeem_point_value).apply {
                    visibility = View.GONE
                }
            }
            // Toggles the whole total_point_container and its value view together.
            if (mPromotionClaimVO.totalPointText != "") {
                findViewById<AppCompatTextView>(R.id.tv_total_point_value).apply {
                    text = mPromotionClaimVO.totalPointText
                }
                findViewById<ConstraintLayout>(R.id.total_point_container).apply {
                    visibility = View.VISIBLE
                }
                findViewById<AppCompatTextView>(R.id.tv_total_point_value).apply {
                    visibility = View.VISIBLE
                }
            } else {
                findViewById<ConstraintLayout>(R.id.total_point_container).apply {
                    visibility = View.GONE
                }
                findViewById<AppCompatTextView>(R.id.tv_total_point_value).apply {
                    visibility = View.GONE
                }
            }
        }

        // The title is checked separately from the claim extra, so it is applied even when no
        // claim is sent. toString() turns a null result into the text "null".
        if (intent.hasExtra("promotionClaimTitle")) {
            findViewById<AppCompatTextView>(R.id.tv_redeem_success_title).apply {
                text = intent.getStringExtra("promotionClaimTitle").toString()
            }
        }
    }
}
