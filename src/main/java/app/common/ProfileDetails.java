/*
 * Holds the eight strings of one profile summary for the Firebase Realtime Database mapper, which
 * reads and writes it through the public accessors. Property names therefore follow the accessor
 * names, not the private field names; for example, the property ageInfo maps to the field third,
 * and the property myId maps to first.
 */
package app.common;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Stored properties that match no accessor here are skipped when a snapshot is read into this
 * class, rather than logged as warnings.
 */
@IgnoreExtraProperties
public class ProfileDetails {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;

    public String getAgeInfo() {
        return third;
    }

    public String getSubtitle() {
        return fourth;
    }

    public String getProfession() {
        return sixth;
    }

    public String getExtraDetails() {
        return seventh;
    }

    public String getMyId() {
        return first;
    }

    public String getName() {
        return second;
    }

    public String getLocation() {
        return fifth;
    }

    public String getViewedTime() {
        return eighth;
    }

    public void setAgeInfo(String third) {
        this.third = third;
    }

    public void setSubtitle(String fourth) {
        this.fourth = fourth;
    }

    public void setProfession(String sixth) {
        this.sixth = sixth;
    }

    public void setExtraDetails(String seventh) {
        this.seventh = seventh;
    }

    public void setMyId(String first) {
        this.first = first;
    }

    public void setName(String second) {
        this.second = second;
    }

    public void setLocation(String fifth) {
        this.fifth = fifth;
    }

    public void setViewedTime(String eighth) {
        this.eighth = eighth;
    }

}
