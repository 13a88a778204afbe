/*
 * Collects one candidate's registration data as strings through setters and flattens it into a
 * key-value map with toMap. Many fields have two setters: the first matches the field name, and a
 * differently named one further down writes the same field, so whichever runs last decides the
 * value. toMap copies every field except the four local ones, and copies regId a second time under
 * another key. Only regId can be read back, through getRegId or getProfileId. Unset fields enter
 * the map as null values.
 */
package app.common;

import java.util.HashMap;
import java.util.Map;

import com.google.firebase.database.Exclude;

public class UserProfile {

    private String fatherName;
    /**
     * Also written by setLastName.
     */
    private String surname;
    private String sakha;
    /**
     * Also written by setSisters.
     */
    private String sisterInfo;
    /**
     * Also written by setMobileNumber; the father's numbers live in fatherMobileNo and
     * fatherContactNo.
     */
    private String candidateMobileNo;
    /**
     * Also written by setEmail.
     */
    private String candidateEmailId;
    private String matchPatrika;
    private String partnerPreference;
    private String imageUrl;
    private String relDetails;
    /**
     * Written by setRegId and setRegistrationId, and read by getRegId, getProfileId and toMap,
     * which stores it under both ProfileKeys.userId and ProfileKeys.regId.
     */
    private String regId;
    private String password;
    /**
     * Also written by setSearchId.
     */
    private String bookId;
    private String profileFor ;
    /**
     * Also written by setRegistrationTime. Kept as text, so toMap stores whatever format the
     * caller supplied.
     */
    private String userRegTimestamp ;
    /**
     * Also written by setFullName.
     */
    private String name;
    /**
     * Also written by setUploadStatus.
     */
    private String databaseStatus;
    private String gender;
    /**
     * Also written by setAadhaarNumber.
     */
    private String aadhar;
    private String birthDate;
    /**
     * Also written by setMarketingMedium.
     */
    private String aboutEventMarketing;
    private String userSequence;

    private String birthTime;
    // Not included in toMap()
    private String localValue;

    private String birthPlace;
    // Not included in toMap()
    private String localExtra;
    private String age;
    private String ipAddress;
    private String mangalik;
    private String divorcee;
    private String maritalStatusDescription;
    private String disability;
    /**
     * Also written by setDisabilityDescription.
     */
    private String disabilitySpecification;
    private String height;
    private String weight;
    private String complexion;
    private String bloodGroup;
    /**
     * Also written by setAboutMe.
     */
    private String hobbies;
    /**
     * Also written by setEducationCategory.
     */
    private String eduField;
    /**
     * Also written by setEducationDescription.
     */
    private String eduLevel;
    private String occupationType;
    /**
     * Also written by setOccupationEmployer.
     */
    private String occupationName;
    private String occupationDescription;
    private String presentAddress;

    /**
     * Also written by setWorkCity.
     */
    private String workingCity;

    private String annualIncome ;
    private String familyStatus ;
    private String motherName ;
    private String fatherOccupation ;
    private String fatherOccupationDescription ;
    private String motherOccupation ;

    /**
     * Also written by setAddress. presentAddress is a separate field that only setPresentAddress
     * sets.
     */
    private String permanentAddress ;

    /**
     * Also written by setCity; the state goes to addressState through setAddressState or setState.
     */
    private String addressCity ;
    private String addressState ;
    private String nativeCity ;
    /**
     * Also written by setFatherMobile.
     */
    private String fatherMobileNo ;
    /**
     * Also written by setAlternateNumber.
     */
    private String fatherContactNo ;
    private String relative1 ;
    private String relative2 ;
    private String relative3 ;
    /**
     * Also written by setBrothers.
     */
    private String brotherInfo ;


    /**
     * Leaves every field null until setters run, so toMap on a new instance yields keys whose
     * values are all null.
     */
    public UserProfile() { }

