package com.zaldelia.api.google

import android.app.Application
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.c_2
import androidx.lifecycle.m_2
import androidx.lifecycle.r_2

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.f_2
import com.google.android.gms.internal.play_billing.g4_2
import com.google.android.gms.internal.play_billing.u_2

import m1.d_2
import m1.e_2
import m1.n_2
import m1.o_2
import m1.s_2

import util.SingleLiveEvent

class BillingClientLifecycle(val application: Application) : c_2, e_2, m1.a_2, m1.c_2, d_2 {

    val purchaseEvent = SingleLiveEvent<Purchase>()

    val purchases = r_2<List<Purchase>>()

    val productDetails = r_2<Map<String, com.android.billingclient.api.d_2>>()

    var purchaseListener: PurchaseListener? = null

    private lateinit var billingClient: com.android.billingclient.api.a_2

    override fun h(owner: m_2) {}

    /**
     * Called when the connection to Google Play is set up; queries the product details and the
     * existing in-app purchases.
     */
    override fun l(billingResult: com.android.billingclient.api.c_2) {
        when (billingResult.a) {
            0 -> { // OK
                val builder = com.android.billingclient.api.e_2.a_2()
                val productList = ArrayList<com.android.billingclient.api.e_2.b_2>()
                for (productId in productIds) {
                    val productBuilder = com.android.billingclient.api.e_2.b_2.a_2()
                    productBuilder.a = productId
                    productBuilder.b = "inapp"
                    if (productId == null) {
                        throw IllegalArgumentException("Product id must be provided.")
                    }
                    productList.add(com.android.billingclient.api.e_2.b_2(productBuilder))
                }
                if (productList.isEmpty()) {
                    throw IllegalArgumentException("Product list cannot be empty.")
                }
                val productTypes = HashSet<String>()
                for (product in productList) {
                    if ("play_pass_subs" != product.b) {
                        productTypes.add(product.b)
                    }
                }
                if (productTypes.size > 1) {
                    throw IllegalArgumentException("All products should be of the same product type.")
                }
                builder.a = g4_2.r(productList)

                Log.i("BillingLifecycle", "queryProductDetailsAsync")
                // query the product details; the result is delivered to e()
                val client = billingClient
                val params = com.android.billingclient.api.e_2(builder)
                if (!client.a()) {
                    val result = f_2.h
                    client.g.a(i7.a_2.g0(2, 7, result))
                    e(result, ArrayList<com.android.billingclient.api.d_2>())
                } else if (!client.q) {
                    u_2.e("BillingClient", "Querying product details is not supported.")
                    val result = f_2.m
                    client.g.a(i7.a_2.g0(20, 7, result))
                    e(result, ArrayList<com.android.billingclient.api.d_2>())
                } else if (client.g(n_2(client, params, this, 0), 30000L, o_2(client, 0, this), client.c()) == null) {
                    val result = client.e()
                    client.g.a(i7.a_2.g0(25, 7, result))
                    e(result, ArrayList<com.android.billingclient.api.d_2>())
                }
                if (!billingClient.a()) {
                    Log.e(
                        "BillingLifecycle",
                        "queryPurchases: BillingClient is not ready")
                    billingClient.b(this)
                }
                // query the existing in-app purchases; the result is delivered to c()
                val purchasesClient = billingClient
                if (!purchasesClient.a()) {
                    val result = f_2.h
                    purchasesClient.g.a(i7.a_2.g0(2, 9, result))
                    c(result, com.google.android.gms.internal.play_billing.b_2.f)
                } else if (TextUtils.isEmpty("inapp")) {
                    u_2.e("BillingClient", "Please provide a valid product type.")
                    val result = f_2.d
                    purchasesClient.g.a(i7.a_2.g0(50, 9, result))
                    c(result, com.google.android.gms.internal.play_billing.b_2.f)
                } else if (purchasesClient.g(n_2(purchasesClient, "inapp", this, 1), 30000L, s_2(purchasesClient, this), purchasesClient.c()) == null) {
                    val result = purchasesClient.e()
                    purchasesClient.g.a(i7.a_2.g0(25, 9, result))
                    c(result, com.google.android.gms.internal.play_billing.b_2.f)
                }
            }
        }
    }

    override fun k(owner: m_2) {}

    interface PurchaseListener {
        fun onPurchase(purchase: Purchase)
    }

    override fun a(owner: m_2) {}

    override fun d(owner: m_2) {
        val applicationContext = application.applicationContext
            ?: throw IllegalArgumentException("Please provide a valid Context.")
        billingClient = com.android.billingclient.api.a_2(applicationContext, this)
        if (!billingClient.a()) {
            billingClient.b(this)
        }
    }

    override fun i(owner: m_2) {}

    companion object {
        @Volatile
        private var INSTANCE: BillingClientLifecycle? = null

        private val productIds = listOf(
            "ultimate_030_days",
            "ultimate_182_days")

        fun getInstance(app: Application): BillingClientLifecycle {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingClientLifecycle(app).also { INSTANCE = it }
            }
        }
    }

    override fun j() {}

    override fun b(owner: m_2) {
        if (billingClient.a()) {
            // close the connection to Google Play
            val client = billingClient
            client.g.b(i7.a_2.i0(12))
            try {
                client.e.f()
                if (client.i != null) {
                    val connection = client.i
                    synchronized(connection.a) {
                        connection.c = null
                        connection.b = true
                    }
                }
                if (client.i != null && client.h != null) {
                    u_2.d("BillingClient", "Unbinding from service.")
                    client.f.unbindService(client.i)
                    client.i = null
                }
                client.h = null
                val executor = client.u
                if (executor != null) {
                    executor.shutdownNow()
                    client.u = null
                }
            } catch (exception: Exception) {
                u_2.f("BillingClient", "There was an exception while ending connection!", exception)
            } finally {
                client.b = 3
            }
        }
    }

    override fun f(billingResult: com.android.billingclient.api.c_2, purchases: MutableList<Purchase>?) {
        when (billingResult.a) {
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

    override fun e(billingResult: com.android.billingclient.api.c_2, productList: ArrayList<*>) {
        val responseCode = billingResult.a
        val debugMessage = billingResult.b
        when {
            responseCode == 0 -> { // OK
                val expectedSkuDetailsCount = productIds.size
                if (productList.isEmpty()) {
                    productDetails.j(emptyMap())
                    Log.e(
                        "BillingLifecycle",
                        "onSkuDetailsResponse: " +
                                "Expected $expectedSkuDetailsCount, " +
                                "Found null SkuDetails. " +
                                "Check to see if the SKUs you requested are correctly published " +
                                "in the Google Play Console."
                    )
                } else {
                    val newMap = HashMap<String, com.android.billingclient.api.d_2>()
                    for (productDetail in productList as ArrayList<com.android.billingclient.api.d_2>) {
                        newMap[productDetail.c] = productDetail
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
                    productDetails.j(newMap)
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

    override fun c(billingResult: com.android.billingclient.api.c_2, purchasesList: MutableList<Purchase>) {
        handlePurchases(purchasesList)
    }

    private fun handlePurchases(purchases: List<Purchase>?) {
        if (purchases?.size != null) {
        }

        purchases?.apply {
            this@BillingClientLifecycle.purchases.j(this)

            this.forEach {
                val isAcknowledged = it.c.optBoolean("acknowledged", true)
            }

            forEach {
                purchaseListener?.onPurchase(it)
            }
        }
    }
}
