/*
 * Declares the Retrofit contract that the app uses to call its backend. Each method binds one POST
 * path to a request body type and a response type. Paths have no leading slash, so they resolve
 * against whatever base URL the Retrofit instance is built with. Retrofit generates the
 * implementation, and calling a method only builds a Call; nothing is sent until execute() or
 * enqueue() runs on it. Most methods carry the caller's customerId and sessionId as per-call
 * headers, and some also add versionNo, deviceType, LANG_CODE or deviceToken, so callers need
 * those values before invoking them. Most responses are decoded into a generic BaseResponse that
 * wraps a value object or a list, and a few endpoints use their own response classes.
 */
package com.mm.ondoctor.version_1.network

import com.mm.ondoctor.version_1.network.request.AddCommentRequest
import com.mm.ondoctor.version_1.network.request.AddQuestionRequest
import com.mm.ondoctor.version_1.network.request.AddSymptomRequest
import com.mm.ondoctor.version_1.network.request.ArticleByCPIdRequest
import com.mm.ondoctor.version_1.network.request.ArticleByContentProviderIdRequest
import com.mm.ondoctor.version_1.network.request.ArticleReactionRequest
import com.mm.ondoctor.version_1.network.request.ArticleVideoRequest
import com.mm.ondoctor.version_1.network.request.ArticlesByCategoryIdRequest
import com.mm.ondoctor.version_1.network.request.AskQuestionTimeRequest
import com.mm.ondoctor.version_1.network.request.BaseRequest
import com.mm.ondoctor.version_1.network.request.BookingRequest
import com.mm.ondoctor.version_1.network.request.CallAcceptRequest
import com.mm.ondoctor.version_1.network.request.CallStartRequest
import com.mm.ondoctor.version_1.network.request.CancelBookingRequest
import com.mm.ondoctor.version_1.network.request.ChangePasswordRequest
import com.mm.ondoctor.version_1.network.request.CheckExistingQuestionRequest
import com.mm.ondoctor.version_1.network.request.ConversationMyPostListRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostCommentListRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListLikeUnLikeRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostListRequest
import com.mm.ondoctor.version_1.network.request.ConversationPostRequest
import com.mm.ondoctor.version_1.network.request.ConversationReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.DefinitionDetailRequest
import com.mm.ondoctor.version_1.network.request.DefinitionListRequest
import com.mm.ondoctor.version_1.network.request.DiseaseDetailRequest
import com.mm.ondoctor.version_1.network.request.DiseaseListRequest
import com.mm.ondoctor.version_1.network.request.DoctorDetailRequest
import com.mm.ondoctor.version_1.network.request.DrugDetailRequest
import com.mm.ondoctor.version_1.network.request.DrugListRequest
import com.mm.ondoctor.version_1.network.request.FavouriteAddRemoveRequest
import com.mm.ondoctor.version_1.network.request.FavouriteListRequest
import com.mm.ondoctor.version_1.network.request.FbAccountCheckRequest
import com.mm.ondoctor.version_1.network.request.ForgetPasswordRequest
import com.mm.ondoctor.version_1.network.request.GetAllArticlesRequest
import com.mm.ondoctor.version_1.network.request.GetArticleDetailsRequest
import com.mm.ondoctor.version_1.network.request.GetCategoryRequest
import com.mm.ondoctor.version_1.network.request.GetCommentsRequest
import com.mm.ondoctor.version_1.network.request.GetDoctorsRequest
import com.mm.ondoctor.version_1.network.request.GetNotificationsRequest
import com.mm.ondoctor.version_1.network.request.GetPatientDrugAllergyRequest
import com.mm.ondoctor.version_1.network.request.GetPatientInstructionRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicalRecordRequest
import com.mm.ondoctor.version_1.network.request.GetPatientMedicineRequest
import com.mm.ondoctor.version_1.network.request.HerbalDetailRequest
import com.mm.ondoctor.version_1.network.request.HerbalListRequest
import com.mm.ondoctor.version_1.network.request.HospitalCategoryDetailListRequest
import com.mm.ondoctor.version_1.network.request.HospitalCategoryListRequest
import com.mm.ondoctor.version_1.network.request.HospitalDepartmentListRequest
import com.mm.ondoctor.version_1.network.request.HospitalDoctorListRequest
import com.mm.ondoctor.version_1.network.request.HospitalMedicalCheckUpRequest
import com.mm.ondoctor.version_1.network.request.HospitalRequest
import com.mm.ondoctor.version_1.network.request.HospitalSpecialityDoctorRequest
import com.mm.ondoctor.version_1.network.request.LikeCommentRequest
import com.mm.ondoctor.version_1.network.request.LoginRequest
import com.mm.ondoctor.version_1.network.request.LogoutRequest
import com.mm.ondoctor.version_1.network.request.NotificationDetailRequest
import com.mm.ondoctor.version_1.network.request.PatientRequest
import com.mm.ondoctor.version_1.network.request.PointPackageBonusRequest
import com.mm.ondoctor.version_1.network.request.PointPurchaseHistoryRequest
import com.mm.ondoctor.version_1.network.request.PostCommentRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorDetailShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorListShareRequest
import com.mm.ondoctor.version_1.network.request.PremiumDoctorRequest
import com.mm.ondoctor.version_1.network.request.ProfileRequest
import com.mm.ondoctor.version_1.network.request.ProfileUpdateRequest
import com.mm.ondoctor.version_1.network.request.PromotionCodeClaimRequest
import com.mm.ondoctor.version_1.network.request.PurchasePointRequest
import com.mm.ondoctor.version_1.network.request.QuestionListRequest
import com.mm.ondoctor.version_1.network.request.ReferralCheckUpDetailRequest
import com.mm.ondoctor.version_1.network.request.ReferralCustomerRequest
import com.mm.ondoctor.version_1.network.request.RegisterRequest
import com.mm.ondoctor.version_1.network.request.RejectCallRequest
import com.mm.ondoctor.version_1.network.request.ReplyCommentRequest
import com.mm.ondoctor.version_1.network.request.ScheduleTimeSlotRequest
import com.mm.ondoctor.version_1.network.request.SearchHospitalRequest
import com.mm.ondoctor.version_1.network.request.SendFeedBackRequest
import com.mm.ondoctor.version_1.network.request.SmsPohRequest
import com.mm.ondoctor.version_1.network.request.SmsPohVerifyRequest
import com.mm.ondoctor.version_1.network.request.SpecialityRequest
import com.mm.ondoctor.version_1.network.request.StateRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionExpireRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionHistoryRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanConfirmRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPlanListRequest
import com.mm.ondoctor.version_1.network.request.SubscriptionPremiumExpireRequest
import com.mm.ondoctor.version_1.network.request.SymptomDetailRequest
import com.mm.ondoctor.version_1.network.request.SymptomListRequest
import com.mm.ondoctor.version_1.network.request.VideoChatStartRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantBookingListRequest
import com.mm.ondoctor.version_1.network.request.VideoConsultantRequest
import com.mm.ondoctor.version_1.network.request.VideoListDetailRequest
import com.mm.ondoctor.version_1.network.request.VideoSectionRequest
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.BaseResponseWithoutData
import com.mm.ondoctor.version_1.network.response.ChatRoomListForHeaderResponse
import com.mm.ondoctor.version_1.network.response.ConversationPreloadResponse
import com.mm.ondoctor.version_1.network.response.CustomerPremiumSubscriptionResponse
import com.mm.ondoctor.version_1.network.response.HospitalCategoryListResponse
import com.mm.ondoctor.version_1.network.response.LogoutResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.network.response.VideoListDetailResponse
import com.mm.ondoctor.version_1.vos.AddQuestionVO
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.CategoryVO
import com.mm.ondoctor.version_1.vos.CheckArticleQuestionVO
import com.mm.ondoctor.version_1.vos.CommentVO
import com.mm.ondoctor.version_1.vos.ContentProviderVO
import com.mm.ondoctor.version_1.vos.DiseaseCategoryVO
import com.mm.ondoctor.version_1.vos.DiseaseDetailVO
import com.mm.ondoctor.version_1.vos.DoctorVO
import com.mm.ondoctor.version_1.vos.FeedBackVO
import com.mm.ondoctor.version_1.vos.LoginVO
import com.mm.ondoctor.version_1.vos.NotificationVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_1.vos.PatientVO
import com.mm.ondoctor.version_1.vos.ProfileVO
import com.mm.ondoctor.version_1.vos.QuestionListVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO
import com.mm.ondoctor.version_2.dataVO.BookingAutoVO
import com.mm.ondoctor.version_2.dataVO.CancelReasonVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.ConsultantSymptomVO
import com.mm.ondoctor.version_2.dataVO.ConversationListItemVO
import com.mm.ondoctor.version_2.dataVO.ConversationPostCommentVO
import com.mm.ondoctor.version_2.dataVO.ConversationVO
import com.mm.ondoctor.version_2.dataVO.DefinitionCategoryVO
import com.mm.ondoctor.version_2.dataVO.DefinitionDetailVO
import com.mm.ondoctor.version_2.dataVO.DefinitionVO
import com.mm.ondoctor.version_2.dataVO.DoctorDetailVO
import com.mm.ondoctor.version_2.dataVO.DoctorListShareVO
import com.mm.ondoctor.version_2.dataVO.DrugCategoryVO
import com.mm.ondoctor.version_2.dataVO.DrugDetailVO
import com.mm.ondoctor.version_2.dataVO.DrugVO
import com.mm.ondoctor.version_2.dataVO.HerbalCategoryVO
import com.mm.ondoctor.version_2.dataVO.HerbalDetailVO
import com.mm.ondoctor.version_2.dataVO.HerbalVO
import com.mm.ondoctor.version_2.dataVO.HospitalClinicVO
import com.mm.ondoctor.version_2.dataVO.HospitalDepartmentVO
import com.mm.ondoctor.version_2.dataVO.HospitalDoctorVO
import com.mm.ondoctor.version_2.dataVO.HospitalSpecialityVO
import com.mm.ondoctor.version_2.dataVO.MedicalCheckUpListVO
import com.mm.ondoctor.version_2.dataVO.PaymentVO
import com.mm.ondoctor.version_2.dataVO.PointPackageBonusVO
import com.mm.ondoctor.version_2.dataVO.PointPackageVO
import com.mm.ondoctor.version_2.dataVO.PointPurchaseHistoryVO
import com.mm.ondoctor.version_2.dataVO.PostReplyVO
import com.mm.ondoctor.version_2.dataVO.PremiumDoctorVO
import com.mm.ondoctor.version_2.dataVO.PromotionClaimVO
import com.mm.ondoctor.version_2.dataVO.PromotionCodeList
import com.mm.ondoctor.version_2.dataVO.PurchasePointVO
import com.mm.ondoctor.version_2.dataVO.ReferralCustomerVO
import com.mm.ondoctor.version_2.dataVO.ReferralDoctorCheckUpVO
import com.mm.ondoctor.version_2.dataVO.ScheduleTimeSlotVO
import com.mm.ondoctor.version_2.dataVO.SearchPreloadVO
import com.mm.ondoctor.version_2.dataVO.SpecialityVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionChatPlansVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionHistoryVO
import com.mm.ondoctor.version_2.dataVO.SubscriptionPlanConfirmVO
import com.mm.ondoctor.version_2.dataVO.SymptomCategoryVO
import com.mm.ondoctor.version_2.dataVO.SymptomDetailVO
import com.mm.ondoctor.version_2.dataVO.SymptomVO
import com.mm.ondoctor.version_2.dataVO.TownshipVO
import com.mm.ondoctor.version_2.dataVO.VideoSectionVO

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * The generated implementation keeps no state between calls, so one instance can be shared. Each
 * returned Call can only be executed once, so it must be cloned before it is sent again.
 */
