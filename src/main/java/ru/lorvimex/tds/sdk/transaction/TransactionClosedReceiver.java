/*
 * Broadcast receiver that runs a completion callback when a broadcast names the SDK transaction it
 * was built for. The constructor first validates both arguments, logging and throwing
 * InvalidInputException for a null or blank ID or a null callback, so neither field is null
 * afterwards. onReceive compares the intent's "sdkTransactionId" extra with the stored ID and
 * calls onComplete only on an exact match. Broadcasts for other transactions, or without the
 * extra, are ignored.
 */
package ru.lorvimex.tds.sdk.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.Logger;

import unnamed.ChallengeUtils;
import unnamed.CompletionCallback;

/**
 * Broadcast receiver для получения сообщений о закрытии {@link Transaction} в SDK.
 */
public class TransactionClosedReceiver extends BroadcastReceiver {

    public final String sdkTransactionId;
    public final CompletionCallback transactionClosedListener;

    public TransactionClosedReceiver(String sdkTransactionId, CompletionCallback transactionClosedListener) {
        checkTransactionId(sdkTransactionId);
        checkTransactionClosedListener(transactionClosedListener);

        this.sdkTransactionId = sdkTransactionId;
        this.transactionClosedListener = transactionClosedListener;
    }

    @Override
    public void onReceive(Context context, final Intent intent) {
        ChallengeUtils.log(Logger.Level.DEBUG, "", "TransactionClosedReceiver", "onReceive", 50, null);

        String sdkTransactionId = intent.getStringExtra("sdkTransactionId");
        // equals is called on the stored ID, which the constructor keeps non-null, so a missing
        // extra (null) simply fails the match instead of throwing.
        if (this.sdkTransactionId.equals(sdkTransactionId)) {
            transactionClosedListener.onComplete();
        }
    }

    /**
     * Being final, these checks cannot be overridden by a subclass, which matters because the
     * constructor calls them before its fields are assigned.
     */
    public final void checkTransactionId(String sdkTransactionId) {
        // trim() makes whitespace-only IDs such as "  " count as empty.
        if (sdkTransactionId == null || sdkTransactionId.trim().isEmpty()) {
            ChallengeUtils.log(Logger.Level.ERROR, "SDK transaction id is null or empty", "TransactionClosedReceiver", "checkTransactionId", 36, null);
            throw new InvalidInputException("SDK transaction id is null or empty");
        }
    }

    public final void checkTransactionClosedListener(CompletionCallback transactionClosedListener) {
        if (transactionClosedListener == null) {
            ChallengeUtils.log(Logger.Level.ERROR, "Transaction closed listener cannot be null", "TransactionClosedReceiver", "checkTransactionClosedListener", 42, null);
            throw new InvalidInputException("Transaction closed listener cannot be null");
        }
    }
}
