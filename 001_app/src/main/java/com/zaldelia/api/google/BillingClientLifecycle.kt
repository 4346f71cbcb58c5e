/*
 * Wraps a Google Play BillingClient and ties it to an Android lifecycle, publishing product
 * details and purchases through LiveData. onCreate builds the client and connects. A successful
 * setup issues two queries for the fixed in-app product ids: one for product details, one for
 * existing purchases. Details arrive in onProductDetailsResponse and become a map keyed by product
 * id. Purchases arrive from either query results or live updates, and all of them go through
 * handlePurchases. onCreate must run before any other callback, because billingClient is lateinit
 * and reading it earlier throws.
 */
package com.zaldelia.api.google

import android.app.Application
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

import util.SingleLiveEvent

class BillingClientLifecycle(val application: Application) : DefaultLifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, ProductDetailsResponseListener, PurchasesResponseListener {

    val purchaseEvent = SingleLiveEvent<Purchase>()

    /**
     * Receives the whole purchase list each time handlePurchases runs, whether it came from the
     * startup query or from a purchase update.
     */
    val purchases = MutableLiveData<List<Purchase>>()

    /**
     * Maps product id to details, and is set to an empty map when an OK response returns no
     * products.
     */
    val productDetails = MutableLiveData<Map<String, ProductDetails>>()

    /**
     * Called once per purchase inside handlePurchases; while null, purchases are only published to
     * the LiveData.
     */
    var purchaseListener: PurchaseListener? = null

    /**
     * Assigned in onCreate; onDestroy and the billing callbacks read it, so they depend on
     * onCreate having run first.
     */
    private lateinit var billingClient: BillingClient

    override fun onStart(owner: LifecycleOwner) {}