interface APIService {

    /**
     * Sends only the static content-type header and the JSON body, with no identity headers. The
     * result is decoded as BaseResponse<LoginVO>, the same shape that login, forgot-password,
     * change-password and Facebook login return.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/register")
    fun getRegisterApi(
        @Body request:RegisterRequest
    ): Call<BaseResponse<LoginVO>>

    /**
     * deviceType is an Int header, and Retrofit writes it as its decimal string, so 1 becomes "1".
     * No customerId or sessionId header is sent here.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/login")
    fun getLoginApi(
        @Header("deviceType") deviceType:Int,
        @Body request:LoginRequest
    ):Call<BaseResponse<LoginVO>>

    /**
     * Carries no per-call headers at all, so everything the server needs for this call has to be
     * inside ForgetPasswordRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/forgot-password")
    fun getForgetPasswordApi(
        @Body request:ForgetPasswordRequest
    ): Call<BaseResponse<LoginVO>>

    /**
     * Decoded into SmsPohRequestResponse rather than BaseResponse. verifySmsPoh and
     * askQuestionTimeApi reuse that class, so a change to its fields affects all three calls.
     */
    @Headers("Content-Type:application/json")
    @POST("otp/request")
    fun requestSmsPoh(
        @Body request: SmsPohRequest
    ):Call<SmsPohRequestResponse>

