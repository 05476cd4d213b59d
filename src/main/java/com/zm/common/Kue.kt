/*
 * Application that stores itself in kue on creation; reading kue any earlier throws.
 */
package com.zm.common

import android.app.Application

/**
 * The application. [kue] is the running app, set when it starts.
 */
class Kue : Application() {

    override fun onCreate() {
        super.onCreate()
        kue = this
    }

    companion object {
        lateinit var kue: Application
    }
}
