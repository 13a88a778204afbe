package com.melvenix.vadhuvarsuchak.zoom.utils;

import com.melvenix.vadhuvarsuchak.zoom.api.APIService;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.MeetingCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.MeetingListCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.ScheduleCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.TokenCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.UserCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.callback.ZakCallback;
import com.melvenix.vadhuvarsuchak.zoom.api.model.Meeting;
import com.melvenix.vadhuvarsuchak.zoom.api.model.MeetingItem;
import com.melvenix.vadhuvarsuchak.zoom.api.model.Settings;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Zoom REST calls the app makes before a meeting: the OAuth token from a code, the ZAK, the
 * user, and listing, reading and scheduling the account's meetings. Each answer reaches its
 * callback on the main thread.
 */
public class PreMeetingService {

    private final APIService apiService = new APIService();

    private interface ResultListener<T> {
        void onResult(Response<T> response);
    }

    /** A failed connection is passed on as a null response. */
    private <T> void enqueue(Call<T> call, ResultListener<T> listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                listener.onResult(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                listener.onResult(null);
            }
        });
    }

    private static boolean succeeded(Response<?> response) {
        return response != null && response.isSuccessful();
    }

    public void requestToken(String code, TokenCallback callback) {
        enqueue(apiService.requestTokenCall(code), response -> {
            if (succeeded(response) && response.body() != null) {
                callback.onCallback(response.body().getAccess_token(), response.body().getRefresh_token());
            } else {
                callback.onCallback(null, null);
            }
        });
    }

    /** "error" when the account refuses the app's tokens, null when the call fails otherwise. */
    public void requestZak(ZakCallback callback) {
        enqueue(apiService.api.getZak(), response -> {
            if (succeeded(response) && response.body() != null) {
                callback.onCallback(response.body().token);
            } else {
                callback.onCallback(response != null && response.code() == 401 ? "error" : null);
            }
        });
    }

    public void getUser(UserCallback callback) {
        enqueue(apiService.api.getUser(), response -> callback.onCallback(succeeded(response) ? response.body() : null));
    }

    public void listMeeting(MeetingListCallback callback) {
        enqueue(apiService.api.listMeetings(), response -> {
            if (succeeded(response) && response.body() != null && response.body().meetings != null) {
                List<Long> ids = new ArrayList<>();
                for (Meeting meeting : response.body().meetings) {
                    ids.add(meeting.getId());
                }
                callback.onCallback(true, ids);
            } else {
                callback.onCallback(false, null);
            }
        });
    }

    public void getMeetingItemByUniqueId(long meetingId, MeetingCallback callback) {
        enqueue(apiService.api.getMeeting(meetingId), response -> callback.onCallback(succeeded(response), succeeded(response) ? response.body() : null));
    }

    /**
     * Schedules a meeting of the given topic starting at startTime (UTC, yyyy-MM-dd'T'HH:mm:ss'Z')
     * with a random six-digit passcode of its own, which the meeting records then carry.
     */
    public void scheduleMeeting(String topic, String startTime, int durationMinutes, ScheduleCallback callback) {
        MeetingItem meeting = new MeetingItem();
        meeting.setTopic(topic);
        meeting.setType(2);
        meeting.setStartTime(startTime);
        meeting.setDuration(durationMinutes);
        meeting.setTimezone("UTC");
        meeting.setPassword(String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000)));
        meeting.setSettings(new Settings(true));
        enqueue(apiService.api.createMeeting(meeting), response -> {
            if (succeeded(response) && response.body() != null) {
                callback.onCallback(true, response.body().getId());
            } else {
                callback.onCallback(false, null);
            }
        });
    }
}
