/*
 * Acts as the SDK entry point. initialize builds the shared Jackson mapper, resolves the locale,
 * runs the security checks and serializes device data once. createTransaction later encrypts that
 * stored JSON for one directory server and wraps it in a Transaction. The inited flag gates
 * createTransaction, cleanup, getSDKVersion and getWarnings, and it is cleared again when
 * initialization fails or cleanup runs. A CertificatesProvider must be supplied through
 * setCertificatesProvider before createTransaction, which fetches the server certificates from it.
 */
package ru.lorvimex.tds.sdk.service;

import android.content.Context;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.Logger;
import com.evbeno.sdk.spec.SDKAlreadyInitializedException;
import com.evbeno.sdk.spec.SDKNotInitializedException;
import com.evbeno.sdk.spec.SDKRuntimeException;
import com.evbeno.sdk.spec.UiCustomization;
import com.evbeno.sdk.spec.Warning;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.lorvimex.tds.sdk.BuildConfig;
import ru.lorvimex.tds.sdk.crypto.CertificatesProvider;
import ru.lorvimex.tds.sdk.crypto.Crypto;
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.devicedata.DeviceDataCollector;
import ru.lorvimex.tds.sdk.model.DeviceInfo;
import ru.lorvimex.tds.sdk.security.SdkSecurityChecker;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import unnamed.ChallengeUtils;

public final class ThreeDS2Service implements com.evbeno.sdk.spec.ThreeDS2Service {

    /**
     * Set at the start of initialize rather than at its end, so getWarnings, called from
     * calcDeviceDataJson during initialization, passes checkInitialized. It is reset on failure
     * and by cleanup.
     */
    public final AtomicBoolean inited = new AtomicBoolean(false);

    public ObjectMapper objectMapper;
    public Context applicationContext;
    public SdkSecurityChecker sdkSecurityChecker;
    public com.evbeno.sdk.spec.ConfigParameters configParameters;
    public SdkUiCustomization uiCustomization;
    public Locale locale;
    public String deviceDataJson;
    public CertificatesProvider certificatesProvider;


    /**
     * Collects device data using the sdkAppId from the "common" group and adds the ID of each
     * security warning, logging each one. The result is serialized with the NON_NULL mapper. It
     * depends on sdkSecurityChecker having already run and on inited already being true.
     */
    private String calcDeviceDataJson() throws JsonProcessingException {
        String sdkAppID = configParameters.getParamValue("common", "sdkAppId");

        DeviceDataCollector dc = new DeviceDataCollector(objectMapper, applicationContext, sdkAppID, "", locale);
        dc.collect();

        // Include warnings:
        List<String> warningsIDList = new ArrayList<>();
        for (Warning w : getWarnings()) {
            warningsIDList.add(w.getID());
            ChallengeUtils.log(
                Logger.Level.WARNING,
                "warning: /" + w.getSeverity() + w.getID() + "/" + w.getMessage(),
                "ThreeDS2Service",
                "calcDeviceDataJson",
                134,
                null
            );
        }
        // Both collected maps are wrapped read-only before being serialized together with the
        // warning IDs.
        DeviceInfo deviceInfo = new DeviceInfo(
            Collections.unmodifiableMap(dc.getData()),
            Collections.unmodifiableMap(dc.getNotAvailableData()), warningsIDList);
        return objectMapper.writeValueAsString(deviceInfo);
    }

    /**
     * Chooses the JWE scheme by the type of key in the server's device-info certificate. EC keys
     * also take dsId, RSA keys do not, and any other key type is logged with its algorithm and
     * rejected.
     */
    private String encryptDeviceData(
        final TransactionCertificates certs,
        String dsId
    ) throws SDKRuntimeException {

        final PublicKey dsPublicKey = certs.getDeviceInfoCertificate().getPublicKey();
        if (dsPublicKey instanceof ECPublicKey) {
            // use elliptic curve crypto
            return Crypto.jweEncrypt(deviceDataJson, (ECPublicKey) dsPublicKey, dsId);
        } else if (dsPublicKey instanceof RSAPublicKey) {
            // RSA
            return Crypto.jweEncrypt(deviceDataJson, (RSAPublicKey) dsPublicKey);
        } else {
            String msg = "Unable to create transaction: key for '" + dsId + "' has unknown format";
            ChallengeUtils.log(Logger.Level.ERROR, msg + " (" + dsPublicKey.getAlgorithm() + "). Must be either RSAPublicKey (RSA) of ECPublicKey (EC).", "ThreeDS2Service", "encryptDeviceData", 157, null);
            throw new SDKRuntimeException(msg);
        }
    }

