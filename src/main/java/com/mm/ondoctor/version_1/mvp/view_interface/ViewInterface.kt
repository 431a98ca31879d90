/*
 * Declares the callback contracts of the version_1 MVP screens as nested interfaces in two groups.
 * Result views are what a screen implements so a presenter can hand it outcomes. Presenter views
 * are what a presenter implements to take results back. Most outcomes come as a success call with
 * a value or a fail call with a message. Every result view extends BaseMyInterface, which is where
 * the onShowProgressDialog and onHideProgressDialog calls made by the presenters come from; no
 * presenter view extends anything. Three nested interfaces only re-export views declared in other
 * packages.
 */
package com.mm.ondoctor.version_1.mvp.view_interface

import com.mm.ondoctor.version_1.mvp.base.BaseMyInterface
import com.mm.ondoctor.version_1.network.response.BaseResponse
import com.mm.ondoctor.version_1.network.response.SmsPohRequestResponse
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
import com.mm.ondoctor.version_1.vos.OnDoctorSubscriptionExpireVO
import com.mm.ondoctor.version_1.vos.PatientListVO
import com.mm.ondoctor.version_1.vos.PatientMedicineVO
import com.mm.ondoctor.version_1.vos.PatientVO
import com.mm.ondoctor.version_1.vos.ProfileVO
import com.mm.ondoctor.version_1.vos.QuestionListVO
import com.mm.ondoctor.version_1.vos.ReplyVO
import com.mm.ondoctor.version_1.vos.SendFeedBackVO

/**
 * ResultView is implemented by the UI; PresenterView is implemented by the presenter to receive
 * process results.
 */
interface ViewInterface {

    /******************** Presenter to UI Interfaces ****************/
    interface MainResultView : BaseMyInterface {
        /**
         * MainResultView carries thirteen success/fail pairs for the main screen: categories,
         * several article results, doctors, comments, notifications, adding, liking and replying
         * to comments, the existing-question check and logout. MainPresenterView has the same
         * count. Not every name lines up by swapping Result for Presenter, so compare the article
         * and like-comment callbacks before mapping one side to the other.
         */
        fun onCategoryResultSuccess(response: List<CategoryVO>)
        fun onCategoryResultFail(message: String)
        fun onArticleResultSuccess(response: List<ArticleVO>)
        fun onArticleResultFail(message: String)
        fun onArticleDetailsResultSuccess(response: ArticleVO)
        fun onArticleDetailsResultFail(message: String)
        fun onAllArticleResultSuccess(response: List<ArticleVO>)
        fun onAllArticleResultFail(message: String)
        fun onArticleReactResultSuccess(response: ArticleVO)
        fun onArticleReactResultFail(message: String)
        fun onDoctorListResultSuccess(response: List<DoctorVO>)
        fun onDoctorListResultFail(message: String)
        fun onArticleCommentsResultSuccess(response: List<CommentVO>)
        fun onArticleCommentsResultFail(message: String)
        fun onNotificationsResultSuccess(response: List<NotificationVO>)
        fun onNotificationsResultFail(message: String)
        fun onAddArticleCommentResultSuccess(response: CommentVO)
        fun onAddArticleCommentResultFail(message: String)
        fun onLikeCommentResultSuccess(response: CommentVO)
        fun onLikeCommentResultFail(message: String)
        fun onReplyCommentResultSuccess(response: ReplyVO)
        fun onReplyCommentResultFail(message: String)
        fun onCheckExistingQuestionResultSuccess(response: CheckArticleQuestionVO)
        fun onCheckExistingQuestionResultFail(message: String)
        /**
         * Logout reports success with a message string rather than a value object, unlike the
         * other main-screen successes.
         */
        fun onLogOutResultSuccess(message: String)
        fun onLogOutResultFail(message: String)
    }

    /**
     * Login covers three flows, each with its own success/fail pair. The login itself gets the
     * whole BaseResponse<LoginVO> rather than only its data. The SmsPoh request and verify steps
     * both deliver an SmsPohRequestResponse.
     */
    interface LoginResultView : BaseMyInterface {
        fun onLoginResultSuccess(response: BaseResponse<LoginVO>)
        fun onLoginResultFail(message: String)
        fun onSmsPohRequestResultSuccess(response: SmsPohRequestResponse)
        fun onSmsPohRequestResultFail(message: String)
        fun onSmsPohVerifyResultSuccess(response: SmsPohRequestResponse)
        fun onSmsPohVerifyResultFail(message: String)
    }

