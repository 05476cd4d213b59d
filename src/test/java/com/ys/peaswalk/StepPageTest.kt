/*
 * Robolectric tests that launch the manifest's launcher activity and drive the step page with fake
 * step-counter readings sent through the shadow sensor manager. They check the shown count, stored
 * history, weekly total, goal buttons, achievement lists and router intents. setUp resets the
 * singleton StepManager's private count by reflection, because the instance outlives each test. It
 * also adds a counter sensor so start finds one to register with. Tests that need a prior base or
 * history seed the preferences before launching.
 */
package com.ys.peaswalk

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mediamain.android.tg.g
import com.xjh.mrqb.R
import com.zm.sport_zy.fragment.ZyRunFragment
import com.zm.sport_zy.util.StepManager
import configs.getSp
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class StepPageTest {

    private val app = RuntimeEnvironment.getApplication()
    private val sensorManager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val sensor = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        StepManager::class.java.getDeclaredField("currentStep").apply { isAccessible = true }.setInt(StepManager.instance, 0)
        shadowOf(sensorManager).addSensor(sensor)
    }

    /** Starts the launcher Activity that the manifest names, as Android does. */
    private fun launch(): ActivityController<Activity> {
        // Resolving through the launch intent checks the manifest wiring instead of naming
        // MainActivity directly.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().also { activity = it.get() }
    }

    /**
     * Each event carries a cumulative total, as the real counter does, not a step delta.
     */
    private fun read(total: Int) = shadowOf(sensorManager).sendSensorEventToListeners(
        SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(total.toFloat()))
            .setTimestamp(1L).build()
    )

    private fun view(id: Int) = activity.findViewById<View>(id)!!

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun visible(id: Int) = view(id).visibility == View.VISIBLE

    /**
     * Writes one record per argument, oldest first, dated 2020-01-01, 2020-01-02 and so on, under
     * the fragment's history key.
     */
    private fun saveHistory(vararg steps: Int) {
        val history = JSONArray()
        steps.forEachIndexed { day, step ->
            history.put(JSONObject().put("sum_step", step).put("date", "2020-01-0${day + 1}"))
        }
        getSp(app).edit().putString(ZyRunFragment.SP_KEY_SUM_STEP, history.toString()).commit()
    }

    private fun history() = JSONArray(getSp(app).getString(ZyRunFragment.SP_KEY_SUM_STEP, ""))

    @Test
    fun startShowsStepPageWithCurrentCount() {
        launch()
        val fragment = (activity as AppCompatActivity).supportFragmentManager.fragments.single()
        assertTrue(fragment is ZyRunFragment)
        assertEquals(StepManager.instance.getCurrentStep().toString(), text(R.id.tv_step))
        assertTrue(shadowOf(sensorManager).hasListener(StepManager.instance, sensor))
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
    }

    @Test
    fun readingsShowTodaysSteps() {
        launch()
        // The first reading on a fresh base date becomes the base, so 1000 shows 0 and 1250 then
        // shows 250.
        read(1000)
        assertEquals("0", text(R.id.tv_step))
        read(1250)
        assertEquals("250", text(R.id.tv_step))
    }

    @Test
    fun countKeptAcrossRestartWithinTheDayAndStartedAfreshOnANewDay() {
        // Seeding the current date with base 1000 mimics an earlier run on the same day, so 1800
        // then gives 800.
        getSp(app).edit().putString(StepManager.SP_KEY_BASE_DATE, g.b.d()).putInt(StepManager.SP_KEY_BASE_STEP, 1000).commit()
        launch()
        read(1800)
        assertEquals("800", text(R.id.tv_step))
        // Backdating the base date makes the next reading look like a new day, so 5000 becomes the
        // new base and shows 0.
        getSp(app).edit().putString(StepManager.SP_KEY_BASE_DATE, "2020-01-01").commit()
        read(5000)
        assertEquals("0", text(R.id.tv_step))
    }

    @Test
    fun readingsKeepOneRecordADayAndTheWeekTotalSumsThem() {
        saveHistory(3000, 5000)
        launch()
        // Reading 100 sets the base and 8100 gives 8000, appended as a third record. The week
        // total is then 3000 + 5000 + 8000 = 16000.
        read(100)
        read(8100)
        val history = history()
        assertEquals(3, history.length())
        assertEquals(g.b.d(), history.getJSONObject(2).getString("date"))
        assertEquals(8000L, history.getJSONObject(2).getLong("sum_step"))
        assertEquals(16000L, ZyRunFragment.weekSteps)
    }

    @Test
    fun historyKeepsAtMostSevenDays() {
        saveHistory(1, 2, 3, 4, 5, 6, 7)
        launch()
        // With seven days stored, adding a new one drops the oldest (2020-01-01 with 1 step). The
        // sum then runs from 2 to 7 plus the new day's 10.
        read(0)
        read(10)
        val history = history()
        assertEquals(7, history.length())
        assertEquals("2020-01-02", history.getJSONObject(0).getString("date"))
        assertEquals(g.b.d(), history.getJSONObject(6).getString("date"))
        assertEquals(2L + 3 + 4 + 5 + 6 + 7 + 10, ZyRunFragment.weekSteps)
    }

    @Test
    fun goalButtonsTurnCompletedAtTheirThresholds() {
        // With 39000 already stored, tv_four shows completed at zero steps on the current day.
        saveHistory(39000)
        launch()
        read(0)
        val done = "已完成"
        assertEquals(done, text(R.id.tv_four))
        for ((steps, button) in listOf(3000 to R.id.tv_one, 5000 to R.id.tv_two, 6000 to R.id.tv_five,
            10000 to R.id.tv_three, 21000 to R.id.tv_six)) {
            // One step below each threshold stays pending and the threshold itself completes, so
            // each boundary is inclusive. Readings only rise, so earlier buttons stay done.
            read(steps - 1)
            assertTrue(text(button) != done)
            read(steps)
            assertEquals(done, text(button))
        }
    }

    @Test
    fun achievementsShowPendingAndAchievedBadges() {
        val first = launch()
        assertTrue(visible(R.id.tv_zzj_desc))
        assertTrue(!visible(R.id.ll_four))
        assertTrue(!visible(R.id.tv_rzj_desc))
        assertEquals("日累计5000", text(R.id.tv_desc_one) + text(R.id.tv_step_one))
        read(0)
        // 12000 reaches the daily 5000 and 10000 goals and the weekly 10000 goal, which move to
        // the achieved rows. The next pending daily goal becomes 15000.
        read(12000)
        assertTrue(!visible(R.id.tv_zzj_desc))
        assertEquals("日累计5000", text(R.id.tv_desc_four) + text(R.id.tv_step_four))
        assertEquals("日累计10000", text(R.id.tv_desc_five) + text(R.id.tv_step_five))
        assertEquals("周累计10000", text(R.id.tv_desc_six) + text(R.id.tv_step_six))
        assertEquals("日累计15000", text(R.id.tv_desc_one) + text(R.id.tv_step_one))
        assertTrue(visible(R.id.ll_six))
        val badge = view(R.id.iv_zj_six).background
        assertEquals(R.mipmap.hw_zj_four, shadowOf(badge).createdFromResId)
        // The singleton stays registered after the first activity is destroyed, so 17000 still
        // updates the count. The relaunched page reads that count and offers 20000 next.
        first.pause().stop().destroy()
        read(17000)
        launch()
        assertEquals("日累计20000", text(R.id.tv_desc_one) + text(R.id.tv_step_one))
    }

    @Test
    fun pendingListEmptiesAsGoalsAreReached() {
        saveHistory(100000)
        launch()
        read(0)
        // At 25000 only one pending entry, 30000, is left. Reaching 30000 hides that entry and
        // shows tv_rzj_desc.
        read(25000)
        assertEquals("30000", text(R.id.tv_step_one))
        assertTrue(!visible(R.id.ll_two))
        read(30000)
        assertTrue(visible(R.id.tv_rzj_desc))
        assertTrue(!visible(R.id.ll_one))
        assertTrue(visible(R.id.ll_six))
    }

    @Test
    fun buttonsPushTheirPages() {
        launch()
        for ((button, path) in listOf(R.id.tv_target_step to "/hw_run/zy_target_step",
            R.id.tv_qb_step to "/hw_run/zy_q_step", R.id.tv_look_other to "/hw_run/zy_achievement")) {
            // Each button must start a view intent for its own path, restricted to this package by
            // Router.push.
            view(button).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(path, intent.dataString)
            assertEquals(app.packageName, intent.`package`)
        }
    }
}
