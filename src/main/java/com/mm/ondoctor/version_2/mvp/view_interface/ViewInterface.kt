/*
 * Declares the callback contracts for screens, as nested interfaces inside one outer interface
 * that has no members of its own. Most features come as a pair: a ResultView that extends
 * BaseMyInterface and a PresenterView that does not, each with matching success and failure
 * callbacks. A success callback receives the parsed payload, either one VO, a list of VOs or a
 * whole response object. Most failure callbacks take only a message String, though a few also take
 * a numeric code, a flag, or a payload. The last four nested types give version-1 view contracts a
 * name inside this interface.
 */
package com.mm.ondoctor.version_2.mvp.view_interface

import com.mm.ondoctor.version_1.mvp.base.BaseMyInterface
import com.mm.ondoctor.version_1.network.response.BaseResponseWithoutData
import com.mm.ondoctor.version_1.network.response.ChatRoomListForHeaderResponse
import com.mm.ondoctor.version_1.network.response.ConversationPreloadResponse
import com.mm.ondoctor.version_1.network.response.HospitalCategoryListResponse
import com.mm.ondoctor.version_1.network.response.TelemedicineCategoryDetailVO
import com.mm.ondoctor.version_1.network.response.VideoListDetailResponse
import com.mm.ondoctor.version_1.vos.ArticleVO
import com.mm.ondoctor.version_1.vos.NotificationVO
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
import com.mm.ondoctor.version_2.dataVO.PremiumSubscriptionVO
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

/**
 * The outer interface only groups the nested types, which code refers to as ViewInterface.X. Its
 * simple name is the same as the version-1 ViewInterface, so the bridging types at the end spell
 * out that one's full package to avoid resolving to this enclosing interface.
 */
interface ViewInterface {
    /**
     * Sets the shape most ResultView types follow. It extends BaseMyInterface, so an implementer
     * must also provide whatever that base declares. It has one success callback carrying the
     * payload and one failure callback carrying a message. The matching PresenterView does not
     * extend the base, so a class can implement the presenter side without those members.
     */
    interface SpecialityListResultView: BaseMyInterface {
        /**
         * Takes a read-only List, while the presenter counterpart takes a MutableList. Because
         * MutableList is a subtype of List, a MutableList received there can be passed here
         * unchanged. Passing a List the other way needs a conversion.
         */
        fun onSpecialityListResultSuccess(response: List<SpecialityVO>)
        fun onSpecialityListResultFail(message: String)
    }

    /**
     * Nothing in the code links this interface to SpecialityListResultView; the pairing rests only
     * on the shared name prefix. Renaming or changing one side therefore produces no compile error
     * on the other.
     */
    interface SpecialityListPresenterView {
        fun onSpecialityListPresenterSuccess(response: MutableList<SpecialityVO>)
        fun onSpecialityListPresenterFail(message: String)
    }

    interface HospitalSpecialityListResultView: BaseMyInterface {
        fun onHospitalSpecialityListResultSuccess(response: List<HospitalSpecialityVO>)
        fun onHospitalSpecialityListResultFail(message: String)
    }

    interface HospitalSpecialityListPresenterView {
        fun onHospitalSpecialityListPresenterSuccess(response: MutableList<HospitalSpecialityVO>)
        fun onHospitalSpecialityListPresenterFail(message: String)
    }

    /**
     * Both sides of this pair take MutableList<HospitalDoctorVO>. The failure callback is named
     * with Failed here but with Fail in the presenter view. Implementers must override each name
     * exactly as declared, or the class will not compile.
     */
    interface HospitalSpecialityDoctorListResultView: BaseMyInterface {
        fun onHospitalSpecialityDoctorListResultSuccess(response: MutableList<HospitalDoctorVO>)
        fun onHospitalSpecialityDoctorListResultFailed(message: String)
    }

    interface HospitalSpecialityDoctorListPresenterView {
        fun onHospitalSpecialityDoctorListPresenterSuccess(response: MutableList<HospitalDoctorVO>)
        fun onHospitalSpecialityDoctorListPresenterFail(message: String)
    }

    interface SearchHospitalListResultView: BaseMyInterface {
        fun onSearchHospitalListResultSuccess(response: List<HospitalClinicVO>)
        fun onSearchHospitalListResultFailed(message: String)
    }