    /**
     * Register, like ChangePassword and ForgetPassword below, hands the screen the whole
     * BaseResponse<LoginVO> wrapper, not just the LoginVO inside it.
     */
    interface RegisterResultView : BaseMyInterface {
        fun onRegisterResultSuccess(response: BaseResponse<LoginVO>)
        fun onRegisterResultFail(message: String)
    }

    /**
     * Besides success and fail, the Fb account check has a third outcome,
     * onFbAccountCheckResultNewLogin, which carries only a message. Its success gets a bare
     * LoginVO, not a BaseResponse.
     */
    interface FbAccountCheckResultView : BaseMyInterface {
        fun onFbAccountCheckResultSuccess(response: LoginVO)
        fun onFbAccountCheckResultFail(message: String)
        fun onFbAccountCheckResultNewLogin(message: String)
    }

    interface ChangePasswordResultView : BaseMyInterface {
        fun onChangePasswordResultSuccess(response: BaseResponse<LoginVO>)
        fun onChangePasswordResultFail(message: String)
    }

    interface ForgetPasswordResultView : BaseMyInterface {
        fun onForgetPasswordResultSuccess(response: BaseResponse<LoginVO>)
        fun onForgetPasswordResultFail(message: String)
    }

    interface AddQuestionResultView : BaseMyInterface {
        fun onAddQuestionResultSuccess(response: AddQuestionVO)
        fun onAddQuestionResultFail(message: String)
    }

    /**
     * Subscription expiry reports success as a response code and message. Its failure carries both
     * a message and an OnDoctorSubscriptionExpireVO, so the screen receives data even when the
     * check fails.
     */
    interface SubscriptionExpireResultView : BaseMyInterface {
        fun onSubscriptionExpireResultSuccess(responseCode: Int, responseMessage: String)
        fun onSubscriptionExpireResultFail(message: String, data: OnDoctorSubscriptionExpireVO)
    }

    /**
     * The premium variant adds a chatMessage to the success values and reduces the failure to a
     * message alone; SubscriptionPremiumExpirePresenter forwards all three values unchanged.
     */
    interface SubscriptionPremiumExpireResultView : BaseMyInterface {
        fun onSubscriptionPremiumExpireResultSuccess(responseCode: Int, responseMessage: String, chatMessage: String)
        fun onSubscriptionPremiumExpireResultFail(message: String)
    }

    /**
     * Only the patient-list success in this file takes a nullable list, while
     * PatientListPresenterView's takes a non-null one. Implementers must accept null even though
     * PatientListPresenter passes on a non-null list. The four record pairs that follow all carry
     * List<PatientMedicineVO>.
     */
    interface PatientListResultView : BaseMyInterface {
        fun onPatientListResultSuccess(response: List<PatientListVO>?)
        fun onPatientListResultFail(message: String)
        fun onPatientDrugAllergySuccess(response: List<PatientMedicineVO>)
        fun onPatientDrugAllergyFail(message: String)
        fun onPatientMedicalRecordSuccess(response: List<PatientMedicineVO>)
        fun onPatientMedicalRecordFail(message: String)
        fun onPatientInstructionSuccess(response: List<PatientMedicineVO>)
        fun onPatientInstructionFail(message: String)
        fun onPatientMedicineSuccess(response: List<PatientMedicineVO>)
        fun onPatientMedicineFail(message: String)
    }

    interface PatientAddResultView : BaseMyInterface {
        fun onPatientAddResultSuccess(response: PatientVO)
        fun onPatientAddResultFail(message: String)
    }

    /**
     * Fetching and updating the profile both deliver a ProfileVO but use separate interfaces, so a
     * screen that does both implements both.
     */
    interface CustomerProfileResultView : BaseMyInterface {
        fun onCustomerProfileResultSuccess(response: ProfileVO)
        fun onCustomerProfileResultFail(message: String)
    }

