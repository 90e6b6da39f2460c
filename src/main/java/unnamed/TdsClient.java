/*
 * Sends challenge requests and error messages to an ACS URL and turns the replies into CRes
 * objects or exceptions. A CReq is serialized to JSON, encrypted as JWE with the content
 * encryption key and the SDK counter taken from the request, and posted with the JOSE media type.
 * The reply body is first checked for a plain error message, and otherwise it is decrypted with
 * the same key and parsed. sendCReq does this synchronously and throws on failure, while the two
 * async methods run on the shared background executor and only log failures.
 */
package unnamed;

import com.evbeno.sdk.spec.Logger;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.crypto.SecretKey;

import okhttp3.MediaType;
import okhttp3.Response;

import ru.lorvimex.tds.sdk.crypto.Crypto;
import ru.lorvimex.tds.sdk.model.CReq;
import ru.lorvimex.tds.sdk.model.CRes;
import ru.lorvimex.tds.sdk.model.ErrorMessage;
import ru.lorvimex.tds.sdk.model.MessageType;

public final class TdsClient {

    /**
     * Encrypted CReq bodies are posted with this type, and plain JSON error messages with the JSON
     * type below.
     */
    public static final MediaType JOSE_MEDIA_TYPE = MediaType.parse("application/jose;charset=UTF-8");
    public static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json;charset=UTF-8");

    public final SecureHttpClient httpClient;
    public final ObjectMapper mapper;

    public TdsClient(SecureHttpClient httpClient, ObjectMapper mapper) {
        this.httpClient = httpClient;
        this.mapper = mapper;
    }

    public void sendAsyncError(String acsUrl, ErrorMessage errorMessage) {
        // Serialization and posting run off the caller's thread. The returned response is not
        // read, and any failure is only logged at WARNING.
        Runnable runnable = () -> {
            try {
                String postJson = mapper.writeValueAsString(errorMessage);
                httpClient.post(acsUrl, postJson, JSON_MEDIA_TYPE);
            } catch (Exception ex) {
                ChallengeUtils.log(Logger.Level.WARNING, "Error on async sending error message", "TdsClient", "sendAsyncError", 50, ex);
            }
        };
        BackgroundExecutors.executor.execute(runnable);
    }

    public void sendAsyncCReq(String acsUrl, CReq cReq, SecretKey contentEncryptionKey) {
        Runnable runnable = () -> {
            try {
                // The counter string must parse as a signed byte, from -128 to 127. For example
                // "000" gives 0, while "200" throws NumberFormatException, which the catch below
                // logs.
                Response response = sendCReqAndGetRawResponse(acsUrl, cReq, Byte.parseByte(cReq.getSdkCounterStoA()), contentEncryptionKey);
                String rawResponseBody = checkResponseAndGetBody(response);
                // The decrypted CRes is only logged, not parsed or returned.
                String cresJson = Crypto.decryptJwe(rawResponseBody, contentEncryptionKey);
                ChallengeUtils.log(Logger.Level.DEBUG, "CRes: " + cresJson, "TdsClient", "sendAsyncCReq", 64, null);
            } catch (Exception ex) {
                ChallengeUtils.log(Logger.Level.WARNING, "Error on async sending error message", "TdsClient", "sendAsyncCReq", 66, ex);
            }
        };
        BackgroundExecutors.executor.execute(runnable);
    }

    /**
     * Send CReq to ACS and receive CRes
     * @param acsUrl ACS URL
     * @param cReq CReq
     * @param contentEncryptionKey key for symmetric encryption
     * @return CRes
     * @throws ErrorCodeException if sending, reading or parsing fails
     * @throws ChallengeConfigException if response is an error message
     */
    public CRes sendCReq(String acsUrl, CReq cReq, SecretKey contentEncryptionKey) throws ErrorCodeException, ChallengeConfigException {
        // Here a NumberFormatException from parsing the counter is not caught and reaches the
        // caller as an unchecked exception.
        Response response = sendCReqAndGetRawResponse(acsUrl, cReq, Byte.parseByte(cReq.getSdkCounterStoA()), contentEncryptionKey);
        String rawResponseBody = checkResponseAndGetBody(response);
        String cresJson = Crypto.decryptJwe(rawResponseBody, contentEncryptionKey);
        ChallengeUtils.log(Logger.Level.DEBUG, "CRes: " + cresJson, "TdsClient", "sendCReq", 79, null);
        try {
            // JSON parse failures of the decrypted text become DATA_FORMAT_INVALID below.
            return mapper.readValue(cresJson, CRes.class);
        } catch (JsonProcessingException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error on parse JWE object", "TdsClient", "sendCReq", 83, ex);
            throw new ErrorCodeException(ErrorCode.DATA_FORMAT_INVALID, "Error on parse JWE object");
        }
    }

