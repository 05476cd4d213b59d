/*
 * Shows today's step count and a set of daily and weekly step achievements, and keeps a short
 * day-by-day step history in SharedPreferences. When the fragment first becomes visible, it binds
 * its views, registers a StepManager listener and runs one refresh. Each step event then stores
 * the new count in the matching day's entry, re-sums the stored history into weekSteps, and
 * rebuilds the achievement lists and badges. The counts live in companion fields, so
 * refreshAchievements reads whatever todaySteps and weekSteps last held. The view fields stay null
 * until onFragmentFirstVisible binds them, and every UI call goes through ?., so a refresh before
 * that only updates the lists.
 */
package com.zm.sport_zy.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.mediamain.android.tg.g
import com.xjh.mrqb.R
import com.zm.common.BaseFragment
import com.zm.common.Kue
import com.zm.common.util.LogUtils
import com.zm.common.util.StringUtils
import com.zm.sport_zy.bean.AchievementEntity
import com.zm.sport_zy.util.StepManager
import configs.getSp
import org.json.JSONArray
import org.json.JSONObject

class ZyRunFragment : BaseFragment() {

    /**
     * tvOne to tvSix are switched to the completed style by refreshAchievements at fixed
     * thresholds: tvOne at 3000, tvTwo at 5000 and tvThree at 10000 of todaySteps, then tvFour at
     * 20000, tvFive at 45000 and tvSix at 60000 of weekSteps.
     */
    private var tvOne: AppCompatTextView? = null
    private var tvTwo: AppCompatTextView? = null
    private var tvThree: AppCompatTextView? = null
    private var tvFour: AppCompatTextView? = null
    private var tvFive: AppCompatTextView? = null
    private var tvSix: AppCompatTextView? = null
    private var tvLookOther: AppCompatTextView? = null
    /**
     * tvRzjDesc is shown only when pendingList is empty, and tvZzjDesc only when achievedList is
     * empty.
     */
    private var tvRzjDesc: AppCompatTextView? = null
    private var tvZzjDesc: AppCompatTextView? = null
    /**
     * The One to Three image, layout, desc and step views form three pending slots, filled from
     * pendingList in index order. The Four to Six views form three achieved slots, filled from
     * achievedList.
     */
    private var ivZjOne: AppCompatImageView? = null
    private var ivZjTwo: AppCompatImageView? = null
    private var ivZjThree: AppCompatImageView? = null
    private var ivZjFour: AppCompatImageView? = null
    private var ivZjFive: AppCompatImageView? = null
    private var ivZjSix: AppCompatImageView? = null
    private var layoutOne: LinearLayout? = null
    private var layoutTwo: LinearLayout? = null
    private var layoutThree: LinearLayout? = null
    private var layoutFour: LinearLayout? = null
    private var layoutFive: LinearLayout? = null
    private var layoutSix: LinearLayout? = null
    private var tvDescOne: AppCompatTextView? = null
    private var tvDescTwo: AppCompatTextView? = null
    private var tvDescThree: AppCompatTextView? = null
    private var tvDescFour: AppCompatTextView? = null
    private var tvDescFive: AppCompatTextView? = null
    private var tvDescSix: AppCompatTextView? = null
    private var tvStepOne: AppCompatTextView? = null
    private var tvStepTwo: AppCompatTextView? = null
    private var tvStepThree: AppCompatTextView? = null
    private var tvStepFour: AppCompatTextView? = null
    private var tvStepFive: AppCompatTextView? = null
    private var tvStepSix: AppCompatTextView? = null


    /**
     * Kept from onCreateView so that onFragmentFirstVisible can look up the child views; if it is
     * null, every lookup there yields null.
     */
    private var rootView: View? = null
    private var tvTargetStep: AppCompatTextView? = null
    private var bottomLayout: LinearLayout? = null
    private var tvStep: AppCompatTextView? = null
    private var tvQbStep: AppCompatTextView? = null
    /**
     * Both lists are cleared and refilled on each refreshAchievements call. They hold
     * AchievementEntity(type, step, resId), where refreshAchievementViews labels type 0 as daily
     * and any other value as weekly.
     */
    private var achievedList: MutableList<AchievementEntity> = ArrayList()//已完成成就
    private var pendingList: MutableList<AchievementEntity> = ArrayList()//待完成成就


