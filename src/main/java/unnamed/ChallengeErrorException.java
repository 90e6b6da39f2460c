package unnamed;

import com.evbeno.sdk.spec.Logger;

public class ChallengeErrorException extends Exception {
    public final ErrorCode errorCode;
    public final String detail;

    /**
     * Logs on construction, so every instance is logged even when it is caught. The message joins
     * description and detail.
     */
    public ChallengeErrorException(final ErrorCode errorCode, final String errorDescription, final String errorDetail) {
        super(errorDescription + ": " + errorDetail);
        ChallengeUtils.log(Logger.Level.ERROR, errorCode + "/" + errorDescription + "/" + errorDetail,
                "ChallengeProtocolException", "constructor", 18, null);
        this.errorCode = errorCode;
        this.detail = errorDetail;
    }
}