    interface CustomerProfileUpdateResultView : BaseMyInterface {
        fun onCustomerProfileUpdateResultSuccess(response: ProfileVO)
        fun onCustomerProfileUpdateResultFail(message: String)
    }

    interface ContentProviderListResultView : BaseMyInterface {
        fun onContentProviderListResultSuccess(response: List<ContentProviderVO>)
        fun onContentProviderListResultFail(message: String)
    }

    /**
     * Repeats the react, add-comment, like and reply pairs of MainResultView with identical
     * signatures. A class implementing both interfaces therefore writes each of those methods only
     * once.
     */
    interface ContentProviderDetailsResultView : BaseMyInterface {
        fun onContentProviderDetailsResultSuccess(response: List<ArticleVO>)
        fun onContentProviderDetailsResultFail(message: String)
        /**
         * Comments arrive through their own pair, separate from the article list delivered above.
         */
        fun onContentProviderDetailsCommentsResultSuccess(response: List<CommentVO>)
        fun onContentProviderDetailsCommentsResultFail(message: String)
        fun onArticleReactResultSuccess(response: ArticleVO)
        fun onArticleReactResultFail(message: String)
        fun onAddArticleCommentResultSuccess(response: CommentVO)
        fun onAddArticleCommentResultFail(message: String)
        fun onLikeCommentResultSuccess(response: CommentVO)
        fun onLikeCommentResultFail(message: String)
        fun onReplyCommentResultSuccess(response: ReplyVO)
        fun onReplyCommentResultFail(message: String)
    }

    interface DiseaseListResultView : BaseMyInterface {
        fun onDiseaseListResultSuccess(response: List<DiseaseCategoryVO>)
        fun onDiseaseListResultFail(message: String)
    }

    /**
     * Both this and DiseaseListResultView deliver DiseaseCategoryVO items. DiseaseListResultView
     * takes a read-only List, while this one takes a MutableList the screen may change.
     */
    interface DiseaseCategoryListResultView : BaseMyInterface {
        fun onDiseaseCategoryListResultSuccess(response: MutableList<DiseaseCategoryVO>)
        fun onDiseaseCategoryListResultFail(message: String)
    }

    interface DiseaseDetailResultView : BaseMyInterface {
        fun onDiseaseDetailResultSuccess(response: DiseaseDetailVO)
        fun onDiseaseDetailResultFail(message: String)
    }

    /**
     * Favorite articles reach the screen as a MutableList, while FavoriteArticleListPresenterView
     * passes a plain List. A presenter joining the two has to convert, as QuestionListPresenter
     * does for questions.
     */
    interface FavoriteArticleListResultView : BaseMyInterface {
        fun onFavoriteArticleListResultSuccess(response: MutableList<ArticleVO>)
        fun onFavoriteArticleListResultFail(message: String)
    }

    interface FavoriteArticleAddRemoveResultView : BaseMyInterface {
        fun onFavoriteArticleAddRemoveResultSuccess(response: ArticleVO)
        fun onFavoriteArticleAddRemoveResultFail(message: String)
    }

    interface FeedBackDataResultView : BaseMyInterface {
        fun onFeedBackDataResultSuccess(response: FeedBackVO)
        fun onFeedBackDataResultFail(message: String)
        fun onSendFeedBackResultSuccess(response: SendFeedBackVO)
        fun onSendFeedBackResultFail(message: String)
    }

    /**
     * NotificationDetailPresenter holds this view but implements no presenter view; its own public
     * success and fail methods take that role.
     */
    interface NotificationDetailResultView : BaseMyInterface {
        fun onNotificationDetailResultSuccess(response: NotificationVO)
        fun onNotificationDetailResultFail(message: String)
    }

    /**
     * Takes a MutableList, so the screen may add to or remove from what it receives.
     */
    interface QuestionListResultView : BaseMyInterface {
        fun onQuestionListResultSuccess(response: MutableList<QuestionListVO>)
        fun onQuestionListResultFail(message: String)
    }

    /**
     * Adds no members. A screen implementing this name is also an instance of the same-named
     * interface in the other package, so code typed against either name accepts it.
     */
    interface AskQuestionTimeResultView : com.beltabex.mobicomkit.uiwidgets.mvp.view_interface.ViewInterface.AskQuestionTimeResultView

