/*
 * An unchanging completion event that pairs an SDK transaction ID with a transaction status stored
 * in its string form.
 */
package unnamed;

import com.evbeno.sdk.spec.CompletionEvent;

import ru.lorvimex.tds.sdk.model.TransactionStatus;

public class TransactionCompletionEvent implements CompletionEvent {

    public final String transactionStatus;
    public final String sdkTransactionID;

    public TransactionCompletionEvent(String sdkTransactionID, TransactionStatus transactionStatus) {
        this.sdkTransactionID = sdkTransactionID;
        // The status is converted once here, so a null status throws NullPointerException at
        // construction.
        this.transactionStatus = transactionStatus.toString();
    }

    @Override
    public String getSDKTransactionID() {
        return sdkTransactionID;
    }

    @Override
    public String getTransactionStatus() {
        return transactionStatus;
    }
}
