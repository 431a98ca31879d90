/*
 * Shows one post's like and comment counts, its comments, and a composer with an optional photo.
 * onCreateView draws the counts, wires the buttons, builds PostCommentAdapter and asks
 * ConversationPostCommentPresenter for the comments. The presenter answers through the ResultView
 * callbacks, which rewrite mCommentList and hand it to the adapter. likePosition ties a
 * comment-like request to the row its answer replaces. A photo from the gallery or camera arrives
 * in onActivityResult, is kept as a Base64 JPEG in imageByteValue, and goes out with the next
 * comment.
 */
package com.mm.ondoctor.version_2.fragments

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
import com.mm.ondoctor.version_1.adapters.PostCommentAdapter
import com.mm.ondoctor.version_1.delegate.PostCommentDelegate
import com.mm.ondoctor.version_1.dialogs.GalleryOrCameraDialog
import com.mm.ondoctor.version_1.mvp.model.VersionModel
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentListRequest
import com.mm.ondoctor.version_1.util.DialogUtils
import com.mm.ondoctor.version_1.util.PreferenceUtils
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.delegates.ImagePickerDelegate
import com.mm.ondoctor.version_2.delegates.PostCommentLikeUnLikeDelegate
import com.mm.ondoctor.version_2.mvp.presenter.ConversationPostCommentPresenter
import com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface

import java.io.ByteArrayOutputStream

import kotlinx.android.synthetic.main.bottom_sheet_post_comment.view.*

/**
 * The comment page of a post's sheet. It loads the comments itself (comment-list) and likes a
 * comment itself (like-comment); sending a comment, liking and sharing the post go to the host's
 * PostCommentDelegate, and the sheet hands the results back through addComment and
 * setNewConversation.
 */
