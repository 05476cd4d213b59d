/*
 * Base fragment that runs a one-time hook on its first resume. It also offers a router that opens
 * a path as a view intent limited to this app's own package.
 */
package com.zm.common

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    val router = Router()

    private var firstVisible = true

    override fun onResume() {
        super.onResume()
        // The flag lives on the instance, so a new fragment instance fires the hook again.
        if (firstVisible) {
            firstVisible = false
            onFragmentFirstVisible()
        }
    }

    /**
     * Called once, the first time the fragment is resumed.
     */
    open fun onFragmentFirstVisible() {
    }

    inner class Router {
        /**
         * Starts the page of [path]: a view of the path, kept inside this app.
         */
        fun push(path: String) {
            val activity = requireActivity()
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(path)).setPackage(activity.packageName)
            )
        }
    }
}
