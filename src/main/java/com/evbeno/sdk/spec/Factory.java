package com.evbeno.sdk.spec;

/**
 * The Factory interface creates the ThreeDS2Service, ChallengeParameters, RuntimeErrorEvent,
 * UiCustomization, ToolbarCustomization and ConfigParameters instances.
 */
public interface Factory {

    /**
     * Creates a new instance of a {@linkplain ChallengeParameters}.
     *
     * @return  challenge parameters
     */
    ChallengeParameters newChallengeParameters();

    /**
     * Creates a new instance of a {@linkplain ConfigParameters}.
     *
     * @return  ConfigParameters
     */
    ConfigParameters newConfigParameters();

    /**
     * Creates a new instance of a {@linkplain UiCustomization}.
     *
     * @return  UiCustomization
     */
    UiCustomization newUiCustomization();

    /**
     * Create a new instance of a {@linkplain ThreeDS2Service}.
     *
     * @return  ThreeDS2Service instance
     */
    ThreeDS2Service newThreeDS2Service();

    /**
     * Create a new instance of a {@linkplain RuntimeErrorEvent}.
     *
     * @param errorCode     error code
     * @param errorMessage  message associated with the error
     *
     * @return  RuntimeErrorEvent instance
     */
    RuntimeErrorEvent newRuntimeErrorEvent(String errorCode, String errorMessage);


    /**
     * Create a new instance of a {@linkplain ToolbarCustomization}.
     *
     * @return  ToolbarCustomization instance
     */
    ToolbarCustomization newToolbarCustomization();

}
