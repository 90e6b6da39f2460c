package com.evbeno.sdk.spec;

import android.content.Context;

import java.util.List;

/**
 * The Service interface is implemented by the 3DS SDK and supports initialization and
 * cleanup of the SDK by the 3DS Requestor App.
 */
public interface ThreeDS2Service {

    /**
     * Initializes the 3DS SDK.
     *
     * @param context               android context instance
     * @param configParameters      config params instance
     * @param locale                ISO 639-1 and ISO 3166-1 alpha-2 combination
     * @param uiCustomization       uiCustomization instance used to customize the theme
     *                              of the SDK. Can be null.
     * @param logger                logger interface instance
     * @throws InvalidInputException        exception thrown when configParameters or locale
     *                                      is invalid/missing
     * @throws SDKAlreadyInitializedException
     *                                      exception thrown if the SDK has already
     *                                      been initialized
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    void initialize(Context context, ConfigParameters configParameters, String locale,
                    UiCustomization uiCustomization, Logger logger)
            throws InvalidInputException, SDKAlreadyInitializedException,
            SDKRuntimeException;

    /**
     * Creates a 3DS Transaction object which represents a 3DS Transaction.
     * To create multiple instances of a 3DS transaction, this method must be called for each.
     *
     * @param directoryServerId                 the DS registered app ID (RID) value
     * @param directoryServerCertificateString  the DS public key
     * @return a Transaction instance
     * @throws InvalidInputException        exception thrown when directoryServerId or
     *                                      directoryServerCertificateString is null or invalid format
     * @throws SDKNotInitializedException   exception thrown if {@linkplain #initialize} was
     *                                      not called prior to this method
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    Transaction createTransaction(String directoryServerId,
                                  String directoryServerCertificateString)
            throws InvalidInputException, SDKNotInitializedException,
            SDKRuntimeException;

    /**
     * Method for cleaning up the SDK resources.
     *
     * @param context               android context instance
     * @throws SDKNotInitializedException   exception thrown if {@linkplain #initialize} was not
     *                                      called prior to this method
     */
    void cleanup(Context context) throws SDKNotInitializedException;


    /**
     * Gets the SDK version.
     *
     * @return  the SDK version
     * @throws SDKNotInitializedException   exception thrown if {@linkplain #initialize} was not
     *                                      called prior to this method
     * @throws SDKRuntimeException if a SDK runtime error occurred
     */
    String getSDKVersion() throws
            SDKNotInitializedException, SDKRuntimeException;


    /**
     * This method must be called to get any accumulated warnings by the SDK
     * in case of security integrity problems.
     *
     * @return list of {@linkplain Warning} instances
     * @throws SDKNotInitializedException exception thrown if {@linkplain #initialize} was not
     *                                    called prior to this method.
     */
    List<Warning> getWarnings() throws SDKNotInitializedException;
}
