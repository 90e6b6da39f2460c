/*
 * An immutable Warning built from a warning code, a message and a severity. The ID is the code
 * string of the WarningCode, for example "SW03" for RUNNING_IN_EMULATOR.
 */
package unnamed;

import com.evbeno.sdk.spec.Warning;

public class SdkWarning implements Warning {
    public final WarningCode type;
    public final String message;
    public final Severity severity;

    public SdkWarning(final WarningCode type, final String message, final Severity severity) {
        this.type = type;
        this.message = message;
        this.severity = severity;
    }

    @Override
    public String getID() {
        // A null type fails here with NullPointerException, not at construction.
        return type.code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public Severity getSeverity() {
        return severity;
    }

    /**
     * Warning types, each holding its code string; toString returns the same string that getID
     * reports.
     */
    public enum WarningCode {
        DEVICE_JAILBROKEN("SW01"),
        SDK_TAMPERED("SW02"),
        RUNNING_IN_EMULATOR("SW03"),
        DEBUGGER_ATTACHED("SW04"),
        OS_NOT_SUPPORTED("SW05");

        public final String code;

        WarningCode(final String code) {
            this.code = code;
        }

        @Override
        public String toString() {
            return code;
        }
    }
}
