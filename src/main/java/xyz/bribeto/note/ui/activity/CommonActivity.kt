package xyz.bribeto.note.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.mad.minimalnote.R
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.DrawableUtils
import xyz.bribeto.note.util.VectorDrawableUtils

/**
 * Hosts one fragment, named in the intent, under a toolbar with a back arrow. The fragment sets the
 * title and adds its own menu items.
 */
class CommonActivity : BaseActivity() {

    override fun getLayoutResId(): Int = R.layout.activity_common

    override fun getNavigationIcon(): Drawable =
        DrawableUtils.tintDrawable(VectorDrawableUtils.getArrowBackIcon(this), ColorUtils.getToolbarIconColor(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After a recreate the fragment manager restores the fragment itself.
        if (savedInstanceState == null) {
            // Built with the fragment's no-argument constructor. A missing class name throws here.
            val fragment = supportFragmentManager.fragmentFactory
                .instantiate(classLoader, intent.getStringExtra(EXTRA_FRAGMENT)!!)
            // Arguments must be set before the fragment is added; null means none.
            fragment.arguments = intent.getBundleExtra(EXTRA_ARGS)
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, fragment)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar arrow acts like the back key.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val EXTRA_FRAGMENT = "extra_fragment"
        private const val EXTRA_ARGS = "extra_args"

        /**
         * A null context starts nothing. From a context that is not an Activity the screen opens
         * in a new task.
         */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context?, fragment: Class<out Fragment>, args: Bundle? = null) {
            context ?: return
            val intent = Intent(context, CommonActivity::class.java)
            intent.putExtra(EXTRA_FRAGMENT, fragment.name)
            intent.putExtra(EXTRA_ARGS, args)
            // Starting an activity from a non-Activity context without NEW_TASK throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun startWithBundle(context: Context?, fragment: Class<out Fragment>, args: Bundle) {
            // The same as start, for callers that always pass arguments.
            start(context, fragment, args)
        }
    }
}
