/*
 * Presents the main screen's profile state and login actions. On construction it launches a guest
 * Twitter login, triggers the remote config fetch, stores the OneSignal id and tags the device.
 * onResume, a successful Facebook login and logout all push the profile held in Preferences to the
 * view. Facebook login fills LoginFbUseCase's fields and then executes it in uiScope.
 */
package com.veldavio.android.presentation.view.activity.main

import com.veldavio.android.data.Device
import com.veldavio.android.data.entity.Post
import com.veldavio.android.data.network.request.AuthorizationRequest
import com.veldavio.android.data.network.request.LoginFbRequest
import com.veldavio.android.data.network.response.Either
import com.veldavio.android.data.network.response.ProfileModel
import com.veldavio.android.data.preference.Preferences
import com.veldavio.android.domain.login.LoginFbUseCase
import com.veldavio.android.domain.repository.RemoteConfigRepository
import com.veldavio.android.presentation.additional.FbUserInfo
import com.veldavio.android.presentation.additional.TwitterLogin
import com.veldavio.android.presentation.core.presenter.BasePresenter
import com.onesignal.OneSignal

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import org.json.JSONObject

class MainPresenter @Inject
constructor(private val loginFbUseCase: LoginFbUseCase,
            private val device: Device, private val preferences: Preferences,
            remoteConfigRepository: RemoteConfigRepository) : BasePresenter<MainView>() {
    private val job = Job()
    private val uiScope = CoroutineScope(Dispatchers.Main + job)
    val posts = ArrayList<Post>()

    // This runs at injection, before a view is attached, so none of these steps touch the view.
    init {
        uiScope.launch {
            TwitterLogin().loginGuest()
        }
        // Starts a fetch and activation of the remote config.
        remoteConfigRepository.getRemoteConfig()
        checkOneSignalId()
        setOneSignalTag()
    }

    private fun checkOneSignalId() {
        OneSignal.idsAvailable(object : OneSignal.IdsAvailableHandler {
            // The userId may be null and is stored as given.
            override fun idsAvailable(userId: String?, registrationId: String?) {
                preferences.saveOneSignalId(userId)
            }
        })
    }

    private fun setOneSignalTag() {
        val tag = "userId"
        val value = "androidUser"
        val tags = HashMap<String, String>()
        tags[tag] = value
        val jsonObject = JSONObject(tags)
        // Sends the single tag {"userId":"androidUser"}.
        OneSignal.sendTags(jsonObject)
    }

    override fun onPause() {
    }

    // Pending login and start-up coroutines end with the screen.
    override fun onDestroy() {
        // cancelChildren leaves job itself active, so coroutines launched later in uiScope can
        // still run, which cancel would prevent.
        job.cancelChildren()
        super.onDestroy()
    }

    override fun onResume() {
        showProfile()
    }

    private fun showProfile() {
        view?.showProfile(preferences.profile)
    }

    fun loginFb(fbUserInfo: FbUserInfo) {
        // Both fields are set before execute because the use case reads them instead of taking
        // arguments.
        loginFbUseCase.request = LoginFbRequest(fbUserInfo.token, fbUserInfo.userId)
        loginFbUseCase.authorizationRequest = AuthorizationRequest.Builder().create(device)

        uiScope.launch {

            // On success the view is refreshed from Preferences. On error the message is only
            // printed and the view is left as it was.
            when (val result: Either<Exception, ProfileModel> = loginFbUseCase.execute()) {
                is Either.Value -> showProfile()
                is Either.Error -> println("loginFbUseCase error " + result.error.message)
            }
        }
    }

    fun logout() {
        // showProfile then passes whatever Preferences returns after the removal.
        preferences.removeProfile()
        showProfile()
    }
}
