/*
 * Opens the app's private shared preferences file named configs.
 */
package configs

import android.content.Context
import android.content.SharedPreferences

fun getSp(context: Context): SharedPreferences =
    context.getSharedPreferences("configs", Context.MODE_PRIVATE)
