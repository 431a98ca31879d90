/*
 * Twelve tap callbacks. All take no arguments except onTapPublicHealthCare, which passes an Int
 * status. An implementer must define every one.
 */
package com.mm.ondoctor.version_2.delegates

interface MainDelegate {

    fun onTapArticles()
    fun onTapAskOnDoctor()
    fun onTapAskOnDoctorHistory()
    fun onTapAskPrivateDoctor()
    fun onTapAskPrivateDoctorHistory()
    fun onTapAskVideoCallHistory()
    fun onTapChildHealth()
    fun onTapGeneralHealthKnowledge()
    fun onTapHospitalAndLabGuides()
    fun onTapPublicHealthCare(status: Int)
    fun onTapVideoCall()
    fun onTapVideos()
}
