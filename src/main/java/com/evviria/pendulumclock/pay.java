/*
 * Runs an in-app purchase screen. On creation it connects a billing client and checks for an
 * existing purchase of type "inapp". If there is none, it fetches four configured products and
 * lists their prices in a dialog that starts the purchase flow. Purchases found during setup, and
 * those delivered to the callback x, both go to handlePurchase. handlePurchase acknowledges an
 * unacknowledged purchase, stores PremiumKey=true in the PendulumClockPrefs preferences and shows
 * a thank-you dialog that finishes the activity. onCreate sets billingClient and prefs before any
 * callback can read them, and that order must be kept.
 */
package com.evviria.pendulumclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import b.b.k.h;

import c.a.a.a.b0;
import c.a.a.a.c_2;
import c.a.a.a.d;
import c.a.a.a.d0;
import c.a.a.a.e;
import c.a.a.a.f;
import c.a.a.a.g;
import c.a.a.a.h0;
import c.a.a.a.i;
import c.a.a.a.j;
import c.a.a.a.k;
import c.a.a.a.o;
import c.a.a.a.v;
import c.a.a.a.x;
import c.a.a.a.y;
import c.a.a.a.z;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

/**
 * The activity passes itself to the client as its listener, so purchase updates come back through
 * x.
 */
public class pay extends h implements i {
    public c_2 billingClient;
    public SharedPreferences prefs;
    public Activity activity;
    public void init() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        init();
        activity = this;
        // A private preferences file that holds the PremiumKey flag once a purchase is granted.
        prefs = getSharedPreferences("PendulumClockPrefs", MODE_PRIVATE);
        // Create a new BillingClient in onCreate().
        Context applicationContext = getApplicationContext();
        if (applicationContext == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        d clientImpl = new d(true, applicationContext, this);
        billingClient = clientImpl;


        // Setup callback: code 0 queries existing purchases and then product details, and any
        // other code shows a retrieval-error toast.
        e setupListener = new e() {

            @Override
            public void a(g billingResult) {
                if (billingResult.a == 0) {
                    Log.d("Chime.PayActivity", "Setup successful. Querying inventory.");
                    d client = (d) pay.this.billingClient;
                    c.a.a.a.h.a_2 purchases;
                    // Existing purchases are read synchronously. A disconnected client, a timeout
                    // or any other failure produces a result built from a fixed status and a null
                    // list, instead of throwing.
                    if (!client.b()) {
                        purchases = new c.a.a.a.h.a_2(v.l, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.c.b.a.e.e.b_2.h("BillingClient", "Please provide a valid SKU type.");
                        purchases = new c.a.a.a.h.a_2(v.g_3, null);
                    } else {
                        // Blocks the calling thread for up to 5000 ms while it waits for the
                        // query.
                        Future future = client.d(new o(client, "inapp"), 5000L, null);
                        try {
                            purchases = (c.a.a.a.h.a_2) future.get(5000L, TimeUnit.MILLISECONDS);
                        } catch (TimeoutException | CancellationException ex) {
                            purchases = new c.a.a.a.h.a_2(v.m, null);
                        } catch (Exception ex) {
                            purchases = new c.a.a.a.h.a_2(v.j, null);
                        }
                    }
                    // Only the first owned purchase is handled, and the product dialog is skipped.
                    // A success code with an empty list falls through and offers the products
                    // instead.
                    if (purchases.b.a == 0) {
                        Log.d("Chime.PayActivity", "Purchase found");
                        if (!purchases.a.isEmpty()) {
                            handlePurchase(purchases.a.get(0));
                            return;
                        }
                    }

                    // The four product ids come from string resources and are sent together in one
                    // details request.
                    ArrayList<String> product_id_list = new ArrayList<String>();
                    product_id_list.add(getString(R.string.purchase_id));
                    product_id_list.add(getString(R.string.purchase_id1));
                    product_id_list.add(getString(R.string.purchase_id2));
                    product_id_list.add(getString(R.string.purchase_id3));
                    ArrayList<String> skuList = new ArrayList<String>(product_id_list);

                    k skuDetailsListener = new k() {
                                @Override
                                public void a(g result, List<j> skuDetails) {
                                    // A failure code or a null list is dropped silently: no dialog
                                    // or message appears.
                                    if (result.a == 0 && skuDetails != null) {

                                        AlertDialog.Builder b = new AlertDialog.Builder(pay.this);

                                        b.setTitle("Select");
                                        c.b.a.c_2.a("Start Purchase dialog");
                                        String[] typeArray = null;
                                        ArrayList<String> items = new ArrayList<String>();
                                        // Each row shows only the price text from the product's
                                        // JSON, so the tapped position is used as an index into
                                        // skuDetails.
                                        for (j skuDetail : skuDetails) {
                                            skuDetail.a();
                                            items.add(skuDetail.b.optString("price"));
                                        }
                                        if (items.size() == 0) {
                                            c.b.a.c_2.a("No product list found");
                                            items.add("Good");
                                            items.add("Superb");
                                            items.add("Outstanding");
                                            items.add("Brilliant");
                                        }

                                        typeArray = new String[items.size()];
                                        items.toArray(typeArray);
                                        c.b.a.c_2.a(new StringBuilder("No of product ").append(items.size()).toString());

                                        b.setItems(typeArray, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                try {
                                                    dialog.dismiss();
                                                    c.b.a.c_2.a("Which :" + which);
                                                    try {
                                                        // Builds flow parameters that hold only the chosen
                                                        // product and launches the flow from this activity.
                                                        // The result checked here only reports whether the
                                                        // flow started.
                                                        f.a_2 flowParamsBuilder = new f.a_2(null);
                                                        j selectedSku = (j) skuDetails.get(which);
                                                        ArrayList<j> selectedSkus = new ArrayList<>();
                                                        selectedSkus.add(selectedSku);
                                                        flowParamsBuilder.b = selectedSkus;
                                                        f billingFlowParams = flowParamsBuilder.a();
                                                        g billingResult = pay.this.billingClient.a(pay.this, billingFlowParams);

                                                        if (billingResult.a == 0) {
                                                            Log.d("Chime.PayActivity", "Purchase Flow init success");
                                                        }
                                                    } catch (Exception e) {
                                                        c.b.a.c_2.a("IabAsyncInProgressException " + e.getMessage());
                                                        pay.this.showError("Error querying inventory. Another async operation in progress.");
                                                    }

                                                } catch (Exception e) {
                                                    c.b.a.c_2.a(new StringBuilder("Erro General Purchase : ").append(e.getMessage()).toString());
                                                }


                                            }
                                        });


                                        AlertDialog alert11 = b.create();

                                        alert11.show();

                                    }
                                }
                            };

                    // The details request is scheduled with a 30000 ms timeout. A disconnected
                    // client reports straight to the listener. If scheduling returns null, the
                    // listener gets the client's current result from f.
                    d skuClient = (d) pay.this.billingClient;
                    if (!skuClient.b()) {
                        skuDetailsListener.a(v.l, null);
                    } else if (TextUtils.isEmpty("inapp")) {
                        c.c.b.a.e.e.b_2.h("BillingClient", "Please fix the input params. SKU type can't be empty.");
                        skuDetailsListener.a(v.g_3, null);
                    } else if (skuClient.d(new z(skuClient, "inapp", skuList, null, skuDetailsListener), 30000L, new b0(skuDetailsListener)) == null) {
                        skuDetailsListener.a(skuClient.f(), null);
                    }

                } else {
                    // Any setup code other than 0 ends here with a toast; the activity stays open
                    // with no product dialog.
                    Toast.makeText(getApplicationContext(), getString(R.string.purchase_info_retrive_error), Toast.LENGTH_LONG).show();
                }
            }
        };