    public final String checkResponseAndGetBody(Response response) throws ErrorCodeException, ChallengeConfigException {
        String responseBody;
        // A missing response or a missing body is treated as no reply from the ACS.
        if (response == null || response.body() == null) {
            ChallengeUtils.log(Logger.Level.ERROR, "CRes is empty or no response from ACS", "TdsClient", "checkResponseAndGetBody", 92, null);
            throw new ErrorCodeException(ErrorCode.RECEIVED_MESSAGE_INVALID, "CRes is empty or no response from ACS");
        }
        try {
            // string() consumes the body, so callers must use this returned text and not read the
            // response again.
            responseBody = response.body().string();
            ChallengeUtils.log(Logger.Level.DEBUG, "RAW CRes: " + responseBody, "TdsClient", "checkResponseAndGetBody", 99, null);
            try {
                // Every body is first tried as an ErrorMessage. Only when its messageType equals
                // the ERROR type is it thrown as a ChallengeConfigException carrying the
                // description, code and detail.
                ErrorMessage errorMessage = mapper.readValue(responseBody, ErrorMessage.class);
                if (MessageType.ERROR.toString().equals(errorMessage.getMessageType())) {
                    throw new ChallengeConfigException(errorMessage.getErrorDescription(), errorMessage.getErrorCode(), errorMessage.getErrorDetail());
                }
            } catch (JsonProcessingException jpe) {
                // not an error message
            }
        } catch (IOException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "CRes reading error", "TdsClient", "checkResponseAndGetBody", 103, ex);
            throw new ErrorCodeException(ErrorCode.RECEIVED_MESSAGE_INVALID, "CRes reading error");
        }
        return responseBody;
    }

    public final Response sendCReqAndGetRawResponse(String acsUrl, CReq cReq, byte sdkCounterStoA, SecretKey contentEncryptionKey) throws ErrorCodeException {
        try {
            String cReqJson = mapper.writeValueAsString(cReq);
            // the plain CReq may hold the data the user entered, so it is not logged
            ChallengeUtils.log(Logger.Level.DEBUG, "CReq serialized", "TdsClient", "sendCReqAndGetRawResponse", 125, null);
            // The ACS transaction ID and the counter byte passed in go into the encryption
            // together with the symmetric key.
            String encryptedCReq = Crypto.encryptJwe(cReqJson, cReq.getAcsTransID(), contentEncryptionKey, sdkCounterStoA);
            ChallengeUtils.log(Logger.Level.DEBUG, "Encrypted CReq: " + encryptedCReq, "TdsClient", "sendCReqAndGetRawResponse", 128, null);
            return httpClient.post(acsUrl, encryptedCReq, JOSE_MEDIA_TYPE);
        } catch (JsonProcessingException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "CReq serialization error", "TdsClient", "sendCReqAndGetRawResponse", 131, ex);
            // A CReq that cannot be serialized becomes DATA_FORMAT_INVALID, the same code used
            // when a CRes cannot be parsed.
            throw new ErrorCodeException(ErrorCode.DATA_FORMAT_INVALID, "CReq serialization error");
        } catch (SocketTimeoutException ex) {
            // SESSION TIMED OUT IF CONNECTION TIMED OUT
            ChallengeUtils.log(Logger.Level.ERROR, "ACS timeout error", "TdsClient", "sendCReqAndGetRawResponse", 135, ex);
            // This catch must come before the IOException catch, because SocketTimeoutException is
            // a subclass of it. That order maps a timeout to TRANSACTION_TIMED_OUT instead of
            // SYSTEM_CONNECTION_FAILURE.
            throw new ErrorCodeException(ErrorCode.TRANSACTION_TIMED_OUT, "ACS timeout error");
        } catch (IOException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "ACS communication error", "TdsClient", "sendCReqAndGetRawResponse", 139, ex);
            // Any other I/O failure while posting maps to SYSTEM_CONNECTION_FAILURE.
            throw new ErrorCodeException(ErrorCode.SYSTEM_CONNECTION_FAILURE, "ACS communication error");
        }
    }
}
