package com.melvenix.vadhuvarsuchak.zoom.initsdk;

import us.zoom.sdk.ZoomSDKInitializeListener;

/**
 * Told the result of the meeting SDK's initialisation (ZoomSDK.initialize): an error code of 0 is
 * success.
 */
public interface InitAuthSDKCallback extends ZoomSDKInitializeListener {
}
