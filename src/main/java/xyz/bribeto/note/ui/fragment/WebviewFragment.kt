/*
 * Displays a web page inside a WebView hosted by CommonActivity, loading the URL passed under
 * "extra_url" or a built-in help page when that argument is missing. The toolbar shows a loading
 * title until the page reports its own title through the chrome client. An overflow menu offers
 * reload and opening the current page in an external browser, and menu items are matched by their
 * text.
 */
package xyz.bribeto.note.ui.fragment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.mad.minimalnote.R
import xyz.bribeto.note.databinding.FragmentWebviewBinding
import xyz.bribeto.note.delegate.FragmentViewBindingProperty
import xyz.bribeto.note.ui.activity.CommonActivity

class WebviewFragment : BaseFragment() {
    /**
     * Binds to the view that already exists, so reading binding before the fragment has a view
     * fails in requireView.
     */
    private val binding: FragmentWebviewBinding by FragmentViewBindingProperty { fragment: Fragment ->
        FragmentWebviewBinding.bind(fragment.requireView())
    }

    private var toolbar: Toolbar? = null
    init {
        // Requesting an options menu in the constructor ensures onCreateOptionsMenu is called for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // The items are added without IDs, so onOptionsItemSelected has to tell them apart by
        // comparing titles.
        menu.add(getString(R.string.refersh)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        menu.add(getString(R.string.menu_open_in_browser)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Any exception is swallowed, for example an ActivityNotFoundException when no app can
        // open the URL, or a null URL before a page has loaded.
        try {
            if (item.title == getString(R.string.refersh)) {
                binding.webview.reload()
            } else if (item.title == getString(R.string.menu_open_in_browser)) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(binding.webview.url)))
            }
        } catch (e: Exception) {
        }
        return super.onOptionsItemSelected(item)
    }
    override val layoutId: Int = R.layout.fragment_webview

    override fun initViews() {
        // The fallback after the elvis operator covers a null arguments bundle, and the getString
        // default covers a bundle that lacks the key.
        val url = arguments?.getString("extra_url", "http://help.example/note-help/")
            ?: "http://help.example/note-help/"
        binding.webview.settings.javaScriptEnabled = true
        binding.webview.settings.useWideViewPort= true
        binding.webview.webViewClient = NoteWebviewClient()
        binding.webview.webChromeClient = NoteWebviewChromeClient()
        binding.webview.loadUrl(url)

        // The toolbar belongs to the host activity's layout, and the chrome client later
        // overwrites its title.
        toolbar = activity?.findViewById<Toolbar>(R.id.toolbar) as Toolbar
        activity?.setTitle(getString(R.string.webview_loading))
        toolbar?.title = getString(R.string.webview_loading)
    }

    inner class NoteWebviewChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // A null page title is shown as "No Title".
            toolbar?.title = title ?: "No Title"
        }

    }
    /**
     * An empty WebViewClient is still set, so clicked links load inside this WebView instead of
     * being handed to another app.
     */
    class  NoteWebviewClient : WebViewClient() {

    }
    companion object {
        fun start(context: Context, url: String) {
            val bundle = createArguments(url)
            CommonActivity.startWithBundle(context, WebviewFragment::class.java, bundle)
        }

        /**
         * Uses the same "extra_url" key that initViews reads back.
         */
        fun createArguments(url: String): Bundle {
            val args = Bundle()
            args.putString("extra_url", url)
            return args
        }
    }
}
