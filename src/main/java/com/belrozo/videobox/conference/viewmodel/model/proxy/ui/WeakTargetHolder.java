/*
 * Holds up to two weak references, of independent types T and V, so the holder never keeps its
 * targets from being garbage collected. Setters replace the stored reference, the protected
 * getters return the current object or null, and clear empties both references without dropping
 * the reference objects.
 */
package com.belrozo.videobox.conference.viewmodel.model.proxy.ui;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import us.zoom.androidlib.utils.ZmExceptionDumpUtils;

/**
 * The target and targetV references may hold different types.
 */
public class WeakTargetHolder<T, V> {

  private WeakReference<T> target;
  private WeakReference<V> targetV;

  /**
   * A null argument is reported through ZmExceptionDumpUtils and leaves the current target in
   * place; clearing the old reference first makes its get() return null from then on.
   */
  public void setTarget(T target) {
    if (target == null) {
      ZmExceptionDumpUtils.throwNullPointException("setTarget");
      return;
    }
    WeakReference<T> localTarget = this.target;
    if (localTarget == null) {
      this.target = new WeakReference<>(target);
    } else {
      // Clean
      localTarget.clear();
      this.target = new WeakReference<>(target);
    }
  }

  public void setTargetV(V targetV) {
    if (targetV == null) {
      ZmExceptionDumpUtils.throwNullPointException("setTargetV");
      return;
    }
    WeakReference<V> localTargetV = this.targetV;
    if (localTargetV == null) {
      this.targetV = new WeakReference<>(targetV);
    } else {
      // Clean
      localTargetV.clear();
      this.targetV = new WeakReference<>(targetV);
    }
  }

  protected V getTargetV() {
    Reference<V> localTargetV = targetV;
    if (localTargetV == null) return null;
    return localTargetV.get();
  }

  protected T getTarget() {
    Reference<T> localTarget = target;
    if (localTarget == null) return null;
    return localTarget.get();
  }


  /**
   * After this the getters return null, the same as when nothing was set or the target was
   * collected.
   */
  public void clear() {
    if (target != null) target.clear();
    if (targetV != null) targetV.clear();
  }


}
