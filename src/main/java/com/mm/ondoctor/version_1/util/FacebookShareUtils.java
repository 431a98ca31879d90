/*
 * The host builds one instance for its Activity or Fragment, registers a Callback, calls
 * sharedLink, and forwards its activity results here so the SDK can report how the share ended.
 */
package com.mm.ondoctor.version_1.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

/**
 * Shares a link through Facebook's share dialog and reports the outcome to the registered Callback.
 * Java, because its Callback is implemented with both nullable and non-null Kotlin parameters.
 */
public class FacebookShareUtils {

    public interface Callback {
        void onShareSuccess(Sharer.Result result);

        void onShareCancel();

        void onShareFail(FacebookException error);
    }

    private final ShareDialog shareDialog;
    /**
     * Created once per instance; the dialog's outcome reaches the registered FacebookCallback only
     * through results passed in by onActivityResult.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public FacebookShareUtils(Activity activity) {
        shareDialog = new ShareDialog(activity);
    }

    public FacebookShareUtils(Fragment fragment) {
        shareDialog = new ShareDialog(fragment);
    }

    /**
     * Maps each SDK outcome onto the matching Callback method; register before sharedLink, or the
     * outcome of that share has nowhere to go.
     */
    public void registerCallback(final Callback callback) {
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                callback.onShareSuccess(result);
            }

            @Override
            public void onCancel() {
                callback.onShareCancel();
            }

            @Override
            public void onError(FacebookException error) {
                callback.onShareFail(error);
            }
        });
    }

    /**
     * The host must pass every activity result here; the manager picks out those that belong to
     * the share dialog.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * description becomes the quote and title the content title; a null url leaves the content URL
     * unset instead of parsing it.
     */
    public void sharedLink(String description, String url, String title) {
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(url == null ? null : Uri.parse(url))
                .setQuote(description)
                .setContentTitle(title)
                .build();
        shareDialog.show(content);
    }
}
