/*
 * Inflates the subclass layout, calls its set-up hooks in a fixed order once the view exists, and
 * fires onPageVisible at most once per instance.
 */
package app.calc.scientific.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the app's fragments: inflates getLayoutId() (or getLayoutResId()), then runs the subclass's
 * set-up hooks once the view exists, and onPageVisible the first time the page is shown.
 */
abstract class BaseFragment : Fragment() {

    private var shown = false

    /**
     * Both default to 0, so a subclass must override one of them.
     */
    open fun getLayoutResId(): Int = 0
    open fun getLayoutId(): Int = getLayoutResId()

    open fun initView() {}
    open fun onViewCreated() {}
    open fun setupListeners() {}
    open fun setListeners() {}
    open fun initData() {}
    open fun bindListeners() {}
    open fun onViewReady() {}
    open fun loadData() {}
    open fun onPlaceholder() {}
    open fun onPageVisible() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // This is the no-argument overload, not the framework callback it runs inside.
        onViewCreated()
        setupListeners()
        setListeners()
        initData()
        bindListeners()
        onViewReady()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // shown is never reset, so later resumes skip this. A page that is hidden at its first
        // resume gets the call only at a later resume, since showing it does not run this check.
        if (!shown && !isHidden) {
            shown = true
            onPageVisible()
        }
    }
}
