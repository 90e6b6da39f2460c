/*
 * Unchecked exception that carries only a message string; callers need not declare it.
 */
package ru.lorvimex.tds.sdk.devicedata;

public class DeviceDataParamNotSupportedException extends RuntimeException {
    public DeviceDataParamNotSupportedException(String message) {
        super(message);
    }
}
