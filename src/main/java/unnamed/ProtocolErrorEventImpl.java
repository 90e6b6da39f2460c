/*
 * An immutable value implementing ProtocolErrorEvent; the getters return the transaction id and
 * error message given to the constructor, with no null checks.
 */
package unnamed;

import com.evbeno.sdk.spec.ErrorMessage;
import com.evbeno.sdk.spec.ProtocolErrorEvent;

public class ProtocolErrorEventImpl implements ProtocolErrorEvent {
    public final String sdkTransactionId;
    public final ErrorMessage errorMessage;

    public ProtocolErrorEventImpl(final String sdkTransactionId, final ErrorMessage errorMessage) {
        this.sdkTransactionId = sdkTransactionId;
        this.errorMessage = errorMessage;
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionId;
    }

    @Override
    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
