/*
 * Tests that the pay button creates an order with the screen's own amount. Only an explicit
 * onPaymentSuccess writes the payment record under the member's book ID.
 */
package com.melvenix.vadhuvarsuchak.razorpay;

import android.content.Context;

import com.rishteydhaage.dashnamgosavi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.common.PreferenceStore;
import standin.RazorpayOrdersHandler;
import testsupport.StandIns;

import static testsupport.StandIns.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RazorPayActivityTest {

    @Test
    public void thePayButtonOrdersItsOwnAmountAndOnlyAPaidAnswerIsRecorded() throws Exception {
        Context context = StandIns.reset();
        // Cleared so that index 0 is the order this test creates.
        RazorpayOrdersHandler.orders.clear();
        new PreferenceStore().putString(context, "PREF_USER_BOOKID", "D101");
        RazorPayActivity activity = Robolectric.buildActivity(RazorPayActivity.class).setup().get();
        activity.findViewById(R.id.buttonPay).performClick();
        // String.valueOf guards the wait while no toast has been shown yet. The wait ends on the
        // payment error toast.
        StandIns.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Payment Error: "));
        // Razorpay amounts are in the smallest currency unit, so 170000 stands for 1700.00.
        assertEquals(170000, RazorpayOrdersHandler.orders.get(0).get("amount").getAsLong());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(RazorpayOrdersHandler.orders.get(0).get("id").getAsString()));
        // The error toast names the order id, and no payment is recorded before success.
        assertNull(value("PAYMENT_RECEIVED_INSTAMOJO"));

        // Called directly, as the payment result callback. The record is keyed by the stored book
        // ID, D101.
        activity.onPaymentSuccess("pay_test");
        assertEquals("D101", ((Map<?, ?>) value("PAYMENT_RECEIVED_INSTAMOJO/D101")).get("BOOK_ID"));
    }
}
