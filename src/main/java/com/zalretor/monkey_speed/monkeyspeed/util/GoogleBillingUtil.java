/*
 * Keeps one BillingClient and tracks its connection: build creates and connects it, and the setup
 * callbacks record the answer in setupResponseCode. purchaseSubs reports every failure to the
 * purchase listener. onPurchasesUpdated acknowledges new purchases and then reports success.
 * querySubs reads the user's subscriptions. build must have run, and its connection must have
 * finished, before purchaseSubs or querySubs can reach billing.
 */
package com.zalretor.monkey_speed.monkeyspeed.util;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.zalretor.monkey_speed.monkeyspeed.BaseApplication;

import java.util.Collections;
import java.util.List;

/**
 * One BillingClient for the app. A purchase first queries the plan's SkuDetails (reported to the
 * query listener), then launches the billing flow; its result reaches the purchase listener.
 */
public class GoogleBillingUtil implements PurchasesUpdatedListener, BillingClientStateListener {

    private static GoogleBillingUtil instance;
    private BillingClient billingClient;
    /**
     * Only one listener of each kind is kept. Setting a new one replaces the old one, and while it
     * is null those results are dropped.
     */
    private OnPurchaseFinishedListener onPurchaseFinishedListener;
    private OnQueryFinishedListener onQueryFinishedListener;
    /**
     * The answer of the last connection attempt, null while none has come.
     */
    private Integer setupResponseCode;

    /**
     * onPurchaseFail carries a BillingResponseCode. onPurchError covers a client that has not
     * answered yet or an exception while launching.
     */
    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> list);

        void onPurchaseFail(int responseCode);

        void onPurchError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(List<SkuDetails> list);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public static GoogleBillingUtil getInstance() {
        if (instance == null) {
            instance = new GoogleBillingUtil();
        }
        return instance;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        onPurchaseFinishedListener = listener;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        onQueryFinishedListener = listener;
        return this;
    }

    /**
     * Connects the client if it is not connected yet.
     */
    public GoogleBillingUtil build() {
        // The client is built only once, with this object as its purchases listener;
        // enablePendingPurchases lets purchases that are paid later arrive as pending.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(BaseApplication.getContext())
                    .setListener(this)
                    .enablePendingPurchases()
                    .build();
        }
        // startConnection is asynchronous. isReady stays false until setup finishes, so a
        // purchaseSubs right after build can still find no connection.
        if (!billingClient.isReady()) {
            billingClient.startConnection(this);
        }
        return this;
    }

    public boolean isServiceConnected() {
        return billingClient != null && billingClient.isReady();
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // Kept even when the code is not OK, so purchaseSubs can pass that code on to
        // onPurchaseFail.
        setupResponseCode = billingResult.getResponseCode();
    }

    @Override
    public void onBillingServiceDisconnected() {
        // Cleared so that a purchase made while disconnected ends in onPurchError. Nothing here
        // reconnects; build has to be called again.
        setupResponseCode = null;
    }

    /**
     * Buys the subscription sku: a client that could not connect fails with billing's answer, one
     * that has not answered yet, or that throws, ends in onPurchError.
     */
    public void purchaseSubs(final Activity activity, String sku) {
        // For example, a setup answer of BILLING_UNAVAILABLE gives onPurchaseFail with that code,
        // while no answer at all gives onPurchError.
        if (!isServiceConnected()) {
            if (setupResponseCode != null) {
                purchaseFail(setupResponseCode);
            } else if (onPurchaseFinishedListener != null) {
                onPurchaseFinishedListener.onPurchError();
            }
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(Collections.singletonList(sku))
                .setType(BillingClient.SkuType.SUBS)
                .build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                int code = billingResult.getResponseCode();
                // An OK code with a missing or empty list also counts as a failure and passes OK
                // on as the code. Both listeners are told.
                if (code != BillingClient.BillingResponseCode.OK || list == null || list.isEmpty()) {
                    if (onQueryFinishedListener != null) {
                        onQueryFinishedListener.onQueryFail(code);
                    }
                    purchaseFail(code);
                    return;
                }
                if (onQueryFinishedListener != null) {
                    onQueryFinishedListener.onQuerySuccess(list);
                }
                try {
                    // One SKU was asked for, so the first entry is used. An OK from
                    // launchBillingFlow only means the flow opened; the purchase result arrives
                    // later in onPurchasesUpdated.
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
                    int launched = billingClient.launchBillingFlow(activity, flowParams).getResponseCode();
                    if (launched != BillingClient.BillingResponseCode.OK) {
                        purchaseFail(launched);
                    }
                } catch (Exception e) {
                    // Any exception while building the params or launching ends in onPurchError
                    // rather than onPurchaseFail.
                    if (onPurchaseFinishedListener != null) {
                        onPurchaseFinishedListener.onPurchError();
                    }
                }
            }
        });
    }

    private void purchaseFail(int responseCode) {
        if (onPurchaseFinishedListener != null) {
            onPurchaseFinishedListener.onPurchaseFail(responseCode);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // A non-OK result, such as USER_CANCELED when the user backs out, or a null list, goes to
        // onPurchaseFail with that code.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || list == null) {
            purchaseFail(billingResult.getResponseCode());
            return;
        }
        // Only purchases in the PURCHASED state that are not yet acknowledged are acknowledged;
        // pending ones are skipped. The acknowledgement's answer is ignored.
        for (Purchase purchase : list) {
            // A subscription that is not acknowledged within three days is refunded.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    }
                });
            }
        }
        // Success is reported for the whole list, pending purchases included, without waiting for
        // the acknowledgements.
        if (onPurchaseFinishedListener != null) {
            onPurchaseFinishedListener.onPurchaseSuccess(list);
        }
    }

    /**
     * Asks for the user's subscriptions; nothing is asked while the client is not connected.
     */
    public void querySubs(PurchasesResponseListener listener) {
        // While not connected, the listener is never called, so the caller gets no answer;
        // ConfigManager's vipStatus, for example, stays as it was.
        if (isServiceConnected()) {
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, listener);
        }
    }
}
