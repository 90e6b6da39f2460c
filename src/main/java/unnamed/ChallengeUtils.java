/*
 * Helpers for the challenge flow: they pass log lines to a logger the app supplies, join strings,
 * look up system services without throwing, and check a decoded CRes against the transaction it
 * belongs to. validateCRes reads the public CRes fields by reflection through fieldValue and tests
 * them with isEmpty. It then compares single fields with the expected values. It throws a
 * ChallengeErrorException whose code and detail name the first element that fails, so the order of
 * the checks decides which error is reported.
 */
package unnamed;

import android.content.Context;

import com.evbeno.sdk.spec.Logger;

import java.lang.reflect.Field;
import java.util.List;

import ru.lorvimex.tds.sdk.model.CRes;
import ru.lorvimex.tds.sdk.model.MessageType;

public final class ChallengeUtils {

    /**
     * The app's logger, set by ThreeDS2Service.initialize; every SDK log line goes to it.
     */
    public static Logger logger;

    public static void log(Logger.Level level, String message, String className, String methodName, int lineNumber, Throwable throwable) {
        // The field is read once into a local, so the null check and the call use the same logger
        // even if the static field changes in between.
        final Logger current = logger;
        if (current != null) {
            current.log(level, message, className, methodName, lineNumber, throwable);
        }
    }

    /**
     * An empty list gives an empty string.
     */
    public static String joinWithComma(List<String> items) {
        return String.join(",", items);
    }

    /**
     * Null when the service does not exist on this device.
     */
    public static Object getSystemService(Context context, String name) {
        try {
            return context.getSystemService(name);
        } catch (Exception e) {
            log(Logger.Level.WARNING, "System service " + name + " is not available", "ChallengeUtils", "getSystemService", 38, e);
            return null;
        }
    }

    /**
     * Checks the CRes fields marked @ViewField (required) and @FieldRange (length), then the
     * message type, version, the three transaction ids and the ACS counter.
     */
    public static void validateCRes(CRes cres, String messageVersion, String sdkTransID, String acsTransID,
                                    String threeDSServerTransID, byte counter) throws ChallengeErrorException {
        // getFields sees only public fields, including inherited ones, so annotations on other
        // fields are never checked.
        for (Field field : CRes.class.getFields()) {
            if (field.isAnnotationPresent(ViewField.class) && isEmpty(fieldValue(field, cres))) {
                throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", field.getName());
            }
        }
        // Only String values are length-checked; a null value fails instanceof and passes, leaving
        // absence to the required check above. Example: a 46-character challengeInfoHeader fails
        // here with DATA_FORMAT_INVALID.
        for (Field field : CRes.class.getFields()) {
            final FieldRange range = field.getAnnotation(FieldRange.class);
            final Object value = fieldValue(field, cres);
            if (range != null && value instanceof String
                    && (((String) value).length() < range.min() || ((String) value).length() > range.max())) {
                throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", field.getName());
            }
        }
        if (!MessageType.CRES.toString().equals(cres.getMessageType())) {
            throw new ChallengeErrorException(ErrorCode.RECEIVED_MESSAGE_INVALID, "Message is not CRes", "messageType");
        }
        if (!cres.getMessageVersion().equals(messageVersion)) {
            throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messageVersion");
        }
        if (!cres.getSdkTransID().equals(sdkTransID)) {
            throw new ChallengeErrorException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction ID not recognized", "sdkTransID");
        }
        if (!cres.getAcsTransID().equals(acsTransID)) {
            throw new ChallengeErrorException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction ID not recognized", "acsTransID");
        }
        if (!cres.getThreeDSServerTransID().equals(threeDSServerTransID)) {
            throw new ChallengeErrorException(ErrorCode.TRANSACTION_ID_NOT_RECOGNIZED, "Transaction ID not recognized", "threeDSServerTransID");
        }
        // Example: "000" parses to 0 and matches a counter of 0. "001" parses to 1, differs, and
        // fails with DATA_DECRYPTION_FAILURE, while "0x1" does not parse and fails with
        // DATA_FORMAT_INVALID.
        final int acsCounter;
        try {
            acsCounter = Integer.parseInt(cres.getAcsCounterAtoS());
        } catch (NumberFormatException e) {
            throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "acsCounterAtoS");
        }
        if (acsCounter != counter) {
            throw new ChallengeErrorException(ErrorCode.DATA_DECRYPTION_FAILURE, "Data decryption failure", "acsCounterAtoS");
        }
    }

    public static Object fieldValue(Field field, CRes cres) {
        try {
            return field.get(cres);
        } catch (IllegalAccessException e) {
            // A field that cannot be read comes back as null, which isEmpty then counts as
            // missing.
            return null;
        }
    }

    public static boolean isEmpty(Object value) {
        // Any non-null value whose toString is non-empty counts as present, so a single space
        // passes the required check.
        return value == null || value.toString().isEmpty();
    }
}