    /**
     * Called when the connection to Google Play is set up; queries the product details and the
     * existing in-app purchases.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only response code 0 starts the queries; any other setup result is ignored, and since
        // onBillingServiceDisconnected is empty, nothing reconnects from here.
        when (billingResult.responseCode) {
            0 -> { // OK
                val builder = QueryProductDetailsParams.newBuilder()
                val productList = ArrayList<QueryProductDetailsParams.Product>()
                // Each id in the companion list becomes an INAPP product entry, so two entries are
                // sent with the current list.
                for (productId in productIds) {
                    val productBuilder = QueryProductDetailsParams.Product.newBuilder()
                    productBuilder.setProductId(productId)
                    productBuilder.setProductType(BillingClient.ProductType.INAPP)
                    if (productId == null) {
                        throw IllegalArgumentException("Product id must be provided.")
                    }
                    productList.add(productBuilder.build())
                }
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                builder.setProductList(productList)

                Log.i("BillingLifecycle", "queryProductDetailsAsync")
                // query the product details; the result is delivered to onProductDetailsResponse()
                val client = billingClient
                // Passing this as listener routes the result to onProductDetailsResponse.
                client.queryProductDetailsAsync(builder.build(), this)
                // If the client is not ready, a new connection is started; a successful setup then
                // calls onBillingSetupFinished again and both queries are reissued.
                if (!billingClient.isReady) {
                    Log.e(
                        "BillingLifecycle",
                        "queryPurchases: BillingClient is not ready")
                    billingClient.startConnection(this)
                }
                // query the existing in-app purchases; the result is delivered to onQueryPurchasesResponse()
                val purchasesClient = billingClient
                // The results come back to onQueryPurchasesResponse.
                purchasesClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, this)
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {}

    /**
     * Receives each purchase handed to handlePurchases, one call per purchase.
     */
    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
    }

    override fun onPause(owner: LifecycleOwner) {}

    override fun onCreate(owner: LifecycleOwner) {
        val applicationContext = application.applicationContext
            ?: throw IllegalArgumentException("Please provide a valid Context.")
        // setListener(this) sends purchase updates to onPurchasesUpdated, and startConnection
        // below reports to onBillingSetupFinished.
        billingClient = BillingClient.newBuilder(applicationContext).setListener(this).enablePendingPurchases().build()
        if (!billingClient.isReady) {
            billingClient.startConnection(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {}

    companion object {
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        private val productIds = listOf(
            "ultimate_030_days",
            "ultimate_182_days")

        fun getInstance(app: Application): BillingClientLifecycle {
            // Double-checked locking: the @Volatile field makes the write visible across threads.
            // The first caller's Application is kept, and later app arguments are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
        }
    }

    override fun onBillingServiceDisconnected() {}

    override fun onDestroy(owner: LifecycleOwner) {
        // Ends the connection only when ready; if onCreate never ran, reading the lateinit field
        // here throws.
        if (billingClient.isReady) {
            // close the connection to Google Play
            val client = billingClient
            client.endConnection()
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Codes 0, 1, 7 and 5 are handled; any other code falls through silently. An OK result
        // with a null list does nothing.
        when (billingResult.responseCode) {
            0 -> { // OK
                purchases?.apply { handlePurchases(this) }
            }
            1 -> { // user canceled
                Log.i("BillingLifecycle", "onPurchasesUpdated: User canceled the purchase")
            }
            7 -> { // item already owned
                Log.i("BillingLifecycle", "onPurchasesUpdated: The user already owns this item")
            }
            5 -> { // developer error
                Log.e(
                    "BillingLifecycle",
                    "onPurchasesUpdated: Developer error means that Google Play " +
                            "does not recognize the configuration. If you are just getting started, " +
                            "make sure you have configured the application correctly in the " +
                            "Google Play Console. The product ID must match and the APK you " +
                            "are using must be signed with release keys."
                )
            }
        }
    }

    override fun onProductDetailsResponse(billingResult: BillingResult, productList: MutableList<ProductDetails>) {
        val responseCode = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        when {
            responseCode == 0 -> { // OK
                // With the two product ids, a full response is expected to hold two details.
                val expectedSkuDetailsCount = productIds.size
                if (productList.isEmpty()) {
                    productDetails.postValue(emptyMap())
                    Log.e(
                        "BillingLifecycle",
                        "onSkuDetailsResponse: " +
                                "Expected $expectedSkuDetailsCount, " +
                                "Found null SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console."
                    )
                } else {
                    // Entries are keyed by productId, so a repeated id keeps the last entry. For
                    // example, details for both ids give size 2, which matches and logs at info
                    // level. Details for only one id log an error, but the one-entry map is still
                    // posted.
                    val newMap = HashMap<String, ProductDetails>()
                    for (productDetail in productList) {
                        newMap[productDetail.productId] = productDetail
                    }
                    val productDetailsCount = newMap.size
                    if (productDetailsCount == expectedSkuDetailsCount) {
                        Log.i(
                            "BillingLifecycle",
                            "onSkuDetailsResponse: Found $productDetailsCount SkuDetails"
                        )
                    } else {
                        Log.e(
                            "BillingLifecycle",
                            "onSkuDetailsResponse: " +
                                    "Expected $expectedSkuDetailsCount, " +
                                    "Found $productDetailsCount SkuDetails. Check to see " +
                                    "if the SKUs you requested are correctly published " +
                                    "in the Google Play Console."
                        )
                    }
                    productDetails.postValue(newMap)
                }
            }
            // item unavailable, feature not supported, item not owned, user canceled
            setOf(4, -2, 8, 1).contains(responseCode) -> {
                Log.wtf("BillingLifecycle", "onProductDetailsResponse: $responseCode $debugMessage")
            }
            else -> {
                Log.e("BillingLifecycle", "onProductDetailsResponse: $responseCode $debugMessage")
            }
        }
    }

    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchasesList: MutableList<Purchase>) {
        // The list is handed on without checking billingResult's response code.
        handlePurchases(purchasesList)
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        if (purchases?.size != null) {
        }

        // A null list skips both the LiveData post and the listener calls.
        purchases?.apply {
            // The parameter named purchases shadows the property, so the qualified this is needed
            // to reach the LiveData field. postValue lets this run off the main thread.
            this@BillingClientLifecycle.purchases.postValue(this)

            this.forEach {
                val isAcknowledged = it.isAcknowledged
            }

            forEach {
                // The listener is read on each iteration, so one set or cleared meanwhile changes
                // which purchases it receives.
                purchaseListener?.onPurchase(it)
            }
        }
    }
}