    /**
     * Sits next to requestSmsPoh under the otp path and shares its response class. Like that call,
     * it sends no session headers.
     */
    @Headers("Content-Type:application/json")
    @POST("otp/verify")
    fun verifySmsPoh(
        @Body request: SmsPohVerifyRequest
    ): Call<SmsPohRequestResponse>

    /**
     * One of the calls that add LANG_CODE. Header values go out exactly as passed, so the language
     * code string must already be in the form the server expects.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/state/township-list")
    fun getTownshipList(
        @Header("customerId") customerId:String,
        @Header("sessionId") sessionId:String,
        @Header("LANG_CODE") langCode:String,
        @Body request: StateRequest
    ): Call<BaseResponse<List<TownshipVO>>>

    @Headers("Content-Type:application/json")
    @POST("common/preload/promo-code")
    fun getPromotionCodePartnerList(
        @Header("customerId") customerId:String,
        @Header("sessionId") sessionId:String
    ):Call<BaseResponse<PromotionCodeList>>

    /**
     * The items are ChatRoomVO, which is also the result type of startVideoConsultantChat,
     * getHospitalDoctorList, callStart and callAccept, so a change to that class touches all of
     * those calls.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-consultant/booking-list")
    fun getVideoConsultantChatList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: VideoConsultantBookingListRequest
    ): Call<BaseResponse<List<ChatRoomVO>>>

    /**
     * Sends identity, versionNo, deviceType and LANG_CODE headers. All of them are non-null Kotlin
     * parameters, so every one is present on each request.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-consultant/start")
    fun startVideoConsultantChat(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Header("LANG_CODE") langCode: String,
        @Body request: VideoChatStartRequest
    ): Call<BaseResponse<ChatRoomVO>>

    /**
     * The result is decoded into SmsPohRequestResponse, the same class as the OTP calls, not into
     * BaseResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/update/last-ask-time")
    fun askQuestionTimeApi(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: AskQuestionTimeRequest
    ):Call<SmsPohRequestResponse>

    /**
     * Adds versionNo and deviceType to the identity headers. It returns the same ProfileVO type
     * that getUpdateProfile yields after an edit.
     */
    @Headers("Content_Type:application/json")
    @POST("customer/profile-info")
    fun getProfile(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request: ProfileRequest
    ):Call<BaseResponse<ProfileVO>>

    /**
     * Takes the edited fields as ProfileUpdateRequest and answers with BaseResponse<ProfileVO>,
     * the same result type as getProfile.
     */
    @Headers("Content_Type:application/json")
    @POST("customer/update-profile")
    fun getUpdateProfile(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request:ProfileUpdateRequest
    ):Call<BaseResponse<ProfileVO>>

