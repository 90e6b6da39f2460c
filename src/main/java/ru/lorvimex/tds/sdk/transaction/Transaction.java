/*
 * Runs one 3DS challenge transaction: it hands out authentication request data built from a fresh
 * EC key pair, then doChallenge reads the ACS signed content, derives an ECDH secret and drives
 * encrypted CReq/CRes exchanges through TdsClient. Each CRes either ends the transaction with a
 * completed callback or is validated and turned into an Intent for the activity of its UI type,
 * which calls back through showChallengeContent or onChallengeReset. Counters, the secret, the ACS
 * URL and the current UI type are shared across exchanges, which sendChallengeRequest serializes.
 * Ending paths go through close, after which checkClosed rejects further calls.
 */
package ru.lorvimex.tds.sdk.transaction;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evbeno.sdk.spec.ChallengeStatusReceiver;
import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.Logger;
import com.evbeno.sdk.spec.SDKRuntimeException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.shaded.json.JSONObject;
import com.nimbusds.jose.util.JSONObjectUtils;

import java.security.KeyPair;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.SecretKey;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.challenge.ChallengeDataCallback;
import ru.lorvimex.tds.sdk.crypto.Crypto;
import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.model.CReq;
import ru.lorvimex.tds.sdk.model.CRes;
import ru.lorvimex.tds.sdk.model.ChallengeCancellation;
import ru.lorvimex.tds.sdk.model.ChallengeCompletionIndicator;
import ru.lorvimex.tds.sdk.model.ChallengeNoEntry;
import ru.lorvimex.tds.sdk.model.ErrorMessage;
import ru.lorvimex.tds.sdk.model.MessageExtension;
import ru.lorvimex.tds.sdk.model.ResendChallengeIndicator;
import ru.lorvimex.tds.sdk.model.TransactionStatus;
import ru.lorvimex.tds.sdk.ui.activity.HtmlChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.MultiSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.OutOfBandChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

import unnamed.BackgroundExecutors;
import unnamed.ChallengeCallbackRegistry;
import unnamed.ChallengeConfigException;
import unnamed.ChallengeErrorException;
import unnamed.ChallengeProgressDialog;
import unnamed.ChallengeUtils;
import unnamed.ErrorCode;
import unnamed.ErrorCodeException;
import unnamed.ImageDownloadTask;
import unnamed.ImageDownloader;
import unnamed.ProtocolErrorDetails;
import unnamed.ProtocolErrorEventImpl;
import unnamed.RuntimeErrorEventImpl;
import unnamed.SecureHttpClient;
import unnamed.TdsClient;
import unnamed.TimeoutTimer;
import unnamed.TransactionCompletionEvent;
import unnamed.TransactionMessageFactory;
import unnamed.UiType;

/**
 * <code>Transaction</code> encapsulates functionality of 3DS authentication transaction.
 * For each transaction new instance of {@link Transaction} must be created.
 * After {@link Transaction} instance is created it must be disposed by calling {@link Transaction#close()}.
 * Once inactive {@link Transaction} cannot be reused.
 */
public final class Transaction implements com.evbeno.sdk.spec.Transaction, ChallengeDataCallback {

    /**
     * Static, so it is shared by every Transaction in the process. sendChallengeRequest overwrites
     * it with each non-HTML data entry it sends, including null on the first exchange, and close
     * does not reset it.
     */
    public static String lastDataEntry;
    /**
     * Set once, by the first close. After that, doChallenge, getProgressView,
     * getAuthenticationRequestParameters and the background step of showChallengeContent reject
     * work through checkClosed.
     */
    public final AtomicBoolean closed = new AtomicBoolean(false);
    /**
     * Used only by notifyTransactionClosed to reach LocalBroadcastManager; challenge activities
     * are started from the Activity passed to doChallenge instead.
     */
    public final Context context;

    /**
     * Supplies the DS CA certificate that doChallenge hands to Crypto.parseJws when it reads the
     * ACS signed content.
     */
    public final TransactionCertificates certificates;

    /**
     * One client per transaction, shared by acsMessenger for CReq traffic and by the
     * ImageDownloader for logo downloads.
     */
    public final SecureHttpClient httpClient;
    /**
     * Sends every CReq and error message to acsUrl: synchronously for exchanges in
     * sendChallengeRequest, and asynchronously for cancel requests and error messages.
     */
    public final TdsClient acsMessenger;
    /**
     * Set by doChallenge only when non-null. The callbacks in sendChallengeRequest,
     * showChallengeContent and onChallengeReset rely on doChallenge having set it first.
     */
    public ChallengeStatusReceiver statusReceiver;
    /**
     * doChallenge builds a new dialog only when this is null or its dismissed flag is set, and
     * getProgressView replaces it on every call.
     */
    public ChallengeProgressDialog progressDialog;
    public final String messageVersion;
    public final String deviceData;
    public final String sdkReferenceNumber;
    public final String sdkAppId;
    public final String sdkTransactionId;
    /**
     * Generated per transaction. Its public half goes out in the AReq parameters and its private
     * half derives ecdhSecret, so both steps must use this same pair.
     */
    public final KeyPair ephemeralKeyPair;
    public final SdkUiCustomization uiCustomization;
    public String threeDsServerTransactionId;
    public String acsTransactionId;
    /**
     * Null until doChallenge derives it from the ACS ephemeral key. Every CReq, the cancel request
     * included, is sent with it.
     */
    public SecretKey ecdhSecret;
    /**
     * SDK-to-ACS counter. Each CReq carries its current value zero-padded to three digits, and the
     * counter is then incremented, so the first request carries "000" and the second "001".
     */
    public int messageCounter = 0;
    /**
     * ACS-to-SDK counter expected in the next CRes. validateCRes receives the value before
     * sendChallengeRequest increments it after each exchange. As a byte, it wraps from 127 to
     * -128.
     */
    public byte acsCounterAtoS = 0;

    /**
     * Read from the acsURL member of the parsed ACS signed content. Every CReq, cancel request and
     * error message is sent to it.
     */
    public String acsUrl;
    /**
     * Null until the first CRes is accepted, which is how sendChallengeRequest tells the first
     * exchange from later ones. Afterwards it changes only to a type that the current one allows
     * through canChangeTo.
     */
    public UiType uiType;
    /**
     * Built in doChallenge once the challenge parameters and ACS content have been read. Each CReq
     * and error message sent after that is created from it, so all of them carry the same IDs and
     * version.
     */
    public TransactionMessageFactory cReqFactory;
    /**
     * Started in doChallenge before the timeout is validated; close cancels it.
     */
    public TimeoutTimer timeoutTimer;
    /**
     * Created by doChallenge with the activity's cache directory and screen density. close shuts
     * down its download executor and task pool.
     */
    public ImageDownloader imageDownloader;

