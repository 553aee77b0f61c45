/*
 * Boots the splash screen under Robolectric and lets its delayed start fire. It then builds
 * whatever activity the splash launched and dumps that screen's visible view tree as indented
 * text, plus a PNG rendered from the decor view.
 */
package com.lj.barcodereader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lj.barcodereader.splash.SplashScreenActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app the way the launcher does, in Robolectric as its host: the splash screen, its
 * delayed start, then the screen it opens, which is written out as text and as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // Advancing the looper a little runs the splash screen's posted start, so
        // nextStartedActivity holds its intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val intent = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val screen = Robolectric.buildActivity(type, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        val out = StringBuilder("Screen: ${type.name}\nTitle: ${screen.title}\n")
        fun describe(view: View, depth: Int) {
            if (view.visibility != View.VISIBLE) return
            // Only positive ids can have resource names, and a failed lookup gives an empty label.
            val id = if (view.id > 0) runCatching { " #" + screen.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
            val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
            out.append("  ".repeat(depth)).append(view.javaClass.simpleName).append(id).append(text)
                .append(" ${view.width}x${view.height}\n")
            // Children are walked depth-first, each level indented by two spaces; a hidden view
            // skips its whole subtree.
            if (view is ViewGroup) for (i in 0 until view.childCount) describe(view.getChildAt(i), depth + 1)
        }
        val root = screen.window.decorView
        describe(root, 0)
        // Native graphics mode makes the drawn bitmap real pixels. The file path is relative to
        // the working directory.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        print(out.append("Picture: target/screen.png\n"))
    }
}
