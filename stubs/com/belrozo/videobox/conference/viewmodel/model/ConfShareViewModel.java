// Stand-in for the meeting SDK's share view-model lookup key (its model is a PipShareViewModel).
package com.belrozo.videobox.conference.viewmodel.model;

public class ConfShareViewModel {
}
