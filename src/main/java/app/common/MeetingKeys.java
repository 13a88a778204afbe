/*
 * Names of Firebase database nodes and configuration entries, gathered as public static strings so
 * callers spell them the same way. They cover app settings, payment and messaging keys, per-user
 * lists of profiles viewed, shortlisted, requested or declined, meeting timings and table
 * allocations, subscription plans, sync timing and dashboard settings. The fields are not final,
 * so any code can reassign one and change the name used by every later caller.
 */
package app.common;

public class MeetingKeys {
    public static String supportEmailId = "SupportEmailID";
    public static String supportPhoneNumber = "SupportPhoneNumber";
    public static String razorpayKey = "RazorpayKEY";
    public static String razorpaySecret = "RazorpaySECRET";
    public static String smsAuthKey = "SMSAuthKey";

    public static String usersWithBookId = "UsersWithBookID";
    public static String usersWithEmailId = "UsersWithEmailID";

    public static String currentUserRegId = "CurrentUserRegID";

    /**
     * Per-user relationship lists: shortlisted profiles, views in both directions, requests sent
     * and received, and declines in both directions.
     */
    public static String shortlistedProfiles = "ShortlistedProfiles";
    public static String viewedByMe = "ViewedByMe";
    public static String viewedByThem = "ViewedByThem";
    public static String receivedRequests = "ReceivedRequests";
    public static String sentRequests = "SentRequests";
    public static String declinedByThem = "DeclinedByThem";
    public static String declinedByMe = "DeclinedByMe";

    public static String tables = "Tables";
    public static String tableAllocatedToCandidates = "TableAllocatedToCandidates";
    public static String tableAssignedToCoordinator = "TableAssignedToCoordinator";

    public static String meetingTimings = "MeetingTimings";
    public static String mySentMeetings = "MySentMeetings";
    public static String myReceivedMeetings = "MyReceivedMeetings";

    public static String advancedSearchWorkingCityList = "AdvancedSearchWorkingCityList";

    public static String appProfileContactViewCount = "AppProfileContactViewCount";

    public static String users = "Users";
    /**
     * usersNodeKey copies the value of users when the class initialises; reassigning users later
     * leaves it unchanged.
     */
    public static String usersNodeKey = users;
    public static String usersBioData = "UsersBioData";

    public static String meetings = "Meetings";

    public static String profilesViewed = "ProfilesViewed";
    /**
     * One entry per subscription length: one, three, six and twelve months.
     */
    public static String appSubscriptionOneMonth = "AppSubscriptionOneMonth";
    public static String appSubscriptionThreeMonths = "AppSubscriptionThreeMonths";
    public static String appSubscriptionSixMonths = "AppSubscriptionSixMonths";
    public static String appSubscriptionTwelveMonths = "AppSubscriptionTwelveMonths";

    public static String candidateDetailedProfileViewed = "CandidateDetailedProfileViewed";

    public static String promoCode = "PromoCode";
    public static String showPresentAbsent = "ShowPresentAbsent";

    public static String serverSyncTime = "ServerSyncTime";
    /**
     * changeServerSyncTimeKey likewise holds the value serverSyncTime had at class initialisation.
     */
    public static String changeServerSyncTimeKey = serverSyncTime;
    public static String registrationIdPrefix = "RegistrationIDPrefix";
    public static String appDatabaseUrlPath = "AppDatabaseUrlPath";
    public static String appMasterPasswordForLogin = "AppMasterPasswordForLogin";
    public static String isParichayApp = "IsParichayApp";

    public static String editProfileEnabled = "EditProfileEnabled";
    public static String showRegistrationOption = "ShowRegistrationOption";
    public static String registrationConfirmation = "RegistrationConfirmation";

    public static String zoomMeetingResult = "ZoomMeetingResult";
    public static String zoomMeeting = "ZoomMeeting";
    public static String isEventDay = "IsEventDay";
    public static String day = "Day";
    public static String coordinator = "Coordinator";

    public static String dashboardUrl = "DashboardUrl";
    public static String usersBackupForRestore = "UsersBackupForRestore";
    public static String dashboardPassword = "DashboardPassword";
    public static String appPaymentDate = "AppPaymentDate";
    /**
     * These entries use upper-case underscore names; Firebase keys are case-sensitive, so they
     * must be matched exactly as written.
     */
    public static String reportProfile = "REPORT_PROFILE";
    public static String newRegisteredProfiles = "NEW_REGISTERED_PROFILES";
    public static String updatedProfiles = "UPDATED_PROFILES";

    public static String paymentReceivedInstamojo = "PAYMENT_RECEIVED_INSTAMOJO";
}
