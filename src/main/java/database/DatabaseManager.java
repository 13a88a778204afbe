package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import app.common.AppUtils;
import app.common.PreferenceStore;
import app.common.ZipDataLoader;

/**
 * The one local database: the downloaded profiles (CompleteData and CompleteData1, the same rows in
 * both; the screens read the one PREF_TABLE_VERSION names), the candidates' meeting-table numbers,
 * and the id lists the app keeps itself. The column constants carry the names the screens use for
 * the slots they fill; several names share one column.
 */
public class DatabaseManager {

    private static final String DATABASE_NAME = "profiles.db";
    /** The preference that keeps this install's own database key. */
    private static final String PREF_DATABASE_KEY = "PREF_DATABASE_KEY";

    // Tables
    public static final String TABLE_COMPLETE_DATA = "CompleteData";
    public static final String TABLE_COMPLETE_DATA_1 = "CompleteData1";
    /** A candidate's meeting-table number: myid -> value, and the table number again as name. */
    public static final String TABLE_NAME = "MeetingTable", COLUMN_DISPLAY = TABLE_NAME,
            COL_MEETING_TABLE = TABLE_NAME, tagColumn = TABLE_NAME;
    public static final String ID_COLUMN = "myid", VALUE_COLUMN = "value";

    // Profile columns, by what each name shows
    /** The registration ("book") id, e.g. D101. */
    public static final String COLUMN_ID = "book_id", COLUMN_MY_ID = COLUMN_ID, ID = COLUMN_ID,
            COL_MY_ID = COLUMN_ID, idColumn = COLUMN_ID, userIdColumn = COLUMN_ID, colMyId = COLUMN_ID,
            colBookId = COLUMN_ID, KEY_BOOK_ID = COLUMN_ID;
    public static final String COLUMN_NAME = "name", COLUMN_LABEL = COLUMN_NAME, NAME = COLUMN_NAME,
            COL_ID = COLUMN_NAME, COL_NAME = COLUMN_NAME, nameColumn = COLUMN_NAME, colName = COLUMN_NAME,
            COLUMN_TITLE = COLUMN_NAME, NAME_COLUMN = COLUMN_NAME, KEY_NAME = COLUMN_NAME,
            KEY_MATRIMONY_NAME = COLUMN_NAME;
    public static final String COLUMN_AGE = "age", AGE = COLUMN_AGE, COL_AGE = COLUMN_AGE,
            ageColumn = COLUMN_AGE, colAge = COLUMN_AGE, COLUMN_YEARS = COLUMN_AGE, KEY_AGE = COLUMN_AGE;
    /** Shown after the age ("27 years, 5 ft 04 in"). */
    public static final String COLUMN_DETAIL = "height", COLUMN_AGE_DETAIL = COLUMN_DETAIL, HEIGHT = COLUMN_DETAIL,
            COL_AGE_DETAIL = COLUMN_DETAIL, locationColumn = COLUMN_DETAIL, colAgeSuffix = COLUMN_DETAIL,
            COLUMN_EXPERIENCE = COLUMN_DETAIL, COLUMN_PROFILE_DETAIL = COLUMN_DETAIL,
            heightColumn = COLUMN_DETAIL, KEY_HEIGHT = COLUMN_DETAIL;
    /** The education line of a list row. */
    public static final String COLUMN_LOCATION = "edu_level", COLUMN_SUBTITLE = COLUMN_LOCATION,
            LOCATION = COLUMN_LOCATION, COL_COUNTRY = COLUMN_LOCATION, COL_INFO = COLUMN_LOCATION,
            imageColumn = COLUMN_LOCATION, extraColumnFour = COLUMN_LOCATION, colCity = COLUMN_LOCATION,
            COLUMN_CITY = COLUMN_LOCATION, KEY_EDUCATION_DESCRIPTION = COLUMN_LOCATION;
    /** The working-city line of a list row. */
    public static final String COLUMN_PHOTO = "working_city", COLUMN_STATUS = COLUMN_PHOTO, EDUCATION = COLUMN_PHOTO,
            COL_RELIGION = COLUMN_PHOTO, COL_DETAILS = COLUMN_PHOTO, subtitleColumn = COLUMN_PHOTO,
            extraColumnOne = COLUMN_PHOTO, colProfession = COLUMN_PHOTO, COLUMN_OCCUPATION = COLUMN_PHOTO,
            cityColumn = COLUMN_PHOTO, KEY_WORKING_CITY = COLUMN_PHOTO;
    public static final String COLUMN_ADDRESS = "image_url", COLUMN_PROFESSION = COLUMN_ADDRESS,
            OCCUPATION = COLUMN_ADDRESS, COL_CITY = COLUMN_ADDRESS, COL_NOTES = COLUMN_ADDRESS,
            statusColumn = COLUMN_ADDRESS, extraColumnTwo = COLUMN_ADDRESS, colPhoto = COLUMN_ADDRESS,
            COLUMN_DATE = COLUMN_ADDRESS, COLUMN_HEIGHT = COLUMN_ADDRESS, KEY_IMAGE_URL = COLUMN_ADDRESS;
    /** The marital status ("Single", "Divorcee", ...). */
    public static final String COLUMN_AGE_INFO = "divorcee", COLUMN_EXTRA_DETAILS = COLUMN_AGE_INFO,
            COLUMN_MARK = COLUMN_AGE_INFO, PHOTO = COLUMN_AGE_INFO, COL_STATE = COLUMN_AGE_INFO,
            COL_EXTRA = COLUMN_AGE_INFO, mobileColumn = COLUMN_AGE_INFO, extraColumnThree = COLUMN_AGE_INFO,
            colStatus = COLUMN_AGE_INFO, COLUMN_CATEGORY = COLUMN_AGE_INFO, COLUMN_PHOTO_URL = COLUMN_AGE_INFO,
            maritalColumn = COLUMN_AGE_INFO, KEY_MARITAL_STATUS = COLUMN_AGE_INFO;
    /** The list order. */
    public static final String COLUMN_SORT_ORDER = "user_sequence", SORT_ORDER = COLUMN_SORT_ORDER,
            COL_SORT_ORDER = COLUMN_SORT_ORDER, sortColumn = COLUMN_SORT_ORDER, orderColumn = COLUMN_SORT_ORDER,
            colSortOrder = COLUMN_SORT_ORDER, COLUMN_ORDER = COLUMN_SORT_ORDER,
            defaultOrderColumn = COLUMN_SORT_ORDER;
    /** "Recently online": the last time the profile was edited. */
    public static final String COLUMN_SORT = "last_edited_time";
    public static final String colGender = "gender", genderColumn = colGender;
    public static final String colPassword = "password";
    public static final String colUserGroup = "candidate_mobileno", KEY_CANDIDATE_MOBILE = colUserGroup;
    public static final String EMAIL_COLUMN = "candidate_emailid", KEY_CANDIDATE_EMAIL = EMAIL_COLUMN;
    public static final String educationColumn = "edu_field", KEY_EDUCATION_CATEGORY = educationColumn;
    public static final String occupationColumn = "occupation_type", KEY_OCCUPATION_TYPE = occupationColumn;
    public static final String sampradayColumn = "sampraday";
    public static final String mangalikColumn = "mangalik", KEY_MANGALIK = mangalikColumn;
    public static final String disabledColumn = "disability", KEY_DISABILITY = disabledColumn;
    public static final String KEY_PROFILE_ID = "reg_id";
    public static final String KEY_BIRTH_DATE = "birth_date";
    public static final String KEY_BIRTH_TIME = "birth_time";
    public static final String KEY_BIRTH_PLACE = "birth_place";
    public static final String KEY_MATCH_PATRIKA = "match_patrika";
    public static final String KEY_WEIGHT = "weight";
    public static final String KEY_MARITAL_STATUS_DESCRIPTION = "martial_status_description";
    public static final String KEY_COMPLEXION = "complexion";
    public static final String KEY_DISABILITY_DESCRIPTION = "disability_specification";
    public static final String KEY_OCCUPATION_PLACE_NAME = "occupation_name";
    public static final String KEY_OCCUPATION_DESCRIPTION = "occupation_description";
    public static final String KEY_ANNUAL_INCOME = "annual_income";
    public static final String KEY_NATIVE_CITY = "native_city";
    public static final String KEY_FAMILY_STATUS = "family_status";
    public static final String KEY_FATHER_NAME = "father_name";
    public static final String KEY_FATHER_MOBILE = "father_mobileno";
    public static final String KEY_ALTERNATE_NUMBER = "father_contactno";
    public static final String KEY_FATHER_OCCUPATION = "father_occupation";
    public static final String KEY_FATHER_OCCUPATION_DESCRIPTION = "father_occupation_description";
    public static final String KEY_MOTHER_NAME = "mother_name";
    public static final String KEY_MOTHER_OCCUPATION = "mother_occupation";
    public static final String KEY_PARTNER_PREFERENCE = "partner_preference";
    /** "married,unmarried", e.g. "1,0". */
    public static final String KEY_BROTHERS = "brother_info", KEY_SISTERS = "sister_info";
    public static final String KEY_ADDRESS = "permanent_address";
    public static final String KEY_CITY = "address_city";
    public static final String KEY_STATE = "address_state";
    public static final String KEY_SAKHA = "sakha";
    public static final String KEY_SURNAME = "surname";
    public static final String KEY_RELATIVE_1 = "relative_1", KEY_RELATIVE_2 = "relative_2", KEY_RELATIVE_3 = "relative_3";
    public static final String KEY_BLOOD_GROUP = "blood_group";
    public static final String KEY_ABOUT_ME = "hobbies";

