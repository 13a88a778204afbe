package app.model;

/**
 * One view of a profile's contact details: whose contact, when (epoch seconds, as text) and on
 * which device.
 */
public class ContactViewRecord {
    private String candidateRegId;
    private String viewedTime;
    private String deviceDetails;

    public String getCandidateRegId() {
        return candidateRegId;
    }

    public void setCandidateRegId(String candidateRegId) {
        this.candidateRegId = candidateRegId;
    }

    public String getViewedTime() {
        return viewedTime;
    }

    public void setViewedTime(String viewedTime) {
        this.viewedTime = viewedTime;
    }

    public String getDeviceDetails() {
        return deviceDetails;
    }

    public void setDeviceDetails(String deviceDetails) {
        this.deviceDetails = deviceDetails;
    }
}
