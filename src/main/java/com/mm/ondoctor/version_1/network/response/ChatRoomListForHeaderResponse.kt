/*
 * Holds one decoded JSON reply with bookings as chat rooms, banner and ad image lists, customer
 * info, support chat details, telemedicine types, hospitals and a ringtone link; each field maps
 * by its @SerializedName key.
 */
package com.mm.ondoctor.version_1.network.response

import com.google.gson.annotations.SerializedName
import com.mm.ondoctor.version_2.dataVO.AdsBannerVO
import com.mm.ondoctor.version_2.dataVO.BannerVO
import com.mm.ondoctor.version_2.dataVO.ChatRoomVO
import com.mm.ondoctor.version_2.dataVO.CustomerInfoVO
import com.mm.ondoctor.version_2.dataVO.HomeHospitalVO
import com.mm.ondoctor.version_2.dataVO.HospitalBannerImageVO
import com.mm.ondoctor.version_2.dataVO.TelemedicineVO

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so Gson starts
 * from these defaults and keeps them for absent keys.
 */
class ChatRoomListForHeaderResponse(@SerializedName("bookingList") val bookingList: List<ChatRoomVO>? = null,
                                    @SerializedName("bannerImageList") val bannerImageList: List<BannerVO>? = null,
                                    @SerializedName("customerInfo") val customerInfo: CustomerInfoVO? = null,
                                    @SerializedName("supportChannelId") val supportChannelId: String? = "",
                                    @SerializedName("supportChatTitle") val supportChatTitle: String? = "",
                                    @SerializedName("pointPurchasePhoneNo") val pointPurchasePhoneNo: String? = "",
                                    @SerializedName("telemedicineTypeList") val telemedicineTypeList: List<TelemedicineVO> = ArrayList(),
                                    @SerializedName("hospitalList") val hospitalList: List<HomeHospitalVO> = ArrayList(),
                                    @SerializedName("hospitalBannerImageList") val hospitalBannerImageList: List<HospitalBannerImageVO> = ArrayList(),
                                    @SerializedName("adsBanners") val adsBanners: List<AdsBannerVO> = ArrayList(),
                                    @SerializedName("ringToneLink") val ringToneLink: String = "")
