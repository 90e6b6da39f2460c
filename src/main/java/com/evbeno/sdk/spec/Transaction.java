package com.evbeno.sdk.spec;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The Transaction interface defines a 3DS transaction for 3DS Requestor Apps
 * implemented in a wrapping layer. The instance of this interface is
 * instantiated through the Service.
 */
public interface Transaction {

    /**
     * Gets the AReq message parameters.
     *
     * @return  AReq message parameters.
     *
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    AuthenticationRequestParameters getAuthenticationRequestParameters() throws SDKRuntimeException;

    /**
     * This method creates a new instance of a challenge UI and requires a Challenge Status Receiver
     * using the methods of the ChallengeStatusReceiver for each of the particular Challenge Status events.
     *
     * @param activity                  the android activity instance.
     * @param challengeParameters       the challenge parameters instance received in the RReq message
     * @param challengeStatusReceiver   the challenge status receiver interface
     * @param timeOut                   the maximum amount of time (in minutes) for all exchanges.
     * @throws InvalidInputException if any input is invalid
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    void doChallenge(Activity activity,
                     ChallengeParameters challengeParameters,
                     ChallengeStatusReceiver challengeStatusReceiver,
                     int timeOut)
            throws InvalidInputException, SDKRuntimeException;

    /**
     * Gets a progress dialog from the 3DS SDK which displays a progress indicator while the 3DS
     * SDK is communicating to the ACS.
     * <p>The Progress Dialog method must be called after the {@linkplain Transaction#getAuthenticationRequestParameters}
     * method and before the {@linkplain Transaction#doChallenge} method.
     *
     * @param context   the android activity instance.
     * @return ProgressDialog
     * @throws InvalidInputException if any input is invalid
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    ProgressDialog getProgressView(Activity context) throws InvalidInputException, SDKRuntimeException;

    /**
     * Clean up resources created by the 3DS SDK for this transaction.
     * <p>For each 3DS transaction, this method must be called to clean up the resources.
     */
    void close();
}
