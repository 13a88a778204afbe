// Stand-in for the meeting SDK's transcription view model: the participants' pending requests for live transcription (the host adds them).
package com.belrozo.videobox.conference.viewmodel.model;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.LiveTranscriptRequest;

public class TranscriptionViewModel {
    private final ArrayList<LiveTranscriptRequest> transcriptRequests = new ArrayList<>();

    public List<LiveTranscriptRequest> getTranscriptRequests() {
        return transcriptRequests;
    }
}