    interface SearchHospitalListPresenterView {
        fun onSearchHospitalListPresenterSuccess(response: MutableList<HospitalClinicVO>)
        fun onSearchHospitalListPresenterFailed(message: String)
    }

    /**
     * Delivers one SearchPreloadVO rather than a list. The same non-null type flows through both
     * the result and presenter interfaces, so no conversion is needed between them.
     */
    interface PreloadSearchHospitalResultView: BaseMyInterface {
        fun onPreloadSearchHospitalResultSuccess(response: SearchPreloadVO)
        fun onPreloadSearchHospitalResultFailed(message: String)
    }

    interface PreloadSearchHospitalPresenterView {
        fun onPreloadSearchHospitalPresenterSuccess(response: SearchPreloadVO)
        fun onPreloadSearchHospitalPresenterFailed(message: String)
    }

    /**
     * Unlike most pairs, both sides take a read-only List<TownshipVO>, so neither side can add or
     * remove elements through this parameter type.
     */
    interface TownshipListResultView: BaseMyInterface {
        fun onTownshipListResultSuccess(response: List<TownshipVO>)
        fun onTownshipListResultFailed(message: String)
    }

    interface TownshipListPresenterView {
        fun onTownshipListPresenterSuccess(response: List<TownshipVO>)
        fun onTownshipListPresenterFailed(message: String)
    }

    /**
     * Combines two operations in one view: the premium doctor list and a share payload. Each
     * operation has its own success and failure callback, so an implementer handles four separate
     * outcomes. The interface imposes no order among them.
     */
    interface PremiumDoctorListResultView : BaseMyInterface {
        fun onPremiumDoctorListResultSuccess(response: List<PremiumDoctorVO>)
        fun onPremiumDoctorListResultFail(message: String)
        /**
         * The share result is a DoctorListShareVO, the same type DoctorDetailResultView receives
         * for its share callback. Code that renders a share payload can therefore serve both
         * views.
         */
        fun onPremiumDoctorListShareResultSuccess(response: DoctorListShareVO)
        fun onPremiumDoctorListShareResultResultFail(message: String)
    }

    interface PremiumDoctorListPresenterView {
        fun onPremiumDoctorListPresenterSuccess(response: MutableList<PremiumDoctorVO>)
        fun onPremiumDoctorListPresenterFail(message: String)
        fun onPremiumDoctorListShareResultPresenterSuccess(response: DoctorListShareVO)
        fun onPremiumDoctorListShareResultPresenterFail(message: String)
    }

    interface DrugCategoryListResultView : BaseMyInterface {
        fun onDrugCategoryListResultSuccess(response: List<DrugCategoryVO>)
        fun onDrugCategoryListResultFail(message: String)
    }

    interface DrugCategoryListPresenterView {
        fun onDrugCategoryListPresenterSuccess(response: MutableList<DrugCategoryVO>)
        fun onDrugCategoryListPresenterFail(message: String)
    }

    /**
     * Both sides of this pair take MutableList<DrugVO>, so a receiver may change the list it is
     * handed. Any change is visible to every other holder of the same list object.
     */
    interface DrugListResultView : BaseMyInterface {
        fun onDrugListResultSuccess(response: MutableList<DrugVO>)
        fun onDrugListResultFail(message: String)
    }

    interface DrugListPresenterView {
        fun onDrugListPresenterSuccess(response: MutableList<DrugVO>)
        fun onDrugListPresenterFail(message: String)
    }

    /**
     * Detail callbacks take one non-null VO. Kotlin callers cannot pass null here without a
     * compile error, so a nullable value has to be resolved before the call.
     */
    interface DrugDetailResultView : BaseMyInterface {
        fun onDrugDetailResultSuccess(response: DrugDetailVO)
        fun onDrugDetailResultFail(message: String)
    }

    interface DrugDetailPresenterView {
        fun onDrugDetailPresenterSuccess(response: DrugDetailVO)
        fun onDrugDetailPresenterFail(message: String)
    }

    interface HerbalCategoryListResultView : BaseMyInterface {
        /**
         * Takes a read-only List while the presenter side takes a MutableList. This follows the
         * same one-way assignability as the speciality pair.
         */
        fun onHerbalCategoryListResultSuccess(response: List<HerbalCategoryVO>)
        fun onHerbalCategoryListResultFail(message: String)
    }

    interface HerbalCategoryListPresenterView {
        fun onHerbalCategoryListPresenterSuccess(response: MutableList<HerbalCategoryVO>)
        fun onHerbalCategoryListPresenterFail(message: String)
    }

