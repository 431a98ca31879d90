/*
 * Shows one conversation comment followed by its replies in a list, and lets the user send a new
 * reply with an optional photo. The nullable constructor arguments seed commentVO, articleVO and
 * the reply delegate; when the system re-creates the fragment, the two VOs come back from Gson
 * JSON in the saved-state bundle, and onAttach takes the reply delegate from the parent fragment.
 * The fragment passes itself to GalleryOrCameraDialog as its ImagePickerDelegate, and a chosen
 * photo returns through onActivityResult, is Base64-encoded into imageByteValue and previewed.
 * Send passes the text and that string to the activity's PostCommentDelegate, and replies arriving
 * as AddConversationReplyCommentEvent are appended while the fragment is started.
 */
package com.mm.ondoctor.version_2.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_2.adapter.PostReplyAdapter
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate
import com.mm.ondoctor.version_2.event.AddConversationReplyCommentEvent

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.fragment_reply.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PostReplyFragment(
    commentVO: ConversationPostCommentVO? = null,
    articleVO: ConversationListItemVO? = null,
    mReplyDelegate: PostCommentFragment.CommentReply? = null
) :
    Fragment(), ImagePickerDelegate {

    companion object {
        /**
         * Request codes that let onActivityResult tell a gallery pick from a camera capture.
         */
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
    }

    lateinit var commentVO: ConversationPostCommentVO
    lateinit var articleVO: ConversationListItemVO
    private lateinit var mReplyDelegate: PostCommentFragment.CommentReply
    /**
     * Only non-null arguments are assigned, so a no-argument re-creation leaves these lateinit
     * fields unset until onCreate or onAttach fills them.
     */
    init {
        if (commentVO != null) this.commentVO = commentVO
        if (articleVO != null) this.articleVO = articleVO
        if (mReplyDelegate != null) this.mReplyDelegate = mReplyDelegate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restoring overwrites the constructor values, and the keys must match those written
            // in onSaveInstanceState.
            commentVO = Gson().fromJson(savedInstanceState.getString("state_comment"), ConversationPostCommentVO::class.java)
            articleVO = Gson().fromJson(savedInstanceState.getString("state_article"), ConversationListItemVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_comment", Gson().toJson(commentVO))
        outState.putString("state_article", Gson().toJson(articleVO))
    }

    private lateinit var mAdapter: PostReplyAdapter
    private val mReplyList = mutableListOf<PostReplyVO>()
    lateinit var mView: View
    private var mBitmap: Bitmap? = null
    /**
     * An empty string means no photo is attached, and it is sent as-is in that case.
     */
    var imageByteValue:String = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_reply, container, false)
        mView = view
        view.fabBack.setOnClickListener {
            // The activity delegate gets the comment and article first, then the parent sheet is
            // told the reply view is closing.
            mDelegate.onTapBack(commentVO, articleVO)
            mReplyDelegate.onTapCommentReplyBack()
        }
        // The dialog is kept in a field, so a re-created view reuses the same instance.
        if (dialog == null) {
            dialog = GalleryOrCameraDialog(this)
        }
        mAdapter = PostReplyAdapter()
        // The replied-to comment is shown as the first item of the list
        val items = PostReplyVO(-1, commentVO.postCommentId!!.toInt(), commentVO.comment, commentVO.commentImage, commentVO.customerId, commentVO.customerName, commentVO.profilePhoto, commentVO.likeStatus, commentVO.createdTime, commentVO.updatedTime)
        mReplyList.add(items)

        // If replyList cannot be iterated, the exception is swallowed and the list shows only the
        // replied-to comment.
        try {
            for (i in commentVO.replyList) {
                mReplyList.add(i)
            }
        } catch (e: Exception) {
        }
        view.rvReply.layoutManager = LinearLayoutManager(context)
        view.rvReply.adapter = mAdapter
        mAdapter.setNewData(mReplyList)

        if (dialog == null) {
            dialog = GalleryOrCameraDialog(this)
        }

        // After handing off, the preview and the image state are cleared at once. The sent reply
        // appears only when its event arrives.
        view.fabSend.setOnClickListener {
            mDelegate.onTapSendReply(
                commentVO,
                view.etComment.text.toString(),
                imageByteValue.toString()
            )
            mView.layout_comment_photo.visibility = View.GONE
            imageByteValue = ""
            mBitmap=null
            view.etComment.text.clear()
        }

        view.fabCamera_comment.setOnClickListener {
            // The isAdded check stops a second tap from showing the dialog while it is already
            // shown.
            if (dialog != null && !dialog!!.isAdded) dialog!!.show(
                this.childFragmentManager,
                "Dialog"
            )
        }
        view.iv_comment_close.setOnClickListener {
            imageByteValue = ""
            mBitmap=null
            view.layout_comment_photo.visibility = View.GONE
        }

        return view
    }

    private lateinit var mDelegate: PostCommentDelegate
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PostCommentDelegate, or this cast throws a
        // ClassCastException.
        this.mDelegate = context as PostCommentDelegate
        // Re-created by the system without it, the reply delegate is the parent comment sheet.
        if (!::mReplyDelegate.isInitialized) mReplyDelegate = parentFragment as PostCommentFragment.CommentReply
    }


    override fun onStart() {
        super.onStart()
        // Events are received only between onStart and onStop, and the isRegistered checks keep
        // repeated starts and stops from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuccessComment(event: AddConversationReplyCommentEvent) {
        // The same backing list is passed again after the append, so the adapter is given the full
        // list including the new reply.
        mReplyList.add(event.replyVO)
        mAdapter.setNewData(mReplyList)
    }

    var dialog: GalleryOrCameraDialog? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK) {
                try {
                    // A null Intent or Uri throws here. The catch below drops it, and no preview
                    // is shown.
                    val contentURI: Uri = data?.data!!
                    val bitmap: Bitmap? = MediaStore.Images.Media.getBitmap(
                        mView.context.contentResolver,
                        contentURI
                    )
                    mBitmap = bitmap
                    if (mBitmap != null) {
                        // The encoded copy is what gets sent, and Glide only draws the preview
                        // from the Uri.
                        imageByteValue = mBitmap?.let { encodeImage(it) }.toString()
                    }
                    Glide.with(mView.context).load(contentURI).transform (CenterCrop(),RoundedCorners(20))
                        .into(mView.iv_comment_photo)
                    mView.layout_comment_photo.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
            // The camera branch needs extras on the Intent, and then reads the file path the
            // picker library stored there.
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK && data?.extras != null) {
                try {
                    val filePath: String = ImagePicker.getFilePath(data)!!

                    mBitmap = BitmapFactory.decodeFile(filePath)
                    if (mBitmap != null) {
                        imageByteValue = mBitmap?.let { encodeImage(it) }.toString()
                    }
                    Glide.with(mView.context).load(filePath).transform (CenterCrop(),RoundedCorners(20)).into(
                        mView.iv_comment_photo
                    )

                    mView.layout_comment_photo.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(
                requireContext(),
                ImagePicker.getError(data),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Compresses to JPEG at quality 100, then Base64-encodes it. Every 3 bytes become 4
     * characters, so a 30,000-byte JPEG yields 40,000 characters, plus the line breaks that
     * Base64.DEFAULT inserts.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b: ByteArray = baos.toByteArray()
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    override fun onTapGallery() {

        // The result comes back with REQUEST_PICK_GALLERY and a content Uri in data.data.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_PICK_GALLERY)
    }


    override fun onTapCamera() {
        // Asks the library for a camera-only capture compressed to at most 3072 KB, with the
        // result returned under REQUEST_IMAGE_CAPTURE.
        ImagePicker.with(this)
            .cameraOnly()
            .compress(3072)
            .start(REQUEST_IMAGE_CAPTURE)
    }
}
