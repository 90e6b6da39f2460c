/*
 * Mutable holder for the values a challenge needs: the 3DS Server and ACS transaction IDs, the ACS
 * reference number, the ACS signed content and the requestor app URL. Each getter or setter reads
 * or writes one public field without any checks. Null and empty values are therefore stored
 * exactly as given, and the fields can also be read or assigned directly. Nothing here is
 * validated or synchronized.
 */
package ru.lorvimex.tds.sdk.transaction;

public final class ChallengeParameters implements com.evbeno.sdk.spec.ChallengeParameters {

    /**
     * Backs set3DSServerTransactionID and get3DSServerTransactionID, whose names spell "3DS" where
     * the field spells "threeDS".
     */
    public String threeDSServerTransactionId;
    public String acsTransactionId;
    public String acsRefNumber;
    public String acsSignedContent;
    public String threeDSRequestorAppURL;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAcsTransactionID() {
        return acsTransactionId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAcsTransactionID(String acsTransactionId) {
        this.acsTransactionId = acsTransactionId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAcsRefNumber() {
        return acsRefNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAcsRefNumber(String acsRefNumber) {
        this.acsRefNumber = acsRefNumber;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getAcsSignedContent() {
        return acsSignedContent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setThreeDSRequestorAppURL(String threeDSRequestorAppURL) {
        this.threeDSRequestorAppURL = threeDSRequestorAppURL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getThreeDSRequestorAppURL() {
        return threeDSRequestorAppURL;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setAcsSignedContent(String acsSignedContent) {
        this.acsSignedContent = acsSignedContent;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void set3DSServerTransactionID(String threeDSServerTransactionId) {
        this.threeDSServerTransactionId = threeDSServerTransactionId;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String get3DSServerTransactionID() {
        return threeDSServerTransactionId;
    }
}
