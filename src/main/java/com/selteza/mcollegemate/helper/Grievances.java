/*
 * Holds one grievance: the sender's name, mail and mobile, its type and description, the id, the
 * review note, the response date and a success flag. The string fields are passed through their
 * accessors unchanged.
 */
package com.selteza.mcollegemate.helper;

public class Grievances {

    private String senderName;
    private String senderMail;
    private String senderMobile;
    /**
     * grieType here is plain text, separate from a GrievanceType object, so matching it to a type
     * means comparing strings.
     */
    private String grieType;
    private String griDescription;
    private String id;
    private String review_note;
    private String responseDate;
    /**
     * Starts false, so the object counts as unsuccessful until setIsSuccess(true) is called. Note
     * that the setter is named setIsSuccess while the getter is isSuccess.
     */
    private boolean isSuccess = false;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean success) {
        isSuccess = success;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderMail() {
        return senderMail;
    }

    public void setSenderMail(String senderMail) {
        this.senderMail = senderMail;
    }

    public String getSenderMobile() {
        return senderMobile;
    }

    public void setSenderMobile(String senderMobile) {
        this.senderMobile = senderMobile;
    }

    public String getGrieType() {
        return grieType;
    }

    public void setGrieType(String grieType) {
        this.grieType = grieType;
    }

    public String getGriDescription() {
        return griDescription;
    }

    public void setGriDescription(String griDescription) {
        this.griDescription = griDescription;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReview_note() {
        return review_note;
    }

    public void setReview_note(String review_note) {
        this.review_note = review_note;
    }

    public String getResponseDate() {
        return responseDate;
    }

    public void setResponseDate(String responseDate) {
        this.responseDate = responseDate;
    }
}
