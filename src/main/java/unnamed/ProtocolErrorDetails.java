/*
 * Holds the four values a protocol error reports: transaction id, error code, description and
 * details. Each is set once and returned unchanged by its ErrorMessage getter.
 */
package unnamed;

import com.evbeno.sdk.spec.ErrorMessage;

/**
 * The error message of a protocol error event.
 */
public class ProtocolErrorDetails implements ErrorMessage {
    public final String transactionId;
    public final String errorCode;
    public final String errorDescription;
    public final String errorDetails;

    /**
     * No argument is checked, so any of the four may be null.
     */
    public ProtocolErrorDetails(final String transactionId, final String errorCode, final String errorDescription, final String errorDetails) {
        this.transactionId = transactionId;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
        this.errorDetails = errorDetails;
    }

    @Override
    public String getTransactionID() {
        return transactionId;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public String getErrorDetails() {
        return errorDetails;
    }
}