    interface HerbalListResultView : BaseMyInterface {
        /**
         * Both sides take MutableList<HerbalVO>, matching the drug list pair above. Changes made
         * by one receiver are therefore shared with anyone else holding that list.
         */
        fun onHerbalListResultSuccess(response: MutableList<HerbalVO>)
        fun onHerbalListResultFail(message: String)
    }

    interface HerbalListPresenterView {
        fun onHerbalListPresenterSuccess(response: MutableList<HerbalVO>)
        fun onHerbalListPresenterFail(message: String)
    }

    interface HerbalDetailResultView : BaseMyInterface {
        fun onHerbalDetailResultSuccess(response: HerbalDetailVO)
        fun onHerbalDetailResultFail(message: String)
    }

    interface HerbalDetailPresenterView {
        fun onHerbalDetailPresenterSuccess(response: HerbalDetailVO)
        fun onHerbalDetailPresenterFail(message: String)
    }

    interface DefinitionCategoryListResultView : BaseMyInterface {
        fun onDefinitionCategoryListResultSuccess(response: List<DefinitionCategoryVO>)
        fun onDefinitionCategoryListResultFail(message: String)
    }

    interface DefinitionCategoryListPresenterView {
        fun onDefinitionCategoryListPresenterSuccess(response: MutableList<DefinitionCategoryVO>)
        fun onDefinitionCategoryListPresenterFail(message: String)
    }

    interface DefinitionListResultView : BaseMyInterface {
        fun onDefinitionListResultSuccess(response: MutableList<DefinitionVO>)
        fun onDefinitionListResultFail(message: String)
    }

    /**
     * Takes a read-only List, while DefinitionListResultView takes a MutableList. Passing this
     * value on to that view needs a conversion such as toMutableList(), which builds a new list,
     * or a cast.
     */
    interface DefinitionListPresenterView {
        fun onDefinitionListPresenterSuccess(response: List<DefinitionVO>)
        fun onDefinitionListPresenterFail(message: String)
    }

    interface DefinitionDetailResultView : BaseMyInterface {
        fun onDefinitionDetailResultSuccess(response: DefinitionDetailVO)
        fun oDefinitionDetailResultFail(message: String)
    }

    interface DefinitionDetailPresenterView {
        fun onDefinitionDetailPresenterSuccess(response: DefinitionDetailVO)
        fun onDefinitionDetailPresenterFail(message: String)
    }

    interface SymptomCategoryListResultView : BaseMyInterface {
        fun onSymptomCategoryListResultSuccess(response: List<SymptomCategoryVO>)
        fun onSymptomCategoryListResultFail(message: String)
    }

    interface SymptomCategoryListPresenterView {
        /**
         * Both sides of the symptom category pair take a read-only List, so no conversion is
         * needed in either direction.
         */
        fun onSymptomCategoryListPresenterSuccess(response: List<SymptomCategoryVO>)
        fun onSymptomCategoryListPresenterFail(message: String)
    }

    interface SymptomListResultView : BaseMyInterface {
        fun onSymptomListResultSuccess(response: MutableList<SymptomVO>)
        fun onSymptomListResultFail(message: String)
    }

    interface SymptomListPresenterView {
        /**
         * Same mismatch as the definition list pair: read-only List here, MutableList in
         * SymptomListResultView.
         */
        fun onSymptomListPresenterSuccess(response: List<SymptomVO>)
        fun onSymptomListPresenterFail(message: String)
    }

    interface SymptomDetailResultView : BaseMyInterface {
        fun onSymptomDetailResultSuccess(response: SymptomDetailVO)
        fun onSymptomDetailResultFail(message: String)
    }

    interface SymptomDetailPresenterView {
        fun onSymptomDetailPresenterSuccess(response: SymptomDetailVO)
        fun onSymptomDetailPresenterFail(message: String)
    }

    /**
     * Like PremiumDoctorListResultView, it pairs a main request with a share request that returns
     * DoctorListShareVO. The share callbacks are separate from the detail callbacks, and a failure
     * in one says nothing about the other.
     */
    interface DoctorDetailResultView : BaseMyInterface {
        fun onDoctorDetailResultSuccess(response: DoctorDetailVO)
        fun onDoctorDetailResultFail(message: String)
        fun onDoctorDetailShareResultFail(message: String)
        fun onDoctorDetailShareResultSuccess(response: DoctorListShareVO)
    }

