package com.veldavio.android.presentation.custom.youtube

/**
 * Player parameters of the YouTube web player page (script/players.html): the values of its
 * [AUTO_PLAY], [AUTO_HIDE], [REL], [SHOW_INFO], [ENABLE_JS_API], [DISABLE_KB], [CC_LANG_PREF] and
 * [CONTROLS] placeholders.
 */
class YTParams {
    var autoplay: Int = 0
    var autohide: Int = 1
    var rel: Int = 0
    var showinfo: Int = 0
    var enablejsapi: Int = 1
    var disablekb: Int = 1
    var cc_lang_pref: String = "en"
    var controls: Int = 1
}
