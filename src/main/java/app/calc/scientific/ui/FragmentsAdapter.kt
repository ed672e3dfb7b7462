/*
 * Serves a fixed list of fragments to a view pager by position, with the page count equal to the
 * list's size.
 */
package app.calc.scientific.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentsAdapter(
    context: Context,
    fm: FragmentManager,
    private val fragments: List<Fragment>
) :
    FragmentPagerAdapter(fm) {

    override fun getCount(): Int = fragments.size

    override fun getItem(i: Int): Fragment = fragments[i]

}