    interface DoctorDetailPresenterView {
        fun onDoctorDetailPresenterSuccess(response: DoctorDetailVO)
        fun onDoctorDetailPresenterFail(message: String)
        fun onDoctorDetailSharePresenterFail(message: String)
        fun onDoctorDetailSharePresenterSuccess(response: DoctorListShareVO)
    }

    interface DoctorScheduleResultView : BaseMyInterface {
        /**
         * The second argument is a nullable String, while the slot list is non-null.
         * Implementations must null-check bookingCancelTandC before calling String members on it.
         */
        fun onDoctorScheduleResultSuccess(response: List<ScheduleTimeSlotVO>, bookingCancelTandC: String?)
        fun onDoctorScheduleResultFail(message: String)
        /**
         * Automatic booking reports through its own pair of callbacks with a BookingAutoVO. It is
         * not folded into the schedule result.
         */
        fun onDoctorBookingAutoResultSuccess(response: BookingAutoVO)
        fun onDoctorBookingAutoResultFail(message: String)
    }

    interface DoctorSchedulePresenterView {
        fun onDoctorSchedulePresenterSuccess(response: MutableList<ScheduleTimeSlotVO>, bookingCancelTandC: String?)
        fun onDoctorSchedulePresenterFail(message: String)
        fun onDoctorBookingAutoPresenterSuccess(response: BookingAutoVO)
        fun onDoctorBookingAutoPresenterFail(message: String)
    }

    /**
     * Both success callbacks carry a List<ArticleVO>. An implementer can only tell the video
     * section result from the all-articles result by which callback was invoked, not by the
     * element type.
     */
    interface VideoSectionResultView: BaseMyInterface {
        fun onFailureVideoSectionResult(message: String)
        fun onSuccessVideoSectionResult(response: List<ArticleVO>)
        fun onAllArticleResultSuccess(response: List<ArticleVO>)
        fun onAllArticleResultFail(message: String)
    }

    interface VideoSectionPresenterView {
        fun onFailureVideoSectionPresenter(message: String)
        fun onSuccessVideoSectionPresenter(response: MutableList<ArticleVO>)
        fun onAllArticlePresenterSuccess(response: MutableList<ArticleVO>)
        fun onAllArticlePresenterFail(message: String)
    }

    interface SubscriptionPlanListResultView: BaseMyInterface {
        fun onSubscriptionPlanListResultSuccess(response: MutableList<SubscriptionChatPlansVO>)
        fun onSubscriptionPlanListResultFail(message: String)
        /**
         * Confirmation success carries both a message and a SubscriptionPlanConfirmVO, so an
         * implementer can show the text and use the data together.
         */
        fun onSubscriptionPlanConfirmResultSuccess(message: String, response: SubscriptionPlanConfirmVO)
        /**
         * The failure carries an Int code ahead of the message, which lets an implementer branch
         * on the code. This interface does not define what any code value means.
         */
        fun onSubscriptionPlanConfirmResultFail(code: Int, message: String)
    }

    interface SubscriptionPlanListPresenterView {
        fun onSubscriptionPlanListPresenterSuccess(response: MutableList<SubscriptionChatPlansVO>)
        fun onSubscriptionPlanListPresenterFail(message: String)
        fun onSubscriptionPlanConfirmPresenterSuccess(message: String, response: SubscriptionPlanConfirmVO)
        fun onSubscriptionPlanConfirmPresenterFail(code: Int, message: String)
    }

    interface CustomerPremiumSubscriptionResultView: BaseMyInterface {
        fun onCustomerPremiumSubscriptionResultSuccess(response: List<PremiumSubscriptionVO>)
        fun onCustomerPremiumSubscriptionResultFail(message: String)
    }

    interface CustomerPremiumSubscriptionPresenterView {
        fun onCustomerPremiumSubscriptionPresenterSuccess(response: MutableList<PremiumSubscriptionVO>)
        fun onCustomerPremiumSubscriptionPresenterFail(message: String)
    }

    interface SubscriptionHistoryResultView: BaseMyInterface {
        fun onSubscriptionHistoryResultSuccess(response: List<SubscriptionHistoryVO>)
        fun onSubscriptionHistoryResultFail(message: String)
    }

    interface SubscriptionHistoryPresenterView {
        fun onSubscriptionHistoryPresenterSuccess(response: MutableList<SubscriptionHistoryVO>)
        fun onSubscriptionHistoryPresenterFail(message: String)
    }

