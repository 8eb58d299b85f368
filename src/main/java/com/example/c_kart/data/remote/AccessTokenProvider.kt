package com.example.c_kart.data.remote

import android.content.Context
import com.example.c_kart.R
import com.google.auth.oauth2.GoogleCredentials
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Gets an OAuth access token for FCM from the service account in res/raw/service_account.json.
 */
class AccessTokenProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Returns "Bearer <token>", ready for the Authorization header. The token request is a
     * blocking network call, so it runs on the IO dispatcher; a failure is thrown to the caller.
     */
    suspend fun getAccessToken(): String = withContext(Dispatchers.IO) {
        val credentials = context.resources.openRawResource(R.raw.service_account).use { stream ->
            GoogleCredentials.fromStream(stream)
                .createScoped(listOf("https://www.googleapis.com/auth/firebase.messaging"))
        }
        credentials.refreshIfExpired()
        "Bearer ${credentials.accessToken.tokenValue}"
    }
}
