/*
 * Inflates a data-binding layout for a dialog fragment. It first prepares the window, then calls
 * setupViews() so subclasses can wire views. binding is null until onCreateView runs.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

abstract class BindingFragment<T : ViewDataBinding> : DialogFragmentBase() {
    protected var binding: T? = null

    protected abstract fun getLayoutId(): Int

    protected abstract fun setupViews()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This comes before inflation so the window features are requested before any content
        // exists.
        setupDialogWindow()
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), null, false)
        setupViews()
        return binding!!.root
    }
}
