// Stand-in for the meeting SDK's host change payload, base of HostChangeEvent and HostChangeInfo.
package us.zoom.proguard;

public class HostChangeEventInfo {
}
