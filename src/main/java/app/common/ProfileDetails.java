package app.common;

import ka.DataModel;

/**
 * Eight string fields with plain accessors and no validation. Any field never set reads back as
 * null. Accessors are listed out of field order, so match them by name.
 */
@DataModel
public class ProfileDetails {
    private String first;
    private String second;
    private String third;
    private String fourth;
    private String fifth;
    private String sixth;
    private String seventh;
    private String eighth;

    public String getThird() {
        return third;
    }

    public String getFourth() {
        return fourth;
    }

    public String getSixth() {
        return sixth;
    }

    public String getSeventh() {
        return seventh;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

    public String getFifth() {
        return fifth;
    }

    public String getEighth() {
        return eighth;
    }

    public void setThird(String third) {
        this.third = third;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }

    public void setSixth(String sixth) {
        this.sixth = sixth;
    }

    public void setSeventh(String seventh) {
        this.seventh = seventh;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setSecond(String second) {
        this.second = second;
    }

    public void setFifth(String fifth) {
        this.fifth = fifth;
    }

    public void setEighth(String eighth) {
        this.eighth = eighth;
    }

}
