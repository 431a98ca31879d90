/*
 * Shows one article's comment sheet: its like and comment counts, its like state, the comment
 * list, and a composer that can attach a photo from the gallery or camera. The photo is sent as a
 * Base64 JPEG with the comment text through CommentDelegate. The host Context must implement
 * CommentDelegate, and reply taps reach CommentReply through CommentAdapter. Between onStart and
 * onStop the fragment is on the default EventBus, where GetCommentsEvent refills the list and
 * ArticleReactEvent refreshes the like state. The article survives recreation as Gson JSON in the
 * saved state, while the attachment lives only in mBitmap and imageByteValue until it is sent or
 * cleared.
 */
package com.mm.ondoctor.version_1.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.CommentAdapter
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_1.network.event.TapCommentAskQuestionEvent
import com.mm.ondoctor.version_1.network.events.ArticleReactEvent
import com.mm.ondoctor.version_1.network.events.GetCommentsEvent
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.bottom_sheet_comment.*
import kotlinx.android.synthetic.main.bottom_sheet_comment.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Suppress("DEPRECATION")
class CommentsFragment(articleVO: ArticleVO? = null, mReplyDelegate: CommentReply? = null) : Fragment(),ImagePickerDelegate {
    private lateinit var articleVO: ArticleVO
    private lateinit var mReplyDelegate: CommentReply
    init {
        if (articleVO != null) this.articleVO = articleVO
        if (mReplyDelegate != null) this.mReplyDelegate = mReplyDelegate
    }
    private var mContext: Context? = null
    private lateinit var mDelegate: CommentDelegate
    private lateinit var mCommentAdapter: CommentAdapter
    private var mBitmap: Bitmap? = null
    /**
     * Base64 JPEG of the attached photo, or an empty string when nothing is attached. It is passed
     * unchanged to onTapSendComment.
     */
    var imageByteValue = ""

    /**
     * Created once in onCreateView and reused, so recreating the view does not make a second
     * dialog.
     */
    var dialog : GalleryOrCameraDialog? = null

    /**
     * Assigned in onCreateView. onSuccessComment and onActivityResult reach the views through it.
     */
    lateinit var mView: View

    companion object {
        /**
         * Request codes given to startActivityForResult and ImagePicker and matched again in
         * onActivityResult.
         */
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement CommentDelegate.
        mDelegate = context as CommentDelegate
        // Re-created by the system without it, the reply delegate is the parent comment sheet.
        if (!::mReplyDelegate.isInitialized) mReplyDelegate = parentFragment as CommentReply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the article from the key written by onSaveInstanceState, for recreation without
        // constructor arguments.
        if (savedInstanceState != null) {
            articleVO = Gson().fromJson(savedInstanceState.getString("state_article"), ArticleVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_article", Gson().toJson(articleVO))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_comment,container, false)

        mView = view


        view.btnLike.text = articleVO.totalLike
        view.btnComment.text = articleVO.totalComment

        view.btnAsk.setOnClickListener {
            EventBus.getDefault().post(TapCommentAskQuestionEvent(articleVO))
        }

        // A liked article gets the filled heart tinted colorFavourite, otherwise the outlined
        // heart tinted colorIcon. onReactSuccess repeats this same choice.
        if (articleVO.likeStatus) {
            view.btnLike.iconTint =
                ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite)
            view.btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp)
        } else {
            view.btnLike.iconTint =
                ContextCompat.getColorStateList(requireContext(), R.color.colorIcon)
            view.btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp)
        }

        if (dialog == null)
        dialog = GalleryOrCameraDialog(this@CommentsFragment)


        view.fabCamera_comment.setOnClickListener {
            if (dialog != null) {
                // Showing a DialogFragment that is already added throws IllegalStateException, so
                // a second quick tap is ignored.
                if (!dialog!!.isAdded)
                    dialog!!.show(childFragmentManager, "Dialog")
            }
        }

        // Removing the attachment clears both the bitmap and the encoded string, so the next send
        // carries no image.
        view.iv_comment_close.setOnClickListener {
            mBitmap = null
            imageByteValue = ""
            view.layout_comment_photo.visibility = View.GONE
        }

        view.btnLike.setOnClickListener {

            mDelegate.onTapBottomSheetLike(articleVO)
        }

        view.fabSend.setOnClickListener {
            // The delegate gets the current text and the encoded image (empty if none) before the
            // composer and attachment are reset.
            mDelegate.onTapSendComment(articleVO, view.etComment.text.toString(), imageByteValue)
            mBitmap = null
            imageByteValue = ""
            view.layout_comment_photo.visibility = View.GONE
            view.etComment.text.clear()
    }

