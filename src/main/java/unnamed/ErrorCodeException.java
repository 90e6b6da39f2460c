/*
 * A checked exception pairing an ErrorCode with a message; unlike ChallengeErrorException, it does
 * no logging on construction.
 */
package unnamed;

public class ErrorCodeException extends Exception {
    public final ErrorCode errorCode;

    public ErrorCodeException(final ErrorCode errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
