package unnamed;

/**
 * The ACS answered with an error message; carries its description, code and detail.
 */
public class ChallengeConfigException extends Exception {
    public final String errorCode;
    public final String errorMessage;

    public ChallengeConfigException(final String errorDescription, final String errorCode, final String errorDetail) {
        super(errorDescription);
        this.errorCode = errorCode;
        // The detail is stored as errorMessage. The description becomes the exception message.
        this.errorMessage = errorDetail;
    }
}
