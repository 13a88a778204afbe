package com.melvenix.vadhuvarsuchak.zoom.api.callback;

import com.melvenix.vadhuvarsuchak.zoom.api.APIService;
import com.melvenix.vadhuvarsuchak.zoom.api.model.TokenResponseBody;
import com.melvenix.vadhuvarsuchak.zoom.utils.CredentialsHandler;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * Builds a retry of the rejected request that carries a freshly refreshed access token.
 */
public class TokenAuthenticator implements Authenticator {
        @Override public synchronized Request authenticate(Route route, Response response) throws java.io.IOException {
                APIService apiService = new APIService();
                CredentialsHandler credentialsHandler = CredentialsHandler.getInstance();
                // A request sent before another call refreshed the pair is retried with the new
                // token: the refresh token it would use has been spent.
                String token = credentialsHandler.getToken();
                if (token != null && !("Bearer " + token).equals(response.request().header("Authorization"))) {
                    return response.request().newBuilder().header("Authorization", "Bearer " + token).build();
                }
                // Runs the refresh synchronously on the calling thread, using the stored refresh
                // token.
                retrofit2.Response<TokenResponseBody> refreshResponse = apiService.refreshTokenCall(credentialsHandler.getRefreshToken()).execute();
                // If there is no body or the call failed, no retry is made and the
                // authentication failure is passed back to the caller.
                if (refreshResponse.body() == null || !refreshResponse.isSuccessful()) {
                    return null;
                }
                else {
                    // Stores both new tokens before the retry is built, so later requests use the
                    // new pair.
                    credentialsHandler.setToken(refreshResponse.body().getAccess_token(), refreshResponse.body().getRefresh_token());
                    return response.request().newBuilder()
                                .header("Authorization", "Bearer " + refreshResponse.body().getAccess_token())
                                .build();
                }
        }
}
