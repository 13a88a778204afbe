/*
 * Declares a single public integer constant, view_tree_lifecycle_owner.
 */
package resources;

public final class ViewIds {
  public static final int view_tree_lifecycle_owner = 2131366370;
}
