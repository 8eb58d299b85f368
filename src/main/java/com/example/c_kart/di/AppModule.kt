package com.example.c_kart.di

import android.content.Context
import androidx.room.Room
import com.example.c_kart.data.local.CartDao
import com.example.c_kart.data.local.CartDatabase
import com.example.c_kart.data.remote.FcmApi
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * FCM's HTTP v1 endpoint. It points at the FCM stand-in (stubs/) on this machine, the same server
 * that the service account's token_uri names.
 */
private const val FCM_BASE_URL = "http://127.0.0.1:8765/"

@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    @Provides
    @Singleton
    fun provideFirestore(): FirebaseFirestore = FirebaseFirestore.getInstance()

    @Provides
    @Singleton
    fun provideFirebaseStorage(): FirebaseStorage = FirebaseStorage.getInstance()

    @Provides
    @Singleton
    fun provideFirebaseAuth(): FirebaseAuth = FirebaseAuth.getInstance()

    @Provides
    @Singleton
    fun provideFcmApi(): FcmApi = Retrofit.Builder()
        .baseUrl(FCM_BASE_URL)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(FcmApi::class.java)

    @Provides
    @Singleton
    fun provideCartDatabase(@ApplicationContext context: Context): CartDatabase =
        Room.databaseBuilder(context, CartDatabase::class.java, "ckart_cart.db").build()

    @Provides
    fun provideCartDao(database: CartDatabase): CartDao = database.cartDao()
}
