/*
 * Carries one counseling application as a flat record: a success flag and response text, then
 * tenth and twelfth exam details, marks, personal data, address, contact and employment fields,
 * and a few further answers. Apart from success, each of the other forty-four fields is a String
 * that starts null. Setters store their arguments unchanged and no method reads one field to fill
 * another, so nothing here keeps the marks, percentage or result consistent with each other.
 */
package com.selteza.mcollegemate.helper;

public class VerifyCounselingApp {

    /**
     * Primitive boolean, so it reads false until setSuccess(true) is called; there is no null
     * state for a record that was never filled.
     */
    private boolean success;
    /**
     * Free text with no fixed set of values here; nothing in the class sets it from success or the
     * reverse.
     */
    private String response;
    /**
     * These three hold the tenth exam's year, roll number and board; the matching three below,
     * spelled Twelth, hold the twelfth, and the two sets are independent.
     */
    private String examYearTenth;
    private String rollNumberTenth;
    private String boardNameTenth;
    private String examYearTwelth;
    private String rollNumberTwelth;
    private String boardNameTwelth;
    /**
     * Birth date as raw text; no format is parsed or enforced.
     */
    private String dob;
    private String subjectGroup;
    private String lastInstitute;
    /**
     * marksObtained, totalMarks and percentage are three separate strings; setting the marks does
     * not recompute percentage, so a caller that changes one must set the others itself.
     */
    private String marksObtained;
    private String totalMarks;
    private String percentage;
    /**
     * Text as given; not derived from percentage.
     */
    private String result;
    private String addSubject;
    private String profCourse;
    /**
     * Name fields are each stored apart; the class never joins first and last name.
     */
    private String firstName;
    private String lastName;
    private String fatherName;
    private String motherName;
    private String gender;
    private String nationality;
    private String domicile;
    private String category;
    private String specialClass;
    private String religion;
    private String bloodGroup;
    /**
     * Income kept as text, so comparing it with a threshold needs parsing first.
     */
    private String annualIncome;
    private String address;
    private String cityVillage;
    private String district;
    private String state;
    /**
     * A code kept as a String, which keeps leading zeros that an int would drop.
     */
    private String pinCode;
    /**
     * Both phone numbers are plain strings with no format or length check.
     */
    private String mobileNo;
    private String alternateMoNo;
    /**
     * The field's name starts with a lower-case e, and its accessors are geteMail and seteMail;
     * code that finds accessors by name must use this spelling.
     */
    private String eMail;
    /**
     * Held as a String, not a boolean, so its possible values depend entirely on what the setter
     * was given.
     */
    private String isEmployee;
    /**
     * Employer name and address are stored whether or not isEmployee is set; nothing ties them
     * together.
     */
    private String employerName;
    private String employerAddress;
    /**
     * Two further strings with no rule here on what they contain.
     */
    private String otherOne;
    private String otherTwo;
    /**
     * Three separate strings in a fixed order; there is no list, so adding a fourth means a new
     * field with its own getter and setter.
     */
    private String misconductOne;
    private String misconductTwo;
    private String misconductThree;

    /**
     * Boolean getter named isSuccess, the usual form for a boolean property called success.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getExamYearTenth() {
        return examYearTenth;
    }

    /**
     * Like every setter here, stores the value as is: null and empty strings are accepted.
     */
    public void setExamYearTenth(String examYearTenth) {
        this.examYearTenth = examYearTenth;
    }

    public String getRollNumberTenth() {
        return rollNumberTenth;
    }

    public void setRollNumberTenth(String rollNumberTenth) {
        this.rollNumberTenth = rollNumberTenth;
    }

    public String getBoardNameTenth() {
        return boardNameTenth;
    }

    public void setBoardNameTenth(String boardNameTenth) {
        this.boardNameTenth = boardNameTenth;
    }

    public String getExamYearTwelth() {
        return examYearTwelth;
    }

    public void setExamYearTwelth(String examYearTwelth) {
        this.examYearTwelth = examYearTwelth;
    }

    public String getRollNumberTwelth() {
        return rollNumberTwelth;
    }

    public void setRollNumberTwelth(String rollNumberTwelth) {
        this.rollNumberTwelth = rollNumberTwelth;
    }

    public String getBoardNameTwelth() {
        return boardNameTwelth;
    }

    public void setBoardNameTwelth(String boardNameTwelth) {
        this.boardNameTwelth = boardNameTwelth;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getSubjectGroup() {
        return subjectGroup;
    }

    public void setSubjectGroup(String subjectGroup) {
        this.subjectGroup = subjectGroup;
    }

    public String getLastInstitute() {
        return lastInstitute;
    }

    public void setLastInstitute(String lastInstitute) {
        this.lastInstitute = lastInstitute;
    }

    public String getMarksObtained() {
        return marksObtained;
    }

    /**
     * Only marksObtained changes here; percentage keeps its old value.
     */
    public void setMarksObtained(String marksObtained) {
        this.marksObtained = marksObtained;
    }

    public String getTotalMarks() {
        return totalMarks;
    }

    public void setTotalMarks(String totalMarks) {
        this.totalMarks = totalMarks;
    }

    public String getPercentage() {
        return percentage;
    }

    /**
     * Stores the given text; no check that it matches marksObtained over totalMarks.
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAddSubject() {
        return addSubject;
    }

    public void setAddSubject(String addSubject) {
        this.addSubject = addSubject;
    }

    public String getProfCourse() {
        return profCourse;
    }

    public void setProfCourse(String profCourse) {
        this.profCourse = profCourse;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDomicile() {
        return domicile;
    }

    public void setDomicile(String domicile) {
        this.domicile = domicile;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSpecialClass() {
        return specialClass;
    }

    public void setSpecialClass(String specialClass) {
        this.specialClass = specialClass;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityVillage() {
        return cityVillage;
    }

    public void setCityVillage(String cityVillage) {
        this.cityVillage = cityVillage;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getAlternateMoNo() {
        return alternateMoNo;
    }

    public void setAlternateMoNo(String alternateMoNo) {
        this.alternateMoNo = alternateMoNo;
    }

    public String geteMail() {
        return eMail;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getIsEmployee() {
        return isEmployee;
    }

    /**
     * Takes a String; passing null clears the value.
     */
    public void setIsEmployee(String isEmployee) {
        this.isEmployee = isEmployee;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmployerAddress() {
        return employerAddress;
    }

    public void setEmployerAddress(String employerAddress) {
        this.employerAddress = employerAddress;
    }

    public String getOtherOne() {
        return otherOne;
    }

    public void setOtherOne(String otherOne) {
        this.otherOne = otherOne;
    }

    public String getOtherTwo() {
        return otherTwo;
    }

    public void setOtherTwo(String otherTwo) {
        this.otherTwo = otherTwo;
    }

    public String getMisconductOne() {
        return misconductOne;
    }

    public void setMisconductOne(String misconductOne) {
        this.misconductOne = misconductOne;
    }

    public String getMisconductTwo() {
        return misconductTwo;
    }

    public void setMisconductTwo(String misconductTwo) {
        this.misconductTwo = misconductTwo;
    }

    public String getMisconductThree() {
        return misconductThree;
    }

    public void setMisconductThree(String misconductThree) {
        this.misconductThree = misconductThree;
    }
}
