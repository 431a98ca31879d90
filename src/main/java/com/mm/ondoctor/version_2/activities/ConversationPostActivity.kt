/*
 * Lets the user compose a conversation post from text plus picked pictures, and sends it through a
 * presenter. Pictures come from a gallery intent or an ImagePicker camera capture. Each one is
 * decoded into a Bitmap and kept in imageByteList, which also backs the two-column attachment grid
 * and shrinks when a picture is removed. On post, the first five bitmaps are JPEG-encoded to
 * Base64 strings and packed with the description into a ConversationPostRequest. The presenter
 * reports back through the ViewInterface callbacks, which toggle the progress dialog and then
 * either finish the screen or show a retry dialog.
 */
package com.mm.ondoctor.version_2.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.github.dhaval2404.imagepicker.ImagePicker
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ConversationPostRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.adapter.PostImageListAdapter
import com.mm.ondoctor.version_2.dataVO.ConversationVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate
import com.mm.ondoctor.version_2.delegates.PostAttachmentDelegate
import com.mm.ondoctor.version_2.delegates.PostImageDelegate
import com.mm.ondoctor.version_2.fragments.ConversationPostBottomSheetFragment
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface
import kotlinx.android.synthetic.main.activity_conversation_post.*

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * Acts as the presenter's result view and as the delegate for picker, attachment and image-removal
 * callbacks, so the adapter, dialog and bottom sheet can call back into it.
 */
class ConversationPostActivity : BaseActivity(), ViewInterface.ConversationPostResultView, ImagePickerDelegate, PostImageDelegate, PostAttachmentDelegate {

    /**
     * Both animations are loaded in initLayout and played only by animateClick.
     */
    private lateinit var fabOpenAnimation: Animation
    private lateinit var fabCloseAnimation: Animation
   private lateinit var mConversationPostPresenter : ConversationPostPresenter
    private lateinit var mPostImageListAdapter : PostImageListAdapter
    /**
     * When true, the next animateClick reveals the add-image and take-video options and flips this
     * to false.
     */
    private var isShow = false
    /**
     * Nullable so the show and hide callbacks do nothing if they run before initLayout has created
     * the dialog.
     */
    private var progressDialog: AlertDialog? = null
    /**
     * Created on the first tap of the add-to-post label, then reused for later taps.
     */
    private var bottomSheetFragment: ConversationPostBottomSheetFragment? = null
    /**
     * These five slots are rebuilt from imageByteList on every post, and an unused slot is sent as
     * an empty string.
     */
    private var imageByte1: String = ""
    private var imageByte2: String = ""
    private var imageByte3: String = ""
    private var imageByte4: String = ""
    private var imageByte5: String = ""
    /**
     * Holds decoded Bitmaps, not bytes, and is the list that is both posted and displayed; the
     * adapter receives this same list object.
     */
    private var imageByteList: MutableList<Bitmap> = mutableListOf()
    /**
     * Built once with the activity. onTapImage checks isAdded so that the same instance is not
     * shown twice.
     */
    val dialog = GalleryOrCameraDialog(this)

    companion object {
        // The intent carries no extras; the screen reads the customer from PreferenceUtils
        // instead.
        fun newIntent(context: Context): Intent {
            return Intent(context, ConversationPostActivity::class.java)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversation_post)
        // initLayout must run first, because it creates the presenter and adapter that the click
        // handlers and picker results use.
        initLayout()
        onClickEvents()

        val mCustomerFeedVO = PreferenceUtils.getCustomer()
        // With no stored customer, the avatar and name keep their layout defaults. Otherwise the
        // photo is circle-cropped, and the logo is used while loading or on error.
        if (mCustomerFeedVO != null) {
            Glide.with(this)
                    .load(mCustomerFeedVO.profilePhoto)
                    .placeholder(R.drawable.logo)
                    .error(R.drawable.logo)
                    .apply(RequestOptions.circleCropTransform())
                    .into(this.iv_user_image)
            tv_user_name.setText(mCustomerFeedVO.name)
        }
    }

    private fun onClickEvents() {


        tv_add_to_add_to_your_post.setOnClickListener {

            if (bottomSheetFragment == null) {
                // The sheet receives this activity at construction.
                bottomSheetFragment = ConversationPostBottomSheetFragment(this)
            }
            bottomSheetFragment?.let {
                it.show(supportFragmentManager, bottomSheetFragment?.tag)
            }
        }

        btn_post.setOnClickListener {
            postApiCall()
        }

        tv_add_image_title.setOnClickListener {
            onGalleryPicker()
        }

        // The video label starts the same camera image capture as onTapCamera.
        tv_take_a_video_title.setOnClickListener {
            onTapCamera()
        }
    }

