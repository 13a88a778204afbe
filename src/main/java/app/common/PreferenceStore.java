/*
 * Reads and writes typed values in a single app-private SharedPreferences file, whose name is
 * repeated as a literal in every method, keyed by the public string constants declared below.
 * Callers pass a Context on each call and the class holds no instance state, so every call reopens
 * the file by name and a new PreferenceStore behaves the same as any other. Getters return the
 * stored value or the caller's default. Putters open an editor, set one key and commit it
 * synchronously before returning.
 */
package app.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class PreferenceStore {

    /**
     * Each constant's text is the literal key saved on the device, so changing a value makes
     * existing installs read the default instead of their saved entry. The fields are not final,
     * so assigning one changes the key every later caller uses.
     */
    public static String keyIsParichayApp = "PREF_IS_PARICHAY_APP";
    public static String keySaveLoginEmail = "PREF_SAVE_LOGIN_EMAIL";
    public static String keySaveLoginRegId = "PREF_SAVE_LOGIN_REG_ID";
    public static String keySaveLoginPass = "PREF_SAVE_LOGIN_PASS";
    public static String keyIsFirstTimeLaunch = "IS_FIRST_TIME_LAUNCH";
    public static String keyRegIdPrefix = "PREF_REG_ID_PREFIX";
    public static String keyAppMasterPassword = "PREF_APP_MASTER_PASSWORD";
    public static String keyAppSupportEmailAddress = "PREF_APP_SUPPORT_EMAIL_ADDRESS";
    public static String keyAppSupportPhoneNumber = "PREF_APP_SUPPORT_PHONE_NUMBER";
    public static String keyIsCoordinator = "PREF_IS_COORDINATOR";
    public static String keyCoordinatorTableAlreadyAssigned = "PREF_COORDINATOR_TABLE_ALREADY_ASSIGNED";
    public static String keyCoordinatorTableNumbers = "PREF_COORDINATOR_TABLE_NUMBERS";
    public static String keyUserNanihal = "PREF_USER_NANIHAL";
    public static String keyUserWithBookId = "PREF_USER_WITH_BOOKID";
    public static String keyPhotoFullscreen = "PREF_PHOTO_FULLSCREEN";
    public static String keyActivateLicenseKey = "PREF_ACTIVATE_LICENSE_KEY";
    public static String keyAdvancedSearchMinAge = "PREF_ADVANCED_SEARCH_MIN_AGE";
    public static String keyAdvancedSearchMaxAge = "PREF_ADVANCED_SEARCH_MAX_AGE";
    public static String keyAdvancedSearchMinHeight = "PREF_ADVANCED_SEARCH_MIN_HEIGHT";
    public static String keyAdvancedSearchMaxHeight = "PREF_ADVANCED_SEARCH_MAX_HEIGHT";
    public static String keyAdvancedSearchEducation  = "PREF_ADVANCED_SEARCH_EDUCATION";
    public static String keyAdvancedSearchWorkingCity  = "PREF_ADVANCED_SEARCH_WORKING_CITY";
    public static String keyAdvancedSearchSampraday  = "PREF_ADVANCED_SEARCH_SAMPRADAY";
    public static String keyAdvancedSearchOccupation  = "PREF_ADVANCED_SEARCH_OCCUPATION";

    public static String keyAdvancedSearchCheckMoreOption = "PREF_ADVANCED_SEARCH_CHECK_MORE_OPTION";
    public static String keyAdvancedSearchCheckIfMangalik = "PREF_ADVANCED_SEARCH_CHECK_IF_MANGALIK";
    public static String keyAdvancedSearchCheckIfNonMangalik = "PREF_ADVANCED_SEARCH_CHECK_IF_NONMANGALIK";
    public static String keyAdvancedSearchCheckIfDivorced = "PREF_ADVANCED_SEARCH_CHECK_IF_DIVORCED";


    public static String keyMainActivityFilter = "PREF_MAINACTIVITY_FILTER";
    public static String keyAdvancedSearchFilterEdu = "PREF_ADVANCED_SEARCH_FILTER_EDU";
    public static String keyAdvancedSearchFilterOccupation = "PREF_ADVANCED_SEARCH_FILTER_OCCUPATION";
    public static String keyAdvancedSearchFilterWorkingCity = "PREF_ADVANCED_SEARCH_FILTER_WORKING_CITY";
    public static String keyAdvancedSearchFilterSampraday = "PREF_ADVANCED_SEARCH_FILTER_SAMPRADAY";
    public static String keyRegistrationTeamMember = "PREF_REGISTRATION_TEAM_MEMBER";
    public static String keyShowPresentAbsent = "PREF_SHOW_PRESENT_ABSENT";

    /**
     * The three methods without the 2 suffix only forward to their suffixed versions and return
     * the same result; long and string-set values have only the suffixed form.
     */
    public String getString(Context context, String key, String defaultValue) {
        return getString2(context, key, defaultValue);
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getBoolean2(context, key, defaultValue);
    }

    public int getInt(Context context, String key, int defaultValue) {
        return getInt2(context, key, defaultValue);
    }

    /**
     * Returns defaultValue only when the key is absent. SharedPreferences throws
     * ClassCastException when the key holds another type, so a key written with putBoolean cannot
     * be read back through this method.
     */
    public String getString2(Context context, String key, String defaultValue) {
        SharedPreferences settings;
        String text;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        text = settings.getString(key, defaultValue);
        return text;
    }

    public boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences settings;
        boolean value;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        value = settings.getBoolean(key, defaultValue);
        return value;
    }

    /**
     * Ints and longs are stored as different types: a value saved with putInt must be read here,
     * because getLong2 on the same key throws ClassCastException instead of widening it.
     */
    public int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences settings;
        int value;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        value = settings.getInt(key, defaultValue);
        return value;
    }

    public long getLong2(Context context, String key, long defaultValue) {
        SharedPreferences settings;
        long value;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        value = settings.getLong(key, defaultValue);
        return value;
    }

    /**
     * SharedPreferences requires that the returned set is not modified, since it may be the
     * instance the preferences hold. Copy it before adding or removing entries, then save the copy
     * with putStringSet.
     */
    public Set<String> getStringSet2(Context context, String key, Set<String> defaultValue) {
        SharedPreferences settings;
        Set<String> values;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        values = settings.getStringSet(key, defaultValue);
        return values;
    }

    /**
     * commit() writes to storage on the calling thread before returning, so a later get from any
     * caller sees the new value. Passing null for text is treated by SharedPreferences as removing
     * the key, after which getString2 returns the caller's default.
     */
    public void putString(Context context, String key, String text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putString(key, text);
        editor.commit();
    }

    /**
     * Stores a boolean under key, replacing whatever type was there before; readers using
     * getString2 or getInt2 on this key would then throw.
     */
    public void putBoolean(Context context, String key, boolean text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putBoolean(key, text);
        editor.commit();
    }

    public void putInt(Context context, String key, int text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putInt(key, text);
        editor.commit();
    }

    /**
     * Pairs with getLong2; for example, a value saved here as 5L is read back with getLong2, while
     * getInt2 on the same key throws ClassCastException.
     */
    public void putLong(Context context, String key, long text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putLong(key, text);
        editor.commit();
    }

    /**
     * As with putString, a null set removes the key. The commit is synchronous, so callers on the
     * main thread wait for the write.
     */
    public void putStringSet(Context context, String key, Set<String> text) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = context.getSharedPreferences("VadhuVarParichayPuneChapter", Context.MODE_PRIVATE);
        editor = settings.edit();
        editor.putStringSet(key, text);
        editor.commit();
    }


}