        val rvComment = view.rvComments
        rvComment.layoutManager = LinearLayoutManager(context)
        // The adapter gets both delegates so each row can forward like, send and reply taps.
        mCommentAdapter = CommentAdapter(mDelegate,mReplyDelegate)
        view.rvComments.adapter = mCommentAdapter

        return view
    }

    override fun onResume() {
        super.onResume()

        etComment.requestFocus()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Registering in onStart and unregistering in onStop delivers events only while the sheet
        // is visible. The isRegistered checks avoid EventBus's double-registration exception.
        if (!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuccessComment(event: GetCommentsEvent) {
        // The whole list is replaced, and the count shows the list size, so five comments display
        // "5" whatever articleVO.totalComment says.
        mCommentAdapter.setNewData(event.comments)

        mView.btnComment.text = event.comments.size.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReactSuccess(event: ArticleReactEvent) {
        // Replacing the field makes later like and send taps use the updated article.
        articleVO = event.articleVO

        btnLike.text = event.articleVO.totalLike
        btnComment.text = event.articleVO.totalComment

        if (event.articleVO.likeStatus) {
            btnLike.iconTint =
                ContextCompat.getColorStateList(requireContext(), R.color.colorFavourite)
            btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_black_24dp)
        } else {
            btnLike.iconTint =
                ContextCompat.getColorStateList(requireContext(), R.color.colorIcon)
            btnLike.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorite_border_black_24dp)
        }
    }

    /**
     * Only swaps the field. The visible counts and icon are not refreshed until onReactSuccess or
     * the next onCreateView.
     */
    fun setNewArticle(data : ArticleVO) {
        articleVO = data
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK goes on to the gallery or camera branch by request code.
        // ImagePicker.RESULT_ERROR shows the picker's error, and any other result shows "Task
        // Cancelled".
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The gallery Uri is decoded at full size through MediaStore for upload. Glide
                    // loads the same Uri separately for the preview, cropped with 20px rounded
                    // corners.
                    val selectedImage = data.data!!

                    val bitmap = MediaStore.Images.Media
                        .getBitmap(mView.context.contentResolver, selectedImage)

                    mBitmap = bitmap

                    if (mBitmap != null){
                        imageByteValue = encodeImage(mBitmap!!)
                    }

                    Glide.with(mView.context)
                        .load(selectedImage)
                        .transform(CenterCrop(), RoundedCorners(20))
                        .into(mView.iv_comment_photo)

                    mView.layout_comment_photo.visibility = View.VISIBLE
                }catch (e: Exception){
                }
            }
            // The camera result carries a file path from ImagePicker, which BitmapFactory decodes.
            // decodeFile returns null on failure, so encoding is skipped in that case.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data != null && data.extras != null) {
                try {

                    val file = ImagePicker.getFilePath(data)!!
                    val bitmap = BitmapFactory.decodeFile(file)

                    mBitmap = bitmap

                    if (mBitmap != null){
                        imageByteValue = encodeImage(mBitmap!!)
                    }

                    Glide.with(mView.context)
                        .load(file)
                        .transform(CenterCrop(), RoundedCorners(20))
                        .into(mView.iv_comment_photo)

                    mView.layout_comment_photo.visibility = View.VISIBLE
                }catch (e: Exception){
                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    // Compresses the bitmap to JPEG and returns it as a Base64 string
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps the most JPEG detail at the largest size. Base64.DEFAULT also inserts
        // line breaks into the returned string.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Called by GalleryOrCameraDialog through ImagePickerDelegate when the user picks the gallery.
     */
    override fun onTapGallery() {
        galleryPicker()
    }

    private fun galleryPicker() {
        // ACTION_PICK on external image content returns a content Uri in data.data, which the
        // REQUEST_PICK_GALLERY branch reads.
        val pickGalleryIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(pickGalleryIntent, REQUEST_PICK_GALLERY)
    }


    override fun onTapCamera() {
        // Camera capture goes through ImagePicker with a 3072 KB compression cap, and the result
        // comes back to onActivityResult under REQUEST_IMAGE_CAPTURE.
        ImagePicker.with(this)
            .cameraOnly()
            .compress(3072)
            .start(REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Implemented by the parent fragment when none is passed in (see onAttach) and handed to
     * CommentAdapter for opening and leaving replies.
     */
    interface CommentReply {
        fun onTapCommentReply(commentVO: CommentVO)
        fun onTapCommentReplyBack()
    }

}
