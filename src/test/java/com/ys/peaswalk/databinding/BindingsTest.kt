/*
 * Robolectric tests that drive each listed view-binding class through reflection, calling its
 * static inflate and bind methods. Each binding must inflate a layout whose tv_text view is a
 * direct child of the root. Its three-argument inflate must attach the root to the given parent.
 * bind on a view lacking tv_text must fail and name that id.
 */
package com.ys.peaswalk.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.ys.peaswalk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.InvocationTargetException

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val inflater = LayoutInflater.from(app)
    private val bindings = listOf(
        ComXjhMrqbUiBpbmxa0ActivityAahnwbb27Binding::class.java, ComXjhMrqbUiBpbmxa0ActivityAfstgf5Binding::class.java,
        ComXjhMrqbUiBpbmxa0ActivityAzmbwhb33Binding::class.java, ComXjhMrqbUiBpbmxa0ActivityBgtwbg6Binding::class.java,
        ComXjhMrqbUiBpbmxa0ActivityBmqtycb28Binding::class.java, ComXjhMrqbUiBpbmxa0ActivityBpjtgtb45Binding::class.java,
        ComXjhMrqbUiBpbmxa0ActivityBuccoj9Binding::class.java, ComXjhMrqbUiBpbmxa0ActivityCqbxhz25Binding::class.java,
        ComXjhMrqbUiBpbmxa0ActivityDnhgafb31Binding::class.java, ComXjhMrqbUiBpbmxa0ActivityFwfmhw22Binding::class.java,
        ComXjhMrqbUiBpbmxa0ActivityGjwlgqb42Binding::class.java,
    )

    @Test
    fun eachBindingInflatesItsLayoutAndBindsTvText() {
        for (type in bindings) {
            // A static method is invoked reflectively with null as the receiver.
            val alone = type.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as ViewBinding
            val tvText = type.getField("tvText").get(alone) as TextView
            assertEquals(R.id.tv_text, tvText.id)
            assertSame(alone.root, tvText.parent)

            val parent = FrameLayout(app)
            val attached = type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.java)
                .invoke(null, inflater, parent, true) as ViewBinding
            // With attach set to true, the root becomes the parent's only child, so child 0 is the
            // same object.
            assertSame(attached.root, parent.getChildAt(0))
        }
    }

    @Test
    fun bindWithoutTvTextNamesTheMissingView() {
        for (type in bindings) {
            // Reflection wraps the thrown exception, so the test unwraps targetException before
            // checking the message.
            val error = assertThrows(InvocationTargetException::class.java) {
                type.getMethod("bind", android.view.View::class.java).invoke(null, LinearLayout(app))
            }.targetException
            // An empty LinearLayout has no tv_text, so bind reports it by its full resource name
            // under the com.xjh.mrqb package.
            assertEquals("Missing required view with ID: com.xjh.mrqb:id/tv_text", error.message)
        }
    }
}
