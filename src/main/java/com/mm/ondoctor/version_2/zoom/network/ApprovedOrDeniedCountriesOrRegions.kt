package com.mm.ondoctor.version_2.zoom.network

/**
 * Holds only the on/off flag and no country or region list.
 */
data class ApprovedOrDeniedCountriesOrRegions constructor(
    /**
    Whether the approved or denied list of countries or regions feature is enabled. true: Enable approved or denied list of countries or regions. false: Disable approved or denial list of countries or regions.
     */
    val enable: Boolean

)