    private fun initLayout() {
        progressDialog = DialogUtils.progressDialogCreate(this)

        mConversationPostPresenter = ConversationPostPresenter(this)

        setToolbar()
        fabOpenAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_open)
        fabCloseAnimation = AnimationUtils.loadAnimation(this, R.anim.fab_close)
        mPostImageListAdapter = PostImageListAdapter(this)
        // Two spans put two attachment thumbnails on each row.
        val mLayoutManager = GridLayoutManager(this, 2)
        rv_post_attachment.layoutManager = mLayoutManager
        rv_post_attachment.setHasFixedSize(true)
        rv_post_attachment.adapter = mPostImageListAdapter

    }

    private fun postApiCall() {
        // Slots left from an earlier failed post are cleared, so a removed picture is not sent.
        imageByte1 = ""
        imageByte2 = ""
        imageByte3 = ""
        imageByte4 = ""
        imageByte5 = ""
        if (imageByteList.size > 0) {
            // The loop index picks the slot. For example, three bitmaps fill slots 1 to 3, and 4
            // and 5 stay empty. A sixth or later bitmap matches no branch and is not encoded.
            for (i in 0 until imageByteList.size) {
                when (i) {
                    0 -> {
                        imageByte1 = encodeImage(imageByteList[0])
                    }
                    1 -> {
                         imageByte2 = encodeImage(imageByteList[1])
                    }
                    2 -> {
                        imageByte3 = encodeImage(imageByteList[2])
                    }
                    3 -> {
                        imageByte4 = encodeImage(imageByteList[3])
                    }
                    4 -> {
                        imageByte5 = encodeImage(imageByteList[4])
                    }
                }
            }
        }
        // The description is read from the field at tap time.
        val mConversationPostRequest = ConversationPostRequest(
                -1, "OnDoctor", ed_description_post.text.toString(),
                imageByte1, imageByte2,
                imageByte3, imageByte4, imageByte5, "", arrayListOf()
        )

        // Identifies the sender with the customer and session ids stored in PreferenceUtils.
        val mConversationPostPresenterModel =
                VersionModel(PreferenceUtils.getCustomerId(),
                        PreferenceUtils.getSessionId(), "3.4", 1)

        // The outcome arrives later through onShowProgressDialog, onHideProgressDialog and the
        // success or failure callback.
        mConversationPostPresenter.onConversationPostPresenter(this, mConversationPostPresenterModel, mConversationPostRequest)
    }

    private fun setToolbar() {
        // Navigating up closes the screen without posting, and the picked images are discarded.
        toolbar_home_conversation.setNavigationOnClickListener {
            finish()
        }

        toolbar_title_health_knowledge.setText(resources.getString(R.string.str_create_post))
    }

    override fun onConversationPostResultSuccess(response: ConversationVO) {
        // The result can arrive after the activity is destroyed, so the toast and finish only run
        // while it is alive.
        if (!isDestroyed) {
            Toast.makeText(this,"Successfully",Toast.LENGTH_SHORT).show()
            finish()
        }

    }

    /**
     * The screen stays open with its attachments intact, so the user can tap post again.
     */
    override fun onConversationPostResultFailed(message: String) {
        if (!isDestroyed) {
            DialogUtils.showErrorDialog("Oops!", message, "Retry", supportFragmentManager)
        }
    }

    override fun onShowProgressDialog() {
        // It shows only when not already showing, and any exception thrown while showing is caught
        // and ignored.
        try {
            if (!isDestroyed) {
                progressDialog?.let {
                    if (!it.isShowing)
                        it.show()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onHideProgressDialog() {
        // Any exception from dismiss is caught and ignored, just as it is in onShowProgressDialog.
        try {
            progressDialog?.let {
                if (it.isShowing)
                    it.dismiss()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Each call flips between revealing the options with the open animation and playing the close
     * animation before hiding them. show_hide ends GONE in the hide branch because the later
     * assignment wins.
     */
    private fun animateClick() {

        if (isShow) {
            tv_add_image.visibility = View.VISIBLE
            tv_take_a_video.visibility = View.VISIBLE
            draw_line.visibility = View.VISIBLE
            show_hide.visibility = View.VISIBLE
            tv_add_to_add_to_your_post.visibility = View.GONE

            draw_line.startAnimation(fabOpenAnimation)
            tv_add_image.startAnimation(fabOpenAnimation)
            tv_take_a_video.startAnimation(fabOpenAnimation)
            isShow = false
        } else {
            draw_line.startAnimation(fabCloseAnimation)
            tv_add_image.startAnimation(fabCloseAnimation)
            tv_take_a_video.startAnimation(fabCloseAnimation)
            tv_add_to_add_to_your_post.visibility = View.VISIBLE
            show_hide.visibility = View.VISIBLE
            tv_add_image.visibility = View.GONE
            tv_take_a_video.visibility = View.GONE
            draw_line.visibility = View.GONE
            show_hide.visibility = View.GONE

            isShow = true
        }
    }

    private fun onGalleryPicker() {
        // The picked image's content URI comes back to onActivityResult in data.data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        // request code 3: gallery pick
        startActivityForResult(intent, 3)
    }


    /**
     * The ImagePicker returns a file path rather than a bitmap, and compress(3072) asks the
     * library to keep the file within 3072 KB.
     */
    private fun onCameraPicker() {
        // request code 1: camera capture
        ImagePicker.with(this)
                .cameraOnly()
                .compress(3072)
                .start(1)
    }

    override fun onTapGallery() {
        onGalleryPicker()
    }

    override fun onTapCamera() {
        onCameraPicker()
    }

    override fun onTapVideo() {

    }

    /**
     * Only RESULT_OK reaches the request-code dispatch. ImagePicker.RESULT_ERROR shows the
     * library's error message, and every other result, including a cancel, shows a cancellation
     * toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == 1 && resultCode == RESULT_OK && data?.extras != null) {
                try {
                    // Any exception here, including a null path, drops the capture silently and
                    // leaves the list unchanged.
                    val fileUri = data.let { ImagePicker.getFilePath(it) }!!
                    val mBitmap = BitmapFactory.decodeFile(fileUri)
                    imageByteList.add(mBitmap)
                    refreshPostAttachmentData()
                } catch (e: Exception) {
                }
            }

            if (requestCode == 3 && resultCode == RESULT_OK && data?.data != null) {
                try {
                    val uri = data!!.data
                    var imageBitmap: Bitmap

                    // API 28 and above decode through ImageDecoder, and older versions use
                    // MediaStore.Images.Media.getBitmap.
                    imageBitmap = if (Build.VERSION.SDK_INT >= 28) {
                        val src = ImageDecoder.createSource(this.contentResolver, uri!!)
                        ImageDecoder.decodeBitmap(src)
                    } else {
                        MediaStore.Images.Media.getBitmap(this.contentResolver, uri)
                    }

                    // Gallery images go through compressImage, and a null result leaves the list
                    // and grid unchanged.
                    val mCompressedImage = compressImage(imageBitmap)

                    if (mCompressedImage != null) {
                        imageByteList.add(mCompressedImage)
                        refreshPostAttachmentData()
                    }

                } catch (e: Exception) {
                }

            }

        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(this, ImagePicker.getError(data), Toast.LENGTH_SHORT).show()

        } else {
            Toast.makeText(this, "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Quality 100 keeps full JPEG quality. Base64.DEFAULT wraps the output with line breaks.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        val encImage = Base64.encodeToString(b, Base64.DEFAULT)
        return encImage
    }

    private fun refreshPostAttachmentData() {
        // Called after each successful add so the grid shows the new bitmap.
        mPostImageListAdapter.setNewData(imageByteList)
    }

    /**
     * A removal is applied only if the bitmap at mPosition equals the tapped one. For example,
     * tapping B at position 1 of [A,B,C] leaves [A,C], while a stale position is ignored and an
     * out-of-range index is caught.
     */
    override fun onTapRemoveImage(data: Bitmap, mPosition: Int) {
       try {
           if (imageByteList.size > 0 ){
               val mBitmap = imageByteList[mPosition]
               if (mBitmap == data){
                   imageByteList.removeAt(mPosition)
                   mPostImageListAdapter.setNewData(imageByteList)
                   mPostImageListAdapter.notifyDataSetChanged()
               }
           }
       }catch (e : Exception){}
    }

    /**
     * Triggered from the attachment adapter. It opens the gallery-or-camera chooser dialog.
     */
    override fun onTapImage() {
        if (!dialog.isAdded) {
            // Create and show the dialog.
            dialog.show(supportFragmentManager, "Dialog")
        }
    }

    /**
     * The image is first encoded at quality 100. While the size in whole kilobytes exceeds 3072,
     * it is re-encoded at 90, 80 and so on. For example, 5000 KB at 100 retries at 90; if that
     * gives 2800 KB, the loop stops. Integer division lets 3072.9 KB pass. The returned bitmap has
     * the original dimensions, and only the JPEG quality changes.
     */
    private fun compressImage(image: Bitmap): Bitmap? {

        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        var options = 90

        val maxImageSizeInKB = 3 * 1024
        while (baos.toByteArray().size / 1024 > maxImageSizeInKB) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -= 10
        }

        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()), null, null)
    }

}