    /** The profile columns: the bio-data keys (ProfileKeys). */
    private static final List<String> PROFILE_COLUMNS = Arrays.asList("id", "reg_id", "book_id", "profile_for",
            "name", "surname", "gender", "birth_date", "birth_time", "birth_place", "age", "height", "weight",
            "complexion", "blood_group", "mangalik", "match_patrika", "divorcee", "martial_status_description",
            "disability", "disability_specification", "hobbies", "edu_field", "edu_level", "occupation_type",
            "occupation_name", "occupation_description", "annual_income", "working_city", "native_city",
            "present_address", "permanent_address", "address_city", "address_state", "family_status",
            "father_name", "father_mobileno", "father_contactno", "father_occupation",
            "father_occupation_description", "mother_name", "mother_occupation", "brother_info", "sister_info",
            "sakha", "gotra", "sampraday", "sampraday_details", "relative_1", "relative_2", "relative_3",
            "rel_details", "partner_preference", "candidate_mobileno", "candidate_emailid", "image_url",
            "password", "user_sequence", "user_reg_timestamp", "last_edited_time", "database_status", "aadhar",
            "about_event_marketing", "ip_address");
    private static final List<String> MEETING_TABLE_COLUMNS = Arrays.asList(ID_COLUMN, VALUE_COLUMN, COLUMN_NAME);
    /** The id lists the app keeps (shortlist, viewed, present, meeting states). */
    private static final String[] ID_TABLES = {"ShortListed", "ProfileViewed", "PresentUser", "MeetingMyReceivedDay",
            "MyAcceptedMeetings", "MeetingDeclinedByThem", "MeetingDeclinedByMe", "MeetingRequestReceived",
            "MeetingRequestSent"};