    /** Bridges: v1 screens that implement these v2 views by this interface's name. */
    interface SubscriptionPlanListResultView :
        com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface.SubscriptionPlanListResultView

    interface PointPurchaseHistoryResultView :
        com.mm.ondoctor.version_2.mvp.view_interface.ViewInterface.PointPurchaseHistoryResultView

    /******************** Process to Presenter Interfaces ****************/
    interface MainPresenterView {
        /**
         * The like-comment pair is spelled onLikeCommentPrinterSuccess and
         * onLikeCommentPrinterFail here, and an implementing presenter must override that exact
         * spelling.
         */
        fun onCategoryPresenterSuccess(response: List<CategoryVO>)
        fun onCategoryPresenterFail(message: String)
        fun onArticleByCategoryPresenterSuccess(response: List<ArticleVO>)
        fun onArticleByCategoryPresenterFail(message: String)
        fun onArticleDetailsPresenterSuccess(response: ArticleVO)
        fun onArticleDetailsPresenterFail(message: String)
        fun onAllArticlePresenterSuccess(response: List<ArticleVO>)
        fun onAllArticlePresenterFail(message: String)
        fun onDoctorListPresenterSuccess(response: List<DoctorVO>)
        fun onDoctorListPresenterFail(message: String)
        fun onArticleReactPresenterSuccess(response: ArticleVO)
        fun onArticleReactPresenterFail(message: String)
        fun onArticleCommentsPresenterSuccess(response: List<CommentVO>)
        fun onArticleCommentsPresenterFail(message: String)
        fun onNotificationsPresenterSuccess(response: List<NotificationVO>)
        fun onNotificationsPresenterFail(message: String)
        fun onAddArticleCommentPresenterSuccess(response: CommentVO)
        fun onAddArticleCommentPresenterFail(message: String)
        fun onLikeCommentPrinterSuccess(response: CommentVO)
        fun onLikeCommentPrinterFail(message: String)
        fun onReplyCommentPresenterSuccess(response: ReplyVO)
        fun onReplyCommentPresenterFail(message: String)
        fun onCheckExistingQuestionPresenterSuccess(response: CheckArticleQuestionVO)
        fun onCheckExistingQuestionPresenterFail(message: String)
        fun onLogOutPresenterSuccess(message: String)
        fun onLogOutPresenterFail(message: String)
    }

    /**
     * Matches LoginResultView pair for pair with the same parameter types, so a presenter can
     * forward each call without converting anything.
     */
    interface LoginPresenterView {
        fun onLoginPresenterSuccess(response: BaseResponse<LoginVO>)
        fun onLoginPresenterFail(message: String)
        fun onSmsPohRequestPresenterSuccess(response: SmsPohRequestResponse)
        fun onSmsPohRequestPresenterFail(message: String)
        fun onSmsPohVerifyPresenterSuccess(response: SmsPohRequestResponse)
        fun onSmsPohVerifyPresenterFail(message: String)
    }

    interface RegisterPresenterView {
        fun onRegisterPresenterSuccess(response: BaseResponse<LoginVO>)
        fun onRegisterPresenterFail(message: String)
    }

    /**
     * Keeps the third NewLogin outcome, so an implementing presenter has three callbacks to
     * forward, not two.
     */
    interface FbAccountCheckPresenterView {
        fun onFbAccountCheckPresenterSuccess(response: LoginVO)
        fun onFbAccountCheckPresenterFail(message: String)
        fun onFbAccountCheckPresenterNewLogin(message: String)
    }

    interface ChangePasswordPresenterView {
        fun onChangePasswordPresenterSuccess(response: BaseResponse<LoginVO>)
        fun onChangePasswordPresenterFail(message: String)
    }

    interface ForgetPasswordPresenterView {
        fun onForgetPasswordPresenterSuccess(response: BaseResponse<LoginVO>)
        fun onForgetPasswordPresenterFail(message: String)
    }

    interface AddQuestionPresenterView {
        fun onAddQuestionPresenterSuccess(response: AddQuestionVO)
        fun onAddQuestionPresenterFail(message: String)
    }

