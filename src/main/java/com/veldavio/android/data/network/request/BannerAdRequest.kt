package com.veldavio.android.data.network.request

/**
 * A MoPub banner for the ad unit; publicUrl (the post's page) goes as targeting keywords.
 */
data class BannerAdRequest(val adUnitId: String, val publicUrl: String)
