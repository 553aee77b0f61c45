// Stand-in for the Crashlytics kit of the crash reporting service, which no registry serves and
// which is not rebuilt here: exceptions are logged locally under the tag "Crashlytics".
package com.crashlytics.android

import android.util.Log

class Crashlytics {
    companion object {
        @JvmStatic
        fun logException(throwable: Throwable) {
            // Only logs locally; real Crashlytics records a non-fatal report.
            Log.e("Crashlytics", "Non-fatal exception", throwable)
        }
    }
}
