package com.veldavio.android.presentation.additional

/**
 * The Facebook sign-in result that MainPresenter.loginFb sends to the comments server.
 */
data class FbUserInfo(val token: String, val userId: String)
