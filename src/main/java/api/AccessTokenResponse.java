package api;

import com.google.gson.annotations.SerializedName;

/** The order the orders API creates; its id is what the checkout is opened with. */
public class AccessTokenResponse {

    @SerializedName("id")
    private String id;

    public String getId() {
        return id;
    }

    /** The order id, under the name RazorPayActivity reads it by. */
    public String getAccessToken() {
        return id;
    }
}