    private static DatabaseManager instance;

    private final Context context;
    private SQLiteDatabase database;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    /** Called by the Application when it starts. */
    public static void initialize(Context context) {
        instance = new DatabaseManager(context.getApplicationContext());
    }

    /** Null until the Application has started. */
    public static DatabaseManager getInstance() {
        return instance;
    }

    public SQLiteDatabase getDatabase() {
        return openDatabase();
    }

    /** Opens the database, creating its tables on the first open. */
    public synchronized SQLiteDatabase openDatabase() {
        if (database == null || !database.isOpen()) {
            SQLiteDatabase.loadLibs(context);
            File file = context.getDatabasePath(DATABASE_NAME);
            file.getParentFile().mkdirs();
            database = SQLiteDatabase.openOrCreateDatabase(file, databaseKey(), null);
            createTables(database);
        }
        return database;
    }

    /** A random key made on the first open and kept in the app's private preferences. */
    private String databaseKey() {
        PreferenceStore prefs = new PreferenceStore();
        String key = prefs.getString2(context, PREF_DATABASE_KEY, "");
        if (key.isEmpty()) {
            key = new BigInteger(256, new SecureRandom()).toString(36);
            prefs.putString(context, PREF_DATABASE_KEY, key);
        }
        return key;
    }

    private static void createTables(SQLiteDatabase db) {
        String profileColumns = String.join(" TEXT, ", PROFILE_COLUMNS) + " TEXT";
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_COMPLETE_DATA + " (" + profileColumns + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_COMPLETE_DATA_1 + " (" + profileColumns + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + ID_COLUMN + " TEXT, " + VALUE_COLUMN + " TEXT, "
                + COLUMN_NAME + " TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS DetailedContacts (myid TEXT, viewedTime TEXT, deviceId TEXT)");
        for (String table : ID_TABLES) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (myid TEXT)");
        }
    }

    /**
     * Downloads the profile data file (ZipDataLoader.downloadLines) and replaces the profiles and
     * meeting-table numbers with its rows. lastChecked is the last sync in seconds; unless force is
     * set, the file comes only if it changed since then. Returns true when the local copy is
     * current: refreshed, or unchanged on the server while it holds profiles.
     *
     * The file's lines: "#Table|column|column|..." starts a section of Table (CompleteData, which
     * fills CompleteData and CompleteData1, or MeetingTable) and names its columns; each following
     * line holds one row, its values in that order separated by "|". Unknown tables and columns
     * are skipped.
     */
    public boolean syncFromServer(boolean force, long lastChecked, String url) {
        ArrayList<String> lines = ZipDataLoader.downloadLines(url, lastChecked * 1000, force);
        SQLiteDatabase db = openDatabase();
        if (lines.isEmpty()) {
            // Not modified since lastChecked (HTTP 304), or the download failed
            return !force && hasRows(db, TABLE_COMPLETE_DATA);
        }
        db.beginTransaction();
        try {
            db.delete(TABLE_COMPLETE_DATA, null, null);
            db.delete(TABLE_COMPLETE_DATA_1, null, null);
            db.delete(TABLE_NAME, null, null);
            String section = "";
            String[] columns = new String[0];
            for (String line : lines) {
                if (line.startsWith("#")) {
                    String[] header = line.substring(1).split("\\|", -1);
                    section = header[0];
                    columns = Arrays.copyOfRange(header, 1, header.length);
                    continue;
                }
                List<String> known = section.equals(TABLE_COMPLETE_DATA) ? PROFILE_COLUMNS
                        : section.equals(TABLE_NAME) ? MEETING_TABLE_COLUMNS : null;
                if (known == null || line.isEmpty()) {
                    continue;
                }
                String[] values = line.split("\\|", -1);
                ContentValues row = new ContentValues();
                for (int i = 0; i < columns.length && i < values.length; i++) {
                    if (known.contains(columns[i])) {
                        row.put(columns[i], values[i]);
                    }
                }
                if (section.equals(TABLE_COMPLETE_DATA)) {
                    db.insert(TABLE_COMPLETE_DATA, null, row);
                    db.insert(TABLE_COMPLETE_DATA_1, null, row);
                } else {
                    db.insert(TABLE_NAME, null, row);
                }
            }
            db.setTransactionSuccessful();
            AppUtils.logDebug("DatabaseManager", "Synced " + lines.size() + " lines from " + url);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private static boolean hasRows(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("SELECT count(*) FROM " + table, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }
}
