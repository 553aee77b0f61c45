// Stand-in for the crash reporting service's starter, which no registry serves and which is not
// rebuilt here: start only records the kits it was given.
package vendor.crash.reporting.core

import android.content.Context

object CrashReporting {
    val kits = ArrayList<Any>()

    @JvmStatic
    fun start(context: Context, vararg kits: Any) {
        this.kits.addAll(kits)
    }
}
