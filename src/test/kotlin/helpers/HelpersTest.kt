/*
 * Plain JUnit tests, without Robolectric, for small helpers. They cover util.Pair's equality, hash
 * and text, and ranges.IntRange's iteration, emptiness, equality and hash. They also check the
 * type text of a Lambda that implements ParamFunction, and the numbered names from
 * FileUtils.getUniqueFile, using real files in a TemporaryFolder.
 */
package helpers

import app.util.FileUtils
import funcs.ParamFunction
import lambdas.Lambda
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import ranges.IntRange
import util.Pair

class HelpersTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun pairEqualityHashAndText() {
        assertEquals(Pair("a", 1), Pair("a", 1))
        assertNotEquals(Pair("a", 1), Pair("a", 2))
        // A null first part adds nothing to the hash, so Pair(null, 2) hashes to just 2.
        assertEquals(Pair(null, 2).hashCode(), 2)
        assertEquals(Pair("a", 1).hashCode(), Pair("a", 1).hashCode())
        assertEquals("(a, null)", Pair("a", null).toString())
    }

    @Test
    fun rangesIterateAndEmptyOnesAreEqual() {
        assertEquals(listOf(2, 3, 4), IntRange(2, 4).toList())
        assertEquals(listOf(7), IntRange(7, 7).toList())
        val empty = IntRange(5, 1).iterator()
        assertFalse(empty.hasNext())
        assertThrows(NoSuchElementException::class.java) { empty.next() }
        val one = IntRange(3, 3).iterator()
        one.next()
        assertThrows(NoSuchElementException::class.java) { one.next() }

        assertTrue(IntRange(5, 2).isEmpty())
        // Every empty range equals EMPTY and hashes to -1, while a non-empty one hashes as 31 *
        // first + last, which gives 33 for 1..2.
        assertEquals(IntRange.EMPTY, IntRange(9, 3))
        assertEquals(-1, IntRange(9, 3).hashCode())
        assertNotEquals(IntRange(1, 2), IntRange(1, 3))
        assertEquals(31 * 1 + 2, IntRange(1, 2).hashCode())
        assertEquals("1..2", IntRange(1, 2).toString())
    }

    @Test
    fun lambdaTextNamesItsFunctionType() {
        val lambda = object : Lambda<String>(2), ParamFunction<Int, Long, String> {}
        assertEquals("funcs.ParamFunction<java.lang.Integer, java.lang.Long, java.lang.String>", lambda.toString())
    }

    @Test
    fun uniqueFileNamesCountUpFromTheFirstDot() {
        val path = folder.newFile("scan.tar.gz")
        // The counter goes before the first dot, so .tar.gz stays whole, and it starts at 0. A
        // name that does not exist yet comes back unchanged.
        assertEquals("scan-0.tar.gz", FileUtils.getUniqueFile(path).name)
        folder.newFile("scan-0.tar.gz")
        assertEquals("scan-1.tar.gz", FileUtils.getUniqueFile(path).name)
        assertEquals("new.png", FileUtils.getUniqueFile(java.io.File(folder.root, "new.png")).name)
    }
}
