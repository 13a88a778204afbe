/*
 * Every message, whatever its content, first dismisses the progress dialog and then passes the
 * value fixed at construction to the loader's proceedWith.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

class DismissHandler extends Handler {
   final CandidateViewPagerActivity.PageLoader loader;
   final String pendingValue;
   final ProgressDialog progressDialog;

   DismissHandler(CandidateViewPagerActivity.PageLoader loader, ProgressDialog progressDialog, String pendingValue) {
      this.loader = loader;
      this.progressDialog = progressDialog;
      this.pendingValue = pendingValue;
   }

   @Override
   public void handleMessage(Message message) {
      this.progressDialog.dismiss();
      this.loader.proceedWith(this.pendingValue);
   }
}
