package xyz.bribeto.note.net

/**
 * Stand-in for the maker's purchase and WeChat sign-in service, which is not rebuilt for this
 * project. It answers every purchase and restore as unpaid and every sign-in as not signed in.
 * Only a test's own code may set [paid] or [signedIn]. The prices are placeholder figures of this
 * stand-in, in cents.
 */
object PurchaseService {

    @JvmStatic
    var paid = false

    @JvmStatic
    var signedIn = false

    private val prices = mapOf("monthly" to 600, "yearly" to 3000, "lifetime" to 6800)

    fun price(product: String): Int = prices[product] ?: 0

    fun purchase(product: String): Boolean = paid

    fun restore(): Boolean = paid

    fun signIn(): Boolean = signedIn
}
