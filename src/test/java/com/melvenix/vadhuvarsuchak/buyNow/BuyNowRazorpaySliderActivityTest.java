/*
 * Covers the paid-plan screen reached from BuyNowActivity. Before any test opens the slider, setUp
 * resets the shared state, clears the recorded orders and dashboard requests, and runs the
 * settings sync to completion. It then stores the member's book id. The tests check the slides and
 * dot colours and the four plan buttons. They check that choosing a plan creates one order but
 * records nothing when the payment fails, and that an offline click creates no order. They also
 * check that a successful payment is stored under the book id and followed by a licence request.
 */
package com.melvenix.vadhuvarsuchak.buyNow;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melvenix.vadhuvarsuchak.registration.BuyNowActivity;
import com.razorpay.PaymentData;
import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.PreferenceStore;
import app.common.ZipDataLoader;
import standin.DashboardHandler;
import standin.RazorpayOrdersHandler;
import testsupport.StandIns;

import static testsupport.StandIns.dialogMessage;
import static testsupport.StandIns.value;
import static com.melvenix.vadhuvarsuchak.editprofile.RegisterNewProfileActivityTest.runSync;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuyNowRazorpaySliderActivityTest {

    private Context context;

    /** Member D101, signed in, with the settings the sync service copies from the database. */
    @Before
    public void setUp() throws Exception {
        context = StandIns.reset();
        // Both handlers keep what they receive in static lists, which outlive a single test, so
        // they are emptied here and each test counts only its own orders and requests.
        DashboardHandler.requests.clear();
        RazorpayOrdersHandler.orders.clear();
        ZipDataLoader.startSync(context, "test", false);
        // runSync comes from RegisterNewProfileActivityTest; it runs the service that startSync
        // started and waits until its preferences are written.
        runSync(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        new PreferenceStore().putString(context, "PREF_USER_BOOKID", "D101");
    }

    /** BuyNowActivity, opened when the contact views are used up, hands on to the slider. */
    private BuyNowRazorpaySliderActivity openSlider() {
        BuyNowActivity buyNow = Robolectric.buildActivity(BuyNowActivity.class).setup().get();
        // The activity is already finishing right after setup, so the slider can only be built
        // from the intent it started.
        assertTrue(buyNow.isFinishing());
        Intent next = shadowOf(buyNow).getNextStartedActivity();
        BuyNowRazorpaySliderActivity slider = Robolectric.buildActivity(BuyNowRazorpaySliderActivity.class, next).setup().get();
        // Drains work the slider posted during setup before the tests read its views.
        ShadowLooper.idleMainLooper();
        return slider;
    }

    @Test
    public void showsFiveSlidesWithDotsAndTheFourPlansFromTheDatabase() {
        BuyNowRazorpaySliderActivity slider = openSlider();
        ViewPager pager = slider.findViewById(R.id.view_pager);
        LinearLayout dots = slider.findViewById(R.id.layoutDots);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(5, dots.getChildCount());
        // Each dot's colour is picked from its array at the current page index. On page 2, dot 2
        // takes active[2] and dot 0 takes inactive[2], not inactive[0].
        pager.setCurrentItem(2);
        int[] active = slider.getResources().getIntArray(R.array.array_dot_active);
        int[] inactive = slider.getResources().getIntArray(R.array.array_dot_inactive);
        assertEquals(active[2], ((TextView) dots.getChildAt(2)).getCurrentTextColor());
        assertEquals(inactive[2], ((TextView) dots.getChildAt(0)).getCurrentTextColor());
        assertEquals("\u20B9 999 for 20 contacts (1 month)", ((Button) slider.findViewById(R.id.btn_one_month)).getText());
        assertEquals("\u20B9 1999 for 50 contacts (3 month)", ((Button) slider.findViewById(R.id.btn_three_month)).getText());
        assertEquals("\u20B9 2999 for 100 contacts (6 month)", ((Button) slider.findViewById(R.id.btn_six_month)).getText());
        assertEquals("\u20B9 3999 for 200 contacts (1 year)", ((Button) slider.findViewById(R.id.btn_twelve_month)).getText());
    }

    @Test
    public void aPlanOpensCheckoutForItsOrderAndTheUnpaidAnswerGrantsNothing() throws Exception {
        BuyNowRazorpaySliderActivity slider = openSlider();
        slider.findViewById(R.id.btn_three_month).performClick();
        // Checkout answers without a payment, and the test waits for the resulting failure toast
        // before looking at the order and the database.
        StandIns.idleUntil(() -> "Payment Failed!".equals(ShadowToast.getTextOfLatestToast()));
        // The order amount is the plan's price times 100: the three-month button shows 1999, so
        // the order carries 199900.
        assertEquals(199900, RazorpayOrdersHandler.orders.get(0).get("amount").getAsLong());
        // A failed payment writes nothing under PAYMENT_RECEIVED_INSTAMOJO and sends no dashboard
        // request.
        assertNull(value("PAYMENT_RECEIVED_INSTAMOJO"));
        assertTrue(DashboardHandler.requests.isEmpty());

        // Removing the active network makes the next click show the no-internet dialog instead of
        // creating an order, so the order count stays at the 1 from the first click.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        slider.findViewById(R.id.btn_one_month).performClick();
        assertEquals(context.getString(R.string.internet_not_available), dialogMessage());
        assertEquals(1, RazorpayOrdersHandler.orders.size());
    }

    @Test
    public void aPaymentTheTestMarksPaidIsRecordedAndTheLicenceRequested() throws Exception {
        BuyNowRazorpaySliderActivity slider = openSlider();
        slider.findViewById(R.id.btn_six_month).performClick();
        StandIns.idleUntil(() -> RazorpayOrdersHandler.orders.size() == 1);
        // onPaymentSuccess is called directly with an empty PaymentData, once the order exists, as
        // a successful checkout would call it.
        slider.onPaymentSuccess("pay_test", new PaymentData());
        Map<?, ?> payment = (Map<?, ?>) value("PAYMENT_RECEIVED_INSTAMOJO/D101");
        // The six-month plan is stored as 180 days, six times 30, kept as a string under DAYS.
        assertEquals("180", payment.get("DAYS"));
        // The licence request follows the stored payment but not at once, so the test waits for it
        // before checking the script and user it carried.
        StandIns.idleUntil(() -> DashboardHandler.requests.size() == 1);
        assertEquals("send_license.php", DashboardHandler.requests.get(0).script);
        assertEquals("adm1n", DashboardHandler.requests.get(0).user);
    }
}
