/*
 * Extends the base UI proxy contract with one callback for a user's status change, which carries a
 * status code, the user id and a force flag; the base methods are only redeclared.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.RenderOperation;

public interface ConfProxyUiExtListener extends ConfProxyUiBase {

  /**
   * reset state
   */
  @Override
  void reset();

  /**
   * User operation
   */
  @Override
  void updateUsers(List<RenderOperation> onPendingRenderOperations);

  /**
   * Set enable
   */
  @Override
  void setEnabled(boolean enabled);

  /**
   * User status changed
   */
  void onUserStatusChanged(int status, long userId, boolean force);

  /**
   * Release
   */
  @Override
  void release();
}
