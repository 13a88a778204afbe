/*
 * Holds one Retrofit client for the orders API, built on the first getInstance call and shared
 * after that. Callers get the OrdersApi from getApi or createOrder, which return the same object,
 * and enqueue its calls. Gson turns each JSON reply into AccessTokenResponse, and AppController's
 * app context must exist before that first call.
 */
package api;

import android.os.Handler;
import android.os.Looper;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.rishteydhaage.dashnamgosavi.R;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit client of the payment gateway's orders API, at the base URL the setting
 * razorpay_api_base_url names. Callbacks arrive on the main thread.
 */
public class ApiClient {

    /**
     * Created lazily by getInstance and never replaced, so the base URL is read from resources
     * only once per process.
     */
    private static ApiClient instance;
    private final OrdersApi api;

    /**
     * Both methods post the same form fields to the same path; they differ only in whether amount
     * is a boxed Integer or a plain int.
     */
    public interface OrdersApi {
        @FormUrlEncoded
        @POST("v1/orders")
        Call<AccessTokenResponse> createOrder(@Header("Authorization") String authorization, @Field("amount") Integer amount,
                                              @Field("currency") String currency, @Field("payment_capture") int paymentCapture);

        @FormUrlEncoded
        @POST("v1/orders")
        Call<AccessTokenResponse> requestToken(@Header("Authorization") String authorization, @Field("amount") int amount,
                                               @Field("currency") String currency, @Field("payment_capture") int paymentCapture);
    }

    private ApiClient(String baseUrl) {
        // Retrofit hands its callbacks to this executor, so each Callback method runs on the main
        // thread and may touch views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build()
                .create(OrdersApi.class);
    }

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient(AppController.getAppContext().getString(R.string.razorpay_api_base_url));
        }
        return instance;
    }

    public OrdersApi getApi() {
        return api;
    }

    public OrdersApi createOrder() {
        return api;
    }
}
