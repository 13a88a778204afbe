/*
 * Sleeps delayMillis on a background thread, then sends an empty message with what 0 to the given
 * Handler. If sending throws, the activity is finished; if the sleep is interrupted, nothing is
 * sent.
 */
package com.melvenix.vadhuvarsuchak.main;

import android.os.Handler;

class DelayThread extends Thread {
   final CandidateViewPagerActivity.PageLoader loader;
   final Handler handler;
   final int delayMillis;

   DelayThread(CandidateViewPagerActivity.PageLoader loader, int delayMillis, Handler handler) {
      this.loader = loader;
      this.delayMillis = delayMillis;
      this.handler = handler;
   }

   @Override
   public void run() {
      try {
         Thread.sleep(this.delayMillis);

         try {
            this.handler.sendEmptyMessage(0);
         } catch (Exception sendError) {
            sendError.printStackTrace();
            this.loader.activity.finish();
         }
      } catch (Exception sleepError) {
         sleepError.printStackTrace();
      }

   }
}
