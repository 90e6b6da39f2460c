package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.evbeno.sdk.spec.AuthenticationRequestParameters;
import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.SDKAlreadyInitializedException;
import com.evbeno.sdk.spec.SDKNotInitializedException;
import com.evbeno.sdk.spec.Warning;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.lorvimex.tds.sdk.service.ConfigParameters;
import ru.lorvimex.tds.sdk.service.Factory;
import ru.lorvimex.tds.sdk.service.ThreeDS2Service;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

public class ServiceTest extends SdkTestBase {

    /**
     * Parameters are keyed by group and name. Adding the same pair again replaces the value.
     * removeParam() returns the value it removed and drops a group once it is empty. A null group,
     * name or value is rejected with InvalidInputException.
     */
    @Test
    public void configureAddsReadsAndRemovesParameters() {
        ConfigParameters config = new ConfigParameters();
        config.addParam("common", "sdkAppId", "first");
        config.addParam("common", "sdkAppId", "second");
        assertEquals("second", config.getParamValue("common", "sdkAppId"));
        assertEquals("second", config.removeParam("common", "sdkAppId"));
        assertNull(config.getParamValue("common", "sdkAppId"));
        assertTrue("the emptied group is dropped", config.groups.isEmpty());
        assertThrows(InvalidInputException.class, () -> config.addParam(null, "sdkAppId", "x"));
        assertThrows(InvalidInputException.class, () -> config.getParamValue("common", null));
        assertThrows(InvalidInputException.class, () -> config.addParam("common", "sdkAppId", null));
    }

    @Test
    public void initializeRunsTheChecksAndCleanupEndsIt() {
        // These build values are set before initialize() so its device checks see them; the
        // assertions below expect warning ids SW01 and SW03 among the results.
        ShadowBuild.setFingerprint("generic/sdk_phone/emulator:15");
        ShadowBuild.setTags("test-keys");
        ThreeDS2Service sdk = new ThreeDS2Service();
        // Before initialize(), both getWarnings() and createTransaction() throw
        // SDKNotInitializedException.
        assertThrows(SDKNotInitializedException.class, sdk::getWarnings);
        assertThrows(SDKNotInitializedException.class, () -> sdk.createTransaction(acs.dsId, "2.2.0"));

        ConfigParameters config = new ConfigParameters();
        config.addParam("common", "sdkAppId", "app-id-1");
        sdk.initialize(app, config, "ru", new SdkUiCustomization(), null);
        List<String> ids = new ArrayList<>();
        for (Warning warning : sdk.getWarnings()) {
            ids.add(warning.getID());
        }
        assertTrue(ids.toString(), ids.contains("SW01") && ids.contains("SW03"));
        assertEquals("1.0.0", sdk.getSDKVersion());
        // A second initialize() is refused whatever its arguments; here it even has a null
        // customization.
        assertThrows(SDKAlreadyInitializedException.class, () -> sdk.initialize(app, config, "ru", null, null));

        // cleanup() returns the service to the uninitialized state, so getSDKVersion() throws and
        // a second cleanup() throws as well.
        sdk.cleanup(app);
        assertThrows(SDKNotInitializedException.class, sdk::getSDKVersion);
        assertThrows(SDKNotInitializedException.class, () -> sdk.cleanup(app));
    }

    @Test
    public void appLoggerReceivesTheSdkLines() {
        List<String> lines = new ArrayList<>();
        ConfigParameters config = new ConfigParameters();
        config.addParam("common", "sdkAppId", "app-id-1");
        // The logger gets level, message, class, method, line and throwable. The test keeps only
        // "level class.method" and expects a DEBUG line from ThreeDS2Service.initialize.
        new ThreeDS2Service().initialize(app, config, "en-US", null,
                (level, message, className, method, line, thrown) -> lines.add(level + " " + className + "." + method));
        assertTrue(lines.toString(), lines.contains("DEBUG ThreeDS2Service.initialize"));
    }

