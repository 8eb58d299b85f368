package com.example.c_kart

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/** The Hilt application; explicit-base form, since no Hilt Gradle plugin rewrites the superclass. */
@HiltAndroidApp(Application::class)
class CkartApp : Hilt_CkartApp()
