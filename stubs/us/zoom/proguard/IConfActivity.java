// Stand-in for the meeting SDK's interface of the conference activity.
package us.zoom.proguard;

public interface IConfActivity extends ConfActivityHost {
}
