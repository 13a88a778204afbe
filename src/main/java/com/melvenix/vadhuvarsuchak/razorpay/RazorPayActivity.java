/*
 * Tapping the pay button starts a Razorpay payment, and a reported success writes a booking record
 * to the Firebase Realtime Database. onCreate preloads Checkout and wires the button to
 * fetchAccessToken. That method sends an order request through Retrofit, and its successful
 * response hands the returned token to startCheckout. Checkout reports the outcome through the
 * PaymentResultListener methods this activity implements. Only onPaymentSuccess leads on to
 * saveBookingRecord.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.razorpay.Checkout;
import com.razorpay.PaymentResultListener;
import com.rishteydhaage.dashnamgosavi.R;

import app.common.MeetingKeys;
import app.common.PreferenceStore;
import retrofit2.Callback;
import retrofit2.Call;
import retrofit2.Response;
import api.ApiClient;
import api.AccessTokenResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class RazorPayActivity extends AppCompatActivity implements PaymentResultListener {


    /**
     * Reads the stored book id and writes a two-entry map, the id plus a yyyyMMddHHmm timestamp
     * (for example 14:05 becomes ...1405), under paymentReceivedInstamojo/<bookId>. setValue
     * replaces whatever was at that child, so a second payment for the same book id overwrites the
     * earlier record.
     */
    private void saveBookingRecord() {
        PreferenceStore prefs = new PreferenceStore();
        String bookId = prefs.getString2(this, "PREF_USER_BOOKID", "");

        DatabaseReference myRef2 = FirebaseDatabase.getInstance().getReference();
        Map<String, String> valueData = new HashMap<String, String>();
        valueData.put("BOOK_ID", bookId);
        valueData.put("TIME", new SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.ENGLISH).format(Calendar.getInstance().getTime()));
        myRef2.child(MeetingKeys.paymentReceivedInstamojo).child(bookId).setValue(valueData);

    }

    private void fetchAccessToken() {
        String sInt = "RAZORPAY_KEY_ID";
        String sString = "RAZORPAY_KEY_SECRET";
        // Builds an HTTP Basic authorization header by joining the two values with a colon and
        // Base64-encoding the pair. NO_WRAP keeps line breaks out of the encoded text, so the
        // header stays a single line.
        String sAuth = sInt + ":" + sString;
        String sEncodedAuth = Base64.encodeToString(sAuth.getBytes(), Base64.NO_WRAP);
        String sAuthFinal = "Basic " + sEncodedAuth;

        // enqueue runs the request off the main thread, and on Android Retrofit delivers the
        // callbacks on the main thread, so startCheckout can open UI directly from onResponse.
        Call<AccessTokenResponse> call = ApiClient.getInstance().createOrder().requestToken(sAuthFinal, 170000, "INR", 1);
        call.enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                try {
                    // Non-2xx responses fall through with no feedback. A success whose body is
                    // null throws inside getAccessToken, and the catch below only logs it.
                    if (response.isSuccessful()) {
                        AccessTokenResponse result = response.body();
                        Log.e("access_token_success", result.getAccessToken());
                        startCheckout(result.getAccessToken());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("RazorPayActivity", "In Catch Block");
                }
            }

            // Network and conversion failures end here with nothing shown, so the tap produces no
            // visible result.
            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {

            }
        });


    }

    // ✅ Start Razorpay Checkout Flow
    public void startCheckout(String token) {
        final Activity activity = this;
        Checkout checkout = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", "Example Matrimony");
            options.put("description", "Subscription Fees");
            options.put("image", "https://assets.example/my_logo.png");
            options.put("currency", "INR");

            options.put("amount", "100");
            // The token returned by the order request is passed as order_id, which ties this
            // checkout to that order.
            options.put("order_id", token);

            JSONObject prefill = new JSONObject();
            prefill.put("email", "user@mail.example");
            prefill.put("contact", "5550100000");

            options.put("prefill", prefill);
            // Opens the Checkout screen. Its outcome arrives later through onPaymentSuccess or
            // onPaymentError on this activity, not as a return value.
            checkout.open(activity, options);
        } catch (Exception e) {
            // A JSON put or open failure shows the exception message in a short toast, and no
            // payment is attempted.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_razorpay);

        final Button button = (Button) findViewById(R.id.buttonPay);

        // Preloading when the screen is created means Checkout resources are already loading
        // before the first tap.
        Checkout.preload(getApplicationContext());

        button.setOnClickListener(view -> {
            fetchAccessToken();
        });
    }

    // Payment result callbacks
    @Override
    public void onPaymentError(int i, String s) {
        Toast.makeText(this, "Payment Error: " + s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPaymentSuccess(String s) {
        try {
            Toast.makeText(this, "Payment Successful: " + s, Toast.LENGTH_LONG).show();
            // Runs after the toast. Any exception thrown while building or sending the record is
            // logged and swallowed, so the success toast still appears. setValue is asynchronous
            // and its completion is not checked here.
            saveBookingRecord();
        } catch (Exception e) {
            Log.e("RazorPayActivity", "Exception in onPaymentSuccess", e);
        }
    }


}