    @Test
    public void createTransactionEncryptsDeviceDataToAnRsaKey() throws Exception {
        // The base class initializes with ecDeviceKey false, so the device data is encrypted to
        // the DS RSA key and the ACS decrypts it with RSA-OAEP-256.
        Transaction transaction = newTransaction();
        AuthenticationRequestParameters areq = transaction.getAuthenticationRequestParameters();
        assertEquals(transaction.sdkTransactionId, areq.getSDKTransactionID());
        assertEquals("app-id-1", areq.getSDKAppID());
        assertEquals("2.2.0", areq.getMessageVersion());
        assertEquals("3DS_LOA_SDK_RILL_020100_00429", areq.getSDKReferenceNumber());
        // The ephemeral key travels as a P-256 JWK. The next check shows it has no "d" member,
        // which is where a JWK holds the private value.
        assertTrue(areq.getSDKEphemeralPublicKey().contains("\"crv\":\"P-256\""));
        assertTrue("no private key in the AReq", !areq.getSDKEphemeralPublicKey().contains("\"d\""));

        // The decrypted payload has a version under "DV" and the device parameters under "DD",
        // keyed by ids such as C001, C005 and A054.
        JsonNode deviceInfo = new ObjectMapper().readTree(acs.decryptDeviceData(areq.getDeviceData()));
        assertEquals("1.4", deviceInfo.get("DV").asText());
        assertEquals("Android", deviceInfo.get("DD").get("C001").asText());
        assertEquals("en-US", deviceInfo.get("DD").get("C005").asText());
        assertTrue("ABIs go out as JSON", deviceInfo.get("DD").get("A054").isArray());

        // The same service rejects message version "2.3.0", while "2.2.0" and "2.1.0" are accepted
        // in these tests.
        assertThrows(InvalidInputException.class, () -> service.createTransaction(acs.dsId, "2.3.0"));
    }

    @Test
    public void createTransactionEncryptsDeviceDataToAnEcKey() throws Exception {
        // Both fields must be set before initialize(). With an EC key, the ACS decrypts through a
        // direct key derived by ECDH and ConcatKDF with the dsId as party V info.
        ecDeviceKey = true;
        locale = null;
        initialize();
        String deviceData = service.createTransaction(acs.dsId, "2.1.0").getAuthenticationRequestParameters().getDeviceData();
        JsonNode deviceInfo = new ObjectMapper().readTree(acs.decryptDeviceData(deviceData));
        // A null locale falls back to the device default, written as a BCP 47 tag such as "en-US".
        assertEquals("a missing locale is the device's", Locale.getDefault().toLanguageTag(), deviceInfo.get("DD").get("C005").asText());
    }

    @Test
    public void factoryCreatesTheSdkObjects() {
        // Factory hands out the SDK's objects typed as the spec interfaces, so the test uses only
        // what those interfaces expose.
        Factory factory = new Factory();
        com.evbeno.sdk.spec.ConfigParameters config = factory.newConfigParameters();
        config.addParam("common", "sdkAppId", "app-id-1");
        com.evbeno.sdk.spec.ThreeDS2Service sdk = factory.newThreeDS2Service();
        sdk.initialize(app, config, "en", factory.newUiCustomization(), null);
        assertEquals("1.0.0", sdk.getSDKVersion());

        com.evbeno.sdk.spec.ToolbarCustomization toolbar = factory.newToolbarCustomization();
        toolbar.setHeaderText("Pay");
        com.evbeno.sdk.spec.ChallengeParameters parameters = factory.newChallengeParameters();
        parameters.setAcsRefNumber("ref");
        assertEquals("ref", parameters.getAcsRefNumber());
        // A runtime error event accepts the code "402", but an unrecognized code such as "999" is
        // rejected with InvalidInputException.
        assertEquals("402", factory.newRuntimeErrorEvent("402", "late").getErrorCode());
        assertThrows(InvalidInputException.class, () -> factory.newRuntimeErrorEvent("999", "unknown"));
    }
}
