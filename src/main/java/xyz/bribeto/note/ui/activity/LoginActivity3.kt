/*
 * Runs the purchase screen's flow. The chosen product lives in one field. Pay, restore and sign-in
 * requests go to PurchaseService on the IO dispatcher from coroutines tied to the started state. A
 * true pay or restore result goes to LoginViewModel.updateFlag, and its state flow then switches
 * between the pay and success layouts. Sign-in only refreshes the account header from stored
 * values.
 */
package xyz.bribeto.note.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.mad.minimalnote.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xyz.bribeto.note.databinding.ActivityLogin3Binding
import xyz.bribeto.note.extentions.loadImage
import xyz.bribeto.note.net.AccountUtils
import xyz.bribeto.note.net.PurchaseService
import xyz.bribeto.note.ui.fragment.WebviewFragment
import xyz.bribeto.note.util.ColorUtils
import xyz.bribeto.note.util.SpUtils
import xyz.bribeto.note.util.ToastUtils
import xyz.bribeto.note.wrapper.AnalyticsWrapper

/**
 * Integer division drops the remainder, so 1800 and 1899 both give "¥18".
 */
private fun formatYuanText(cents: Int): String {
    return String.format("¥%d", cents / 100)
}

/**
 * The purchase and sign-in screen: the pro products with their prices, the pro feature page, pay,
 * restore and sign-in. Only a confirmed payment sets the pro flag, through LoginViewModel.
 */
class LoginActivity3 : AppCompatActivity() {

    /**
     * First read in setContentView, after setTheme, so the inflated views pick up the chosen
     * theme.
     */
    private val binding by lazy { ActivityLogin3Binding.inflate(layoutInflater) }

    /**
     * Provided per activity, so the lock state survives configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LoginViewModel::class.java) }

    /**
     * Defaults to yearly; selectProduct(product) in onCreate marks that tile, and a recreated
     * activity starts from yearly again.
     */
    private var product = PRODUCT_YEARLY

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate; if the lookup throws, the activity goes on
        // with the theme it already has.
        try {
            setTheme(ColorUtils.getThemeStyleId())
        } catch (e: Exception) {
        }
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The caller's tag tells where the screen was opened from, e.g. "first_guide".
        AnalyticsWrapper.trackEvent(this, "show_pro_page", hashMapOf("from" to intent.getStringExtra(EXTRA_FROM)))

        binding.icClose.setOnClickListener { finish() }
        // PurchaseService prices are in cents and are shown as whole yuan.
        binding.priceMonthly.text = formatYuanText(PurchaseService.price(PRODUCT_MONTHLY))
        binding.priceYearly.text = formatYuanText(PurchaseService.price(PRODUCT_YEARLY))
        binding.priceLifetime.text = formatYuanText(PurchaseService.price(PRODUCT_LIFETIME))
        binding.productMonthly.setOnClickListener { selectProduct(PRODUCT_MONTHLY) }
        binding.productYearly.setOnClickListener { selectProduct(PRODUCT_YEARLY) }
        binding.productLifetime.setOnClickListener { selectProduct(PRODUCT_LIFETIME) }
        selectProduct(product)

        // The lambda reads product at click time, so both pay buttons buy whatever tile is
        // selected then.
        binding.btnPay.setOnClickListener { pay { PurchaseService.purchase(product) } }
        binding.btnPayBottom.setOnClickListener { pay { PurchaseService.purchase(product) } }
        // Restore uses the same path as pay: a true result unlocks pro.
        binding.tvRestore.setOnClickListener { pay { PurchaseService.restore() } }
        binding.login.setOnClickListener { signIn() }
        binding.tvPrivate.setOnClickListener { WebviewFragment.start(this, "https://docs.example/privacy") }
        binding.tvTerm.setOnClickListener { WebviewFragment.start(this, "https://docs.example/terms") }
        binding.tvVipTerm.setOnClickListener { WebviewFragment.start(this, "https://docs.example/terms") }
        // Shows the pro page from the cached file that ProWebHelper keeps; this screen does not
        // download it.
        ProWebHelper.loadInto(binding.webview)
        showAccount()

        // The flow is true while pro is locked: the products and pay buttons show until a
        // payment is confirmed.
        lifecycleScope.launchWhenStarted {
            // A StateFlow hands over its current value first, so the layouts match the lock state
            // each time the screen starts.
            viewModel.loginStateFlow.collect { locked ->
                binding.layoutStatusPay.visibility = if (locked) View.VISIBLE else View.GONE
                binding.layoutStatusSuccess.visibility = if (locked) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Exactly one check mark is visible; the others are INVISIBLE, so they keep their space, and
     * isSelected drives each tile's selected look.
     */
    private fun selectProduct(selected: String) {
        product = selected
        binding.checkMonthly.visibility = if (selected == PRODUCT_MONTHLY) View.VISIBLE else View.INVISIBLE
        binding.checkYearly.visibility = if (selected == PRODUCT_YEARLY) View.VISIBLE else View.INVISIBLE
        binding.checkLifetime.visibility = if (selected == PRODUCT_LIFETIME) View.VISIBLE else View.INVISIBLE
        binding.productMonthly.isSelected = selected == PRODUCT_MONTHLY
        binding.productYearly.isSelected = selected == PRODUCT_YEARLY
        binding.productLifetime.isSelected = selected == PRODUCT_LIFETIME
    }

    /**
     * Asks the purchase service off the main thread. An unpaid answer changes nothing and says so.
     */
    private fun pay(request: () -> Boolean) {
        // The request runs on IO; the result is handled back on the main thread once the activity
        // is started again.
        lifecycleScope.launchWhenStarted {
            val paid = withContext(Dispatchers.IO) { request() }
            if (paid) {
                // Sets Constants.packageMatches and emits false, which hides the pay layout and
                // shows the success one.
                viewModel.updateFlag(true)
            } else {
                ToastUtils.showShort(R.string.pay_unpaid)
            }
        }
    }

    /**
     * The header is refreshed after the attempt, whether or not it succeeded; a failure also shows
     * a toast.
     */
    private fun signIn() {
        lifecycleScope.launchWhenStarted {
            val signedIn = withContext(Dispatchers.IO) { PurchaseService.signIn() }
            if (!signedIn) {
                ToastUtils.showShort(R.string.unlogin)
            }
            showAccount()
        }
    }

    private fun showAccount() {
        // The nickname and avatar come from stored preferences, with empty defaults.
        if (AccountUtils.hasOpenUid()) {
            binding.nickname.text = SpUtils.get("wx_nickname", "")
            binding.ivAvatar.loadImage(SpUtils.get("wx_avatar", ""))
        } else {
            binding.nickname.setText(R.string.unlogin)
            binding.ivAvatar.setImageResource(R.drawable.default_avatar)
        }
    }

    companion object {
        private const val EXTRA_FROM = "extra_from"
        private const val PRODUCT_MONTHLY = "monthly"
        private const val PRODUCT_YEARLY = "yearly"
        private const val PRODUCT_LIFETIME = "lifetime"

        /**
         * The from tag is read in onCreate for the analytics event only.
         */
        fun start(context: Context, from: String) {
            val intent = Intent(context, LoginActivity3::class.java)
            intent.putExtra(EXTRA_FROM, from)
            context.startActivity(intent)
        }
    }
}
