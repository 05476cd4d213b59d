/*
 * String helper where null and empty both count as empty.
 */
package com.zm.common.util

object StringUtils {
    fun isEmpty(s: String?): Boolean = s.isNullOrEmpty()
}
