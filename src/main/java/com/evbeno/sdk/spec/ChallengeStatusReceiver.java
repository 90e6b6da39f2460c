package com.evbeno.sdk.spec;

/**
 * The Challenge Status Receiver interface allows the {@link Transaction#doChallenge}
 * method to notify the 3DS Requestor App of the status of the 3DS transaction.
 */
public interface ChallengeStatusReceiver {

    /**
     * Indicates the 3DS transaction has been completed.
     *
     * @param completionEvent
     *          the completion event.
     */
    void completed(CompletionEvent completionEvent);

    /**
     * Indicates the cardholder has cancelled the authentication/challenge.
     */
    void cancelled();

    /**
     * Indicates the authentication/challenge has timed out.
     */
    void timedout();

    /**
     * Indicates an error is received for the transaction based on values in the Erro message.
     *
     * @param protocolErrorEvent
     *          the protocol error event.
     */
    void protocolError(ProtocolErrorEvent protocolErrorEvent);

    /**
     * Indicates a runtime error has occurred when processing the transaction.
     *
     * @param runtimeErrorEvent
     *          the runtime error event.
     */
    void runtimeError(RuntimeErrorEvent runtimeErrorEvent);
}
