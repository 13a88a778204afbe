/*
 * Builds two Retrofit clients over Gson. The first serves account and meeting calls: its OkHttp
 * client stamps each request with the stored bearer token and hands each 401 to the shared
 * authenticator. The second posts to the token endpoint with the app's client credentials in a
 * Basic header. Both read base URLs and credentials from string resources through the application
 * context, so the Application must have started before an instance is built. Methods return
 * unexecuted Call objects, and callers choose to run or enqueue them.
 */
package com.melvenix.vadhuvarsuchak.zoom.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melvenix.vadhuvarsuchak.util.AppController;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenAuthenticator;
import com.melvenix.vadhuvarsuchak.zoom.api.model.Meeting;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.api.model.ZoomUser;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;
import com.rishteydhaage.dashnamgosavi.R;

import java.util.List;

import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Calls of the Zoom REST API (bearer access token, refreshed by TokenAuthenticator on a 401) and
 * of its OAuth token endpoint (the app's client id and secret). The base URLs are the settings
 * zoom_api_url and zoom_oauth_url. Answers of enqueued calls arrive on the main thread.
 */
public class APIService {

    /**
     * The paths are relative, so zoom_api_url must end in "/", or Retrofit refuses the base URL.
     */
    public interface ZoomApi {
        @GET("users/me")
        Call<ZoomUser> getUser();

        /**
         * The ZAK type is fixed in the query string, and Gson puts the answer's "token" field into
         * ZakResponse.token.
         */
        @GET("users/me/token?type=zak")
        Call<ZakResponse> getZak();

        @GET("users/me/meetings")
        Call<MeetingListResponse> listMeetings();

        /**
         * The meeting id fills the {meetingId} path segment.
         */
        @GET("meetings/{meetingId}")
        Call<MeetingItem> getMeeting(@Path("meetingId") long meetingId);

        /**
         * Gson turns the MeetingItem into the JSON body.
         */
        @POST("users/me/meetings")
        Call<MeetingItem> createMeeting(@Body MeetingItem meeting);
    }

    interface OAuthApi {
        /**
         * Sent as a form, exchanging the authorization code for a token pair.
         */
        @FormUrlEncoded
        @POST("token")
        Call<TokenResponseBody> requestToken(@Header("Authorization") String clientCredentials, @Field("grant_type") String grantType,
                                             @Field("code") String code, @Field("redirect_uri") String redirectUri);

        /**
         * Same endpoint as requestToken, with only the grant type and the refresh_token field
         * differing.
         */
        @FormUrlEncoded
        @POST("token")
        Call<TokenResponseBody> refreshToken(@Header("Authorization") String clientCredentials, @Field("grant_type") String grantType,
                                             @Field("refresh_token") String refreshToken);
    }

    public static class ZakResponse {
        public String token;
    }

    public static class MeetingListResponse {
        public List<Meeting> meetings;
    }

    /** One for all clients, so that concurrent 401s refresh the token pair once. */
    private static final TokenAuthenticator authenticator = new TokenAuthenticator();

    /**
     * Set when the field initialises, so construction fails with a NullPointerException if
     * AppController.onCreate has not yet run.
     */
    private final Context context = AppController.getAppContext();
    public final ZoomApi api;
    private final OAuthApi oauth;

    public APIService() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request.Builder request = chain.request().newBuilder();
                    // Read fresh for each request, so a pair saved later by setToken applies to
                    // the next request.
                    String token = CredentialsHandler.getInstance().getToken();
                    // With no linked account the request goes out without the header, and a 401
                    // answer reaches the authenticator.
                    if (token != null) {
                        request.header("Authorization", "Bearer " + token);
                    }
                    return chain.proceed(request.build());
                })
                .authenticator(authenticator)
                .build();
        // Retrofit delivers enqueued callbacks through this executor, which posts each one to the
        // main looper.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        api = new Retrofit.Builder().baseUrl(context.getString(R.string.zoom_api_url)).client(client).callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(ZoomApi.class);
        // The token endpoint goes without the authenticator, so a refused refresh is not retried.
        oauth = new Retrofit.Builder().baseUrl(context.getString(R.string.zoom_oauth_url)).callbackExecutor(mainHandler::post)
                .addConverterFactory(GsonConverterFactory.create()).build().create(OAuthApi.class);
    }

    private String clientCredentials() {
        // HTTP Basic: the client id and secret are joined with a colon and Base64-encoded.
        return Credentials.basic(context.getString(R.string.zoom_client_id), context.getString(R.string.zoom_client_secret));
    }

    public Call<TokenResponseBody> requestTokenCall(String code) {
        // The redirect URI must match the one used when the code was issued.
        return oauth.requestToken(clientCredentials(), "authorization_code", code, context.getString(R.string.zoom_redirect_url));
    }

    public Call<TokenResponseBody> refreshTokenCall(String refreshToken) {
        return oauth.refreshToken(clientCredentials(), "refresh_token", refreshToken);
    }
}
