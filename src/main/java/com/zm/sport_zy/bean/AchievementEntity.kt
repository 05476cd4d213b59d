package com.zm.sport_zy.bean

/**
 * An achievement: [type] 0 for a daily goal, 1 for a weekly one, [step] its goal, [resId] its badge.
 */
data class AchievementEntity(val type: Int, val step: String, val resId: Int)
