/*
 * Stand-in for the app store's billing service, which can't be had here: pay() answers whether
 * the payment went through. It answers not paid; only a test's own call sets paid.
 */
package stubs

object Billing {
    @Volatile
    var paid = false

    fun pay(): Boolean = paid
}
