/*
 * Shows one article comment followed by its replies in a list, and lets the user send a new reply
 * with an optional photo. The comment, article and reply delegate arrive through the constructor.
 * After the system re-creates the fragment, the comment and article are restored from saved-state
 * JSON and the delegate falls back to the parent fragment. A reply is handed to the host
 * activity's CommentDelegate together with the Base64 photo string. The stored reply comes back as
 * an EventBus event while the fragment is started, and that event appends it to the list. Photos
 * are chosen through GalleryOrCameraDialog, which is built with this fragment, and the results are
 * handled in onActivityResult.
 */
package com.mm.ondoctor.version_1.fragments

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
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.github.dhaval2404.imagepicker.ImagePicker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.mm.ondoctor.R
import com.mm.ondoctor.version_1.adapters.ReplyAdapter
import com.mm.ondoctor.version_1.delegate.CommentDelegate
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_1.network.events.AddArticleReplyCommentEvent
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate

import java.io.ByteArrayOutputStream

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * All constructor parameters default to null, so the system can still re-create the fragment
 * through a no-argument constructor.
 */
class ReplyFragment(
    commentVO : CommentVO? = null,
    articleVO: ArticleVO? = null,
    mReplyDelegate : CommentsFragment.CommentReply? = null
    ) : Fragment(), ImagePickerDelegate {

    lateinit var commentVO : CommentVO
    lateinit var articleVO: ArticleVO
    private lateinit var mReplyDelegate : CommentsFragment.CommentReply
    /**
     * Only non-null arguments are assigned. Otherwise the lateinit fields stay unset until
     * onCreate (comment, article) or onAttach (reply delegate) fill them, and any read before then
     * throws UninitializedPropertyAccessException.
     */
    init {
        if (commentVO != null) this.commentVO = commentVO
        if (articleVO != null) this.articleVO = articleVO
        if (mReplyDelegate != null) this.mReplyDelegate = mReplyDelegate
    }

    private lateinit var mDelegate : CommentDelegate
    private lateinit var mAdapter : ReplyAdapter
    /**
     * Holds the comment as the first item, then its replies. The same list instance is passed to
     * the adapter and appended to when new replies arrive.
     */
    private var mReplyList : MutableList<ReplyVO> = mutableListOf()
    lateinit var mView : View
    private var mBitmap: Bitmap? = null
    var dialog: GalleryOrCameraDialog? = null
    /**
     * Base64 JPEG of the picked photo, or an empty string when no photo is attached. It is reset
     * after sending and when the preview is closed.
     */
    var imageByteValue = ""


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement CommentDelegate.
        mDelegate = context as CommentDelegate
        // Re-created by the system without it, the reply delegate is the parent comment sheet.
        if (!::mReplyDelegate.isInitialized) mReplyDelegate = parentFragment as CommentsFragment.CommentReply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // Restoring replaces any constructor values. The keys must match those written in
            // onSaveInstanceState.
            commentVO = Gson().fromJson(savedInstanceState.getString("state_comment"), CommentVO::class.java)
            articleVO = Gson().fromJson(savedInstanceState.getString("state_article"), ArticleVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both objects are stored as Gson JSON strings, so they survive re-creation without
        // needing to be Parcelable.
        outState.putString("state_comment", Gson().toJson(commentVO))
        outState.putString("state_article", Gson().toJson(articleVO))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val mView = inflater.inflate(R.layout.fragment_reply, container, false)
        this.mView = mView
        // Back notifies both the activity, with the current comment and article, and the parent
        // comment sheet.
        mView.findViewById<ImageView>(R.id.fabBack).setOnClickListener {
            mDelegate.onTapBack(commentVO, articleVO)
            mReplyDelegate.onTapCommentReplyBack()
        }

        // The dialog lives on the fragment rather than the view, so it is created once and reused
        // when the view is rebuilt.
        if (dialog == null) {
            dialog = GalleryOrCameraDialog(this)
        }

        mAdapter = ReplyAdapter()
        // The comment itself is shown as the first item, followed by its replies
        val replyData = ReplyVO(
            -1,
            commentVO.articleCommentId,
            commentVO.comment,
            commentVO.commentImage,
            commentVO.customerId,
            commentVO.cusotmerName,
            commentVO.profilePhoto,
            commentVO.likeStatus,
            commentVO.createdTime,
            commentVO.updatedTime)
        mReplyList.add(replyData)
        mReplyList.addAll(commentVO.replyList)
        mView.findViewById<RecyclerView>(R.id.rvReply).layoutManager = LinearLayoutManager(context)
        mView.findViewById<RecyclerView>(R.id.rvReply).adapter = mAdapter
        mAdapter.setNewData(mReplyList)


        if (dialog == null) {
            dialog = GalleryOrCameraDialog(this)
        }

        mView.findViewById<FloatingActionButton>(R.id.fabSend).setOnClickListener {
            // The text and photo string may be empty. The form is cleared right after the
            // hand-off, and the new reply only appears when onSuccessComment receives its event.
            mDelegate.onTapSendReply(commentVO, mView.findViewById<EditText>(R.id.etComment).text.toString(), imageByteValue)
            mView.findViewById<LinearLayout>(R.id.layout_comment_photo).visibility = View.GONE
            imageByteValue = ""
            mBitmap = null
            mView.findViewById<EditText>(R.id.etComment).text.clear()
        }

        mView.findViewById<FloatingActionButton>(R.id.fabCamera_comment).setOnClickListener {
            // Checking isAdded stops a quick second tap from showing the same DialogFragment
            // instance again, which would throw IllegalStateException.
            if (dialog != null && !dialog!!.isAdded) {
                dialog!!.show(childFragmentManager, "Dialog")
            }
        }

        mView.findViewById<ImageView>(R.id.iv_comment_close).setOnClickListener {
            imageByteValue = ""
            mBitmap = null
            mView.findViewById<LinearLayout>(R.id.layout_comment_photo).visibility = View.GONE
        }
        return mView
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so reply events posted while the fragment is
        // stopped are not delivered here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    override fun onStop() {
        super.onStop()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MAIN thread mode keeps the view and adapter updates on the UI thread. The whole list,
     * including the header item, is handed back to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSuccessComment(event: AddArticleReplyCommentEvent){
        mView.findViewById<LinearLayout>(R.id.layout_comment_photo).visibility = View.GONE
        imageByteValue = ""
        mBitmap = null
        mReplyList.add(event.replyVO)
        mAdapter.setNewData(mReplyList)


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // The gallery result is a content URI. The full bitmap is decoded for encoding, while
            // Glide loads the URI separately for the rounded preview. Any exception, including a
            // null URI hitting !!, is swallowed and the preview stays hidden.
            if (requestCode == REQUEST_PICK_GALLERY && resultCode == Activity.RESULT_OK) {
                try {
                    val imageUri: Uri? = data?.data
                    val imageBitmap =
                        MediaStore.Images.Media.getBitmap(mView.context.contentResolver, imageUri!!)
                    mBitmap = imageBitmap
                    if (mBitmap != null) {
                        imageByteValue = encodeImage(imageBitmap)
                    }
                    Glide.with(mView.context)
                        .load(imageUri)
                        .transform(CenterCrop(), RoundedCorners(20))
                        .into(mView.findViewById<AppCompatImageView>(R.id.iv_comment_photo))
                    mView.findViewById<LinearLayout>(R.id.layout_comment_photo).visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
            if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
                try {
                    if (data?.extras != null) {
                        // The camera result is a file path taken from ImagePicker. If the path is
                        // null, !! throws and the catch ignores it.
                        val filePath: String = ImagePicker.getFilePath(data)!!
                        val imageBitmap = BitmapFactory.decodeFile(filePath)
                        mBitmap = imageBitmap
                        if (mBitmap != null) {
                            imageByteValue = encodeImage(imageBitmap)
                        }
                        Glide.with(mView.context)
                            .load(filePath)
                            .transform(CenterCrop(), RoundedCorners(20))
                            .into(mView.findViewById<AppCompatImageView>(R.id.iv_comment_photo))
                        mView.findViewById<LinearLayout>(R.id.layout_comment_photo).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Compresses at JPEG quality 100 and then Base64-encodes with DEFAULT flags, which wrap lines.
     * The string is about 4/3 of the JPEG size, so a 300,000-byte JPEG becomes 400,000 characters
     * plus line breaks.
     */
    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    override fun onTapGallery() {
        // ACTION_PICK on external images returns the chosen item's content URI in data.data,
        // routed back under REQUEST_PICK_GALLERY.
        startActivityForResult(
            Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), REQUEST_PICK_GALLERY
        )
    }

    override fun onTapCamera() {
        // Camera-only capture through ImagePicker. Its result comes back to onActivityResult under
        // REQUEST_IMAGE_CAPTURE.
        ImagePicker.with(this)
            .cameraOnly()
            .compress(3072)         //Final image size will be less than 3 MB
            .start(REQUEST_IMAGE_CAPTURE)
    }

    /**
     * onActivityResult compares these request codes to tell gallery and camera results apart.
     */
    companion object {
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
    }


}
