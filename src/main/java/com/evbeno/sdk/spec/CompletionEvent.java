package com.evbeno.sdk.spec;

/**
 * The Completion Event interface contains data obtained from
 * the 3DS transaction that has been successfully completed.
 */
public interface CompletionEvent {

    /**
     * Gets the SDK transaction identifier from the transaction instance.
     *
     * @return  the SDK transaction identifier
     */
    String getSDKTransactionID();

    /**
     * Gets the final CReq message transaction status.
     * <p>This was provided in the RReq message and the values for this field are:
     * <dl>
     * <dt>Y<dd>Authentication/Account Verification Successful
     * <dt>N<dd>Not Authenticated /Account Not Verified; Transaction denied
     * <dt>U<dd>Authentication/ Account Verification Could Not Be Performed; Technical or other problem.
     * <dt>A<dd>Attempts Processing Performed; Not Authenticated/Verified, but a proof of attempted
     *      authentication/verification is provided.
     * <dt>R<dd>Authentication/Account Verification Rejected; Issuer is rejecting authentication/verification
     *      and request that authorisation not be attempted.
     * </dl>
     *
     * @return
     *      the final CReq message transaction status.
     */
    String getTransactionStatus();

}
