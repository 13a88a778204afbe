/*
 * Holds one app user's registration and device details as strings and flattens them into a map
 * with fixed literal keys for the database. Values enter only through setters. Some fields also
 * have getters, but toMap reads all of them, including the IMEI value again inside two nested
 * device paths. With no declared constructor, the implicit public one leaves every field null
 * until it is set.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * When a snapshot is read into this class, stored properties that match no getter or setter are
 * skipped rather than reported as warnings.
 */
@IgnoreExtraProperties
public class UserRecord {

    /**
     * uid, deviceName, imeiNumber, regDate, regTime and password have setters but no getters, and
     * Firebase's mapper serialises an object through its getters, so toMap is the only route by
     * which they leave the object.
     */
    private String uid;
    private String bookId;
    private String installationType;
    private String regDays;
    private String emailAddress;
    private String deviceName;
    private String imeiNumber;
    private String regDate;
    private String regTime;
    private String viewerTypePref;
    private String name;
    private String phoneNumber;
    private String eventDay;

    private String password;
    private String notes;
    private String viewContacts;

    public void setViewerTypePref(String viewerTypePref) {
        this.viewerTypePref = viewerTypePref;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getInstallationType() {
        return installationType;
    }

    public String getName() {
        return name;
    }

    public String getNotes() {
        return notes;
    }

    public String getEventDay() {
        return eventDay;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getRegDays() {
        return regDays;
    }


    public String getBookId() {
        return bookId;
    }

    public String getViewContacts() {
        return viewContacts;
    }

    public String getViewerTypePref() {
        return viewerTypePref;
    }

    /**
     * Builds a new map on each call, so changes to it do not reach this record. Unset fields still
     * appear as keys with null values, because HashMap accepts null. Readers therefore always see
     * all eighteen keys.
     */
    public Map<String, Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();
        // Keys are literal strings that readers must match exactly, for example UserEmailAddr
        // rather than the field name emailAddress.
        result.put("UserUID", uid);
        result.put("UserBookID", bookId);
        result.put("UserInstallationType", installationType);
        result.put("UserRegDays", regDays);
        result.put("UserEmailAddr", emailAddress);
        result.put("UserDeviceName", deviceName);
        result.put("UserIMEINumber", imeiNumber);
        // The device's own entry, which SplashActivity and RegistrationLogActivity read
        result.put("Devices/" + imeiNumber + "/UserIMEINumber", imeiNumber);
        // String concatenation turns a null imeiNumber into the text null, so an unset IMEI
        // produces the key Devices/null/UserDeviceName rather than failing.
        result.put("Devices/" + imeiNumber + "/UserDeviceName", deviceName);
        result.put("UserRegDate", regDate);
        result.put("UserRegTime", regTime);

        result.put("UserViewerTypePref", viewerTypePref);

        result.put("UserName", name);
        result.put("UserPhoneNumber", phoneNumber);
        result.put("UserEventDay", eventDay);

        result.put("UserNotes", notes);
        result.put("UserPassword", password);
        result.put("UserViewContacts", viewContacts);

        return result;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public void setInstallationType(String installationType) {
        this.installationType = installationType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEventDay(String eventDay) {
        this.eventDay = eventDay;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public void setRegDays(String regDays) {
        this.regDays = regDays;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setViewContacts(String viewContacts) {
        this.viewContacts = viewContacts;
    }
}
