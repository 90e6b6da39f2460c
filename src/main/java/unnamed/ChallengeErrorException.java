package unnamed;

import com.evbeno.sdk.spec.Logger;

public class ChallengeErrorException extends Exception {
    public final ErrorCode errorCode;
    public final String detail;

    /**
     * Logs on construction, so every instance is logged even when it is caught. The message joins
     * detail and description, but the detail field holds the description.
     */
    public ChallengeErrorException(final ErrorCode errorCode, final String errorDetail, final String errorDescription) {
        super(errorDetail + ": " + errorDescription);
        ChallengeUtils.log(Logger.Level.ERROR, errorCode + "/" + errorDetail + "/" + errorDescription,
                "ChallengeProtocolException", "constructor", 18, null);
        this.errorCode = errorCode;
        this.detail = errorDescription;
    }
}