    /**
     * Fixes the values that stay constant for the whole transaction: a random UUID as the SDK
     * transaction ID, a constant reference number and a fresh EC key pair. The HTTP client and
     * TdsClient built here are reused for every exchange, and the mapper is only handed to
     * TdsClient.
     */
    public Transaction(String messageVersion, String deviceData, String sdkAppId, SdkUiCustomization uiCustomization,
                ObjectMapper mapper, TransactionCertificates certificates, Context context) throws SDKRuntimeException {

        this.messageVersion = messageVersion;
        this.deviceData = deviceData;
        this.sdkAppId = sdkAppId;
        // The same reference number is also fed into the ECDH derivation in doChallenge, so
        // changing it changes the derived secret as well as the AReq data.
        this.sdkReferenceNumber = "3DS_LOA_SDK_RILL_020100_00429";
        this.sdkTransactionId = UUID.randomUUID().toString();
        this.ephemeralKeyPair = Crypto.generateEphemeralKeyPairEc();
        this.acsCounterAtoS = 0;
        this.uiCustomization = uiCustomization;
        this.context = context;
        this.certificates = certificates;
        this.httpClient = new SecureHttpClient();
        this.acsMessenger = new TdsClient(httpClient, mapper);
    }

    /**
     * Starts challenge phase based on the challenge parameters received in AReq exchange
     * and displays challenge activity by starting new activity on top of given {@code currentActivity}.
     *
     * @param currentActivity   context Activity for starting new challenge activity
     * @param challengeParams   ChallengeParameters received from ACS through 3DS requestor application
     * @param statusReceiver    callback interface for receiving notifications from the SDK
     * @param timeOut           maximum amount of time in minutes for the ACS to reply, must be at least 5
     * @throws InvalidInputException - If a parameter is null or invalid
     * @throws SDKRuntimeException   - If doChallenge is called after transaction is closed
     */
    @Override
    @SuppressLint("DefaultLocale")
    public void doChallenge(Activity currentActivity, com.evbeno.sdk.spec.ChallengeParameters challengeParams,
                            ChallengeStatusReceiver statusReceiver, int timeOut) throws InvalidInputException, SDKRuntimeException {
        // The log line runs before the closed check, so a call on a closed transaction is logged
        // and then fails with SDKRuntimeException.
        ChallengeUtils.log(Logger.Level.INFO,
                "Starting challenge for transaction " + this.sdkTransactionId,
                "Transaction", "doChallenge", 190, null);
        this.checkClosed();
        if (statusReceiver != null) {
            this.statusReceiver = statusReceiver;
            // The timer starts before timeOut is checked. If validation fails,
            // notifyTransactionClosed calls close, which cancels it again. The minimum of 5
            // minutes gives a 300000 ms timer.
            this.createTransactionTimeoutTimer(timeOut, statusReceiver);
            // A new dialog is built only when none exists or the previous one was dismissed, and
            // only for an activity: a null one is reported below. runOnUiThread runs the block at
            // once if already on the UI thread and otherwise posts it.
            if (currentActivity != null && (this.progressDialog == null || this.progressDialog.dismissed)) {
                currentActivity.runOnUiThread(() -> {
                    // getProgressView also stores the new dialog in progressDialog, so this
                    // assignment and the one inside it refer to the same object.
                    this.progressDialog = (ChallengeProgressDialog) getProgressView(currentActivity);
                    this.progressDialog.show();
                });
            }
            try {
                // The dialog block above skipped a null activity. The null is reported here
                // together with the other input errors.
                if (currentActivity == null) {
                    throw new InvalidInputException("Activity cannot be null");
                }
                checkChallengeParameters(challengeParams);
                if (timeOut < 5) {
                    final String s = "Timeout parameter cannot be less than 5 minutes";
                    ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkTimeoutParam", 601, null);
                    throw new InvalidInputException(s);
                }
            } catch (InvalidInputException e) {
                ChallengeUtils.log(Logger.Level.ERROR, e.getMessage(), "Transaction", "doChallenge", 213, e);
                // Input errors close the transaction and broadcast that, report
                // REQUIRED_DATA_MISSING to the receiver and are still rethrown, so the caller gets
                // both the callback and the exception.
                this.notifyTransactionClosed();
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.REQUIRED_DATA_MISSING, e.getMessage()));
                throw e;
            }
            String acsContent;
            String acsSignedContent = challengeParams.getAcsSignedContent();
            ChallengeUtils.log(Logger.Level.DEBUG,
                    "ACS signed content: " + acsSignedContent,
                    "Transaction", "doChallenge", 222, null);
            try {
                acsContent = Crypto.parseJws(acsSignedContent, certificates.getDsCaCertificate());
                ChallengeUtils.log(Logger.Level.DEBUG,
                        "ACS content: " + acsContent,
                        "Transaction", "doChallenge", 227, null);
            } catch (SDKRuntimeException e) {
                ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "doChallenge", 229, e);
                // A JWS failure is reported as RECEIVED_MESSAGE_INVALID, not as missing data,
                // before it is rethrown.
                this.notifyTransactionClosed();
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.RECEIVED_MESSAGE_INVALID, "JWS parse error"));
                throw e;
            }
            try {
                JSONObject acsContentJsonObject;
                try {
                    // JSONObjectUtils.parse turns the JWS payload into a map. A ParseException
                    // becomes InvalidInputException, so the outer handler reports it like the
                    // other missing-data cases.
                    acsContentJsonObject = new JSONObject(JSONObjectUtils.parse(acsContent));
                } catch (ParseException e) {
                    ChallengeUtils.log(Logger.Level.ERROR, "acsContent is invalid", "Transaction", "doChallenge", 242, e);
                    throw new InvalidInputException("acsContent is invalid");
                }
                // acsURL and acsEphemPubKey are both required. Each missing member throws its own
                // InvalidInputException, which the handler at the end of this block receives.
                this.acsUrl = (String) acsContentJsonObject.get("acsURL");
                if (this.acsUrl != null) {
                    JSONObject acsEphemPubKeyJson = (JSONObject) acsContentJsonObject.get("acsEphemPubKey");
                    if (acsEphemPubKeyJson != null) {
                        try {
                            // The ACS key arrives as a JWK object. ECKey.parse and toECPublicKey
                            // turn it into a Java EC public key, and a failure in either step
                            // becomes "Unable to extract ACS public key".
                            ECKey acsEphemPubKey = ECKey.parse(acsEphemPubKeyJson);
                            ECPublicKey acsEphemPub = acsEphemPubKey.toECPublicKey();
                            try {
                                // ECDH between the ACS ephemeral public key and this transaction's
                                // ephemeral private key, with sdkReferenceNumber as an extra
                                // input, yields the secret for all later exchanges. The two
                                // transaction IDs are stored only after this succeeds.
                                this.ecdhSecret = Crypto.generateECDHSecret(acsEphemPub, (ECPrivateKey) this.ephemeralKeyPair.getPrivate(), this.sdkReferenceNumber);
                                this.acsTransactionId = challengeParams.getAcsTransactionID();
                                this.threeDsServerTransactionId = challengeParams.get3DSServerTransactionID();
                            } catch (SDKRuntimeException e) {
                                ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "doChallenge", 273, e);
                                throw new InvalidInputException(e.getMessage());
                            }
                        } catch (ParseException e) {
                            ChallengeUtils.log(Logger.Level.ERROR, "Unable to extract ACS public key", "Transaction", "doChallenge", 260, e);
                            throw new InvalidInputException("Unable to extract ACS public key");
                        } catch (JOSEException e) {
                            ChallengeUtils.log(Logger.Level.ERROR, "Unable to extract ACS public key", "Transaction", "doChallenge", 260, e);
                            throw new InvalidInputException("Unable to extract ACS public key");
                        }
                    } else {
                        ChallengeUtils.log(Logger.Level.ERROR, "No acsEphemPubKey was found", "Transaction", "doChallenge", 265, null);
                        throw new InvalidInputException("No acsEphemPubKey was found");
                    }
                } else {
                    ChallengeUtils.log(Logger.Level.ERROR, "acsUrl is missing", "Transaction", "doChallenge", 248, null);
                    throw new InvalidInputException("acsUrl is missing");
                }
            } catch (InvalidInputException e) {
                ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "doChallenge", 279, e);
                this.notifyTransactionClosed();
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.REQUIRED_DATA_MISSING, e.getMessage()));
                throw e;
            }

            // The factory captures the IDs as they are now, so acsTransactionId and
            // threeDsServerTransactionId must be set above before it is built.
            this.cReqFactory = new TransactionMessageFactory(this.threeDsServerTransactionId, this.acsTransactionId, this.sdkTransactionId, this.messageVersion);
            // The downloader shares httpClient. createChallengeActivityIntent uses it for the
            // issuer and PS logos.
            this.imageDownloader = new ImageDownloader(currentActivity.getCacheDir().getPath(), currentActivity.getResources().getDisplayMetrics().densityDpi, this.httpClient);
            // The first exchange runs on the caller's thread with no data entry, no resend, no OOB
            // continue and no whitelisting entry. It returns once the first challenge activity is
            // started or the transaction has ended.
            this.sendChallengeRequest(currentActivity, null, ResendChallengeIndicator.NO, false, null);

            // keeps the progress dialog visible for at least two seconds
            Handler handler = new Handler(Looper.getMainLooper());
            Runnable runnable = this.progressDialog::dismiss;
            // The delay comes from the time elapsed since the dialog's startTime: after 700 ms the
            // dismiss is posted 1300 ms later, and after 2000 ms or more it is posted at once.
            long interval = System.currentTimeMillis() - this.progressDialog.startTime;
            handler.postDelayed(runnable, interval < 2000L ? 2000L - Math.abs(interval) : 0L);
        } else {
            ChallengeUtils.log(Logger.Level.ERROR, "Callback for challenge flow cannot be null", "Transaction", "doChallenge", 194, null);
            // Without a receiver no callback can be made, so the transaction is closed and the
            // caller only gets the exception.
            this.close();
            throw new InvalidInputException("Callback for challenge flow cannot be null");
        }
    }

    /**
     * Returns progress view associated with this {@code Transaction}.
     * The progress view can be displayed by the 3DS requestor app during while
     * {@link Transaction#doChallenge(Activity, com.evbeno.sdk.spec.ChallengeParameters, ChallengeStatusReceiver, int)}
     * execution is in progress.
     *
     * @param context - {@code currentActivity Activity} needed to create a progress indicator view.
     */
    @Override
    public ProgressDialog getProgressView(Activity context) throws InvalidInputException {
        this.checkClosed();
        if (context != null) {
            // The colour is taken only if the customization, its progress bar customization and
            // that colour are all non-null; otherwise null is passed to ChallengeProgressDialog.
            final String color = (uiCustomization != null && uiCustomization.getProgressBarCustomization() != null
                    && uiCustomization.getProgressBarCustomization().getColor() != null) ?
                    uiCustomization.getProgressBarCustomization().getColor() : null;
            ChallengeProgressDialog spinner = new ChallengeProgressDialog(context, R.style.SdkProgressDialogTheme, color);
            // Each call replaces progressDialog, so the dialog that doChallenge later dismisses is
            // the one most recently created here.
            this.progressDialog = spinner;
            return spinner;
        } else {
            throw new InvalidInputException("Activity cannot be null");
        }
    }

    /**
     * Closes this transactions, no other method can be called after closing the instance.
     * This only calling of this method will disposing resources allocated for this transaction
     * Represents completion of a single three-domain authentication
     */
    @Override
    public void close() {
        ChallengeUtils.log(Logger.Level.DEBUG,
                "Closing transaction " + this.sdkTransactionId,
                "Transaction", "close", 522, null);
        // A second close returns quietly, because the SDK itself closes on every ending.
        if (!this.closed.compareAndSet(false, true)) {
            return;
        }
        // The downloader exists only if doChallenge got far enough to build it. Errors while
        // shutting it down are logged, so the timer and registry cleanup below still run.
        if (this.imageDownloader != null) {
            try {
                this.imageDownloader.downloadExecutor.shutdown();
                this.imageDownloader.taskPool.close();
            } catch (Exception e) {
                ChallengeUtils.log(Logger.Level.ERROR, "Error during closing image downloader", "ImageDownloader", "close", 148, e);
            }
        }
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
        }
        // Undoes the registration that sendChallengeRequest makes before it starts each challenge
        // activity.
        ChallengeCallbackRegistry.unregister(this.sdkTransactionId);
    }

    /**
     * @return - {@code AuthenticationRequestParams}
     * to be sent by the 3DS Requestor App or the 3DS Requestor Server to the DS.
     */
    @Override
    public com.evbeno.sdk.spec.AuthenticationRequestParameters getAuthenticationRequestParameters() throws SDKRuntimeException {
        this.checkClosed();
        // The conversion runs outside the try, so its exceptions propagate unchanged. Only
        // failures while building the parameters become "Unable to create AReq params".
        JWK ephemeralPublicKeyEc = Crypto.convertKeyPairEcToJwk(this.ephemeralKeyPair);
        try {
            // Only the public half of the ephemeral key leaves the SDK, as JSON from toPublicJWK.
            // The private half stays for the ECDH step in doChallenge.
            return new AuthenticationRequestParameters(
                    this.sdkTransactionId,
                    this.deviceData,
                    ephemeralPublicKeyEc.toPublicJWK().toJSONString(),
                    this.sdkAppId,
                    this.sdkReferenceNumber,
                    this.messageVersion);
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Unable to create AReq params", "Transaction", "getAuthenticationRequestParameters", 179, e);
            throw new SDKRuntimeException("Unable to create AReq params");
        }
    }

    /**
     * Handles a reset from the challenge UI. Closing first marks the transaction closed and
     * cancels the timer. A cancel CReq is then sent asynchronously, which still works because
     * sendCancelToAcs does no closed check, and the receiver is told cancelled. Any exception, for
     * example a missing statusReceiver, is only logged.
     */
    @Override
    public void onChallengeReset() {
        try {
            this.close();
            this.sendCancelToAcs();
            statusReceiver.cancelled();
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error on cancelling transaction", "Transaction", "onCancelled", 620, e);
        }
    }

    /**
     * Runs the next exchange with the given input on BackgroundExecutors.executor, so the
     * synchronous HTTP call in sendChallengeRequest does not run on the calling thread. A closed
     * transaction or any other failure is reported as PERMANENT_SYSTEM_FAILURE. The finally block
     * finishes the given activity in every case, on success after the next activity has been
     * started.
     */
    @Override
    public void showChallengeContent(Activity currentActivity, String challengeDataEntry, ResendChallengeIndicator resendChallengeIndicator, boolean oobContinue, String whitelistingDataEntry) {
        BackgroundExecutors.executor.execute(() -> {
            try {
                this.checkClosed();
                this.sendChallengeRequest(currentActivity, challengeDataEntry, resendChallengeIndicator, oobContinue, whitelistingDataEntry);
            } catch (Exception e) {
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.PERMANENT_SYSTEM_FAILURE, e.getMessage()));
            } finally {
                currentActivity.finish();
            }
        });
    }

    /**
     * Performs challenge exchange by sending CReq using synchronous HTTP
     * then receiving CRes and starting new challenge activity on top of {@code currentActivity}.
     */
    public final synchronized void sendChallengeRequest(final Activity currentActivity, String challengeDataEntry
            , ResendChallengeIndicator resendChallengeIndicator, boolean oobContinue, String whitelistingDataEntry) {
        // Stays null when the exchange fails. The code after the catch blocks uses that to end the
        // transaction.
        CRes cresMessage = null;
        // uiType is set only from an accepted CRes, so null marks the first exchange. The same
        // flag later decides whether to pause for the progress dialog.
        final boolean isDialogNeeded = this.uiType == null;
        CReq cReq = this.cReqFactory.createCReq();
        // %03d pads to at least three digits: 5 gives "005", 42 gives "042", and 1000 stays
        // "1000".
        cReq.setSdkCounterStoA(String.format("%03d", this.messageCounter));
        // A data-entry CReq is built when there is entry text, on the first exchange, on any OOB
        // step or for a resend. Otherwise the request is marked as having no entry. On the first
        // exchange the entry is still null, so a null data entry is set.
        if ((challengeDataEntry != null && !challengeDataEntry.isEmpty()) || isDialogNeeded || this.uiType == UiType.OOB
                || resendChallengeIndicator == ResendChallengeIndicator.YES) {
            // A resend request carries only the resend indicator; any entry text passed with it is
            // not sent.
            if (resendChallengeIndicator == ResendChallengeIndicator.YES) {
                cReq.setResendChallenge(resendChallengeIndicator);
            } else {
                // HTML challenges put the entry in the HTML data entry field. All other types use
                // the plain field and also record it in lastDataEntry.
                if (this.uiType == UiType.HTML) {
                    cReq.setChallengeHTMLDataEntry(challengeDataEntry);
                } else {
                    lastDataEntry = challengeDataEntry;
                    cReq.setChallengeDataEntry(challengeDataEntry);
                }
            }
        } else {
            // Reached on a later exchange that is not OOB and not a resend and has null or empty
            // entry text.
            cReq.setChallengeNoEntry(ChallengeNoEntry.YES.toString());
        }
        // false becomes null, so this field is only ever set to true, never to false.
        cReq.setOobContinue(oobContinue ? true : null);
        if (whitelistingDataEntry != null) {
            cReq.setWhitelistingDataEntry(whitelistingDataEntry);
        }

        // The timestamp is taken before sending, so the later two-second pause counts network
        // time: a 1200 ms exchange is followed by an 800 ms sleep.
        long now = System.currentTimeMillis();
        // Incremented before sending, so a failed exchange still uses up its counter value.
        this.messageCounter++;
        try {
            cresMessage = this.acsMessenger.sendCReq(this.acsUrl, cReq, this.ecdhSecret);
            // The CRes is checked against the values this transaction holds, including the expected
            // ACS counter before its increment. A mismatch surfaces as one of the exceptions handled
            // below.
            ChallengeUtils.validateCRes(cresMessage, this.messageVersion, this.sdkTransactionId, this.acsTransactionId, this.threeDsServerTransactionId, this.acsCounterAtoS);
            ChallengeUtils.log(Logger.Level.DEBUG, "", "Transaction", "processCReq", 447, null);
        } catch (ErrorCodeException e) {
            ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "handleChallengeRuntimeException", 460, e);
            // A timeout is reported both to the ACS, asynchronously, and to the receiver. Other
            // error codes go only to the receiver, after the dialog pause.
            if (e.errorCode == ErrorCode.TRANSACTION_TIMED_OUT) {
                ErrorMessage errorMessage = this.cReqFactory.createErrorMessage(ErrorCode.TRANSACTION_TIMED_OUT, "Transaction timed out", "Socket timout");
                this.acsMessenger.sendAsyncError(this.acsUrl, errorMessage);
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.TRANSACTION_TIMED_OUT, "ACS server connection timeout"));
            } else {
                // The pause is measured from now, so it lasts about the full two seconds.
                sleepForProgressDialog(System.currentTimeMillis());
                statusReceiver.runtimeError(new RuntimeErrorEventImpl(e.errorCode, e.getMessage()));
            }
            cresMessage = null;
        } catch (ChallengeConfigException e) {
            ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "handleChallengeAcsErrorException", 475, e);
            sleepForProgressDialog(System.currentTimeMillis());
            // Errors reported by the ACS become protocol errors carrying the exception's code,
            // message and error message, and no error message is sent back to the ACS.
            ProtocolErrorDetails protocolErrorDetails = new ProtocolErrorDetails(this.acsTransactionId, e.errorCode, e.getMessage(), e.errorMessage);
            statusReceiver.protocolError(new ProtocolErrorEventImpl(this.sdkTransactionId, protocolErrorDetails));
            cresMessage = null;
        } catch (ChallengeErrorException e) {
            this.handleProtocolException(e);
            cresMessage = null;
        }
        // Advanced after every attempt, successful or not, and before the null check below
        // returns.
        this.acsCounterAtoS++;
        // A null response means the failure has already been reported above, so only the close and
        // broadcast remain.
        if (cresMessage == null) {
            this.notifyTransactionClosed();
            return;
        }
        try {
            // A completion indicator of YES ends the challenge: transStatus is parsed and passed
            // to completed after the dialog pause, then the transaction closes. A missing or
            // unknown indicator throws and is handled as a protocol error.
            if (isChallengeCompleted(cresMessage)) {
                sleepForProgressDialog(now);
                TransactionStatus status = parseTransactionStatus(cresMessage);
                statusReceiver.completed(new TransactionCompletionEvent(this.sdkTransactionId, status));
                notifyTransactionClosed();
            } else {
                // Building the intent validates the CRes and may throw ChallengeErrorException.
                // The transaction is registered only after validation has passed.
                Intent intent = createChallengeActivityIntent(cresMessage, currentActivity);
                ChallengeCallbackRegistry.register(this.sdkTransactionId, this);
                // On the first exchange doChallenge schedules the dialog dismissal itself. Only
                // later exchanges pause here, until two seconds after now.
                if (!isDialogNeeded)
                    sleepForProgressDialog(now);
                ChallengeUtils.log(Logger.Level.DEBUG,
                        "Starting new challenge activity " + intent.getComponent().getClassName(),
                        "Transaction", "doChallengeExchange", 349, null);
                currentActivity.startActivity(intent);
                ChallengeUtils.log(Logger.Level.DEBUG,
                        "New activity started",
                        "Transaction", "doChallengeExchange", 351, null);
            }
        } catch (ChallengeErrorException e) {
            ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "doChallengeExchange", 353, e);
            // Validation failures send an error message to the ACS and report a protocol error
            // through handleProtocolException, then the transaction closes.
            this.handleProtocolException(e);
            this.notifyTransactionClosed();
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "doChallengeExchange", 357, e);
            // Any other failure is treated as an invalid received message: an error goes to the
            // ACS asynchronously, the receiver gets RECEIVED_MESSAGE_INVALID with the exception's
            // message, and the transaction closes.
            final ErrorMessage errorMessage = cReqFactory.createErrorMessage(ErrorCode.RECEIVED_MESSAGE_INVALID, "Unknown error", e.getMessage());
            this.acsMessenger.sendAsyncError(this.acsUrl, errorMessage);
            statusReceiver.runtimeError(new RuntimeErrorEventImpl(ErrorCode.RECEIVED_MESSAGE_INVALID, "Unknown error: " + e.getMessage()));
            notifyTransactionClosed();
        }
    }

    /**
     * Validates a CRes that is not final against its UI type and builds the Intent for the
     * matching challenge activity, carrying the display texts, logo paths and UI customization. It
     * stores the new type in uiType before the later checks, so a CRes rejected after that point
     * has still updated it. Rejections are ChallengeErrorException with a detail naming the field
     * or fields.
     */
    public final Intent createChallengeActivityIntent(CRes cresMessage, Activity currentActivity) throws ChallengeErrorException {
        if (imageDownloader != null) {
            ImageDownloadTask psImageDownloadTask = null;
            ImageDownloadTask issuerImageDownloadTask = null;
            if (cresMessage.getPsImage() != null) {
                imageDownloader.loadImage(imageDownloader.selectUrl(cresMessage.getPsImage()), cresMessage.getSdkTransID(), ImageDownloader.ImageKind.PS_LOGO);
            }
            if (cresMessage.getIssuerImage() != null) {
                imageDownloader.loadImage(imageDownloader.selectUrl(cresMessage.getIssuerImage()), cresMessage.getSdkTransID(), ImageDownloader.ImageKind.ISSUER_LOGO);
            }
            if (imageDownloader != null) {
                String issuerImagePath;
                if (cresMessage.getIssuerImage() != null) {
                    issuerImageDownloadTask = imageDownloader.loadImage(imageDownloader.selectUrl(cresMessage.getIssuerImage()), cresMessage.getSdkTransID(), ImageDownloader.ImageKind.ISSUER_LOGO);
                }
                // Each wait blocks for up to 15 seconds, so two slow logos can delay the next
                // activity by about 30 seconds. A failure or timeout leaves that path null, and
                // the challenge continues without that logo.
                if (issuerImageDownloadTask != null) {
                    try {
                        issuerImagePath = issuerImageDownloadTask.get(15, TimeUnit.SECONDS);
                    } catch (Exception ex) {
                        ChallengeUtils.log(Logger.Level.ERROR, "Error downloading issuerImage for transaction " + cresMessage.getSdkTransID() + ": " + ex.getMessage(), "ImageDownloader", "getIssuerImagePath", 95, ex);
                        issuerImagePath = null;
                    }
                } else {
                    issuerImagePath = null;
                }
                if (imageDownloader != null) {
                    String psImagePath = null;
                    if (cresMessage.getPsImage() != null) {
                        psImageDownloadTask = imageDownloader.loadImage(imageDownloader.selectUrl(cresMessage.getPsImage()), cresMessage.getSdkTransID(), ImageDownloader.ImageKind.PS_LOGO);
                    }
                    if (psImageDownloadTask != null) {
                        try {
                            psImagePath = psImageDownloadTask.get(15, TimeUnit.SECONDS);
                        } catch (Exception ex) {
                            ChallengeUtils.log(Logger.Level.ERROR, "Error downloading psImage for transaction " + cresMessage.getSdkTransID() + ": " + ex.getMessage(), "ImageDownloader", "getPsImagePath", 82, ex);
                        }
                    }
                    // acsUiType is required and must be accepted by UiType.fromString. An unknown
                    // value raises IllegalArgumentException, which becomes DATA_FORMAT_INVALID.
                    if (cresMessage.getAcsUiType() == null || cresMessage.getAcsUiType().isEmpty()) {
                        throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "acsUiType");
                    }
                    try {
                        UiType uiType = UiType.fromString(cresMessage.getAcsUiType());
                        // Later CRes messages may only carry a type that the current one permits as
                        // its next type, and the stored type follows each accepted CRes.
                        if (this.uiType != null && !this.uiType.canChangeTo(uiType)) {
                            throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "UI type cannot be changed from during challenge process", "acsUiType");
                        }
                        this.uiType = uiType;
                    } catch (IllegalArgumentException e) {
                        throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "acsUiType");
                    }
                    final UiType uiType;
                    try {
                        uiType = UiType.fromString(cresMessage.getAcsUiType());
                    } catch (IllegalArgumentException e) {
                        ChallengeUtils.log(Logger.Level.ERROR, "Required message element is invalid", "Transaction", "createChallengeActivityIntent", 379, null);
                        throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Required message element is invalid", "acsUiType");
                    }
                    ChallengeUtils.log(Logger.Level.INFO, "uiType:" + uiType.name(), "Transaction", "createChallengeActivityIntent", 385, null);
                    Class activityClass;
                    if (uiType == UiType.TEXT) {
                        checkSubmitAuthenticationLabel(cresMessage);
                        // The three individual checks below require each field anyway. This
                        // combined check only means that, when all three are missing, the error
                        // detail lists all three names.
                        if ((cresMessage.getChallengeInfoHeader() == null || cresMessage.getChallengeInfoHeader().isEmpty()) && (cresMessage.getChallengeInfoLabel() == null || cresMessage.getChallengeInfoLabel().isEmpty()) && (cresMessage.getChallengeInfoText() == null || cresMessage.getChallengeInfoText().isEmpty())) {
                            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeInfoHeader, challengeInfoLabel, challengeInfoText");
                        }
                        checkChallengeInfoHeader(cresMessage);
                        checkChallengeInfoText(cresMessage);
                        checkChallengeInfoLabel(cresMessage);
                        activityClass = TextChallengeActivity.class;
                    } else if (uiType == UiType.SINGLE_SELECT) {
                        // Single-select and multi-select challenges require the same fields,
                        // including a non-empty challengeSelectInfo list.
                        validateSelectFields(cresMessage);
                        activityClass = SingleSelectChallengeActivity.class;
                    } else if (uiType == UiType.MULTI_SELECT) {
                        validateSelectFields(cresMessage);
                        activityClass = MultiSelectChallengeActivity.class;
                    } else if (uiType == UiType.OOB) {
                        // OOB uses oobContinueLabel instead of submitAuthenticationLabel and
                        // requires a header and a text but no label.
                        if (cresMessage.getOobContinueLabel() == null || cresMessage.getOobContinueLabel().isEmpty()) {
                            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "oobContinueLabel");
                        }
                        checkChallengeInfoHeader(cresMessage);
                        checkChallengeInfoText(cresMessage);
                        if ((cresMessage.getChallengeInfoHeader() == null || cresMessage.getChallengeInfoHeader().isEmpty()) && (cresMessage.getChallengeInfoText() == null || cresMessage.getChallengeInfoText().isEmpty())) {
                            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeInfoHeader, challengeInfoText");
                        }
                        activityClass = OutOfBandChallengeActivity.class;
                    } else if (uiType == UiType.HTML) {
                        // HTML challenges need only acsHTML here; the checks shared by all types
                        // follow below.
                        if (cresMessage.getAcsHTML() == null || cresMessage.getAcsHTML().isEmpty()) {
                            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "acsHtml");
                        }
                        activityClass = HtmlChallengeActivity.class;
                    } else {
                        // Any other UI type parsed from the CRes has no activity and is rejected.
                        throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Required message element is invalid", "acsUiType");
                    }
                    // Checks shared by every UI type. challengeInfoTextIndicator, when present,
                    // must be Y or N in either case, so "y" passes and "X" fails.
                    if (cresMessage.getChallengeInfoTextIndicator() != null && !"Y".equalsIgnoreCase(cresMessage.getChallengeInfoTextIndicator()) && !"N".equalsIgnoreCase(cresMessage.getChallengeInfoTextIndicator())) {
                        throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "challengeInfoTextIndicator");
                    } else {
                        // resendInformationLabel, acsHTMLRefresh and challengeAddInfo may be
                        // absent, but a present value made only of whitespace is rejected, unlike
                        // the field checks above, which reject only null or empty strings.
                        if (cresMessage.getResendInformationLabel() != null && cresMessage.getResendInformationLabel().trim().isEmpty()) {
                            throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "resendInformationLabel");
                        } else {
                            if (cresMessage.getAcsHTMLRefresh() != null && cresMessage.getAcsHTMLRefresh().trim().isEmpty()) {
                                throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "acsHTMLRefresh");
                            } else {
                                if (cresMessage.getChallengeAddInfo() != null && cresMessage.getChallengeAddInfo().trim().isEmpty()) {
                                    throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "challengeAddInfo");
                                } else {
                                    if (cresMessage.getMessageExtension() != null) {
                                        ArrayList<String> criticals = new ArrayList<>();
                                        // A present extension list must hold 1 to 10 entries; an
                                        // empty list or 11 entries gives DATA_FORMAT_INVALID for
                                        // messagExtension.
                                        if (!cresMessage.getMessageExtension().isEmpty() && cresMessage.getMessageExtension().size() <= 10) {
                                            for (MessageExtension me : cresMessage.getMessageExtension()) {
                                                // Each extension's id and name may be at most 64
                                                // characters, and its criticality indicator must be
                                                // present.
                                                if (me.id.length() > 64) {
                                                    throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messagExtension.id");
                                                }
                                                if (me.name.length() > 64) {
                                                    throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messagExtension.name");
                                                }
                                                if (me.criticalityIndicator == null) {
                                                    throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messagExtension.criticalityIndicator");
                                                }
                                                // Critical ids are collected instead of being
                                                // rejected at once, so once every length check has
                                                // passed the error can list all of them.
                                                if (me.criticalityIndicator) {
                                                    criticals.add(me.id);
                                                }
                                                // Sums the lengths of the data map's values, which
                                                // are cast to String. A total above 8059 is
                                                // rejected, so values of 8000 and 60 characters fail
                                                // while 8000 and 59 pass.
                                                int dataSum = 0;
                                                for (Map.Entry<?, ?> m : ((Map<?, ?>) me.data).entrySet()) {
                                                    dataSum += ((String) m.getValue()).length();
                                                }
                                                if (dataSum > 8059) {
                                                    throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messagExtension.data");
                                                }
                                            }
                                            // No extension is recognised here, so any critical one
                                            // fails with CRITICAL_EXTENSION_NOT_RECOGNIZED after
                                            // the loop, with the joined ids as detail.
                                            if (!criticals.isEmpty()) {
                                                throw new ChallengeErrorException(ErrorCode.CRITICAL_EXTENSION_NOT_RECOGNIZED, "Critical message extension not recognized", ChallengeUtils.joinWithComma(criticals));
                                            }
                                        } else {
                                            throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "messagExtension");
                                        }
                                    }
                                    // The extras pass the CRes texts to the activity under fixed
                                    // keys, and absent CRes fields are passed as null.
                                    Intent intent = new Intent(currentActivity, activityClass);
                                    intent.putExtra("sdkTransactionId", this.sdkTransactionId);
                                    intent.putExtra("messageVersion", this.messageVersion);
                                    intent.putExtra("challengeInfoText", cresMessage.getChallengeInfoText());
                                    intent.putExtra("challengeInfoTextIndicator", cresMessage.getChallengeInfoTextIndicator());
                                    intent.putExtra("challengeInfoHeader", cresMessage.getChallengeInfoHeader());
                                    intent.putExtra("challengeInfoLabel", cresMessage.getChallengeInfoLabel());
                                    // The submit button text comes from oobContinueLabel for OOB
                                    // and from submitAuthenticationLabel for every other type.
                                    String buttonLabel = uiType == UiType.OOB ? cresMessage.getOobContinueLabel() : cresMessage.getSubmitAuthenticationLabel();
                                    intent.putExtra("submitAuthenticationLabel", buttonLabel);
                                    // The resend label goes only to TEXT, and the select options
                                    // only to the two select types.
                                    if (uiType == UiType.TEXT) {
                                        intent.putExtra("resendInformationLabel", cresMessage.getResendInformationLabel());
                                    } else if (uiType == UiType.SINGLE_SELECT || uiType == UiType.MULTI_SELECT) {
                                        intent.putParcelableArrayListExtra("challengeSelectInfo", cresMessage.getChallengeSelectInfo());
                                    }
                                    intent.putExtra("whyInfoLabel", cresMessage.getWhyInfoLabel());
                                    intent.putExtra("whyInfoText", cresMessage.getWhyInfoText());
                                    intent.putExtra("whitelistingInfoText", cresMessage.getWhitelistingInfoText());
                                    intent.putExtra("expandInfoLabel", cresMessage.getExpandInfoLabel());
                                    intent.putExtra("expandInfoText", cresMessage.getExpandInfoText());
                                    // A logo path is null when that logo was absent or its
                                    // download failed or timed out.
                                    intent.putExtra("issuerLogoPath", issuerImagePath);
                                    intent.putExtra("psLogoPath", psImagePath);
                                    intent.putExtra("acsHtml", cresMessage.getAcsHTML());
                                    intent.putExtra("acsHTMLRefresh", cresMessage.getAcsHTMLRefresh());
                                    intent.putExtra("challengeAddInfo", cresMessage.getChallengeAddInfo());
                                    intent.putExtra("uiCustomization", this.uiCustomization);
                                    return intent;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw null;
    }

    /**
     * After the two-second dialog pause it sends the ACS an error message built from the
     * exception's code, message and detail, asynchronously, then reports a protocol error to the
     * receiver. It does not close the transaction; sendChallengeRequest closes after each call to
     * it.
     */
    public final void handleProtocolException(ChallengeErrorException e) {
        ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "handleChallengeProtocolException", 483, e);
        sleepForProgressDialog(System.currentTimeMillis());
        final ErrorMessage errorMessage = cReqFactory.createErrorMessage(e.errorCode, e.getMessage(), e.detail);
        this.acsMessenger.sendAsyncError(this.acsUrl, errorMessage);
        ProtocolErrorDetails protocolErrorDetails = new ProtocolErrorDetails(this.acsTransactionId, e.errorCode.code, e.getMessage(), e.detail);
        statusReceiver.protocolError(new ProtocolErrorEventImpl(this.sdkTransactionId, protocolErrorDetails));
    }

    /**
     * Blocks the calling thread until two seconds have passed since startTime: 600 ms elapsed
     * gives a 1400 ms sleep, and 2000 ms or more gives none. Math.abs turns a negative interval
     * positive, so a startTime 300 ms in the future gives 1700 ms. An interrupt ends the sleep
     * early and is ignored.
     */
    public final void sleepForProgressDialog(long startTime) {
        long interval = (new Date().getTime()) - startTime;
        if (interval < 2000L) {
            ChallengeUtils.log(Logger.Level.INFO, "Sleeping for progressDialog " + interval + " ms", "Transaction", "sleepForProgressDialog", 497, null);
            try {
                Thread.sleep(2000L - Math.abs(interval));
            } catch (InterruptedException ignore) {
            }
        }
    }

    /**
     * Closes first, then broadcasts TRANSACTION_CLOSED_ACTION with the SDK transaction ID inside
     * the process through LocalBroadcastManager, so receivers registered for that action learn
     * that the transaction ended. A broadcast failure is only logged. Repeated calls still run
     * close's cleanup once.
     */
    public final void notifyTransactionClosed() {
        close();
        try {
            Intent intent = new Intent("ru.lorvimex.tds.sdk.transaction.TRANSACTION_CLOSED_ACTION");
            intent.putExtra("sdkTransactionId", this.sdkTransactionId);
            LocalBroadcastManager.getInstance(this.context).sendBroadcast(intent);
            ChallengeUtils.log(Logger.Level.INFO, "LocalBroadcastManager.sendBroadcast", "Transaction", "notifyTransactionClosed", 544, null);
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, null, "Transaction", "notifyTransactionClosed", 546, e);
        }
    }

    public final void createTransactionTimeoutTimer(int challengeTimeout, ChallengeStatusReceiver challengeStatusReceiver) {
        // Minutes are converted to milliseconds, so 5 becomes 300000. The int product overflows
        // above 35791 minutes.
        this.timeoutTimer = new TimeoutTimer(this.sdkTransactionId, challengeTimeout * 60 * 1000, () -> {
            // On expiry the transaction is closed and broadcast first, then a
            // TRANSACTION_TIMED_OUT error goes to the ACS and the receiver's timedout is called.
            // An exception at any step is logged and skips the steps after it.
            try {
                notifyTransactionClosed();
                final ErrorMessage errorMessage = cReqFactory.createErrorMessage(ErrorCode.TRANSACTION_TIMED_OUT, "Transaction timed out", "Transaction timeout expired");
                this.acsMessenger.sendAsyncError(this.acsUrl, errorMessage);
                challengeStatusReceiver.timedout();
            } catch (Exception e) {
                ChallengeUtils.log(Logger.Level.ERROR, "Error executing onTimeout action", "Transaction", "createTransactionTimeoutTimer", 561, e);
            }
        });
        this.timeoutTimer.start();
    }

    /**
     * Checks the fields in a fixed order and reports only the first missing one: the parameters
     * object, the ACS transaction ID, the 3DS server transaction ID, the ACS reference number,
     * then the ACS signed content. Only null is rejected; empty strings pass.
     */
    public final void checkChallengeParameters(com.evbeno.sdk.spec.ChallengeParameters challengeParams) throws InvalidInputException {
        if (challengeParams != null) {
            if (challengeParams.getAcsTransactionID() != null) {
                if (challengeParams.get3DSServerTransactionID() != null) {
                    if (challengeParams.getAcsRefNumber() != null) {
                        if (challengeParams.getAcsSignedContent() == null) {
                            final String s = "ACS content cannot be null";
                            ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkChallengeParametersParam", 594, null);
                            throw new InvalidInputException(s);
                        }
                    } else {
                        final String s = "ACS reference number cannot be null";
                        ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkChallengeParametersParam", 590, null);
                        throw new InvalidInputException(s);
                    }
                } else {
                    final String s = "3DS server transaction id cannot be null";
                    ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkChallengeParametersParam", 586, null);
                    throw new InvalidInputException(s);
                }
            } else {
                final String s = "ACS transaction id cannot be null";
                ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkChallengeParametersParam", 582, null);
                throw new InvalidInputException(s);
            }
        } else {
            final String s = "Challenge parameters cannot be null";
            ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkChallengeParametersParam", 578, null);
            throw new InvalidInputException(s);
        }
    }

    /**
     * The flag is read atomically, so a close made on another thread is seen here.
     */
    public final void checkClosed() throws SDKRuntimeException {
        if (this.closed.get()) {
            final String s = "Transaction closed";
            ChallengeUtils.log(Logger.Level.ERROR, s, "Transaction", "checkClosed", 608, null);
            throw new SDKRuntimeException(s);
        }
    }

    /**
     * Builds a cancel CReq with the current counter, marked as cancelled by the cardholder,
     * advances the counter and sends it without waiting for a reply. Any exception is only logged,
     * including one raised when cReqFactory has not been built yet because doChallenge never got
     * that far.
     */
    public final void sendCancelToAcs() {
        try {
            ChallengeUtils.log(Logger.Level.DEBUG, "", "Transaction", "sendCancel2Acs", 641, null);
            CReq cancelReq = cReqFactory.createCReq();
            cancelReq.setSdkCounterStoA(String.format("%03d", this.messageCounter));
            cancelReq.setChallengeCancel(ChallengeCancellation.BY_CARDHOLDER);
            this.messageCounter++;
            this.acsMessenger.sendAsyncCReq(this.acsUrl, cancelReq, this.ecdhSecret);
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error sending cancel CReq to ACS", "Transaction", "sendCancel2Acs", 649, e);
        }
    }

    /**
     * A missing or blank indicator gives REQUIRED_DATA_MISSING, and a value that fromString
     * rejects gives DATA_FORMAT_INVALID. Otherwise the result is true only for YES.
     */
    public final boolean isChallengeCompleted(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getChallengeCompletionInd() == null || acsChallengeResponseMessage.getChallengeCompletionInd().trim().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeCompletionInd");
        } else {
            try {
                return ChallengeCompletionIndicator.YES == ChallengeCompletionIndicator.fromString(acsChallengeResponseMessage.getChallengeCompletionInd());
            } catch (IllegalArgumentException e) {
                throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "challengeCompletionInd");
            }
        }
    }

    /**
     * Follows the same pattern for transStatus: blank gives REQUIRED_DATA_MISSING, an unknown
     * value gives DATA_FORMAT_INVALID, and otherwise the parsed status is returned for the
     * completed callback.
     */
    public final TransactionStatus parseTransactionStatus(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getTransStatus() == null || acsChallengeResponseMessage.getTransStatus().trim().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "transStatus");
        } else {
            try {
                return TransactionStatus.fromString(acsChallengeResponseMessage.getTransStatus());
            } catch (IllegalArgumentException e) {
                throw new ChallengeErrorException(ErrorCode.DATA_FORMAT_INVALID, "Data element not in the required format", "transStatus");
            }
        }
    }

    /**
     * The four text checks run in this order, so the first missing field is the one reported; at
     * least one select option is also required.
     */
    public final void validateSelectFields(CRes cres) throws ChallengeErrorException {
        checkSubmitAuthenticationLabel(cres);
        checkChallengeInfoHeader(cres);
        checkChallengeInfoText(cres);
        checkChallengeInfoLabel(cres);
        if (cres.getChallengeSelectInfo() == null || cres.getChallengeSelectInfo().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeSelectInfo");
        }
    }

    /**
     * These field checks reject only null or empty strings, so a value of only spaces passes. The
     * header is required for TEXT, select and OOB challenges.
     */
    public final void checkChallengeInfoHeader(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getChallengeInfoHeader() == null || acsChallengeResponseMessage.getChallengeInfoHeader().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeInfoHeader");
        }
    }

    /**
     * Required for TEXT and select challenges; OOB does not check it.
     */
    public final void checkChallengeInfoLabel(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getChallengeInfoLabel() == null || acsChallengeResponseMessage.getChallengeInfoLabel().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeInfoLabel");
        }
    }

    /**
     * Required for TEXT, select and OOB challenges.
     */
    public final void checkChallengeInfoText(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getChallengeInfoText() == null || acsChallengeResponseMessage.getChallengeInfoText().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "challengeInfoText");
        }
    }

    /**
     * Required by TEXT and both select types, but not by OOB or HTML.
     */
    public final void checkSubmitAuthenticationLabel(CRes acsChallengeResponseMessage) throws ChallengeErrorException {
        if (acsChallengeResponseMessage.getSubmitAuthenticationLabel() == null || acsChallengeResponseMessage.getSubmitAuthenticationLabel().isEmpty()) {
            throw new ChallengeErrorException(ErrorCode.REQUIRED_DATA_MISSING, "Required message element is missing", "submitAuthenticationLabel");
        }
    }
}
