package com.example.c_kart.data.remote

import com.example.c_kart.data.model.FcmV1Request
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * FCM HTTP v1 send endpoint. authHeader is the "Bearer <token>" from AccessTokenProvider; a
 * rejected request comes back as an unsuccessful Response rather than an exception.
 */
interface FcmApi {

    @POST("v1/projects/$FCM_PROJECT_ID/messages:send")
    suspend fun sendNotification(
        @Header("Authorization") authHeader: String,
        @Body request: FcmV1Request
    ): Response<ResponseBody>

    companion object {
        // Must match project_id in res/raw/service_account.json
        const val FCM_PROJECT_ID = "c-kart-local"
    }
}