        // Connect to the billing service, or report the current connection state to the listener
        if (clientImpl.b()) {
            // A client that is already connected skips binding and calls the setup listener
            // directly.
            c.c.b.a.e.e.b_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
            setupListener.a(v.k);
        } else {
            // Field a holds the connection state: 1 is treated as connecting and 3 as closed. Both
            // of those report to the listener without binding again, and any other value starts a
            // new connection.
            int connectionState = clientImpl.a;
            if (connectionState == 1) {
                c.c.b.a.e.e.b_2.h("BillingClient",
                        "Client is already in the process of connecting to billing service.");
                setupListener.a(v.d);
            } else if (connectionState == 3) {
                c.c.b.a.e.e.b_2.h("BillingClient",
                        "Client was already closed and can't be reused. Please create another instance.");
                setupListener.a(v.l);
            } else {
                // The state is set to 1 before binding so that a second start is turned away as in
                // progress. It is reset to 0 below whenever binding cannot happen.
                clientImpl.a = 1;
                x broadcastManager = clientImpl.d_3;
                y purchasesReceiver = broadcastManager.b;
                Context receiverContext = broadcastManager.a;
                IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                // The purchases-updated receiver is registered only once, guarded by its b flag.
                if (!purchasesReceiver.b) {
                    receiverContext.registerReceiver(purchasesReceiver.c_4.b, filter);
                    purchasesReceiver.b = true;
                }
                c.c.b.a.e.e.b_2.e("BillingClient", "Starting in-app billing setup.");
                // The connection object is built with setupListener. On a successful bind this
                // method returns without calling the listener itself.
                clientImpl.g_3 = clientImpl.new a_2(setupListener, null);
                Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                intent.setPackage("com.android.vending");
                // Only the first resolved service is tried, and only if it belongs to the
                // com.android.vending package. The library version from field b is sent as an
                // extra.
                List<ResolveInfo> services = clientImpl.e.getPackageManager().queryIntentServices(intent, 0);
                if (services != null && !services.isEmpty()) {
                    ServiceInfo serviceInfo = services.get(0).serviceInfo;
                    if (serviceInfo != null) {
                        String packageName = serviceInfo.packageName;
                        String className = serviceInfo.name;
                        if ("com.android.vending".equals(packageName) && className != null) {
                            ComponentName component = new ComponentName(packageName, className);
                            Intent bindIntent = new Intent(intent);
                            bindIntent.setComponent(component);
                            bindIntent.putExtra("playBillingLibraryVersion", clientImpl.b);
                            // Flag 1 is Context.BIND_AUTO_CREATE.
                            if (clientImpl.e.bindService(bindIntent, clientImpl.g_3, 1)) {
                                c.c.b.a.e.e.b_2.e("BillingClient", "Service was bonded successfully.");
                                return;
                            }
                            c.c.b.a.e.e.b_2.h("BillingClient", "Connection to Billing service is blocked.");
                        } else {
                            c.c.b.a.e.e.b_2.h("BillingClient", "The device doesn't have valid Play Store.");
                        }
                    }
                }
                // Every path that fails to bind ends here, with the state back at 0 so that a
                // later start can try again.
                clientImpl.a = 0;
                c.c.b.a.e.e.b_2.e("BillingClient", "Billing service unavailable on device.");
                setupListener.a(v.c_4);
            }
        }

    }


    /** Shows a message dialog that closes the activity on OK. */
    public void showMessage(String message) {
        // The only button finishes the activity, so every message, errors included, ends the
        // payment screen once it is dismissed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        Log.d("Chime.PayActivity", "Showing alert dialog: " + message);
        builder.create().show();
    }

    /**
     * Logs at error level and then reuses showMessage, so errors also close the activity.
     */
    public void showError(String message) {
        Log.e("Chime.PayActivity", "**** Payment Error: " + message);
        showMessage("Error: " + message);
    }


    /**
     * A missing purchaseState defaults to 1 and counts as purchased. For example, state 4 maps to
     * 2 and returns after the failure toast, while state 0 maps to 1 and continues.
     */
    public final void handlePurchase(c.a.a.a.h purchase) {
        // A stored purchase state of 4 means pending; anything else counts as purchased
        if ((purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2) != 1) {
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_failed), Toast.LENGTH_LONG).show();

            return;
        }

        // Acknowledge the purchase, then grant the item to the user
        if (!purchase.c.optBoolean("acknowledged", true)) {
            // A missing acknowledged field defaults to true, so only purchases explicitly marked
            // false are acknowledged; all others are granted directly in the else branch.
            JSONObject purchaseJson = purchase.c;
            // The token is read from "token" and falls back to "purchaseToken". If neither is
            // present the result is empty, and the isEmpty check below reports that to the
            // listener.
            String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
            if (purchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            c.a.a.a.a_2 acknowledgeParams = new c.a.a.a.a_2(null);
            acknowledgeParams.a = purchaseToken;
            c_2 client = this.billingClient;
            c.a.a.a.b_2 acknowledgeListener = new c.a.a.a.b_2() {
                @Override
                public void a(g billingResult) {
                    // The premium flag is stored and the thank-you dialog shown only when
                    // acknowledgement returns code 0; any other result is ignored silently.
                    if (billingResult.a == 0) {

                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("PremiumKey", true);
                        editor.apply();

                        showMessage(getString(R.string.love_cont_text));

                    }
                }
            };
            d clientImpl = (d) client;
            // Acknowledgement needs a connected client, a non-empty token and the client's l flag,
            // and each failed check reports a fixed result to the listener. Otherwise the call is
            // scheduled with a 30000 ms timeout, and if scheduling returns null the listener gets
            // f's result.
            if (!clientImpl.b()) {
                acknowledgeListener.a(v.l);
            } else if (TextUtils.isEmpty(acknowledgeParams.a)) {
                c.c.b.a.e.e.b_2.h("BillingClient", "Please provide a valid purchase token.");
                acknowledgeListener.a(v.i);
            } else if (!clientImpl.l) {
                acknowledgeListener.a(v.b);
            } else if (clientImpl.d(new d0(clientImpl, acknowledgeParams, acknowledgeListener), 30000L, new h0(acknowledgeListener)) == null) {
                acknowledgeListener.a(clientImpl.f());
            }
        }
        else {
            // Purchases that are already acknowledged grant premium at once, without contacting
            // the billing service.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("PremiumKey", true);
            editor.apply();
            showMessage(getString(R.string.love_cont_text));

        }
    }

    /**
     * Receives purchase updates from the client. Every purchase in a successful list goes through
     * handlePurchase, so several purchases can each open a dialog.
     */
    @Override
    public void x(g billingResult, List<c.a.a.a.h> purchases) {
        if (billingResult.a == 0 && purchases != null) {
            for (c.a.a.a.h purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.a == 1) {
            // Handle an error caused by a user cancelling the purchase flow.
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_error), Toast.LENGTH_LONG).show();
        } else {

            // Handle any other error codes.
            Toast.makeText(getApplicationContext(), getString(R.string.purchase_error), Toast.LENGTH_LONG).show();
            Log.e("Pendulum Clock Chime", "Error in purchase");

        }
    }


}
