/*
 * Runs as a WorkManager job that starts MyMeetingSchedulerService from the worker's context and
 * always reports success, whatever the service then does.
 */
package com.melvenix.vadhuvarsuchak.workmanager;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.melvenix.vadhuvarsuchak.main.MyMeetingSchedulerService;

public class InterestServerSyncWorkManager extends Worker {

    /**
     * Context handed in by WorkManager, kept only to build and start the service intent.
     */
    Context context;

    public InterestServerSyncWorkManager(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @NonNull
    @Override
    public Result doWork() {

        Intent intent = new Intent(context, MyMeetingSchedulerService.class);
        context.startService(intent);
        return Result.success();
    }

}