    /**
     * The body is the plain BaseRequest rather than a dedicated request class. The wrapped result
     * is a single ConversationPreloadResponse object.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/post-preload")
    fun conversationPostPreload(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:BaseRequest
    ):Call<BaseResponse<ConversationPreloadResponse>>

    /**
     * Returns a read-only List of ConversationListItemVO. conversationMyPostList returns the same
     * element type, but in a MutableList that may be null.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/post-list")
    fun conversationPostList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:ConversationPostListRequest
    ):Call<BaseResponse<List<ConversationListItemVO>>>

    /**
     * Creates a post from ConversationPostRequest and gets back a ConversationVO, which is a
     * different type from the ConversationListItemVO entries that the list calls return.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/post")
    fun conversationPost(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: ConversationPostRequest
    ):Call<BaseResponse<ConversationVO>>

    /**
     * Returns a single ConversationPostCommentVO, the same type as the entries of
     * conversationPostCommentList and the result of a comment like or unlike.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/comment-post")
    fun conversationPostComment(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: PostCommentRequest
    ):Call<BaseResponse<ConversationPostCommentVO>>

    /**
     * One endpoint serves both like and unlike, and the request type decides which. The response
     * is a ConversationListItemVO, the same type as the post-list entries.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/like-post")
    fun conversationPostLikeUnLike(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:ConversationPostListLikeUnLikeRequest
    ):Call<BaseResponse<ConversationListItemVO>>

    /**
     * Follows the same toggle shape as post likes, but for a comment, and answers with
     * ConversationPostCommentVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/like-comment")
    fun conversationPostCommentLikeUnLike(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:ConversationPostCommentLikeUnLikeRequest
    ):Call<BaseResponse<ConversationPostCommentVO>>

    /**
     * Returns PostReplyVO, which is distinct from the ReplyVO that the article replyComment call
     * returns, so the two reply flows do not share a result type.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/reply-comment-post")
    fun conversationReplyComment(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:ConversationReplyCommentRequest
    ):Call<BaseResponse<PostReplyVO>>

    /**
     * The type argument is MutableList<ConversationListItemVO>?, so callers must handle a null
     * list as well as an empty one.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/own-post-list")
    fun conversationMyPostList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:ConversationMyPostListRequest
    ):Call<BaseResponse<MutableList<ConversationListItemVO>?>>

    /**
     * Lists the comments of the post named in ConversationPostCommentListRequest. The entries
     * share their type with the result of conversationPostComment.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/comment-list")
    fun conversationPostCommentList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: ConversationPostCommentListRequest
    ):Call<BaseResponse<List<ConversationPostCommentVO>>>

    /**
     * Under the telemedicine path and sends LANG_CODE. Unlike most list calls here, it wraps a
     * single HospitalCategoryListResponse object rather than a List.
     */
    @Headers("Content-Type:application/json")
    @POST("telemedicine/category-list")
    fun getHospitalCategoryList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("LANG_CODE") langCode: String,
        @Body request: HospitalCategoryListRequest
    ):Call<BaseResponse<HospitalCategoryListResponse>>

    /**
     * Same header set as the category call: identity plus LANG_CODE. It returns a list of
     * HospitalDepartmentVO.
     */
    @Headers("Content-Type:application/json")
    @POST("telemedicine/hospital-department")
    fun getHospitalDepartmentList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("LANG_CODE") langCode: String,
        @Body request:HospitalDepartmentListRequest
    ):Call<BaseResponse<List<HospitalDepartmentVO>>>

    /**
     * Posts to telemedicine/video-consultant/booking and decodes a list of ChatRoomVO, the same
     * element type as getVideoConsultantChatList.
     */
    @Headers("Content-Type:application/json")
    @POST("telemedicine/video-consultant/booking")
    fun getHospitalDoctorList(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("LANG_CODE") langCode: String,
        @Body request:HospitalDoctorListRequest
    ):Call<BaseResponse<List<ChatRoomVO>>>

    /**
     * Posts to booking/booking with identity headers only and returns a BookingAutoVO.
     */
    @Headers("Content-Type:application/json")
    @POST("booking/booking")
    fun bookingAuto(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:BookingRequest
    ):Call<BaseResponse<BookingAutoVO>>

    /**
     * The wrapped data is a plain String rather than a value object, the same as rejectCall.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/cancel-booking")
    fun cancelVideoBooking(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: CancelBookingRequest
    ):Call<BaseResponse<String>>

    /**
     * Returns a single VideoListDetailResponse wrapped in BaseResponse for the booking named in
     * the request.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-consultant/booking-detail")
    fun videoListDetail(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: VideoListDetailRequest
    ):Call<BaseResponse<VideoListDetailResponse>>

    /**
     * The only method here that is decoded into BaseResponseWithoutData, so it offers no payload
     * type for callers to read.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-consultant/add-symptom")
    fun videoConsultantAddSymptom(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:AddSymptomRequest
    ):Call<BaseResponseWithoutData>

    /**
     * Sends LANG_CODE along with the identity headers and returns one DoctorDetailVO.
     */
    @Headers("Content-Type:application/json")
    @POST("doctor/doctor-detail")
    fun getDoctorDetail(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("LANG_CODE") langCode: String,
        @Body request: DoctorDetailRequest
    ):Call<BaseResponse<DoctorDetailVO>>

    /**
     * Returns an ArticleVO, the same type that getFavouriteAddRemove and getArticleDetails return.
     */
    @Headers("Content-Type:application/json")
    @POST("article/reaction/like-article")
    fun articleReaction(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: ArticleReactionRequest
    ):Call<BaseResponse<ArticleVO>>

    /**
     * The type argument List<CommentVO>? is nullable, so code that reads the comment list has to
     * handle null.
     */
    @Headers("Content-Type:application/json")
    @POST("article/reaction/comment-list")
    fun getComments(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: GetCommentsRequest
    ):Call<BaseResponse<List<CommentVO>?>>

    /**
     * Returns the single CommentVO that the like applies to, the same type addComment returns.
     */
    @Headers("Content-Type:application/json")
    @POST("article/reaction/like-comment")
    fun likeComment(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: LikeCommentRequest
    ):Call<BaseResponse<CommentVO>>

    /**
     * Takes an AddCommentRequest and answers with one CommentVO.
     */
    @Headers("Content-Type:application/json")
    @POST("article/reaction/comment")
    fun addComment(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: AddCommentRequest
    ):Call<BaseResponse<CommentVO>>

    /**
     * Returns ReplyVO, the article-side reply type, which is not the PostReplyVO used by
     * conversation replies.
     */
    @Headers("Content-Type:application/json")
    @POST("article/reaction/reply-comment")
    fun replyComment(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: ReplyCommentRequest
    ):Call<BaseResponse<ReplyVO>>

    /**
     * Identity headers only. It returns a list of QuestionListVO for the patient given in
     * QuestionListRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/question-list")
    fun getQListbyPatientIdApi(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: QuestionListRequest
    ):Call<BaseResponse<List<QuestionListVO>>>

    /**
     * Adds versionNo and deviceType to the identity headers and returns an AddQuestionVO.
     * checkExistingQuestion is a separate call with its own result type.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/add-question")
    fun getAddQuestoinApi(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request:AddQuestionRequest
    ):Call<BaseResponse<AddQuestionVO>>

    /**
     * Uses the same four headers as question adding and returns the created PatientVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/add-patient")
    fun getPatientAddApi(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request:PatientRequest
    ):Call<BaseResponse<PatientVO>>

    @Headers("Content-Type:application/json")
    @POST("customer/patient-list")
    fun getPatientlistbyCIdApi(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int
    ):Call<BaseResponse<List<PatientListVO>>>

    /**
     * This call and the drug allergy, instruction and medicine calls all decode a
     * List<PatientMedicineVO>. One item class therefore serves four different lists, and a field
     * added for one endpoint appears on all four.
     */
    @Headers("Content_Type:application/json")
    @POST("customer/patient-medical-record")
    fun getPatientMedicineRecord(
        @Header("customerId")customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:GetPatientMedicalRecordRequest
    ):Call<BaseResponse<List<PatientMedicineVO>>>

    /**
     * Posts to customer/patient-drug-allergy and decodes the same PatientMedicineVO items as the
     * medical record call.
     */
    @Headers("Content_Type:application/json")
    @POST("customer/patient-drug-allergy")
    fun getPatientDrugAllergy(
        @Header("customerId")customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: GetPatientDrugAllergyRequest
    ):Call<BaseResponse<List<PatientMedicineVO>>>

    /**
     * Posts to customer/patient-instruction with GetPatientInstructionRequest. The items are again
     * PatientMedicineVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/patient-instruction")
    fun getPatientInstructions(
        @Header("customerId")customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: GetPatientInstructionRequest
    ):Call<BaseResponse<List<PatientMedicineVO>>>

    /**
     * Posts to customer/patient-medicine and, like the three calls above it, yields a
     * List<PatientMedicineVO>.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/patient-medicine")
    fun getPatientMedicine(
        @Header("customerId")customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request:GetPatientMedicineRequest
    ):Call<BaseResponse<List<PatientMedicineVO>>>

    /**
     * Posts the plain BaseRequest to company-info and decodes a FeedBackVO. Sending feedback is
     * the separate sendFeedBackApi call.
     */
    @Headers("Content-Type:application/json")
    @POST("company-info")
    fun getFeedBackApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:BaseRequest
    ):Call<BaseResponse<FeedBackVO>>

    /**
     * Posts to customer/feedback with SendFeedBackRequest and returns a SendFeedBackVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/feedback")
    fun sendFeedBackApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:SendFeedBackRequest
    ):Call<BaseResponse<SendFeedBackVO>>

    /**
     * Returns a CheckArticleQuestionVO for the question described in CheckExistingQuestionRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/check-existing-question")
    fun checkExistingQuestion(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: CheckExistingQuestionRequest
    ):Call<BaseResponse<CheckArticleQuestionVO>>

    /**
     * Needs both identity headers, unlike forgot-password, and it is decoded into the same
     * BaseResponse<LoginVO> shape.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/change-password")
    fun getChangePasswordApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: ChangePasswordRequest
    ):Call<BaseResponse<LoginVO>>

    /**
     * Posts to the same customer/doctor-list path as getPremiumDoctorList. This one also sends
     * LANG_CODE, uses GetDoctorsRequest and decodes a nullable list of DoctorVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/doctor-list")
    fun getAllDoctors(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request: GetDoctorsRequest
    ):Call<BaseResponse<List<DoctorVO>?>>

    /**
     * Sends versionNo and deviceType with the identity headers and returns a non-null
     * List<ArticleVO> type argument.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-list")
    fun getAllArticles(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Body request: GetAllArticlesRequest
    ):Call<BaseResponse<List<ArticleVO>>>

    /**
     * Same headers as getAllArticles, but its List<ArticleVO>? type argument is nullable, so
     * callers must allow for a missing list.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-list/category")
    fun getArticlesByCategory(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Body request: ArticlesByCategoryIdRequest
    ):Call<BaseResponse<List<ArticleVO>?>>

    /**
     * Shares the article/article-list/content-provider path with getArticleLIstByCPIdApi. It sends
     * ArticleByContentProviderIdRequest and decodes a list of ArticleVO.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-list/content-provider")
    fun getArticlesByContentProvider(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:ArticleByContentProviderIdRequest
    ):Call<BaseResponse<List<ArticleVO>>>

    /**
     * The type argument List<CategoryVO>? is nullable, so code that reads categories has to handle
     * null.
     */
    @Headers("Content-Type:application/json")
    @POST("category/category-list")
    fun getCategories(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: GetCategoryRequest
    ):Call<BaseResponse<List<CategoryVO>?>>

    @Headers("Content-Type:application/json")
    @POST("content-provider/content-provider-list")
    fun getContentProviderListApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<ContentProviderVO>>>

    /**
     * Posts to the same path as getArticlesByContentProvider, but with ArticleByCPIdRequest, and
     * decodes the data as a list of ContentProviderVO.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-list/content-provider")
    fun getArticleLIstByCPIdApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: ArticleByCPIdRequest
    ):Call<BaseResponse<List<ContentProviderVO>>>

    /**
     * Decoded into LogoutResponse instead of BaseResponse. The two subscription expiry checks
     * reuse that class.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/logout")
    fun getLogOut(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:LogoutRequest
    ):Call<LogoutResponse>

    @Headers("Content-Type:application/json")
    @POST("customer/list/customer-premium-subscription")
    fun getCustomerPremiumSubscription(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int
    ):Call<BaseResponse<CustomerPremiumSubscriptionResponse>>

    /**
     * The only method that sends a deviceToken header. It has no body and returns a single
     * ChatRoomListForHeaderResponse from customer/home.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/home")
    fun getChatRoomListForHeader(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Header("deviceToken")deviceToken: String
    ):Call<BaseResponse<ChatRoomListForHeaderResponse>>

    /**
     * Like register and login, it sends no identity headers and returns BaseResponse<LoginVO>.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/login-with-facebook")
    fun getFbAccountCheck(
        @Body request: FbAccountCheckRequest
    ): Call<BaseResponse<LoginVO>>

    /**
     * One endpoint covers both adding and removing a favourite, and the request type decides
     * which. It returns the affected ArticleVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/favourite-article")
    fun getFavouriteAddRemove(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: FavouriteAddRemoveRequest
    ):Call<BaseResponse<ArticleVO>>

    /**
     * Returns the favourite articles as a non-null List<ArticleVO> type argument.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/favourite-article/list")
    fun getFavouriteList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:FavouriteListRequest
    ):Call<BaseResponse<List<ArticleVO>>>

    /**
     * Posts to customer/payment with identity, versionNo and deviceType headers and returns a
     * PurchasePointVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/payment")
    fun getPurchasePoint(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Body request:PurchasePointRequest
    ):Call<BaseResponse<PurchasePointVO>>

    /**
     * Sends versionNo but no deviceType, and it decodes ArticleVO items, the same type used by the
     * plain article lists.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-video-list")
    fun getArticleVideoList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Body request:ArticleVideoRequest
    ):Call<BaseResponse<List<ArticleVO>>>

    /**
     * Returns one ArticleVO for the article named in GetArticleDetailsRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("article/article-detail")
    fun getArticleDetails(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: GetArticleDetailsRequest
    ):Call<BaseResponse<ArticleVO>>

    /**
     * The type argument List<NotificationVO>? is nullable, so callers must handle a null list.
     */
    @Headers("Content-Type:application/json")
    @POST("notification/notification-list")
    fun getNotifications(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:GetNotificationsRequest
    ):Call<BaseResponse<List<NotificationVO>?>>

    /**
     * Returns a single NotificationVO, the same type as the entries of getNotifications.
     */
    @Headers("Content-Type:application/json")
    @POST("notification/notification-detail")
    fun getNotificationDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: NotificationDetailRequest
    ):Call<BaseResponse<NotificationVO>>

    @Headers("Content-Type:application/json")
    @POST("booking/customer/cancel-reason")
    fun cancelReason(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<CancelReasonVO>>>

    /**
     * Posts to booking/timeList with ScheduleTimeSlotRequest and returns a list of
     * ScheduleTimeSlotVO.
     */
    @Headers("Content-Type:application/json")
    @POST("booking/timeList")
    fun scheduleTimeSlot(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: ScheduleTimeSlotRequest
    ):Call<BaseResponse<List<ScheduleTimeSlotVO>>>

    /**
     * Sends versionNo and LANG_CODE without deviceType. The path uses underscores, unlike most
     * paths here, and Retrofit sends it exactly as written.
     */
    @Headers("Content-Type:application/json")
    @POST("common/point_payment_bonus")
    fun getPointPaymentBonus(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo:String,
        @Header("LANG_CODE")langCode: String,
        @Body request:PointPackageBonusRequest
    ):Call<BaseResponse<List<PointPackageBonusVO>>>

    /**
     * Identity headers only. It returns a list of PointPurchaseHistoryVO from
     * customer/payment-history.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/payment-history")
    fun getPointPurchaseHistory(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:PointPurchaseHistoryRequest
    ):Call<BaseResponse<List<PointPurchaseHistoryVO>>>

    /**
     * Posts to customer/claim-redeem-points and returns a PromotionClaimVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/claim-redeem-points")
    fun getPromotionCodeClaim(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:PromotionCodeClaimRequest
    ):Call<BaseResponse<PromotionClaimVO>>

    /**
     * Shares the video-call path prefix with callAccept and rejectCall. Start and accept both
     * return a ChatRoomVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-call/start")
    fun callStart(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:CallStartRequest
    ):Call<BaseResponse<ChatRoomVO>>

    /**
     * Posts to customer/video-call/accept with CallAcceptRequest and returns a ChatRoomVO, like
     * callStart.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-call/accept")
    fun callAccept(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:CallAcceptRequest
    ):Call<BaseResponse<ChatRoomVO>>

    /**
     * The wrapped data is a plain String, the same as cancelVideoBooking.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/video-call/reject")
    fun rejectCall(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:RejectCallRequest
    ):Call<BaseResponse<String>>

    /**
     * Sends versionNo but no deviceType and returns a list of VideoSectionVO.
     */
    @Headers("Content-Type:application/json")
    @POST("video/video-section-list")
    fun loadVideos(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo:String,
        @Body request:VideoSectionRequest
    ):Call<BaseResponse<List<VideoSectionVO>>>

    /**
     * Posts to the same moh-common-disease/category path as getSymptomCategoryList. This variant
     * sends versionNo and a BaseRequest body and decodes DiseaseCategoryVO items.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/category")
    fun getDiseaseCategoryApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Body request: BaseRequest
    ):Call<BaseResponse<List<DiseaseCategoryVO>>>

    /**
     * Shares moh-common-disease/detail with getSymptomDetail and decodes a DiseaseDetailVO instead
     * of a SymptomDetailVO.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/detail")
    fun getDiseaseDetailApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DiseaseDetailRequest
    ):Call<BaseResponse<DiseaseDetailVO>>

    /**
     * Shares moh-common-disease/list with getSymptomList. Its items are typed as
     * DiseaseCategoryVO, the same class the category call decodes.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/list")
    fun getDiseaseListApi(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DiseaseListRequest
    ): Call<BaseResponse<List<DiseaseCategoryVO>>>

    @Headers("Content-Type:application/json")
    @POST("drug/category")
    fun getDrugCategoryList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<DrugCategoryVO>>>

    /**
     * Takes DrugListRequest and returns a list of DrugVO.
     */
    @Headers("Content-Type:application/json")
    @POST("drug/list")
    fun getDrugList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DrugListRequest
    ):Call<BaseResponse<List<DrugVO>>>

    /**
     * Returns one DrugDetailVO for the drug named in DrugDetailRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("drug/detail")
    fun getDrugDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DrugDetailRequest
    ):Call<BaseResponse<DrugDetailVO>>

    /**
     * Posts an empty body to the path that getDiseaseCategoryApi also uses, without versionNo, and
     * decodes SymptomCategoryVO items.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/category")
    fun getSymptomCategoryList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<SymptomCategoryVO>>>

    /**
     * Same path as getDiseaseListApi, but with SymptomListRequest, and it decodes SymptomVO items.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/list")
    fun getSymptomList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: SymptomListRequest
    ):Call<BaseResponse<List<SymptomVO>>>

    /**
     * Same path as getDiseaseDetailApi, and it decodes a SymptomDetailVO.
     */
    @Headers("Content-Type:application/json")
    @POST("moh-common-disease/detail")
    fun getSymptomDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: SymptomDetailRequest
    ):Call<BaseResponse<SymptomDetailVO>>

    @Headers("Content-Type:application/json")
    @POST("herbal/category")
    fun getHerbalCategoryList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<HerbalCategoryVO>>>

    /**
     * Takes HerbalListRequest and returns a list of HerbalVO.
     */
    @Headers("Content-Type:application/json")
    @POST("herbal/list")
    fun getHerbalList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: HerbalListRequest
    ):Call<BaseResponse<List<HerbalVO>>>

    /**
     * Returns one HerbalDetailVO.
     */
    @Headers("Content-Type:application/json")
    @POST("herbal/detail")
    fun getHerbalDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: HerbalDetailRequest
    ):Call<BaseResponse<HerbalDetailVO>>

    @Headers("Content-Type:application/json")
    @POST("definition/category")
    fun getDefinitionCategoryList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String
    ):Call<BaseResponse<List<DefinitionCategoryVO>>>

    /**
     * Takes DefinitionListRequest and returns a list of DefinitionVO.
     */
    @Headers("Content-Type:application/json")
    @POST("definition/list")
    fun getDefinitionList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DefinitionListRequest
    ):Call<BaseResponse<List<DefinitionVO>>>

    /**
     * Returns one DefinitionDetailVO.
     */
    @Headers("Content-Type:application/json")
    @POST("definition/detail")
    fun getDefinitionDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: DefinitionDetailRequest
    ):Call<BaseResponse<DefinitionDetailVO>>

    /**
     * Sends LANG_CODE. Its item type, TelemedicineCategoryDetailVO, lives in the response package
     * rather than with the other value objects.
     */
    @Headers("Content-Type:application/json")
    @POST("telemedicine/hospital-category")
    fun getHospitalCategoryDetailList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request: HospitalCategoryDetailListRequest
    ):Call<BaseResponse<List<TelemedicineCategoryDetailVO>>>

    @Headers("Content-Type:application/json")
    @POST("customer/hospital/search-preload")
    fun getPreloadHospitalSearch(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String
    ):Call<BaseResponse<SearchPreloadVO>>

    /**
     * Returns a MutableList of HospitalClinicVO, so callers may change the decoded list in place.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/hospital/search")
    fun searchHospitalList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request:SearchHospitalRequest
    ):Call<BaseResponse<MutableList<HospitalClinicVO>>>

    /**
     * Posts HospitalRequest with LANG_CODE and returns a MutableList of HospitalSpecialityVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/hospital/specialty-list")
    fun getHospitalSpecialityLsit(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request:HospitalRequest
    ):Call<BaseResponse<MutableList<HospitalSpecialityVO>>>

    /**
     * Returns a read-only list of HospitalDoctorVO for the hospital and specialty in
     * HospitalSpecialityDoctorRequest.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/hospital/doctor-list")
    fun getHospitalSpicialityDoctorList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request:HospitalSpecialityDoctorRequest
    ):Call<BaseResponse<List<HospitalDoctorVO>>>

    /**
     * Posts to referral/customer-referral-list and returns a list of ReferralCustomerVO.
     */
    @Headers("Content-Type:application/json")
    @POST("referral/customer-referral-list")
    fun getReferralCustomerList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: ReferralCustomerRequest
    ):Call<BaseResponse<List<ReferralCustomerVO>>>

    /**
     * Posts to customer/hospital/template-item-list and decodes a list of MedicalCheckUpListVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/hospital/template-item-list")
    fun getReferralMedicalCheckUpList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request:HospitalMedicalCheckUpRequest
    ):Call<BaseResponse<List<MedicalCheckUpListVO>>>

    /**
     * Returns one ReferralDoctorCheckUpVO for the referral named in the request.
     */
    @Headers("Content-Type:application/json")
    @POST("referral/customer/referral-details")
    fun getReferralCheckUpDetail(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: ReferralCheckUpDetailRequest
    ):Call<BaseResponse<ReferralDoctorCheckUpVO>>

    /**
     * Sends five headers: identity, LANG_CODE, versionNo and deviceType. It returns a MutableList
     * of SpecialityVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/specialty/list")
    fun getSpecialityList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Body request:SpecialityRequest
    ):Call<BaseResponse<MutableList<SpecialityVO>>>

    /**
     * Sends LANG_CODE and returns a list of SubscriptionChatPlansVO.
     */
    @Headers("Content-Type:application/json")
    @POST("subscription/list")
    fun getSubscriptionPlanList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("LANG_CODE")langCode: String,
        @Body request:SubscriptionPlanListRequest
    ):Call<BaseResponse<List<SubscriptionChatPlansVO>>>

    /**
     * Sends identity, versionNo, deviceType and LANG_CODE headers and returns a single
     * SubscriptionPlanConfirmVO.
     */
    @Headers("Content-Type:application/json")
    @POST("subscription-plan")
    fun getSubscriptionPlanConfirm(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Header("versionNo")versionNo: String,
        @Header("deviceType")deviceType: Int,
        @Header("LANG_CODE")langCode: String,
        @Body request: SubscriptionPlanConfirmRequest
    ):Call<BaseResponse<SubscriptionPlanConfirmVO>>

    /**
     * This call and getPremiumDoctorListShare both decode DoctorListShareVO, even though one
     * shares a single doctor and the other a list.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/share-doctor-detail")
    fun getPremiumDoctorDetailShare(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: PremiumDoctorDetailShareRequest
    ):Call<BaseResponse<DoctorListShareVO>>

    /**
     * Posts to customer/share-doctor-list and decodes the same DoctorListShareVO as the detail
     * share call.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/share-doctor-list")
    fun getPremiumDoctorListShare(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: PremiumDoctorListShareRequest
    ):Call<BaseResponse<DoctorListShareVO>>


    /**
     * Posts to the same path as getAllDoctors, but without LANG_CODE and with
     * PremiumDoctorRequest, and it decodes PremiumDoctorVO items.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/doctor-list")
    fun getPremiumDoctorList(
        @Header("customerId")customerId: String,
        @Header("sessionId")sessionId: String,
        @Body request: PremiumDoctorRequest
    ):Call<BaseResponse<List<PremiumDoctorVO>>>

    @POST("common/point-plan-list")
    fun getPointPackage():Call<BaseResponse<List<PointPackageVO>>>

    /**
     * Has no static content-type header and no identity headers. Only versionNo and LANG_CODE are
     * sent.
     */
    @POST("common/payment-method-list")
    fun getPointPaymentMethod(
        @Header("versionNo") versionNo: String,
        @Header("LANG_CODE") langCode: String
    ):Call<BaseResponse<List<PaymentVO>>>

    /**
     * Decoded into LogoutResponse, like getLogOut and getSubscriptionExpire. Retrofit sends the
     * path exactly as spelled.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/check/scubscribe-premium-doctor")
    fun getSubscriptionPremiumExpire(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request:SubscriptionPremiumExpireRequest
    ):Call<LogoutResponse>

    /**
     * Same four headers as the premium check, and it also decodes into LogoutResponse.
     */
    @Headers("Content-Type:application/json")
    @POST("ondoctor-subscription-expire")
    fun getSubscriptionExpire(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Header("versionNo") versionNo: String,
        @Header("deviceType") deviceType: Int,
        @Body request:SubscriptionExpireRequest
    ):Call<LogoutResponse>

    /**
     * Identity headers only. It returns a list of SubscriptionHistoryVO from subscription-history.
     */
    @Headers("Content-Type:application/json")
    @POST("subscription-history")
    fun getSubscriptionHistory(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: SubscriptionHistoryRequest
    ):Call<BaseResponse<List<SubscriptionHistoryVO>>>

    /**
     * Posts VideoConsultantRequest to customer/patient-symptom and returns one
     * ConsultantSymptomVO.
     */
    @Headers("Content-Type:application/json")
    @POST("customer/patient-symptom")
    fun getSymptomInfo(
        @Header("customerId") customerId: String,
        @Header("sessionId") sessionId: String,
        @Body request: VideoConsultantRequest
    ):Call<BaseResponse<ConsultantSymptomVO>>

}