    private void checkInitialized() {
        if ( !inited.get() ) {
            throw new SDKNotInitializedException("You must call initialize first.");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(
        final Context context,
        final com.evbeno.sdk.spec.ConfigParameters configParameters,
        final String locale,
        final UiCustomization uiCustomization,
        final Logger logger
    ) throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException {

        // A null customization passes this cast, but any UiCustomization that is not an
        // SdkUiCustomization throws ClassCastException here.
        initialize(context, configParameters, locale, (SdkUiCustomization) uiCustomization, logger);
    }

    public void initialize(
        final Context context,
        final com.evbeno.sdk.spec.ConfigParameters configParameters,
        final String locale,
        final SdkUiCustomization uiCustomization,
        final Logger logger
    ) throws InvalidInputException, SDKAlreadyInitializedException, SDKRuntimeException {

        // compareAndSet makes initialization one-shot across threads: only the first caller
        // proceeds until cleanup or a failed run resets the flag.
        if ( !inited.compareAndSet(false, true) ) {
            throw new SDKAlreadyInitializedException("Already initialized");
        }

        // Accepts a two-letter language such as "ru", or a five-character pair such as "en-US" or
        // "en_US". The pair is normalized to "en_US", split into ["en","US"] and becomes
        // Locale("en","US"). Null or any other form falls back to the device default.
        if (locale != null && locale.length() == 2) {
            this.locale = new Locale(locale);
        } else if (locale != null && locale.length() == 5 && (locale.contains("_") || locale.contains("-"))) {
            final String[] parts = locale.replace("-", "_").split("_");
            this.locale = new Locale(parts[0], parts[1]);
        } else {
            this.locale = Locale.getDefault();
        }

        // This one mapper is shared with every Transaction. Empty strings read as null, null
        // primitives and duplicate tree keys fail, unknown properties are ignored, and null fields
        // are left out when writing.
        objectMapper = new ObjectMapper();
        objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_NULL_FOR_PRIMITIVES, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_READING_DUP_TREE_KEY, true);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);

        applicationContext = context;
        this.uiCustomization = uiCustomization;
        this.configParameters = configParameters;

        // A null logger keeps whatever logger ChallengeUtils already holds.
        if (logger != null) {
            ChallengeUtils.logger = logger;
        }

        // Any failure here resets inited so initialize can be called again, and is rethrown
        // wrapped in SDKRuntimeException. The fields assigned above keep their new values.
        try {

            sdkSecurityChecker = new SdkSecurityChecker();
            sdkSecurityChecker.check(context);

            // Device data is computed once here and reused by each createTransaction, encrypted
            // per directory server, until cleanup.
            deviceDataJson = calcDeviceDataJson();
            ChallengeUtils.log(Logger.Level.DEBUG, deviceDataJson, "ThreeDS2Service", "initialize", 109, null);

        } catch (Exception e) {
            inited.set(false);
            ChallengeUtils.log(Logger.Level.ERROR, null, "ThreeDS2Service", "initialize", 112, e);
            throw new SDKRuntimeException(e);
        }
    }

    public CertificatesProvider getCertificatesProvider() {
        return certificatesProvider;
    }

    public void setCertificatesProvider(final CertificatesProvider certificatesProvider) {
        this.certificatesProvider = certificatesProvider;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Transaction createTransaction(
        final String directoryServerID,
        final String messageVersion
    ) throws InvalidInputException, SDKNotInitializedException, SDKRuntimeException {

        checkInitialized();

        // Only the exact strings "2.1.0" and "2.2.0" are accepted. A null version is rejected as
        // well.
        if (!"2.1.0".equals(messageVersion) && !"2.2.0".equals(messageVersion)) {
            throw new InvalidInputException("Message version " + messageVersion + " not supported");
        }

        String sdkAppID = configParameters.getParamValue("common", "sdkAppId");

        // certificatesProvider has no default value. If setCertificatesProvider was never called,
        // this call throws NullPointerException.
        TransactionCertificates certs =
            certificatesProvider.getCerts(directoryServerID);
        String encryptedDeviceData =
            encryptDeviceData(certs, directoryServerID);

        // The Transaction receives the shared mapper, the certificates fetched for this server and
        // the device data already encrypted for it.
        return new Transaction(
            messageVersion,
            encryptedDeviceData,
            sdkAppID,
            uiCustomization,
            objectMapper,
            certs,
            applicationContext
        );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void cleanup(Context context) throws SDKNotInitializedException {

        checkInitialized();

        // After this, createTransaction and the other gated calls fail until initialize runs
        // again, which rebuilds the mapper and device data.
        inited.set(false);
        deviceDataJson = null;
        objectMapper = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSDKVersion() throws SDKNotInitializedException, SDKRuntimeException {

        checkInitialized();

        return BuildConfig.VERSION_NAME;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Warning> getWarnings() throws SDKNotInitializedException {

        checkInitialized();

        // The raw double cast only changes the static type, so callers receive the checker's own
        // warnings list.
        return (List<Warning>) (List) sdkSecurityChecker.warnings;
    }
}