    /**
     * 保存最新的步数到本地
     */
    private fun appendSumEntry(jsonArray: JSONArray, sumStep: Long = 0L) {
        // Appends one entry holding sum_step plus time and date values taken from g.b.e with two
        // patterns, then rewrites the whole array as a single string under SP_KEY_SUM_STEP. The
        // default sumStep of 0 stores a zero entry.
        val sumEntry = JSONObject()
        sumEntry.put("sum_step", sumStep)
        sumEntry.put("time", g.b.e("yyyy.MM.dd"))
        sumEntry.put("date", g.b.e("yyyy-MM-dd"))
        jsonArray.put(sumEntry)
        LogUtils.debug(TAG, "当前保存的时间数据${sumEntry}")
        // The caller passes the full array, possibly already trimmed, so this write replaces all
        // stored history with it; apply() queues the write instead of waiting for it.
        val iSharedPreferencesEdit = getSp(Kue.kue).edit()
        iSharedPreferencesEdit.putString(SP_KEY_SUM_STEP, jsonArray.toString())
        iSharedPreferencesEdit.apply()
    }

    /**
     * 保存当天的步数，同一天只保留一条记录
     */
    private fun saveSumStepLocal(sumStep: Long = 0L) {
        try {
            // Reads the stored history; an absent key yields the empty default, which takes the
            // first-entry branch below.
            val iSharedPreferences = getSp(Kue.kue)
            val tempData = iSharedPreferences.getString(SP_KEY_SUM_STEP, "")
            LogUtils.debug(TAG, "获取到本地保存的数据${tempData}")
            if (StringUtils.isEmpty(tempData)) {
                LogUtils.debug(TAG, "本地没有数据，新建保存")
                val jsonArray = JSONArray()
                appendSumEntry(jsonArray, sumStep)
            } else {
                // A stored string that is not a JSON array, or an entry that is not an object or
                // lacks a date, throws into the catch below before any write, leaving the stored
                // value unchanged.
                val jsonArray = JSONArray(tempData)
                // Matching compares only each entry's date field with g.b.d()'s result; the time
                // field is never read here.
                val date = g.b.d()
                // The walk stops at the first entry whose date matches. Only reaching the last
                // index without a match appends a new entry. Example: with two stored entries and
                // no match, i = 1 is the last index, so a third entry is appended.
                for (i in 0 until jsonArray.length()) {
                    val dayEntry = jsonArray.get(i) as JSONObject
                    val entryDate = dayEntry.getString("date")
                    if (entryDate == date) {
                        LogUtils.debug(TAG, "获取到当天上次保存的时间数据${dayEntry}===当前时间$sumStep")
                        // The count replaces the day's stored value instead of adding to it, so
                        // sum_step always holds the latest total reported for that day.
                        dayEntry.put("sum_step", sumStep)
                        val iSharedPreferencesEdit = getSp(Kue.kue).edit()
                        iSharedPreferencesEdit.putString(
                            SP_KEY_SUM_STEP,
                            jsonArray.toString()
                        )
                        iSharedPreferencesEdit.apply()
                        break
                    } else {
                        // Reaching this branch means no earlier entry matched, since a match
                        // breaks out of the loop.
                        if (i == jsonArray.length() - 1) {
                            LogUtils.debug(TAG, "当天第一次保存数据${dayEntry}")
                            // Drop index 0, the oldest appended entry, only when a new day
                            // is appended, so that the stored history holds at most
                            // MAX_HISTORY_DAYS entries.
                            if (jsonArray.length() >= MAX_HISTORY_DAYS) {
                                jsonArray.remove(0)
                            }
                            appendSumEntry(jsonArray, sumStep)
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Failures are only logged; the next step event runs the whole save again with a fresh
            // read.
            e.printStackTrace()
            LogUtils.debug(TAG, "获取数据失败${e}")
        }
    }


    /**
     * 计算成就
     */
    @SuppressLint("SetTextI18n")
    private fun refreshAchievements() {
        // Classifies each tier on its own: daily tiers are checked against todaySteps and weekly
        // tiers against weekSteps. Each met tier goes to achievedList, and each unmet one to
        // pendingList, with at most three per list. Callers must set weekSteps first, as
        // loadWeekStepsFromLocal does.
        LogUtils.debug(TAG, "当天步数$todaySteps===近七日步数$weekSteps")
        achievedList.clear()
        pendingList.clear()

        //今日步数 - 日累计成就
        if (todaySteps >= 3000) {
            // The 3000 tier only restyles tvOne and adds nothing to either list. This method only
            // ever applies the completed look; a button below its threshold keeps whatever look it
            // already had.
            tvOne?.setBackgroundResource(R.drawable.hw_select_button)
            tvOne?.setTextColor(Color.parseColor("#FFFFFF"))
            tvOne?.text = "已完成"
        }
        // The 5000 tier both restyles tvTwo and feeds the lists, so this branch and its else each
        // carry a list step.
        if (todaySteps >= 5000) {
            tvTwo?.setBackgroundResource(R.drawable.hw_select_button)
            tvTwo?.setTextColor(Color.parseColor("#FFFFFF"))
            tvTwo?.text = "已完成"

            // Each list is rebuilt on every refresh, deduplicated by resId and holds at most 3
            // entries. The order of the checks below (daily thresholds ascending, then weekly ones
            // ascending) decides which achievements take the 3 slots.
            // For example, todaySteps = 12000 puts daily 5000 and 10000 in achievedList, and daily
            // 15000, 20000 and 25000 fill pendingList.
            if (achievedList.none { it.resId == R.mipmap.hw_zj_one }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "5000", R.mipmap.hw_zj_one))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_one }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "5000", R.mipmap.hw_zj_one))
                }
            }
        }
        // The 10000 daily tier restyles tvThree; the higher daily tiers below only feed the lists.
        if (todaySteps >= 10000) {
            tvThree?.setBackgroundResource(R.drawable.hw_select_button)
            tvThree?.setTextColor(Color.parseColor("#FFFFFF"))
            tvThree?.text = "已完成"

            if (achievedList.none { it.resId == R.mipmap.hw_zj_two }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "10000", R.mipmap.hw_zj_two))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_two }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "10000", R.mipmap.hw_zj_two))
                }
            }
        }
        if (todaySteps >= 15000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_three }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "15000", R.mipmap.hw_zj_three))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_three }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "15000", R.mipmap.hw_zj_three))
                }
            }
        }
        if (todaySteps >= 20000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_eleven }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "20000", R.mipmap.hw_zj_eleven))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_eleven }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "20000", R.mipmap.hw_zj_eleven))
                }
            }
        }
        if (todaySteps >= 25000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_twelve }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "25000", R.mipmap.hw_zj_twelve))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_twelve }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "25000", R.mipmap.hw_zj_twelve))
                }
            }
        }
        if (todaySteps >= 30000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_thirteen }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(0, "30000", R.mipmap.hw_zj_thirteen))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_thirteen }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(0, "30000", R.mipmap.hw_zj_thirteen))
                }
            }
        }

        // Weekly tiers are checked after all six daily ones. Whenever todaySteps is below 20000,
        // at least three daily tiers are unmet and fill pendingList, so no weekly tier can appear
        // as pending. Example: todaySteps = 22000 and weekSteps = 15000 leave daily 25000 and
        // 30000 pending. Weekly 10000 is met, but achievedList is already full with daily 5000,
        // 10000 and 15000, and weekly 20000 takes the last pending slot.
        if (weekSteps >= 10000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_four }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "10000", R.mipmap.hw_zj_four))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_four }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "10000", R.mipmap.hw_zj_four))
                }
            }
        }
        // The 20000 weekly tier is the only weekly list tier that also restyles a button.
        if (weekSteps >= 20000) {
            tvFour?.setBackgroundResource(R.drawable.hw_select_button)
            tvFour?.setTextColor(Color.parseColor("#FFFFFF"))
            tvFour?.text = "已完成"
            if (achievedList.none { it.resId == R.mipmap.hw_zj_five }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "20000", R.mipmap.hw_zj_five))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_five }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "20000", R.mipmap.hw_zj_five))
                }
            }
        }
        if (weekSteps >= 30000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_six }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "30000", R.mipmap.hw_zj_six))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_six }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "30000", R.mipmap.hw_zj_six))
                }
            }
        }
        if (weekSteps >= 50000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_seven }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "50000", R.mipmap.hw_zj_seven))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_seven }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "50000", R.mipmap.hw_zj_seven))
                }
            }
        }
        if (weekSteps >= 80000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_eight }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "80000", R.mipmap.hw_zj_eight))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_eight }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "80000", R.mipmap.hw_zj_eight))
                }
            }
        }
        if (weekSteps >= 100000) {
            if (achievedList.none { it.resId == R.mipmap.hw_zj_nine }) {
                if (achievedList.size < 3) {
                    achievedList.add(AchievementEntity(1, "100000", R.mipmap.hw_zj_nine))
                }
            }
        } else {
            if (pendingList.none { it.resId == R.mipmap.hw_zj_nine }) {
                if (pendingList.size < 3) {
                    pendingList.add(AchievementEntity(1, "100000", R.mipmap.hw_zj_nine))
                }
            }
        }
        // The 45000 and 60000 thresholds restyle tvFive and tvSix but have no list entry, so their
        // position after the list checks does not affect the slots.
        if (weekSteps >= 45000) {
            tvFive?.setBackgroundResource(R.drawable.hw_select_button)
            tvFive?.setTextColor(Color.parseColor("#FFFFFF"))
            tvFive?.text = "已完成"
        }
        if (weekSteps >= 60000) {
            tvSix?.setBackgroundResource(R.drawable.hw_select_button)
            tvSix?.setTextColor(Color.parseColor("#FFFFFF"))
            tvSix?.text = "已完成"
        }
        // Redraws from the lists just built; calling it without rebuilding them first would show
        // the previous classification.
        refreshAchievementViews()
    }

    /**
     * 从本地获取近七日的步数
     */
    private fun loadWeekStepsFromLocal() {
        // Sums sum_step over every stored entry; after saveSumStepLocal that is at most
        // MAX_HISTORY_DAYS entries, including the one just saved. Example: stored 4000, 6000 and
        // 2500 give weekSteps = 12500, and an empty store gives 0.
        var stepSum: Long = 0L
        val iSharedPreferences = getSp(Kue.kue)
        val savedData = iSharedPreferences.getString(SP_KEY_SUM_STEP, "")
        LogUtils.debug(TAG, "updateSumStepLocal$savedData")
        if (!(StringUtils.isEmpty(savedData))) {
            val jsonArray = JSONArray(savedData)
            for (i in 0 until jsonArray.length()) {
                val dayEntry: JSONObject = jsonArray.get(i) as JSONObject
                // getString returns the stored number as text and toLong parses it. A non-numeric
                // value throws here, and this method has no catch, so the exception reaches the
                // caller.
                stepSum += dayEntry.getString("sum_step").toLong()
            }
        }
        LogUtils.debug(TAG, "获取到最新总步数$stepSum")
        // Assigned before refreshAchievements because that method reads weekSteps directly.
        weekSteps = stepSum
        refreshAchievements()
    }

    /**
     * 刷新成就的View视图
     */
    @SuppressLint("SetTextI18n")
    private fun refreshAchievementViews() {

        //待完成成就重置展示
        if (pendingList.size == 0) {
            // Each list fills three fixed slots by index: slot one from element 0, slot two from
            // element 1 and slot three from element 2. Slot one is hidden only in this empty
            // branch, while slots two and three are hidden in their own else branches. Example:
            // two pending entries show layoutOne and layoutTwo and hide layoutThree.
            tvRzjDesc?.visibility = View.VISIBLE
            layoutOne?.visibility = View.GONE
            layoutTwo?.visibility = View.GONE
            layoutThree?.visibility = View.GONE
        } else {
            tvRzjDesc?.visibility = View.GONE
        }
        if (pendingList.size > 0) {
            // Type 0 labels the slot 日累计 and any other type 周累计. The step is shown as stored text,
            // and resId becomes the badge background.
            if (pendingList[0].type == 0) {
                tvDescOne?.text = "日累计"
            } else {
                tvDescOne?.text = "周累计"
            }
            tvStepOne?.text = pendingList[0].step
            layoutOne?.visibility = View.VISIBLE
            ivZjOne?.setBackgroundResource(pendingList[0].resId)
        }

        if (pendingList.size > 1) {
            if (pendingList[1].type == 0) {
                tvDescTwo?.text = "日累计"
            } else {
                tvDescTwo?.text = "周累计"
            }
            tvStepTwo?.text = pendingList[1].step
            layoutTwo?.visibility = View.VISIBLE
            ivZjTwo?.setBackgroundResource(pendingList[1].resId)
        } else {
            layoutTwo?.visibility = View.GONE
        }

        if (pendingList.size > 2) {
            if (pendingList[2].type == 0) {
                tvDescThree?.text = "日累计"
            } else {
                tvDescThree?.text = "周累计"
            }
            tvStepThree?.text = pendingList[2].step
            layoutThree?.visibility = View.VISIBLE
            ivZjThree?.setBackgroundResource(pendingList[2].resId)
        } else {
            layoutThree?.visibility = View.GONE
        }


        //已完成成就重置展示
        if (achievedList.size == 0) {
            // The achieved slots follow the same rules, applied to achievedList.
            tvZzjDesc?.visibility = View.VISIBLE
            layoutFour?.visibility = View.GONE
            layoutFive?.visibility = View.GONE
            layoutSix?.visibility = View.GONE
        } else {
            tvZzjDesc?.visibility = View.GONE
        }

        if (achievedList.size > 0) {
            if (achievedList[0].type == 0) {
                tvDescFour?.text = "日累计"
            } else {
                tvDescFour?.text = "周累计"
            }
            tvStepFour?.text = achievedList[0].step
            layoutFour?.visibility = View.VISIBLE
            ivZjFour?.setBackgroundResource(achievedList[0].resId)
        }
        if (achievedList.size > 1) {
            if (achievedList[1].type == 0) {
                tvDescFive?.text = "日累计"
            } else {
                tvDescFive?.text = "周累计"
            }
            tvStepFive?.text = achievedList[1].step
            layoutFive?.visibility = View.VISIBLE
            ivZjFive?.setBackgroundResource(achievedList[1].resId)
        } else {
            layoutFive?.visibility = View.GONE
        }
        if (achievedList.size > 2) {
            if (achievedList[2].type == 0) {
                tvDescSix?.text = "日累计"
            } else {
                tvDescSix?.text = "周累计"
            }
            tvStepSix?.text = achievedList[2].step
            layoutSix?.visibility = View.VISIBLE
            ivZjSix?.setBackgroundResource(achievedList[2].resId)
        } else {
            layoutSix?.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; child views are bound later in onFragmentFirstVisible.
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.hw_run_fragment, container, false)
        return rootView
    }

    override fun onDestroy() {
        Log.e("----------->", "----------->onDestroy")
        // Passes null to replace the listener registered in onFragmentFirstVisible on the shared
        // StepManager instance; this is done before super.onDestroy().
        StepManager.instance.setOnStepChangeListener(null)
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Every view is bound before the listener and the first refresh below, because both write
        // into these fields.
        tvTargetStep = rootView?.findViewById(R.id.tv_target_step)
        bottomLayout = rootView?.findViewById(R.id.ll_bottom)
        tvStep = rootView?.findViewById(R.id.tv_step)
        tvOne = rootView?.findViewById(com.zm.sport_zy.R.id.tv_one)
        tvTwo = rootView?.findViewById(R.id.tv_two)
        tvThree = rootView?.findViewById(R.id.tv_three)
        tvFour = rootView?.findViewById(R.id.tv_four)
        tvFive = rootView?.findViewById(R.id.tv_five)
        tvLookOther = rootView?.findViewById(R.id.tv_look_other)
        tvSix = rootView?.findViewById(R.id.tv_six)
        tvRzjDesc = rootView?.findViewById(R.id.tv_rzj_desc)
        tvZzjDesc = rootView?.findViewById(R.id.tv_zzj_desc)
        ivZjOne = rootView?.findViewById(R.id.iv_zj_one)
        ivZjTwo = rootView?.findViewById(R.id.iv_zj_two)
        ivZjThree = rootView?.findViewById(R.id.iv_zj_three)
        ivZjFour = rootView?.findViewById(R.id.iv_zj_four)
        ivZjFive = rootView?.findViewById(R.id.iv_zj_five)
        ivZjSix = rootView?.findViewById(R.id.iv_zj_six)
        tvQbStep = rootView?.findViewById(R.id.tv_qb_step)
        layoutOne = rootView?.findViewById(R.id.ll_one)
        layoutTwo = rootView?.findViewById(R.id.ll_two)
        layoutThree = rootView?.findViewById(R.id.ll_three)
        layoutFour = rootView?.findViewById(R.id.ll_four)
        layoutFive = rootView?.findViewById(R.id.ll_five)
        layoutSix = rootView?.findViewById(R.id.ll_six)
        tvDescOne = rootView?.findViewById(R.id.tv_desc_one)
        tvDescTwo = rootView?.findViewById(R.id.tv_desc_two)
        tvDescThree = rootView?.findViewById(R.id.tv_desc_three)
        tvDescFour = rootView?.findViewById(R.id.tv_desc_four)
        tvDescFive = rootView?.findViewById(R.id.tv_desc_five)
        tvDescSix = rootView?.findViewById(R.id.tv_desc_six)
        tvStepOne = rootView?.findViewById(R.id.tv_step_one)
        tvStepTwo = rootView?.findViewById(R.id.tv_step_two)
        tvStepThree = rootView?.findViewById(R.id.tv_step_three)
        tvStepFour = rootView?.findViewById(R.id.tv_step_four)
        tvStepFive = rootView?.findViewById(R.id.tv_step_five)
        tvStepSix = rootView?.findViewById(R.id.tv_step_six)
        // The three click handlers push fixed route paths through router and pass no data along.
        tvTargetStep?.setOnClickListener {
            router.push("/hw_run/zy_target_step")
        }
        tvQbStep?.setOnClickListener {
            router.push("/hw_run/zy_q_step")
        }
        tvLookOther?.setOnClickListener {
            router.push("/hw_run/zy_achievement")
        }

        val stepManager: StepManager = StepManager.instance
        // requireActivity() throws if the fragment is not attached to an activity at this point.
        stepManager.start(requireActivity())
        // Each event runs save, then load, then the text update. Saving first puts the new count
        // into the stored history, so the weekly sum read back includes it.
        stepManager.setOnStepChangeListener { i ->
            todaySteps = i
            saveSumStepLocal(todaySteps.toLong())
            loadWeekStepsFromLocal()
            tvStep?.text = i.toString()
        }
        // Until the first step event, the refresh below uses the manager's current count.
        todaySteps = stepManager.getCurrentStep()
        tvStep?.text = todaySteps.toString()
        // This first refresh does not call saveSumStepLocal, so weekSteps comes only from history
        // stored earlier.
        loadWeekStepsFromLocal()
    }

    /**
     * Adds nothing beyond the base class; the step listener stays registered while paused and is
     * replaced with null only in onDestroy.
     */
    override fun onPause() {
        super.onPause()
    }

    /**
     * Only defers to the base class; no view field is cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        const val TAG = "ZyRunFragment"
        /**
         * todaySteps and weekSteps live in the companion, so all instances of this class share
         * them and they keep their values when a new instance is created in the same process.
         */
        var todaySteps: Int = 0
        /**
         * The whole history array is stored as one JSON string under this key; changing the key
         * leaves earlier stored history unread.
         */
        const val SP_KEY_SUM_STEP = "runnning_sum_step"
        /**
         * Caps the stored entries, and so also caps how many entries weekSteps sums;
         * saveSumStepLocal applies the cap only when it appends a new day.
         */
        const val MAX_HISTORY_DAYS = 7
        var weekSteps: Long = 0L
    }
}
