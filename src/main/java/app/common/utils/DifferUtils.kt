/*
 * Returns the candidate with the smallest diff.
 */
package app.common.utils

/** Picks, among candidate positions, the one whose distance (diff) is smallest. */
object DifferUtils {

    class DifferItem(val position: Int, val diff: Int)

    /**
     * Ties go to the earliest item; an empty list throws.
     */
    @JvmStatic
    fun getMinDifferItem(items: List<DifferItem>): DifferItem = items.minByOrNull { it.diff }!!
}
