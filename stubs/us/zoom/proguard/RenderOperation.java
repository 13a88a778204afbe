// Stand-in for the meeting SDK's pending render operation of a render unit (only handed on here).
package us.zoom.proguard;

public class RenderOperation {
}
