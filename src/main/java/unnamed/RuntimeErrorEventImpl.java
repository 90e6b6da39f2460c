/*
 * An immutable RuntimeErrorEvent whose code is stored as a string from the enum at construction
 * time.
 */
package unnamed;

import com.evbeno.sdk.spec.RuntimeErrorEvent;

public class RuntimeErrorEventImpl implements RuntimeErrorEvent {
    public final String errorCode;
    public final String errorMessage;

    public RuntimeErrorEventImpl(final ErrorCode rawErrorCode, final String errorMessage) {
        // For example, TRANSACTION_TIMED_OUT becomes "402". A null code throws
        // NullPointerException here.
        this.errorCode = rawErrorCode.toString();
        this.errorMessage = errorMessage;
    }

    @Override
    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }
}