    public void setFatherOccupationDescription(String fatherOccupationDescription) {
        this.fatherOccupationDescription = fatherOccupationDescription;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMangalik(String mangalik) {
        this.mangalik = mangalik;
    }

    public void setAboutEventMarketing(String aboutEventMarketing) {
        this.aboutEventMarketing = aboutEventMarketing;
    }

    public void setCandidateMobileNo(String candidateMobileNo) {
        this.candidateMobileNo = candidateMobileNo;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public void setMotherOccupation(String motherOccupation) {
        this.motherOccupation = motherOccupation;
    }

    public void setOccupationName(String occupationName) {
        this.occupationName = occupationName;
    }

    public void setNativeCity(String nativeCity) {
        this.nativeCity = nativeCity;
    }

    public void setOccupationType(String occupationType) {
        this.occupationType = occupationType;
    }

    public void setOccupationDescription(String occupationDescription) {
        this.occupationDescription = occupationDescription;
    }

    public void setPartnerPreference(String partnerPreference) {
        this.partnerPreference = partnerPreference;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMatchPatrika(String matchPatrika) {
        this.matchPatrika = matchPatrika;
    }

    public void setPresentAddress(String presentAddress) {
        this.presentAddress = presentAddress;
    }

    public void setProfileFor(String profileFor) {
        this.profileFor = profileFor;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setSakha(String sakha) {
        this.sakha = sakha;
    }

    public void setSisterInfo(String sisterInfo) {
        this.sisterInfo = sisterInfo;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }
    /**
     * Returns the same field as getProfileId.
     */
    public String getRegId() { return regId;  }

    public void setHobbies(String hobbies) {
        this.hobbies = hobbies;
    }

    @Exclude
    Map<String,Object> toMap() {
        HashMap<String, Object> result = new HashMap<>();

        // regId goes in twice, under the userId and regId keys, so one call to setRegId or
        // setRegistrationId updates both entries.
        result.put(ProfileKeys.userId, regId);
        result.put(ProfileKeys.regId, regId);
        result.put(ProfileKeys.bookId, bookId);
        result.put(ProfileKeys.profileFor, profileFor);
        result.put(ProfileKeys.name, name);
        result.put(ProfileKeys.gender, gender);
        result.put(ProfileKeys.birthDate, birthDate);
        result.put(ProfileKeys.birthTime, birthTime);

        result.put(ProfileKeys.birthPlace, birthPlace);
        result.put(ProfileKeys.age, age);
        result.put(ProfileKeys.mangalik, mangalik);
        result.put(ProfileKeys.divorcee, divorcee);
        result.put(ProfileKeys.maritalStatusDescription, maritalStatusDescription);

        result.put(ProfileKeys.disability, disability);
        result.put(ProfileKeys.disabilitySpecification, disabilitySpecification);
        result.put(ProfileKeys.height, height);
        result.put(ProfileKeys.weight, weight);

        result.put(ProfileKeys.complexion, complexion);
        result.put(ProfileKeys.bloodGroup, bloodGroup);
        result.put(ProfileKeys.hobbies, hobbies);


        // Education + Occupation related attributes
        result.put(ProfileKeys.eduField, eduField);
        result.put(ProfileKeys.eduLevel, eduLevel);

        result.put(ProfileKeys.occupationType , occupationType);
        result.put(ProfileKeys.occupationName , occupationName);
        result.put(ProfileKeys.occupationDescription , occupationDescription);
        result.put(ProfileKeys.presentAddress , presentAddress);
        result.put(ProfileKeys.workingCity , workingCity);


        result.put(ProfileKeys.annualIncome, annualIncome);

        result.put(ProfileKeys.familyStatus, familyStatus);

        result.put(ProfileKeys.fatherName, fatherName);
        result.put(ProfileKeys.motherName, motherName);
        result.put(ProfileKeys.fatherOccupation, fatherOccupation);
        result.put(ProfileKeys.fatherOccupationDescription, fatherOccupationDescription);

        result.put(ProfileKeys.motherOccupation, motherOccupation);

        result.put(ProfileKeys.sakha, sakha);
        result.put(ProfileKeys.surname, surname);

        result.put(ProfileKeys.brotherInfo, brotherInfo);
        result.put(ProfileKeys.sisterInfo, sisterInfo);
        result.put(ProfileKeys.permanentAddress , permanentAddress);

        // Permanent address related info
        result.put(ProfileKeys.addressCity , addressCity);
        result.put(ProfileKeys.addressState , addressState);
        result.put(ProfileKeys.nativeCity , nativeCity);

        result.put(ProfileKeys.fatherMobileNo, fatherMobileNo);
        result.put(ProfileKeys.candidateMobileNo, candidateMobileNo);
        result.put(ProfileKeys.candidateEmailId, candidateEmailId);
        result.put(ProfileKeys.fatherContactNo, fatherContactNo);


        result.put(ProfileKeys.relative1, relative1);    // Relative1
        result.put(ProfileKeys.relative2, relative2);    // Relative2
        result.put(ProfileKeys.relative3, relative3);    // Relative3
        result.put(ProfileKeys.matchPatrika, matchPatrika);

        result.put(ProfileKeys.partnerPreference, partnerPreference);
        result.put(ProfileKeys.imageUrl, imageUrl);   // Image for the candidate
        result.put(ProfileKeys.relDetails, relDetails);

        result.put(ProfileKeys.password, password);

        result.put(ProfileKeys.userSequence, userSequence);      // User Sequence
        result.put(ProfileKeys.userRegTimestamp, userRegTimestamp);      // Registration Timestamp
        result.put(ProfileKeys.databaseStatus, databaseStatus);      // Status of the candidate
        result.put(ProfileKeys.aadhar, aadhar);      // Aadhar Details for the user
        result.put(ProfileKeys.aboutEventMarketing, aboutEventMarketing);
        result.put(ProfileKeys.ipAddress, ipAddress);

        return result;
    }


    public void setUserRegTimestamp(String userRegTimestamp) {
        this.userRegTimestamp = userRegTimestamp;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setRelative1(String relative1) {
        this.relative1 = relative1;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setRelative2(String relative2) {
        this.relative2 = relative2;
    }

    public void setAddressState(String addressState) {
        this.addressState = addressState;
    }

    public void setRelative3(String relative3) {
        this.relative3 = relative3;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setUserSequence(String userSequence) {
        this.userSequence = userSequence;
    }

    public void setFatherContactNo(String fatherContactNo) {
        this.fatherContactNo = fatherContactNo;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public void setWorkingCity(String workingCity) {
        this.workingCity = workingCity;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setDatabaseStatus(String databaseStatus) {
        this.databaseStatus = databaseStatus;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setBirthTime(String birthTime) {
        this.birthTime = birthTime;
    }

    public void setBrotherInfo(String brotherInfo) {
        this.brotherInfo = brotherInfo;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public void setFatherMobileNo(String fatherMobileNo) {
        this.fatherMobileNo = fatherMobileNo;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    public void setDisabilitySpecification(String disabilitySpecification) {
        this.disabilitySpecification = disabilitySpecification;
    }

    public void setDivorcee(String divorcee) {
        this.divorcee = divorcee;
    }

    public void setMaritalStatusDescription(String maritalStatusDescription) {
        this.maritalStatusDescription = maritalStatusDescription;
    }

    public void setEduField(String eduField) {
        this.eduField = eduField;
    }

    public void setEduLevel(String eduLevel) {
        this.eduLevel = eduLevel;
    }


    public void setCandidateEmailId(String candidateEmailId) {
        this.candidateEmailId = candidateEmailId;
    }

    public void setLocalValue(String localValue) {
        this.localValue = localValue;
    }

    public void setLocalExtra(String localExtra) {
        this.localExtra = localExtra;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }
    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }
    public void setFatherOccupation(String fatherOccupation) {
        this.fatherOccupation = fatherOccupation;
    }

    // Not included in toMap()
    private String occupationNote;
    // Not included in toMap()
    private String feeAmount;

    /**
     * Returns regId, the same value as getRegId.
     */
    public String getProfileId() { return regId;  }

    /**
     * From here on, each setter except setOccupationNote and setFeeAmount writes a field that a
     * setter above also writes. The field assigned in the body, not the method name, decides which
     * toMap key carries the value.
     */
    public void setRegistrationId(String registrationId) {
        this.regId = registrationId;
    }

    public void setSearchId(String searchId) {
        this.bookId = searchId;
    }

    public void setFullName(String fullName) {
        this.name = fullName;
    }

    public void setLastName(String lastName) {
        this.surname = lastName;
    }

    /**
     * Writes divorcee, not maritalStatusDescription, so the value reaches toMap under
     * ProfileKeys.divorcee and overrides any earlier setDivorcee call.
     */
    public void setMaritalStatus(String maritalStatus) {
        this.divorcee = maritalStatus;
    }

    public void setDisabilityDescription(String disabilityDescription) {
        this.disabilitySpecification = disabilityDescription;
    }

    /**
     * Writes hobbies, the same field as setHobbies, so toMap stores this text under
     * ProfileKeys.hobbies.
     */
    public void setAboutMe(String aboutMe) {
        this.hobbies = aboutMe;
    }

    public void setEducationCategory(String educationCategory) {
        this.eduField = educationCategory;
    }

    public void setEducationDescription(String educationDescription) {
        this.eduLevel = educationDescription;
    }

    /**
     * Writes occupationName, not occupationDescription and not the occupationNote field that the
     * next setter fills.
     */
    public void setOccupationEmployer(String occupationEmployer) {
        this.occupationName = occupationEmployer;
    }

    /**
     * Unlike its neighbours, this setter fills a field of its own that no getter returns, so the
     * value stays inside the object.
     */
    public void setOccupationNote(String occupationNote) {
        this.occupationNote = occupationNote;
    }

    public void setWorkCity(String workCity) {
        this.workingCity = workCity;
    }

    public void setBrothers(String brothers) {
        this.brotherInfo = brothers;
    }

    public void setSisters(String sisters) {
        this.sisterInfo = sisters;
    }

    /**
     * Writes permanentAddress, so the value lands under ProfileKeys.permanentAddress, not
     * presentAddress.
     */
    public void setAddress(String address) {
        this.permanentAddress = address;
    }

    public void setCity(String city) {
        this.addressCity = city;
    }

    public void setState(String state) {
        this.addressState = state;
    }

    public void setFatherMobile(String fatherMobile) {
        this.fatherMobileNo = fatherMobile;
    }

    public void setMobileNumber(String mobileNumber) {
        this.candidateMobileNo = mobileNumber;
    }

    public void setEmail(String email) {
        this.candidateEmailId = email;
    }

    /**
     * Writes fatherContactNo, the same field as setFatherContactNo, not fatherMobileNo.
     */
    public void setAlternateNumber(String alternateNumber) {
        this.fatherContactNo = alternateNumber;
    }

    /**
     * Writes the password field that setPassword also writes; if both are called, only the last
     * value is kept.
     */
    public void setVerificationCode(String verificationCode) {
        this.password = verificationCode;
    }

    public void setFeeAmount(String feeAmount) {
        this.feeAmount = feeAmount;
    }

    public void setRegistrationTime(String registrationTime) {
        this.userRegTimestamp = registrationTime;
    }

    public void setUploadStatus(String uploadStatus) {
        this.databaseStatus = uploadStatus;
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhar = aadhaarNumber;
    }

    public void setMarketingMedium(String marketingMedium) {
        this.aboutEventMarketing = marketingMedium;
    }

    /**
     * Writes localValue, the same field as setLocalValue; setAdditionalInfo2 likewise shares
     * localExtra with setLocalExtra.
     */
    public void setAdditionalInfo1(String additionalInfo1) {
        this.localValue = additionalInfo1;
    }

    public void setAdditionalInfo2(String additionalInfo2) {
        this.localExtra = additionalInfo2;
    }

}
