/*
 * Loads a drawable resource by trying AppCompat's resource loader first, and falls back to
 * ResourcesCompat when AppCompat's classes are missing or the resource is not found there. A
 * static flag shared by all callers remembers a missing AppCompat, so later calls go straight to
 * the fallback. A given theme is applied to AppCompat by wrapping the context and is passed
 * directly to the fallback, where a null theme becomes the used context's own theme.
 */
package app.drawable;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

/**
 * Utility class to load different types of Drawables.
 */
public final class DrawableLoader {

    /**
     * Cleared once on NoClassDefFoundError and never set back; volatile so calls on other threads
     * see the change.
     */
    private static volatile boolean useAppCompatVectors = true;

    public static Drawable getDrawable(Context context, @DrawableRes int resId, Resources.Theme theme) {
        // Both context roles are the same here, so an IllegalStateException from AppCompat always
        // has matching package names and is rethrown.
        return loadDrawable(context, context, resId, theme);
    }

    public static Drawable getDrawableWithContext(Context currentContext, Context usedContext, @DrawableRes int resId) {
        return loadDrawable(currentContext, usedContext, resId, null);
    }

    @SuppressLint("RestrictedApi")
    private static Drawable loadDrawable(Context currentContext, Context usedContext, @DrawableRes int resId, Resources.Theme theme) {
        try {
            if (useAppCompatVectors) {
                return loadFromAppCompat(usedContext, resId, theme);
            }
        } catch (NoClassDefFoundError e) {
            // AppCompat is not available; stop trying it and load from resources.
            useAppCompatVectors = false;
        } catch (IllegalStateException e) {
            // Rethrow when both contexts belong to the same package, otherwise load through the used context.
            if (currentContext.getPackageName().equals(usedContext.getPackageName())) {
                throw e;
            } else {
                return ContextCompat.getDrawable(usedContext, resId);
            }
        } catch (Resources.NotFoundException e) {
            // Fall back to loading from resources.
        }
        return loadFromResources(usedContext, resId, theme == null ? usedContext.getTheme() : theme);
    }

    private static Drawable loadFromResources(Context context, int resId, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(context.getResources(), resId, theme);
    }

    private static Drawable loadFromAppCompat(Context context, int resId, Resources.Theme theme) {
        if (theme != null) {
            context = new ContextThemeWrapper(context, theme);
        }
        return AppCompatResources.getDrawable(context, resId);
    }
}
