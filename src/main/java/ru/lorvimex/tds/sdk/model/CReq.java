/*
 * Holds the fields of a challenge request message for Jackson serialization, with messageType
 * preset to CReq and messageVersion to 2.1.0. The class-level NON_EMPTY rule drops null or empty
 * fields from the JSON, while two entry fields use NON_NULL so an empty string is still sent. The
 * setters for challenge entries write a debug log line before storing. setMessageVersion must run
 * before setChallengeNoEntry, because that setter ignores its argument while the version is 2.1.0.
 */
package ru.lorvimex.tds.sdk.model;

import com.evbeno.sdk.spec.Logger;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import unnamed.ChallengeUtils;

@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class CReq {
    public String threeDSServerTransID;
    public String acsTransID;
    public ChallengeCancellation challengeCancel;

    /**
     * NON_NULL overrides the class rule: an empty string here is written as
     * "challengeDataEntry":"" rather than dropped; only null is omitted.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String challengeDataEntry;
    public String challengeHTMLDataEntry;
    public String challengeNoEntry;
    public List<MessageExtension> messageExtension;
    /**
     * Preset to the CReq string so a new object already serializes with its message type.
     */
    public String messageType = MessageType.CREQ.toString();
    /**
     * Default 2.1.0; setChallengeNoEntry reads this value, so change it first when another version
     * is wanted.
     */
    public String messageVersion = MessageVersion.V2_1_0.toString();
    public Boolean oobContinue;
    public ResendChallengeIndicator resendChallenge;
    public String sdkTransID;
    public String sdkCounterStoA;

    /**
     * Same NON_NULL override as challengeDataEntry: empty text is sent, null is omitted.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public String whitelistingDataEntry;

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

    public ChallengeCancellation getChallengeCancel() {
        return challengeCancel;
    }

    public void setChallengeCancel(ChallengeCancellation challengeCancel) {
        this.challengeCancel = challengeCancel;
    }

    public String getChallengeDataEntry() {
        return challengeDataEntry;
    }

    public void setChallengeDataEntry(String challengeDataEntry) {
        // The entered value is not passed to the log call.
        ChallengeUtils.log(Logger.Level.DEBUG, "", "CReq", "setChallengeDataEntry", 75, null);
        this.challengeDataEntry = challengeDataEntry;
    }

    public String getChallengeHTMLDataEntry() {
        return challengeHTMLDataEntry;
    }

    public void setChallengeHTMLDataEntry(String challengeHTMLDataEntry) {
        ChallengeUtils.log(Logger.Level.DEBUG, "", "CReq", "setChallengeHTMLDataEntry", 83, null);
        this.challengeHTMLDataEntry = challengeHTMLDataEntry;
    }

    public String getChallengeNoEntry() {
        return challengeNoEntry;
    }

    public void setChallengeNoEntry(String challengeNoEntry) {
        ChallengeUtils.log(Logger.Level.DEBUG, "", "CReq", "setChallengeNoEntry", 92, null);
        // not used in message version 2.1.0
        if (messageVersion.equals(MessageVersion.V2_1_0.toString())) {
            return;
        }
        // Reached only when messageVersion differs from 2.1.0, e.g. after
        // setMessageVersion("2.2.0"); with the default version the field keeps its earlier value,
        // null on a new object, and is left out of the JSON.
        this.challengeNoEntry = challengeNoEntry;
    }

    public List<MessageExtension> getMessageExtension() {
        return messageExtension;
    }

    public void setMessageExtension(List<MessageExtension> messageExtension) {
        this.messageExtension = messageExtension;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getMessageVersion() {
        return messageVersion;
    }

    public void setMessageVersion(String messageVersion) {
        this.messageVersion = messageVersion;
    }

    public Boolean getOobContinue() {
        return oobContinue;
    }

    public void setOobContinue(Boolean oobContinue) {
        this.oobContinue = oobContinue;
    }

    public ResendChallengeIndicator getResendChallenge() {
        return resendChallenge;
    }

    public void setResendChallenge(ResendChallengeIndicator resendChallenge) {
        ChallengeUtils.log(Logger.Level.DEBUG, "", "CReq", "setResendChallenge", 134, null);
        this.resendChallenge = resendChallenge;
    }

    public String getSdkTransID() {
        return sdkTransID;
    }

    public void setSdkTransID(String sdkTransID) {
        this.sdkTransID = sdkTransID;
    }

    public String getSdkCounterStoA() {
        return sdkCounterStoA;
    }

    public void setSdkCounterStoA(String counter) {
        this.sdkCounterStoA = counter;
    }

    public String getWhitelistingDataEntry() {
        return whitelistingDataEntry;
    }

    public void setWhitelistingDataEntry(String whitelistingDataEntry) {
        this.whitelistingDataEntry = whitelistingDataEntry;
    }
}