@Suppress("DEPRECATION")
class PostCommentFragment(
    conversationListItemVO: ConversationListItemVO? = null,
    mDelegate: PostCommentDelegate? = null,
    mReplyDelegate: CommentReply? = null
) : Fragment(), ImagePickerDelegate, PostCommentLikeUnLikeDelegate,
    ViewInterface.ConversationPostCommentResultView {

    // Request codes matched in onActivityResult: REQUEST_PICK_GALLERY for the gallery pick and
    // REQUEST_IMAGE_CAPTURE for ImagePicker's camera capture.
    companion object {
        const val REQUEST_IMAGE_CAPTURE = 1
        const val REQUEST_PERMISSION_CAMERA = 2
        const val REQUEST_PICK_GALLERY = 3
    }

    // Set by init when passed in. A page re-created by the system gets the post back in onCreate
    // from saved state and the delegates in onAttach. Any use before that throws.
    private lateinit var conversationListItemVO: ConversationListItemVO
    private lateinit var mDelegate: PostCommentDelegate
    private lateinit var mReplyDelegate: CommentReply
    init {
        if (conversationListItemVO != null) this.conversationListItemVO = conversationListItemVO
        if (mDelegate != null) this.mDelegate = mDelegate
        if (mReplyDelegate != null) this.mReplyDelegate = mReplyDelegate
    }

    /**
     * When the system re-creates the page without them, the host activity is the
     * PostCommentDelegate and the parent comment sheet is the CommentReply.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!::mDelegate.isInitialized) mDelegate = context as PostCommentDelegate
        // parentFragment is cast without a check, so the page must sit inside a fragment
        // implementing CommentReply, as PostCommentBottomSheetFragment does, or attaching throws.
        if (!::mReplyDelegate.isInitialized) mReplyDelegate = parentFragment as CommentReply
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The whole post is restored from the JSON that onSaveInstanceState stored under
            // state_conversation.
            conversationListItemVO = Gson().fromJson(savedInstanceState.getString("state_conversation"), ConversationListItemVO::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("state_conversation", Gson().toJson(conversationListItemVO))
    }

    // Both are created in onCreateView; calling addComment or tapping a like before the view
    // exists would throw UninitializedPropertyAccessException.
    private lateinit var mCommentAdapter: PostCommentAdapter
    private lateinit var mPresenter: ConversationPostCommentPresenter
    // The one list the adapter is given: replaced whole on a list load, appended to by addComment,
    // and one row swapped on a like answer.
    private val mCommentList = mutableListOf<ConversationPostCommentVO>()
    // Row of the comment whose like request is pending; -1 until the first tap, and each tap
    // overwrites it.
    private var likePosition = -1
    private var mBitmap: Bitmap? = null
    // Base64 of the chosen photo, or empty when there is none; cleared with mBitmap by the close
    // button and after each send.
    var imageByteValue = ""
    // Created once per instance and reused; isAdded is checked before showing, so a second tap
    // does not add it twice.
    var dialog: GalleryOrCameraDialog? = null
    // Kept so callbacks that arrive later (list results, addComment, setNewConversation,
    // onActivityResult) can reach the views; null until onCreateView.
    var mView: View? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.bottom_sheet_post_comment, container, false)
        mView = view
        showConversation(view)

        if (dialog == null) dialog = GalleryOrCameraDialog(this)

        view.fabCamera_comment.setOnClickListener {
            if (dialog != null && !dialog!!.isAdded) dialog!!.show(childFragmentManager, "Dialog")
        }
        view.iv_comment_close.setOnClickListener {
            mBitmap = null
            imageByteValue = ""
            view.layout_comment_photo.visibility = View.GONE
        }
        view.btnLike.setOnClickListener {
            mDelegate.onTapLikePost(conversationListItemVO)
        }
        view.btnShare.setOnClickListener {
            mDelegate.onTapSharePost(conversationListItemVO)
        }
        // The text goes as typed, untrimmed, with any photo. The composer is cleared at once
        // rather than after a reply, and the saved comment comes back later through addComment.
        view.fabSend.setOnClickListener {
            mDelegate.onTapSendComment(conversationListItemVO, view.etComment.text.toString(), imageByteValue)
            mBitmap = null
            imageByteValue = ""
            view.layout_comment_photo.visibility = View.GONE
            view.etComment.text.clear()
        }

        view.rvComments.layoutManager = LinearLayoutManager(context)
        // The adapter gets this page for comment likes, plus both delegates.
        mCommentAdapter = PostCommentAdapter(this, mReplyDelegate, mDelegate)
        view.rvComments.adapter = mCommentAdapter

        mPresenter = ConversationPostCommentPresenter(this)
        // Requested on every view creation, so returning to this page reloads the list; the answer
        // replaces mCommentList.
        mPresenter.onConversationPostCommentList(
            requireContext(),
            versionModel(),
            ConversationPostCommentListRequest(conversationListItemVO.postId)
        )
        return view
    }

    // Built anew for each request from the current customerId and sessionId, with the fixed string
    // "3.4".
    private fun versionModel() = VersionModel(PreferenceUtils.customerId, PreferenceUtils.sessionId, "3.4")

    private fun showConversation(view: View) {
        // The counts come from the post; once the list loads, the comment label shows the list
        // size instead.
        view.btnLike.text = conversationListItemVO.totalLike.toString()
        view.btnComment.text = conversationListItemVO.totalComment.toString()
        // When likeStatus is true the icon is the filled favourite in colorFavourite; when false
        // it is the outlined one in colorIcon.
        if (conversationListItemVO.likeStatus) {
            view.btnLike.iconTint = ContextCompat.getColorStateList(view.context, R.color.colorFavourite)
            view.btnLike.icon = ContextCompat.getDrawable(view.context, R.drawable.ic_favorite_black_24dp)
        } else {
            view.btnLike.iconTint = ContextCompat.getColorStateList(view.context, R.color.colorIcon)
            view.btnLike.icon = ContextCompat.getDrawable(view.context, R.drawable.ic_favorite_border_black_24dp)
        }
    }

    /**
     * The post changed (liked or unliked from the sheet): keep it and show its counts.
     */
    fun setNewConversation(data: ConversationListItemVO) {
        conversationListItemVO = data
        // Before onCreateView only the field changes; showConversation draws it when the view is
        // made.
        mView?.let { showConversation(it) }
    }

    /**
     * A comment sent from the sheet was saved: append it to the list.
     */
    fun addComment(data: ConversationPostCommentVO) {
        // The label follows the list: 4 loaded comments plus this one shows "5".
        mCommentList.add(data)
        mCommentAdapter.setNewData(mCommentList)
        mView?.btnComment?.text = mCommentList.size.toString()
    }

    // The adapter reports the row. The comment's current likeStatus picks the action: true sends 2
    // and false sends 1.
    override fun onTapPostLikeUnLike(data: ConversationPostCommentVO, position: Int) {
        likePosition = position
        mPresenter.onConversationPostCommentLikeUnLike(
            requireContext(),
            versionModel(),
            ConversationPostCommentLikeUnLikeRequest(data.postCommentId, if (data.likeStatus) 2 else 1)
        )
    }

    override fun onConversationPostCommentListResultSuccess(response: List<ConversationPostCommentVO>) {
        // The answer replaces the list: 12 returned comments show "12" on the comment label,
        // whatever totalComment said.
        mCommentList.clear()
        mCommentList.addAll(response)
        mCommentAdapter.setNewData(mCommentList)
        mView?.btnComment?.text = mCommentList.size.toString()
    }

    override fun onConversationPostCommentListResultFailed(message: String) {
        showError(message)
    }

    override fun onConversationPostCommentLikeUnLikeResultSuccess(response: ConversationPostCommentVO) {
        // The answer is dropped when likePosition is -1 or past the end, as happens after a reload
        // returns fewer rows.
        if (likePosition in mCommentList.indices) {
            mCommentList[likePosition] = response
            mCommentAdapter.setNewData(mCommentList)
        }
    }

    override fun onConversationPostCommentLikeUnLikeResultFailed(message: String) {
        showError(message)
    }

    // Sending comments and replies goes through the host activity, not this page.
    override fun onConversationPostCommentResultSuccess(response: ConversationPostCommentVO) {}

    override fun onConversationPostCommentResultFailed(message: String) {}

    override fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO) {}

    override fun onConversationPostReplyCommentPresenterFail(message: String) {}

    // No progress indicator is shown for this page's requests.
    override fun onShowProgressDialog() {}

    override fun onHideProgressDialog() {}

    private fun showError(message: String) {
        // Skipped when the page is no longer added, because childFragmentManager needs an attached
        // fragment.
        if (isAdded) DialogUtils.showErrorDialog("Oops!", message, "Retry", childFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without a view there is no preview to fill, so the result is ignored.
        val view = mView ?: return
        if (resultCode == Activity.RESULT_OK) {
            // Gallery: the URI is read into a bitmap, encoded and previewed. Any exception, such
            // as a missing URI on data!!, is swallowed, and the previous photo state stays.
            if (requestCode == REQUEST_PICK_GALLERY && data != null) {
                try {
                    val selectedImage = data.data!!
                    mBitmap = MediaStore.Images.Media.getBitmap(view.context.contentResolver, selectedImage)
                    if (mBitmap != null) imageByteValue = encodeImage(mBitmap!!)
                    Glide.with(view.context).load(selectedImage)
                        .transform(CenterCrop(), RoundedCorners(20)).into(view.iv_comment_photo)
                    view.layout_comment_photo.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
            // Camera: ImagePicker gives the file path. decodeFile returns null on an unreadable
            // file, which leaves imageByteValue as before while the preview still loads the file.
            if (requestCode == REQUEST_IMAGE_CAPTURE && data != null && data.extras != null) {
                try {
                    val file = ImagePicker.getFilePath(data)!!
                    mBitmap = BitmapFactory.decodeFile(file)
                    if (mBitmap != null) imageByteValue = encodeImage(mBitmap!!)
                    Glide.with(view.context).load(file)
                        .transform(CenterCrop(), RoundedCorners(20)).into(view.iv_comment_photo)
                    view.layout_comment_photo.visibility = View.VISIBLE
                } catch (e: Exception) {
                }
            }
        } else if (resultCode == ImagePicker.RESULT_ERROR) {
            Toast.makeText(requireContext(), ImagePicker.getError(data), Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "Task Cancelled", Toast.LENGTH_SHORT).show()
        }
    }

    private fun encodeImage(bm: Bitmap): String {
        val baos = ByteArrayOutputStream()
        // Quality 100 keeps the full JPEG size, and Base64.DEFAULT wraps the text with a line
        // break every 76 characters.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT)
    }

    override fun onTapGallery() {
        // The result comes back to onActivityResult under REQUEST_PICK_GALLERY.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(intent, REQUEST_PICK_GALLERY)
    }

    override fun onTapCamera() {
        // Camera only; compress(3072) asks ImagePicker to keep the file within 3072 KB, and the
        // result returns under REQUEST_IMAGE_CAPTURE.
        ImagePicker.with(this)
            .cameraOnly()
            .compress(3072)
            .start(REQUEST_IMAGE_CAPTURE)
    }

    /**
     * Passed through PostCommentAdapter to every comment and reply row, to open the reply page of
     * that comment and come back.
     */
    interface CommentReply {
        /**
         * The sheet drops its page reference and shows PostReplyFragment for this comment.
         */
        fun onTapCommentReply(commentVO: ConversationPostCommentVO)
        /**
         * The sheet builds a new PostCommentFragment, which reloads the comment list from the
         * server.
         */
        fun onTapCommentReplyBack()
    }
}
