/*
 * Extends the base UI proxy contract with a callback for active video changes that receives a
 * UserEventInfo; the other methods are the base ones redeclared, so implementations differ from
 * ConfProxyUiExtListener only in this event.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.UserEventInfo;
import us.zoom.proguard.RenderOperation;

public interface ConfProxyUiListener extends ConfProxyUiBase {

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
   * Active video changed
   */
  void onActiveVideoChanged(UserEventInfo activeUsers);

  /**
   * Set enable
   */
  @Override
  void setEnabled(boolean enabled);

  /**
   * Release
   */
  @Override
  void release();
}
