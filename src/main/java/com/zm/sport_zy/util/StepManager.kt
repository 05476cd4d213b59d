/*
 * Singleton listener that turns step-counter readings into a count for one subscriber. start asks
 * for the activity-recognition permission when it is missing, then registers for the counter
 * sensor. Each reading checks the stored base date against g.b.d(), rebases when they differ, and
 * pushes the difference to the listener. The base date and base step sit in the configs
 * preferences, reached through Kue.kue, so a restart with an unchanged date keeps counting from
 * the stored base.
 */
package com.zm.sport_zy.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.mediamain.android.tg.g
import com.zm.common.Kue
import configs.getSp

/**
 * Counts today's steps from the step counter sensor, whose value is the total since the phone booted:
 * today's steps are that total less the total at the day's first reading, kept with the day's date.
 */
class StepManager private constructor() : SensorEventListener {

    private var listener: ((Int) -> Unit)? = null
    private var currentStep = 0

    fun start(activity: Activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACTIVITY_RECOGNITION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), 0)
        }
        val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // A device without a step counter gets no registration, so no readings arrive and the
        // count stays 0.
        sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_NORMAL)
        }
    }

    fun setOnStepChangeListener(listener: ((Int) -> Unit)?) {
        this.listener = listener
    }

    fun getCurrentStep(): Int = currentStep

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0].toInt()
        val sp = getSp(Kue.kue)
        val date = g.b.d()
        if (sp.getString(SP_KEY_BASE_DATE, "") != date) {
            sp.edit().putString(SP_KEY_BASE_DATE, date).putInt(SP_KEY_BASE_STEP, total).apply()
        }
        // With base 1000 stored and a reading of 1250, this gives 250. The default total is used
        // only if no base is stored, which yields 0.
        currentStep = total - sp.getInt(SP_KEY_BASE_STEP, total)
        listener?.invoke(currentStep)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        const val SP_KEY_BASE_DATE = "step_base_date"
        const val SP_KEY_BASE_STEP = "step_base"
        val instance: StepManager by lazy { StepManager() }
    }
}