    interface NotificationResultView: BaseMyInterface {
        fun onNotificationsResultSuccess(response: List<NotificationVO>)
        fun onNotificationsResultFail(message: String)
    }

    interface NotificationPresenterView {
        fun onNotificationsPresenterSuccess(response: MutableList<NotificationVO>)
        fun onNotificationsPresenterFail(message: String)
    }

    interface ChatRoomListResultView : BaseMyInterface {
        /**
         * Receives the whole version-1 ChatRoomListForHeaderResponse rather than an extracted
         * list. The implementer reads whatever it needs from that object itself.
         */
        fun onChatRoomListResultSuccess(response: ChatRoomListForHeaderResponse)
        fun onChatRoomListResultFail(message: String)
    }

    interface ChatRoomListPresenterView {
        fun onChatRoomListPresenterSuccess(response: ChatRoomListForHeaderResponse)
        fun onChatRoomListPresenterFail(message: String)
    }

    interface VideoChatRoomListResultView : BaseMyInterface {
        fun onVideoChatRoomListResultSuccess(response: List<ChatRoomVO>)
        fun onVideoChatRoomListResultFail(message: String)
        /**
         * Starting a room yields a single ChatRoomVO, the same element type the list callback
         * delivers.
         */
        fun onVideoChatRoomStartResultSuccess(response: ChatRoomVO)
        fun onVideoChatRoomStartResultFail(message: String)
    }

    interface VideoChatRoomListPresenterView {
        fun onVideoChatRoomListPresenterSuccess(response: MutableList<ChatRoomVO>)
        fun onVideoChatRoomListPresenterFail(message: String)
        fun onVideoChatRoomStartPresenterSuccess(response: ChatRoomVO)
        fun onVideoChatRoomStartPresenterFail(message: String)
    }

    /**
     * Groups five operations, each with a success and a failure callback: call start, accept and
     * reject, booking cancellation, and cancel reasons. That gives ten callbacks for an
     * implementer to provide.
     */
    interface VideoCallResultView : BaseMyInterface {
        fun onVideoCallStartResultSuccess(response: ChatRoomVO)
        /**
         * isNeedAction defaults to false, so Kotlin callers using this interface type may omit it.
         * Overrides inherit the default, and Kotlin forbids restating a default in an overriding
         * function. Java callers see no default and must pass both arguments.
         */
        fun onVideoCallStartResultFail(message: String, isNeedAction: Boolean = false)
        fun onVideoCallAcceptResultSuccess(response: ChatRoomVO)
        fun onVideoCallAcceptResultFail(message: String)
        /**
         * Reject and cancel-booking success deliver a plain String rather than a VO.
         */
        fun onVideoCallRejectResultSuccess(response: String)
        fun onVideoCallRejectResultFail(message: String)
        fun onCancelBookingResultSuccess(response: String)
        fun onCancelBookingResultFail(message: String)
        fun onCancelReasonResultSuccess(response: List<CancelReasonVO>)
        fun onCancelReasonResultFail(message: String)
    }

    interface VideoCallPresenterView {
        fun onVideoCallStartPresenterSuccess(response: ChatRoomVO)
        /**
         * This default is declared separately from the one in VideoCallResultView. Changing one
         * default leaves the other unchanged, so calls omitting the flag could then pass different
         * values through the two interfaces.
         */
        fun onVideoCallStartPresenterFail(message: String, isNeedAction: Boolean = false)
        fun onVideoCallAcceptPresenterSuccess(response: ChatRoomVO)
        fun onVideoCallAcceptPresenterFail(message: String)
        fun onVideoCallRejectPresenterSuccess(response: String)
        fun onVideoCallRejectPresenterFail(message: String)
        fun onCancelBookingPresenterSuccess(response: String)
        fun onCancelBookingPresenterFail(message: String)
        fun onCancelReasonPresenterSuccess(response: List<CancelReasonVO>)
        fun onCancelReasonPresenterFail(message: String)
    }

    interface VideoListDetailResultView : BaseMyInterface {
        fun onVideoListDetailResultSuccess(response: VideoListDetailResponse)
        fun onVideoListDetailResultFail(message: String)
    }

    interface VideoListDetailPresenterView {
        fun onVideoListDetailPresenterSuccess(response: VideoListDetailResponse)
        fun onVideoListDetailPresenterFail(message: String)
    }

