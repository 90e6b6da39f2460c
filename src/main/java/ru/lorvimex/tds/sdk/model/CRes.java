/*
 * Holds a challenge response message as public fields with matching getters and setters.
 * Identifier and version fields carry @ViewField, and many text fields carry @FieldRange length
 * bounds; the setters store any value and the class checks none of these bounds itself. Option
 * lists are kept as ArrayLists, and when Jackson builds the challengeSelectInfo list each element
 * goes through ChallengeSelectInfoItemDeserializer, which the element class names in its
 * annotation.
 */
package ru.lorvimex.tds.sdk.model;

import java.util.ArrayList;

import unnamed.FieldRange;
import unnamed.ViewField;

public class CRes {

    /**
     * Both bounds are 3, describing a fixed three-character value such as "001".
     */
    @ViewField
    @FieldRange(min = 3, max = 3)
    public String acsCounterAtoS;

    /**
     * A 36-character bound fits a hyphenated UUID string: 32 hex digits plus 4 hyphens.
     */
    @ViewField
    @FieldRange(min = 36, max = 36)
    public String threeDSServerTransID;

    /**
     * Same 36-character bound as threeDSServerTransID.
     */
    @ViewField
    @FieldRange(min = 36, max = 36)
    public String acsTransID;

    @ViewField
    @FieldRange(min = 36, max = 36)
    public String sdkTransID;

    /**
     * Bounds of 5 to 8 characters; a version such as "2.1.0" is 5 long.
     */
    @ViewField
    @FieldRange(min = 5, max = 8)
    public String messageVersion;
    /**
     * Exactly 4 characters, the length of every MessageType string, such as "CRes" or "Erro".
     */
    @ViewField
    @FieldRange(min = 4, max = 4)
    public String messageType;

    /**
     * Stored as raw text, not as an enum, so any code passes through unchanged.
     */
    public String acsUiType;

    /**
     * Upper bound only, 102400 characters, which is 100 × 1024; there is no lower bound.
     */
    @FieldRange(max = 102400)
    public String acsHTML;

    /**
     * Same 102400-character ceiling as acsHTML.
     */
    @FieldRange(max = 102400)
    public String acsHTMLRefresh;

    /**
     * psImage and issuerImage share the ImageUrls type and are null until set.
     */
    public ImageUrls psImage;
    public ImageUrls issuerImage;

    /**
     * Kept as a string; ChallengeCompletionIndicator.fromString maps "Y" or "y" to YES and throws
     * for anything other than Y or N.
     */
    @ViewField
    public String challengeCompletionInd;

    public String transStatus;

    /**
     * Upper bound 256 characters; expandInfoText and whyInfoText share it, while the labels use
     * 45.
     */
    @FieldRange(max = 256)
    public String challengeAddInfo;

    /**
     * The largest text bound in the class apart from the HTML fields: 350 characters.
     */
    @FieldRange(max = 350)
    public String challengeInfoText;

    public String challengeInfoTextIndicator;

    /**
     * This header and the labels below share a 45-character ceiling.
     */
    @FieldRange(max = 45)
    public String challengeInfoHeader;

    @FieldRange(max = 45)
    public String challengeInfoLabel;

    @FieldRange(max = 45)
    public String submitAuthenticationLabel;

    @FieldRange(max = 45)
    public String resendInformationLabel;

    /**
     * Declared as ArrayList rather than List, so a setter argument must be an ArrayList.
     */
    public ArrayList<ChallengeSelectInfoItem> challengeSelectInfo;
    /**
     * Concrete ArrayList, whereas CReq holds its extensions as a List.
     */
    public ArrayList<MessageExtension> messageExtension;

    /**
     * Carries no bound, unlike the other labels with their 45-character ceiling.
     */
    public String oobContinueLabel;

    @FieldRange(max = 45)
    public String expandInfoLabel;

    @FieldRange(max = 256)
    public String expandInfoText;

    @FieldRange(max = 45)
    public String whyInfoLabel;

    @FieldRange(max = 256)
    public String whyInfoText;

    /**
     * Bound of 64 characters, between the 45-character labels and the 256-character texts.
     */
    @FieldRange(max = 64)
    public String whitelistingInfoText;

    public String getAcsCounterAtoS() {
        return acsCounterAtoS;
    }

    /**
     * Stores the argument without checking the 3-character bound.
     */
    public void setAcsCounterAtoS(String counter) {
        acsCounterAtoS = counter;
    }

    public String getThreeDSServerTransID() {
        return threeDSServerTransID;
    }

    public void setThreeDSServerTransID(String threeDSServerTransID) {
        this.threeDSServerTransID = threeDSServerTransID;
    }