    /**
     * As in its result view, failure carries the OnDoctorSubscriptionExpireVO alongside the
     * message.
     */
    interface SubscriptionExpirePresenterView {
        fun onSubscriptionExpirePresenterSuccess(responseCode: Int, responseMessage: String)
        fun onSubscriptionExpirePresenterFail(message: String, data: OnDoctorSubscriptionExpireVO)
    }

    interface SubscriptionPremiumExpirePresenterView {
        fun onSubscriptionPremiumExpirePresenterSuccess(responseCode: Int, responseMessage: String, chatMessage: String)
        fun onSubscriptionPremiumExpirePresenterFail(message: String)
    }

    /**
     * Covers only the profile update; the plain profile fetch has its own
     * CustomerProfilePresenterView further down.
     */
    interface CustomerProfileUpdatePresenterView {
        fun onCustomerProfileUpdatePresenterSuccess(response: ProfileVO)
        fun onCustomerProfileUpdatePresenterFail(message: String)
    }

    interface ContentProviderListPresenterView {
        fun onContentProviderListPresenterSuccess(response: List<ContentProviderVO>)
        fun onContentProviderListPresenterFail(message: String)
    }

    /**
     * Declares only the article-list pair, while ContentProviderDetailsResultView has six. A
     * presenter implementing just this interface is therefore not required to forward the comment,
     * react, add, like or reply outcomes.
     */
    interface ContentProviderDetailsPresenterView {
        fun onContentProviderDetailsPresenterSuccess(response: List<ArticleVO>)
        fun onContentProviderDetailsPresenterFail(message: String)
    }

    interface DiseaseListPresenterView {
        fun onDiseaseListPresenterSuccess(response: List<DiseaseCategoryVO>)
        fun onDiseaseListPresenterFail(message: String)
    }

    interface FavoriteArticleListPresenterView {
        fun onFavoriteArticleListPresenterSuccess(response: List<ArticleVO>)
        fun onFavoriteArticleListPresenterFail(message: String)
    }

    interface FavoriteArticleAddRemovePresenterView {
        fun onFavoriteArticleAddRemovePresenterSuccess(response: ArticleVO)
        fun onFavoriteArticleAddRemovePresenterFail(message: String)
    }

    interface FeedBackDataPresenterView {
        fun onFeedBackDataPresenterSuccess(response: FeedBackVO)
        fun onFeedBackDataPresenterFail(message: String)
        fun onSendFeedBackPresenterSuccess(response: SendFeedBackVO)
        fun onSendFeedBackPresenterFail(message: String)
    }

    interface PatientAddPresenterView {
        fun onPatientAddPresenterSuccess(response: PatientVO)
        fun onPatientAddPresenterFail(message: String)
    }

    /**
     * Implemented by PatientListPresenter. Its non-null list goes straight into the view's
     * nullable parameter, which Kotlin allows with no conversion.
     */
    interface PatientListPresenterView {
        fun onPatientListPresenterSuccess(response: List<PatientListVO>)
        fun onPatientListPresenterFail(message: String)
        fun onPatientDrugAllergyPresenterSuccess(response: List<PatientMedicineVO>)
        fun onPatientDrugAllergyPresenterFail(message: String)
        fun onPatientMedicalRecordPresenterSuccess(response: List<PatientMedicineVO>)
        fun onPatientMedicalRecordPresenterFail(message: String)
        fun onPatientInstructionPresenterSuccess(response: List<PatientMedicineVO>)
        fun onPatientInstructionPresenterFail(message: String)
        fun onPatientMedicinePresenterSuccess(response: List<PatientMedicineVO>)
        fun onPatientMedicinePresenterFail(message: String)
    }

    /**
     * Implemented by ProfilePresenter. That presenter also calls its own fail method when offline
     * or when the process call throws.
     */
    interface CustomerProfilePresenterView {
        fun onCustomerProfilePresenterSuccess(response: ProfileVO)
        fun onCustomerProfilePresenterFail(message: String)
    }

    /**
     * Implemented by QuestionListPresenter. Its success takes a plain List, which that presenter
     * copies into a MutableList for the result view.
     */
    interface QuestionListPresenterView {
        fun onQuestionListPresenterSuccess(response: List<QuestionListVO>)
        fun onQuestionListPresenterFail(message: String)
    }
}