    interface HospitalListResultView : BaseMyInterface {
        /**
         * The main list arrives as the whole HospitalCategoryListResponse. The category detail
         * arrives as a list of TelemedicineCategoryDetailVO, so the two callbacks hand over data
         * in different shapes.
         */
        fun onHospitalListResultSuccess(response: HospitalCategoryListResponse)
        fun onHospitalListResultFail(message: String)
        fun onHospitalCategoryDetailListResultSuccess(response: List<TelemedicineCategoryDetailVO>)
        fun onHospitalCategoryDetailListResultFail(message: String)
    }

    interface HospitalListPresenterView {
        fun onHospitalListPresenterSuccess(response: HospitalCategoryListResponse)
        fun onHospitalListPresenterFail(message: String)
        fun onHospitalCategoryDetailListPresenterSuccess(response: MutableList<TelemedicineCategoryDetailVO>)
        fun onHospitalCategoryDetailListPresenterFail(message: String)
    }

    interface HospitalDepartmentListResultView : BaseMyInterface {
        fun onHospitalDepartmentListResultSuccess(response: MutableList<HospitalDepartmentVO>)
        fun onHospitalDepartmentListResultFail(message: String)
    }

    interface HospitalDepartmentListPresenterView {
        fun onHospitalDepartmentListPresenterSuccess(response: MutableList<HospitalDepartmentVO>)
        fun onHospitalDepartmentListPresenterFail(message: String)
    }

    interface HospitalDoctorListResultView : BaseMyInterface {
        /**
         * Delivers ChatRoomVO elements, the same type the video chat room views use. It does not
         * use HospitalDoctorVO, which HospitalSpecialityDoctorListResultView uses.
         */
        fun onHospitalDoctorListResultSuccess(response: List<ChatRoomVO>)
        fun onHospitalDoctorListResultFail(message: String)
    }

    interface HospitalDoctorListPresenterView {
        fun onHospitalDoctorListPresenterSuccess(response: List<ChatRoomVO>)
        fun onHospitalDoctorListPresenterFail(message: String)
    }

    interface PurchasePointResultView : BaseMyInterface {
        fun onPurchasePointResultSuccess(response: PurchasePointVO)
        fun onPurchasePointResultFail(message: String)
        /**
         * This failure brings no message; it carries an error code and a full PurchasePointVO, so
         * an implementer still has purchase data on this path. The error code is non-null here but
         * nullable in the presenter version. Forwarding from there needs a null check or an elvis
         * default first.
         */
        fun onPurchasePointCustomerServiceResultFail(errorCode: String, response: PurchasePointVO)
    }

    interface PurchasePointPresenterView {
        fun onPurchasePointPresenterSuccess(response: PurchasePointVO)
        fun onPurchasePointPresenterFail(message: String)
        fun onPurchasePointPresenterCustomerServiceFail(errorCode: String?, response: PurchasePointVO)
    }

    interface PointPackageResultView : BaseMyInterface {
        /**
         * Point packages and their bonuses are separate requests with separate callbacks. Both
         * sides take MutableList for each.
         */
        fun onPointPackageResultSuccess(response: MutableList<PointPackageVO>)
        fun onPointPackageResultFail(message: String)
        fun onPointPackageBonusResultSuccess(response: MutableList<PointPackageBonusVO>)
        fun onPointPackageBonusResultFail(message: String)
    }

    interface PointPackagePresenterView {
        fun onPointPackagePresenterSuccess(response: MutableList<PointPackageVO>)
        fun onPointPackagePresenterFail(message: String)
        fun onPointPackageBonusPresenterSuccess(response: MutableList<PointPackageBonusVO>)
        fun onPointPackageBonusPresenterResultFail(message: String)
    }

    interface PointPaymentResultView : BaseMyInterface {
        fun onPointPaymentResultSuccess(response: MutableList<PaymentVO>)
        fun onPointPaymentResultFail(message: String)
    }

    interface PointPaymentPresenterView {
        fun onPointPaymentPresenterSuccess(response: MutableList<PaymentVO>)
        fun onPointPaymentPresenterFail(message: String)
    }

    interface PointPurchaseHistoryResultView : BaseMyInterface {
        fun onPointPurchaseHistoryResultSuccess(response: List<PointPurchaseHistoryVO>)
        fun onPointPurchaseHistoryResultFail(message: String)
    }

