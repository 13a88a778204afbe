/*
 * Shows five swipeable info slides with page dots and offers up to four subscription plans whose
 * prices come from live Firebase database values. A plan button stores the plan length in days,
 * converts the cached price to paise, asks the order API for an order id, and then opens Razorpay
 * checkout with that id. Payment results come back through the listener methods. On success, a
 * subscription record is written to Firebase and a license request is sent to a dashboard URL
 * taken from preferences. Plan prices, user details and credentials all pass through
 * PreferenceStore, which the database listeners update and the click handlers read.
 */
package com.melvenix.vadhuvarsuchak.buyNow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.common.AppUtils;
import app.common.MeetingKeys;
import app.common.PreferenceStore;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.rishteydhaage.dashnamgosavi.R;

import com.android.volley.DefaultRetryPolicy;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import api.AccessTokenResponse;
import api.ApiClient;

/**
 * Implements PaymentResultWithDataListener so that checkout reports success or failure straight
 * back to this activity.
 */
public class BuyNowRazorpaySliderActivity extends AppCompatActivity implements PaymentResultWithDataListener {
    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    /**
     * Slide layout ids; the array length sets both the page count and the number of dots.
     */
    private int[] slideLayouts;
    private Context context;
    /**
     * Key-value store for plan prices, user profile fields and credentials, read at many points in
     * the payment flow.
     */
    private PreferenceStore prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_now_slider);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        context = this;
        prefs = new PreferenceStore();

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);

        Button btnOneMonth = (Button) findViewById(R.id.btn_one_month);
        Button btnThreeMonth = (Button) findViewById(R.id.btn_three_month);
        Button btnSixMonth = (Button) findViewById(R.id.btn_six_month);
        Button btnTwelveMonth = (Button) findViewById(R.id.btn_twelve_month);

        slideLayouts = new int[]{
                R.layout.buy_slide1,
                R.layout.buy_slide2,
                R.layout.buy_slide3,
                R.layout.buy_slide4,
                R.layout.buy_slide5
        };

        // Dots are drawn before the adapter is set, so the first page shows as selected right
        // away.
        updateDots(0);
        SlidePagerAdapter slidePagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(slidePagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        btnTwelveMonth.setOnClickListener(view -> {
            if (AppUtils.isOnline(context, false)) {
                // Until the database listener has cached the live price, the hard-coded default is
                // used. The day count is passed as text and saved as SUBSCRIPTION_DAYS before any
                // order is made.
                startPayment("360", prefs.getString(context, "PREF_TWELVE_MONTH_SUBSCRIPTION", "3999"));
            } else {
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });

        btnSixMonth.setOnClickListener(view -> {
            if (AppUtils.isOnline(context, false)) {
                startPayment("180", prefs.getString(context, "PREF_SIX_MONTH_SUBSCRIPTION", "2999"));
            } else {
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });

        btnThreeMonth.setOnClickListener(view -> {
            if (AppUtils.isOnline(context, false)) {
                startPayment("90", prefs.getString(context, "PREF_THREE_MONTH_SUBSCRIPTION", "1999"));
            } else {
                AppUtils.showAlert(context, getString(R.string.internet_not_available));
            }
        });

        btnOneMonth.setOnClickListener(view -> {
            onOneMonthClicked(view);
        });

        // Each setup call attaches a lasting value listener, so button text and cached prices
        // follow every later database change while the activity is alive.
        setupTwelveMonthOption(MeetingKeys.appSubscriptionTwelveMonths, btnTwelveMonth);
        setupSixMonthOption(MeetingKeys.appSubscriptionSixMonths, btnSixMonth);
        setupThreeMonthOption(MeetingKeys.appSubscriptionThreeMonths, btnThreeMonth);
        setupOneMonthOption(MeetingKeys.appSubscriptionOneMonth, btnOneMonth);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    /**
     * Writes the record under the payment node keyed by the user's book id, replacing any earlier
     * record for that id. Days come from the value startPayment stored, and fall back to 30 if
     * none was stored.
     */
    private void saveSubscriptionRecord() {
        String currentUserDataId = prefs.getString (context, "PREF_USER_BOOKID", "");
        String noOfDays = prefs.getString (context, "SUBSCRIPTION_DAYS", "30");
        DatabaseReference mReference = FirebaseDatabase.getInstance().getReference();

        String dateStr;

        /*
         * Save subscription details.
         */
        Map<String, String> map = new HashMap<String, String>();
        map.put("BOOK_ID", currentUserDataId);
        map.put("DAYS", noOfDays);
        // Time is stored as a compact local string; for example, 14:05 gives a string ending in
        // 1405.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmm", Locale.ENGLISH);
        dateStr = simpleDateFormat.format(Calendar.getInstance().getTime());
        map.put("TIME",dateStr);
        mReference.child(MeetingKeys.paymentReceivedInstamojo).child(currentUserDataId).setValue(map);
    }

    /**
     * Only page selection is handled, and it redraws the dots for the newly selected page.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Rebuilds every dot from scratch on each call instead of recoloring existing ones.
     * currentPage indexes both color arrays, so each array needs at least as many entries as there
     * are slides.
     */
    private void updateDots(int currentPage) {
        int dotsCount = slideLayouts.length;

        TextView[] textViews = new TextView[dotsCount];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int j = 0; j < dotsCount; j++) {
            textViews[j] = new TextView(this);
            textViews[j].setText(Html.fromHtml("&#8226;"));
            textViews[j].setTextSize(35);
            textViews[j].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(textViews[j]);
        }


        // The guard keeps an empty slide list from indexing textViews[0].
        if (dotsCount > 0) {
            textViews[currentPage].setTextColor(activeColors[currentPage]);
        }
    }

    /**
     * Each page is a plain inflated view that also serves as its own page key, which is why
     * isViewFromObject compares by identity.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates without attaching and then adds the view explicitly, so it is added to the
            // container once and returned as the page key.
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * The method setupThreeMonthOption will check if threeMonth option is available
     * The subscription price is retrieved from FirebaseDatabase and button text
     * is set based on it.
     *
     * @param databaseReferencePath path in the database that holds the plan's price
     * @param btnThreeMonth         Button that is to be modified according to the
     *                              subscription plan retrieved from database
     *
     */
    private void setupThreeMonthOption(String databaseReferencePath, final Button btnThreeMonth) {
        FirebaseDatabase.getInstance()
                .getReference(databaseReferencePath)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        databaseError.toException();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // A missing node hides and disables the button, so removing the node
                        // withdraws that plan from this screen.
                        if (dataSnapshot.exists()) {
                            String profileViewCount = prefs.getString (
                                    context,
                                    "PREF_THREE_MONTH_PROFILE_VIEW_COUNT",
                                    "80"
                            );
                            // Example: a stored value 1999 with no cached count gives "₹ 1999 for
                            // 80 contacts (3 month)". The contact count comes only from
                            // preferences, never from this snapshot.
                            btnThreeMonth.setText("\u20B9 " + dataSnapshot.getValue() + " for " + profileViewCount + " contacts (3 month)");
                            // Cached as text; the click handler later reads this key, and
                            // startPayment parses it as a whole number of rupees.
                            prefs.putString (context, "PREF_THREE_MONTH_SUBSCRIPTION", dataSnapshot.getValue().toString());
                        } else {
                            btnThreeMonth.setEnabled(false);
                            btnThreeMonth.setVisibility(View.GONE);
                            btnThreeMonth.setText("Three Month Option Not Available");
                        }
                    }
                });

    }


    /**
     * The method setupSixMonthOption will check if sixMonth option is available
     * The subscription price is retrieved from FirebaseDatabase and button text
     * is set based on it.
     *
     * @param databaseReferencePath path in the database that holds the plan's price
     * @param btnSixMonth           Button that is to be modified according to the
     *                              subscription plan retrieved from database
     *
     */
    private void setupSixMonthOption(String databaseReferencePath, final Button btnSixMonth) {
        FirebaseDatabase.getInstance()
                .getReference(databaseReferencePath)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        databaseError.toException();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String profileViewCount = prefs.getString (
                                    context,
                                    "PREF_SIX_MONTH_PROFILE_VIEW_COUNT",
                                    "200"
                            );
                            // Example: a value of 2999 with no cached count reads "₹ 2999 for 200
                            // contacts (6 month)".
                            btnSixMonth.setText("\u20B9 " + dataSnapshot.getValue() + " for " + profileViewCount + " contacts (6 month)");
                            // A value that is not a plain integer later parses to 0 in
                            // parseAmountInPaise, so tapping this plan creates no order.
                            prefs.putString (context, "PREF_SIX_MONTH_SUBSCRIPTION", dataSnapshot.getValue().toString());
                        } else {
                            btnSixMonth.setEnabled(false);
                            btnSixMonth.setVisibility(View.GONE);
                            btnSixMonth.setText("Six Month Option Not Available");
                        }
                    }
                });

    }


    /**
     * The method setupTwelveMonthOption will check if twelveMonth option is available
     * The subscription price is retrieved from FirebaseDatabase and button text
     * is set based on it.
     *
     * @param databaseReferencePath path in the database that holds the plan's price
     * @param btnTwelveMonth        Button that is to be modified according to the
     *                              subscription plan retrieved from database
     *
     */
    private void setupTwelveMonthOption(String databaseReferencePath, final Button btnTwelveMonth) {
        FirebaseDatabase.getInstance()
                .getReference(databaseReferencePath)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        databaseError.toException();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String profileViewCount = prefs.getString (
                                    context,
                                    "PREF_TWELVE_MONTH_PROFILE_VIEW_COUNT",
                                    "500"
                            );
                            // Example: a value of 3999 with no cached count reads "₹ 3999 for 500
                            // contacts (1 year)".
                            btnTwelveMonth.setText("\u20B9 " + dataSnapshot.getValue() + " for " + profileViewCount + " contacts (1 year)");
                            prefs.putString (context, "PREF_TWELVE_MONTH_SUBSCRIPTION", dataSnapshot.getValue().toString());
                        } else {
                            btnTwelveMonth.setEnabled(false);
                            btnTwelveMonth.setVisibility(View.GONE);
                            btnTwelveMonth.setText("One year option not available");
                        }
                    }
                });

    }

    /**
     * The method setupOneMonthOption will check if oneMonthOption is available
     * The subscription price is retrieved from FirebaseDatabase and button text
     * is set based on it.
     *
     * @param databaseReferencePath path in the database that holds the plan's price
     * @param btnOneMonth           Button that is to be modified according to the
     *                              subscription plan retrieved from database
     *
     */
    private void setupOneMonthOption(String databaseReferencePath, final Button btnOneMonth) {
        FirebaseDatabase.getInstance()
                .getReference(databaseReferencePath)
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        databaseError.toException();
                    }

                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            String profileViewCount = prefs.getString(context, "PREF_ONE_MONTH_PROFILE_VIEW_COUNT", "20");
                            // Example: a value of 999 with no cached count reads "₹ 999 for 20
                            // contacts (1 month)".
                            btnOneMonth.setText("\u20B9 " + dataSnapshot.getValue() + " for " + profileViewCount + " contacts (1 month)");
                            prefs.putString(context, "PREF_ONE_MONTH_SUBSCRIPTION", dataSnapshot.getValue().toString());
                        } else {
                            btnOneMonth.setEnabled(false);
                            btnOneMonth.setVisibility(View.GONE);
                            btnOneMonth.setText("One Month Option Not Available");
                        }
                    }
                });
    }


    /**
     * Stores the plan length, requests an order for the given price and
     * opens the checkout once the order id is returned.
     *
     * @param noOfDays number of days the subscription lasts
     * @param payment  price of the plan in rupees
     */
    private void startPayment(String noOfDays, String payment) {
        // Amount received in rupees
        prefs.putString(context, "SUBSCRIPTION_DAYS", noOfDays);
        // Converts rupees to paise. A zero result, from unparsable text or a price of 0, ends the
        // flow before any network call is made.
        Integer subscriptionFees = parseAmountInPaise(payment);
        if (subscriptionFees == 0) return;
        // Order API authorization is HTTP Basic over the key and secret from preferences joined by
        // a colon, Base64-encoded without line breaks. A missing preference contributes the
        // literal text null.
        String auth = "Basic " + Base64.encodeToString((prefs.getString(context, "PREF_APP_RAZORPAY_KEY", "null") + ":" + prefs.getString(context, "PREF_APP_RAZORPAY_SECRET", "null")).getBytes(), Base64.NO_WRAP);
        String currency = "INR";
        int paymentCapture = 1;
        Call<AccessTokenResponse> call = ApiClient.getInstance().getApi().createOrder(auth, subscriptionFees, currency, paymentCapture);
        call.enqueue(new Callback<AccessTokenResponse>() {
            @Override
            public void onResponse(Call<AccessTokenResponse> call, Response<AccessTokenResponse> response) {
                try {
                    // Only a successful response opens checkout, with its id passed on as the
                    // order id. Unsuccessful responses and network failures end without any
                    // message to the user.
                    if (response.isSuccessful()) {
                        AccessTokenResponse accessTokenResponse = response.body();
                        AppUtils.logDebug("access_token_success", accessTokenResponse.getId());
                        openCheckout(accessTokenResponse.getId());
                    }
                } catch (Exception e) {
                    // Catches runtime errors, such as a null body, so that a bad response does not
                    // crash the callback.
                    e.printStackTrace();
                    AppUtils.logDebug("BuyNowRazorpay", "In Catch Block");
                }
            }

            @Override
            public void onFailure(Call<AccessTokenResponse> call, Throwable t) {

            }
        });
    }

    /**
     * This method converts string payment which represents amount in rupees
     * to Integer value in paise
     *
     * @param payment which is string representation recieved as argument
     */
    private int parseAmountInPaise(String payment) {
        // Example: "1999" becomes 1999 * 100 = 199900 paise. Text with spaces or decimals throws
        // and returns 0, which the caller treats as a signal to stop. int multiplication wraps
        // without error for prices above 21474836.
        Integer subscriptionFees;
        try {
            subscriptionFees = Integer.valueOf(Integer.parseInt(payment));
            subscriptionFees = subscriptionFees * 100;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
        return subscriptionFees;
    }

    /**
     * the method openCheckout takes accessToken as parameter and opens the razorpay payment interface
     * and initiates the payment and proceeds according to the response
     * the payment result is handled by implementing PaymentResultWithDataListener Interface
     *
     * @param accessToken order id returned by the order request
     */
    public void openCheckout(String accessToken) {

        // Profile fields default to empty text, and empty email or phone values are still sent in
        // the prefill block.
        String fullName = prefs.getString(context, "PREF_USER_NAME", "");
        String userEmailId = prefs.getString(context, "PREF_USER_EMAIL_ADDRESS", "");
        String phoneNo = prefs.getString(context, "PREF_USER_PHONE_NUMBER", "");
        String userDataId = prefs.getString(context, "PREF_USER_BOOKID","");
        String razorpayKey = prefs.getString(context, "PREF_APP_RAZORPAY_KEY", "null");
        /**
         * Instantiate Checkout
         */
        Checkout checkout = new Checkout();
        // Checkout uses the key stored as PREF_APP_RAZORPAY_KEY, the same preference used to build
        // the order request's authorization.
        checkout.setKeyID(razorpayKey);

        /**
         * Reference to current activity
         */
        final Activity activity = this;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            JSONObject options = new JSONObject();

            options.put("name", getString(R.string.app_name));
            options.put("description", "Subscription Fees");
            options.put("currency", "INR");
            // The order id from createOrder fixes the amount; no amount is set among these
            // options.
            options.put("order_id", accessToken);

            JSONObject preFill = new JSONObject();
            preFill.put("email", userEmailId);
            preFill.put("contact", phoneNo);

            options.put("prefill", preFill);

            // Notes carry the user's name and book id along with the payment.
            JSONObject notes = new JSONObject();
            notes.put("Name", fullName);
            notes.put("Reg Id", userDataId);

            options.put("notes", notes);


            JSONObject retry = new JSONObject();
            retry.put("enabled", false);
            retry.put("max_count", 4);
            options.put("retry", retry);


            // Checkout reports its result back through onPaymentSuccess or onPaymentError on this
            // activity.
            checkout.open(activity, options);

        } catch (Exception e) {
            // Any JSON or checkout error is shown as a short toast, and no order is retried.
            Toast.makeText(activity, "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Starts the one-month payment when online, otherwise shows
     * the no-internet message.
     */
    private void onOneMonthClicked(View v) {
        // Same flow as the other plan buttons, with 30 days and a default price of 999 rupees.
        if (AppUtils.isOnline(context, false)) {
            startPayment("30", prefs.getString(context, "PREF_ONE_MONTH_SUBSCRIPTION", "999"));
        } else {
            AppUtils.showAlert(context, getString(R.string.internet_not_available));
        }

    }


    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // The indefinite snackbar stays until dismissed. The record save and license request then
        // both start without waiting for each other.
        Snackbar.make(viewPager, "Thank you for the successful payment :-)", BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        saveSubscriptionRecord();
        sendLicense();
    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        Toast.makeText(context, "Payment Failed!", Toast.LENGTH_LONG).show();
    }

    public void sendLicense() {
        // The endpoint is built from the dashboard base URL in preferences; if that is unset, the
        // URL starts with the text null.
        String url = prefs.getString(context, "PREF_APP_DASHBOARD_URL", "null")
                + "/usersbiodata/send_license.php";
        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue (this);

        StringRequest request = new StringRequest (Request.Method.GET,
                url,
                BuyNowRazorpaySliderActivity::onLicenseSent,
                this::handleVolleyError) {
            @Override
            public Map<String, String> getHeaders() {
                // The password is read when the headers are requested, not when the request is
                // created.
                String dashboardPassword = prefs.getString(context, "PREF_APP_DASHBOARD_PASSWORD", "null");

                Map<String, String> headers = new HashMap<>();
                headers.put ("Authorization", String.format ("Basic %s",
                        Base64.encodeToString(String.format("%s:%s",
                                "adm1n",
                                dashboardPassword)
                                .getBytes(),
                                Base64.NO_WRAP)));
                return headers;
            }
        };
        // Arguments are an initial timeout of 0 ms, one retry and a backoff multiplier of 1, so
        // the request is sent at most twice.
        request.setRetryPolicy (new DefaultRetryPolicy (0, 1, 1.0F));
        requestQueue.add (request);
    }

    /**
     * The response body is discarded, so success has no visible effect.
     */
    private static void onLicenseSent(String s) {
    }

    /**
     * Only timeouts show a toast; network, server, auth and parse errors, and any other error
     * kind, are dropped silently.
     */
    private void handleVolleyError(VolleyError error) {
        if (error instanceof NetworkError) {
        } else if (error instanceof ServerError) {
        } else if (error instanceof AuthFailureError) {
        } else if (error instanceof ParseError) {
        } else if (error instanceof TimeoutError) {
            Toast.makeText(context,
                    "Oops. Timeout error!",
                    Toast.LENGTH_LONG).show();
        }
    }
}
