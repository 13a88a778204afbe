package com.melvenix.vadhuvarsuchak.util;

import android.app.Application;
import android.content.Context;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import app.common.BitmapLruCache;
import database.DatabaseManager;

/**
 * The Application: the app-wide context, the Volley image loader, the local database and
 * WorkManager (library manifests are not merged, so nothing else initialises it).
 */
public class AppController extends Application {

    private static AppController instance;

    private ImageLoader imageLoader;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DatabaseManager.initialize(this);
        try {
            WorkManager.initialize(this, new Configuration.Builder().build());
        } catch (IllegalStateException alreadyInitialised) {
            // WorkManager keeps its first initialisation for the process
        }
    }

    public static AppController getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(Volley.newRequestQueue(getApplicationContext()), new BitmapLruCache());
        }
        return imageLoader;
    }
}
