/*
 * Supplies the SDK's own implementations behind the spec factory, creating a new object on every
 * call with no caching. newRuntimeErrorEvent is the only method that validates input: it maps a
 * code string onto ErrorCode and rejects anything else.
 */
package ru.lorvimex.tds.sdk.service;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.RuntimeErrorEvent;
import com.evbeno.sdk.spec.ToolbarCustomization;
import com.evbeno.sdk.spec.UiCustomization;

import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import unnamed.ErrorCode;
import unnamed.RuntimeErrorEventImpl;

/**
 * Creates the SDK's implementations of the spec objects.
 */
public final class Factory implements com.evbeno.sdk.spec.Factory {

    @Override
    public ChallengeParameters newChallengeParameters() {
        return new ChallengeParameters();
    }

    @Override
    public ConfigParameters newConfigParameters() {
        return new ConfigParameters();
    }

    @Override
    public UiCustomization newUiCustomization() {
        return new SdkUiCustomization();
    }

    @Override
    public ThreeDS2Service newThreeDS2Service() {
        return new ThreeDS2Service();
    }

    /**
     * The error code must be one of ErrorCode's codes, such as "402".
     */
    @Override
    public RuntimeErrorEvent newRuntimeErrorEvent(String errorCode, String errorMessage) {
        // Linear scan comparing the given string exactly to each ErrorCode's code. A null or
        // padded code matches nothing.
        for (ErrorCode code : ErrorCode.values()) {
            if (code.code.equals(errorCode)) {
                return new RuntimeErrorEventImpl(code, errorMessage);
            }
        }
        // Reached for any string with no matching ErrorCode, null included.
        throw new InvalidInputException("Unknown error code: " + errorCode);
    }

    @Override
    public ToolbarCustomization newToolbarCustomization() {
        return new SdkToolbarCustomization();
    }
}
