package xyz.bribeto.note.delegate

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Creates the binding on first read and keeps it until the owner's lifecycle is destroyed (for a
 * fragment, its view's lifecycle), so a recreated view gets a new binding.
 */
abstract class LifecycleViewBindingProperty<R : Any, T : ViewBinding>(
    private val viewBinder: (R) -> T
) : ReadOnlyProperty<R, T> {

    private var binding: T? = null

    protected abstract fun getLifecycleOwner(thisRef: R): LifecycleOwner

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        // Until the posted clear runs, reads return this binding, even one made for a view that is
        // already destroyed.
        binding?.let { return it }
        // The binder runs before the owner is asked for. For a fragment, requireView throws first
        // when there is no view.
        val newBinding = viewBinder(thisRef)
        // Each new binding adds one observer. A read after the clear builds a new binding and
        // registers again.
        getLifecycleOwner(thisRef).lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Cleared after the destroy callbacks, which may still read the binding.
                Handler(Looper.getMainLooper()).post { binding = null }
            }
        })
        binding = newBinding
        return newBinding
    }
}

class ActivityViewBindingProperty<A : ComponentActivity, T : ViewBinding>(
    viewBinder: (A) -> T
) : LifecycleViewBindingProperty<A, T>(viewBinder) {
    override fun getLifecycleOwner(thisRef: A): LifecycleOwner = thisRef
}

class FragmentViewBindingProperty<F : Fragment, T : ViewBinding>(
    viewBinder: (F) -> T
) : LifecycleViewBindingProperty<F, T>(viewBinder) {
    /**
     * Reading before onCreateView or after onDestroyView throws, because there is no view
     * lifecycle then.
     */
    override fun getLifecycleOwner(thisRef: F): LifecycleOwner = thisRef.viewLifecycleOwner
}

/** A dialog fragment without a view of its own (dialog only) is bound to its own lifecycle. */
class DialogFragmentViewBindingProperty<F : DialogFragment, T : ViewBinding>(
    viewBinder: (F) -> T
) : LifecycleViewBindingProperty<F, T>(viewBinder) {
    override fun getLifecycleOwner(thisRef: F): LifecycleOwner =
        if (thisRef.view != null) thisRef.viewLifecycleOwner else thisRef
}

/** The root of the layout given to setContentView. */
fun findRootView(activity: Activity): View {
    val content = activity.findViewById<ViewGroup>(android.R.id.content)
    // There is no child until setContentView has run, hence the exception.
    return content.getChildAt(0) ?: throw IllegalStateException("No content view set in $activity")
}

fun Activity.rootViewOf(): View = findRootView(this)

fun <F : Fragment, T : ViewBinding> F.viewBinding(vbFactory: (View) -> T): ReadOnlyProperty<F, T> =
    FragmentViewBindingProperty { fragment: F -> vbFactory(fragment.requireView()) }

fun <F : Fragment, T : ViewBinding> F.viewBindingFragment(vbFactory: (View) -> T): ReadOnlyProperty<F, T> =
    viewBinding(vbFactory)
