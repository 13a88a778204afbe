// Stand-in for the meeting SDK's resource-id helper: 0 (no resource) becomes null.
package us.zoom.proguard

fun Int?.toNullIfEmpty(): Int? = if (this == null || this == 0) null else this