    interface PointPurchaseHistoryPresenterView {
        fun onPointPurchaseHistoryPresenterSuccess(response: MutableList<PointPurchaseHistoryVO>)
        fun onPointPurchaseHistoryPresenterFail(message: String)
    }

    interface PromotionCodeResultView : BaseMyInterface {
        fun onPromotionCodeResultSuccess(response: PromotionCodeList)
        fun onPromotionCodeResultFail(message: String)
        /**
         * Claim success carries a message alongside the PromotionClaimVO, like subscription plan
         * confirmation.
         */
        fun onPromotionCodeClaimResultSuccess(message: String, response: PromotionClaimVO)
        fun onPromotionCodeClaimResultFail(message: String)
    }

    interface PromotionCodePresenterView {
        /**
         * Both presenter success callbacks accept nullable payloads, while PromotionCodeResultView
         * takes non-null ones. Passing a value from here to there needs a null check.
         */
        fun onPromotionCodePresenterSuccess(response: PromotionCodeList?)
        fun onPromotionCodePresenterFail(message: String)
        fun onPromotionCodeClaimPresenterSuccess(message: String, response: PromotionClaimVO?)
        fun onPromotionCodeClaimPresenterFail(message: String)
    }

    interface ReferralCustomerResultView : BaseMyInterface {
        fun onReferralCustomerResultSuccess(response: List<ReferralCustomerVO>)
        fun onReferralCustomerResultFail(message: String)
    }

    interface ReferralCustomerPresenterView {
        fun onReferralCustomerPresenterSuccess(response: MutableList<ReferralCustomerVO>)
        fun onReferralCustomerPresenterFail(message: String)
    }

    interface ReferralMedicalCheckUpResultView : BaseMyInterface {
        /**
         * Delivers one ReferralDoctorCheckUpVO rather than a list.
         */
        fun onReferralMedicalCheckUpResultSuccess(response: ReferralDoctorCheckUpVO)
        fun onReferralMedicalCheckUpResultFail(message: String)
    }

    interface ReferralMedicalCheckUpPresenterView {
        fun onReferralMedicalCheckUpPresenterSuccess(response: ReferralDoctorCheckUpVO)
        fun onReferralMedicalCheckUpPresenterFail(message: String)
    }

    interface VideoConsultantAddSymptomResultView : BaseMyInterface {
        /**
         * Success carries the version-1 BaseResponseWithoutData, so no VO payload reaches this
         * callback.
         */
        fun onVideoConsultantAddSymptomResultSuccess(response: BaseResponseWithoutData)
        fun onVideoConsultantAddSymptomResultFailed(message: String)
    }

    interface VideoConsultantAddSymptomPresenterView {
        fun onVideoConsultantAddSymptomPresenterSuccess(response: BaseResponseWithoutData)
        fun onVideoConsultantAddSymptomPresenterFailed(message: String)
    }

    interface ConsultantSymptomResultView : BaseMyInterface {
        fun onConsultantSymptomResultSuccess(response: ConsultantSymptomVO)
        fun onConsultantSymptomResultFailed(message: String)
    }

    interface ConsultantSymptomPresenterView {
        fun onConsultantSymptomPresenterSuccess(response: ConsultantSymptomVO)
        fun onConsultantSymptomPresenterFailed(message: String)
    }

    interface ReferralHospitalMedicalCheckUpResultView : BaseMyInterface {
        fun onReferralHospitalCheckUpResultSuccess(response: List<MedicalCheckUpListVO>)
        fun onReferralHospitalCheckUpResultFail(message: String)
    }

    /**
     * The interface name lacks the Medical segment used in
     * ReferralHospitalMedicalCheckUpResultView. The callbacks on both sides, though, are named
     * ReferralHospitalCheckUp.
     */
    interface ReferralHospitalCheckUpPresenterView {
        fun onReferralHospitalCheckUpPresenterSuccess(response: MutableList<MedicalCheckUpListVO>)
        fun onReferralHospitalCheckUpPresenterFail(message: String)
    }

    interface ConversationPostResultView : BaseMyInterface {
        fun onConversationPostResultSuccess(response: ConversationVO)
        fun onConversationPostResultFailed(message: String)
    }

    interface ConversationPostPresenterView {
        fun onConversationPostPresenterSuccess(response: ConversationVO)
        fun onConversationPostPresenterFailed(message: String)
    }

