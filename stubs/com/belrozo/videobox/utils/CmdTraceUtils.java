// Stand-in for the meeting SDK's command trace helper under its other name (the helper is TraceUtils).
package com.belrozo.videobox.utils;

public class CmdTraceUtils extends TraceUtils {
}
