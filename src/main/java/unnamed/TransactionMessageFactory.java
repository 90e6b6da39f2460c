/*
 * Builds outgoing CReq and error messages pre-filled with the message version and the three
 * transaction IDs fixed at construction, so every message built by one factory carries the same
 * identifiers. createCReq sets only these four fields and leaves every other CReq field for the
 * caller to fill before sending.
 */
package unnamed;

import com.evbeno.sdk.spec.Logger;

import ru.lorvimex.tds.sdk.model.CReq;
import ru.lorvimex.tds.sdk.model.ErrorMessage;

public class TransactionMessageFactory {

    public final String messageVersion;

    public final String sdkTransId;
    public final String acsTransId;
    public final String threeDSServerTransId;

    /**
     * The parameter order is threeDSServerTransId, acsTransId, sdkTransId, then messageVersion,
     * which differs from the order of the fields above, so callers must pass them in this
     * sequence.
     */
    public TransactionMessageFactory(String threeDSServerTransId, String acsTransId, String sdkTransId,
                              String messageVersion) {
        ChallengeUtils.log(Logger.Level.VERBOSE, "", "TransactionMessageFactory", "constructor", 25, null);
        this.threeDSServerTransId = threeDSServerTransId;
        this.acsTransId = acsTransId;
        this.sdkTransId = sdkTransId;
        this.messageVersion = messageVersion;
    }

    public CReq createCReq() {
        ChallengeUtils.log(Logger.Level.VERBOSE, "", "TransactionMessageFactory", "createCReq", 32, null);
        CReq cReq = new CReq();
        cReq.setMessageVersion(messageVersion);
        cReq.setSdkTransID(sdkTransId);
        cReq.setAcsTransID(acsTransId);
        cReq.setThreeDSServerTransID(threeDSServerTransId);
        return cReq;
    }

    public ErrorMessage createErrorMessage(ErrorCode errorCode, String errorDescription, String errorDetail) {
        ChallengeUtils.log(Logger.Level.VERBOSE, "", "TransactionMessageFactory", "createErrorMessage", 43, null);
        ErrorMessage errorMessage = new ErrorMessage();
        errorMessage.setMessageVersion(messageVersion);
        // The message carries the enum's code field, not the enum constant's name.
        errorMessage.setErrorCode(errorCode.code);
        errorMessage.setErrorDescription(errorDescription);
        errorMessage.setErrorDetail(errorDetail);
        // The same three IDs as in a CReq are set, so an error message matches the transaction it
        // reports on.
        errorMessage.setSdkTransID(sdkTransId);
        errorMessage.setAcsTransID(acsTransId);
        errorMessage.setThreeDSServerTransID(threeDSServerTransId);
        return errorMessage;
    }
}