    /**
     * Covers three operations: the post list, like or unlike, and preload. Each has its own
     * success and failure callback.
     */
    interface ConversationPostListResultView : BaseMyInterface {
        fun onConversationPostListResultSuccess(response: List<ConversationListItemVO>)
        fun onConversationPostListResultFailed(message: String)
        /**
         * Like or unlike returns a single ConversationListItemVO, the same type the list callback
         * delivers. An implementer can therefore match it against items it already holds from the
         * list.
         */
        fun onConversationPostLikeUnLikeResultSuccess(response: ConversationListItemVO)
        fun onConversationPostLikeUnLikeResultFailed(message: String)
        fun onConversationPostPreloadResultSuccess(response: ConversationPreloadResponse)
        fun onConversationPostPreloadResultFailed(message: String)
    }

    interface ConversationPostListPresenterView {
        fun onConversationPostListPresenterSuccess(response: List<ConversationListItemVO>)
        fun onConversationPostListPresenterFailed(message: String)
        fun onConversationPostLikeUnLikePresenterSuccess(response: ConversationListItemVO)
        fun onConversationPostLikeUnLikePresenterFailed(message: String)
        fun onConversationPostPreloadPresenterSuccess(response: ConversationPreloadResponse)
        fun onConversationPostPreloadPresenterFailed(message: String)
    }

    interface ConversationPostCommentResultView : BaseMyInterface {
        fun onConversationPostCommentResultSuccess(response: ConversationPostCommentVO)
        fun onConversationPostCommentResultFailed(message: String)
        fun onConversationPostCommentListResultSuccess(response: List<ConversationPostCommentVO>)
        fun onConversationPostCommentListResultFailed(message: String)
        fun onConversationPostCommentLikeUnLikeResultSuccess(response: ConversationPostCommentVO)
        fun onConversationPostCommentLikeUnLikeResultFailed(message: String)
        /**
         * Despite sitting in a ResultView, this callback has the same name and signature as the
         * one in ConversationPostCommentPresenterView. A class implementing both interfaces
         * satisfies both with one override and cannot give them separate bodies.
         */
        fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO)
        fun onConversationPostReplyCommentPresenterFail(message: String)
    }

    interface ConversationPostCommentPresenterView {
        fun onConversationPostCommentPresenterSuccess(response: ConversationPostCommentVO)
        fun onConversationPostCommentPresenterFailed(message: String)
        fun onConversationPostCommentListPresenterSuccess(response: List<ConversationPostCommentVO>)
        fun onConversationPostCommentListPresenterFailed(message: String)
        fun onConversationPostCommentLikeUnLikePresenterSuccess(response: ConversationPostCommentVO)
        fun onConversationPostCommentLikeUnLikePresenterFailed(message: String)
        fun onConversationPostReplyCommentPresenterSuccess(response: PostReplyVO)
        fun onConversationPostReplyCommentPresenterFail(message: String)
    }

    interface ConversationMyPostListResultView : BaseMyInterface {
        /**
         * Takes a MutableList here while the presenter side takes a read-only List, the same
         * one-way mismatch as the definition and symptom list pairs.
         */
        fun onConversationMyPostListResultSuccess(response: MutableList<ConversationListItemVO>)
        fun onConversationMyPostListResultFailed(message: String)
    }

    interface ConversationMyPostListPresenterView {
        fun onConversationMyPostListPresenterSuccess(response: List<ConversationListItemVO>)
        fun onConversationMyPostListPresenterFailed(message: String)
    }

    /** Bridges: v2 screens that implement these v1 views by this interface's name. */
    interface AddQuestionResultView : com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.AddQuestionResultView

    /**
     * Declares no members of its own. A class implementing it must implement every member of the
     * version-1 PatientListResultView. That class is then accepted wherever the version-1 type is
     * expected.
     */
    interface PatientListResultView : com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.PatientListResultView

    /**
     * Same bridging as PatientListResultView: no new members, and an implementation is also a
     * version-1 SubscriptionExpireResultView.
     */
    interface SubscriptionExpireResultView :
        com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionExpireResultView

    /**
     * Same bridging again: an implementation must satisfy the version-1
     * SubscriptionPremiumExpireResultView in full and can be passed as that type.
     */
    interface SubscriptionPremiumExpireResultView :
        com.mm.ondoctor.version_1.mvp.view_interface.ViewInterface.SubscriptionPremiumExpireResultView
}
