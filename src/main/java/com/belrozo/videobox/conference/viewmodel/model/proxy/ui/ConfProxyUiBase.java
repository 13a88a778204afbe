/*
 * Declares the package-private lifecycle shared by the UI proxy listeners: reset state, apply
 * pending RenderOperation lists, enable or disable, and release.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.util.List;

import us.zoom.proguard.RenderOperation;

interface ConfProxyUiBase {

  /**
   * reset state
   */
  void reset();

  /**
   * User operation
   */
  void updateUsers(List<RenderOperation> onPendingRenderOperations);

  void setEnabled(boolean enabled);

  /**
   * Release
   */
  void release();
}