    public String getAcsTransID() {
        return acsTransID;
    }

    public void setAcsTransID(String acsTransID) {
        this.acsTransID = acsTransID;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getAcsUiType() {
        return acsUiType;
    }

    public void setAcsUiType(String acsUiType) {
        this.acsUiType = acsUiType;
    }

    public String getAcsHTML() {
        return acsHTML;
    }

    public void setAcsHTML(String acsHTML) {
        this.acsHTML = acsHTML;
    }

    public String getAcsHTMLRefresh() {
        return acsHTMLRefresh;
    }

    public void setAcsHTMLRefresh(String acsHTMLRefresh) {
        this.acsHTMLRefresh = acsHTMLRefresh;
    }

    public ImageUrls getPsImage() {
        return psImage;
    }

    public void setPsImage(ImageUrls psImage) {
        this.psImage = psImage;
    }

    public ImageUrls getIssuerImage() {
        return issuerImage;
    }

    public void setIssuerImage(ImageUrls issuerImage) {
        this.issuerImage = issuerImage;
    }

    public String getChallengeCompletionInd() {
        return challengeCompletionInd;
    }

    public void setChallengeCompletionInd(String challengeCompletionInd) {
        this.challengeCompletionInd = challengeCompletionInd;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public void setTransStatus(String transStatus) {
        this.transStatus = transStatus;
    }

    public String getChallengeAddInfo() {
        return challengeAddInfo;
    }

    public void setChallengeAddInfo(String challengeAddInfo) {
        this.challengeAddInfo = challengeAddInfo;
    }

    public String getChallengeInfoText() {
        return challengeInfoText;
    }

    public void setChallengeInfoText(String challengeInfoText) {
        this.challengeInfoText = challengeInfoText;
    }

    public String getChallengeInfoTextIndicator() {
        return challengeInfoTextIndicator;
    }

    public void setChallengeInfoTextIndicator(String challengeInfoTextIndicator) {
        this.challengeInfoTextIndicator = challengeInfoTextIndicator;
    }

    public String getChallengeInfoHeader() {
        return challengeInfoHeader;
    }

    public void setChallengeInfoHeader(String challengeInfoHeader) {
        this.challengeInfoHeader = challengeInfoHeader;
    }

    public String getChallengeInfoLabel() {
        return challengeInfoLabel;
    }

    public void setChallengeInfoLabel(String challengeInfoLabel) {
        this.challengeInfoLabel = challengeInfoLabel;
    }

    public String getSubmitAuthenticationLabel() {
        return submitAuthenticationLabel;
    }

    public void setSubmitAuthenticationLabel(String submitAuthenticationLabel) {
        this.submitAuthenticationLabel = submitAuthenticationLabel;
    }

    public String getResendInformationLabel() {
        return resendInformationLabel;
    }

    public void setResendInformationLabel(String resendInformationLabel) {
        this.resendInformationLabel = resendInformationLabel;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<ChallengeSelectInfoItem> getChallengeSelectInfo() {
        return challengeSelectInfo;
    }

    public void setChallengeSelectInfo(ArrayList<ChallengeSelectInfoItem> challengeSelectInfo) {
        this.challengeSelectInfo = challengeSelectInfo;
    }

    public ArrayList<MessageExtension> getMessageExtension() {
        return messageExtension;
    }

    public void setMessageExtension(ArrayList<MessageExtension> messageExtension) {
        this.messageExtension = messageExtension;
    }

    public String getOobContinueLabel() {
        return oobContinueLabel;
    }

    public void setOobContinueLabel(String oobContinueLabel) {
        this.oobContinueLabel = oobContinueLabel;
    }

    public String getExpandInfoLabel() {
        return expandInfoLabel;
    }

    public void setExpandInfoLabel(String expandInfoLabel) {
        this.expandInfoLabel = expandInfoLabel;
    }

    public String getExpandInfoText() {
        return expandInfoText;
    }

    public void setExpandInfoText(String expandInfoText) {
        this.expandInfoText = expandInfoText;
    }

    public String getWhyInfoLabel() {
        return whyInfoLabel;
    }

    public void setWhyInfoLabel(String whyInfoLabel) {
        this.whyInfoLabel = whyInfoLabel;
    }

    public String getWhyInfoText() {
        return whyInfoText;
    }

    public void setWhyInfoText(String whyInfoText) {
        this.whyInfoText = whyInfoText;
    }

    public void setWhitelistingInfoText(String whitelistingInfoText) {
        this.whitelistingInfoText = whitelistingInfoText;
    }

    public String getWhitelistingInfoText() {
        return whitelistingInfoText;
    }
}
