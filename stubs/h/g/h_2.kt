// Stand-in for the helper that ResultActionListener calls: the default-argument form of Kotlin's
// CharSequence.lastIndexOf. Mask bit 2 starts from the last index, bit 4 makes ignoreCase false.
@file:JvmName("h_2")

package h.g

fun b(text: CharSequence, needle: String, startIndex: Int, ignoreCase: Boolean, mask: Int): Int =
    text.lastIndexOf(
        needle,
        if (mask and 2 != 0) text.lastIndex else startIndex,
        if (mask and 4 != 0) false else ignoreCase
    )
