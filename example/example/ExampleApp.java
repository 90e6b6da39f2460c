/*
 * The example: plays the 3DS Requestor App's part under Robolectric, against the stand-in DS and
 * ACS in stubs/. Run by the README's example command; the test command leaves it out.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.evbeno.sdk.spec.AuthenticationRequestParameters;
import com.evbeno.sdk.spec.ChallengeStatusReceiver;
import com.evbeno.sdk.spec.CompletionEvent;
import com.evbeno.sdk.spec.Logger;
import com.evbeno.sdk.spec.ProtocolErrorEvent;
import com.evbeno.sdk.spec.RuntimeErrorEvent;
import com.evbeno.sdk.spec.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.service.ConfigParameters;
import ru.lorvimex.tds.sdk.service.ThreeDS2Service;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;
import standin.StandInAcs;

/**
 * Robolectric gives the test an Android framework on the JVM. This lets it build activities and
 * read the intents they start without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleApp {

    @Test
    public void payWithTextChallenge() throws Exception {
        // try-with-resources closes acs after the flow, including when a step throws. acs.dsId and
        // acs.authenticate supply the directory server id and challenge parameters used below.
        try (StandInAcs acs = new StandInAcs("A000000003")) {
            // A bare Activity, built through its lifecycle, serves as the app context for
            // initialize and doChallenge. Its shadow later yields the intent that starts the
            // challenge screen.
            Activity app = Robolectric.buildActivity(Activity.class).setup().get();

            ConfigParameters config = new ConfigParameters();
            config.addParam("common", "sdkAppId", "0b1e5f4c-7a1d-4d5e-9f00-3ds2example");
            ThreeDS2Service sdk = new ThreeDS2Service();
            // The provider ignores the dsId it is given and always returns acs's certificates.
            // Checked exceptions from certificates are rewrapped as an unchecked
            // IllegalStateException, because the lambda body cannot throw them.
            sdk.setCertificatesProvider(dsId -> {
                try {
                    return acs.certificates(false);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            // Only INFO entries are printed; other levels and the thrown argument are dropped.
            Logger logger = (level, message, className, method, line, thrown) -> {
                if (level == Logger.Level.INFO) {
                    System.out.println("  [SDK " + level + "] " + className + "." + method + ": " + message);
                }
            };
            // initialize must come before createTransaction, since SDK methods called earlier
            // raise SDKNotInitializedException.
            sdk.initialize(app, config, "en-US", new SdkUiCustomization(), logger);
            System.out.println("SDK " + sdk.getSDKVersion() + " initialized, warnings: " + sdk.getWarnings().size());

            Transaction transaction = sdk.createTransaction(acs.dsId, "2.2.0");
            AuthenticationRequestParameters areq = transaction.getAuthenticationRequestParameters();
            System.out.println("AReq: sdkTransID=" + areq.getSDKTransactionID() + " sdkAppID=" + areq.getSDKAppID()
                    + " sdkReferenceNumber=" + areq.getSDKReferenceNumber() + " messageVersion=" + areq.getMessageVersion());
            System.out.println("AReq: device data " + areq.getDeviceData().length() + " characters of JWE, ephemeral key "
                    + areq.getSDKEphemeralPublicKey());

            // The future carries the receiver's callbacks over to the test thread. Whichever
            // callback fires first completes it, and CompletableFuture ignores any later complete.
            CompletableFuture<String> outcome = new CompletableFuture<>();
            transaction.doChallenge(app, acs.authenticate(areq, "01"), new ChallengeStatusReceiver() {
                public void completed(CompletionEvent e) {
                    outcome.complete("completed, transStatus " + e.getTransactionStatus());
                }
                public void cancelled() {
                    outcome.complete("cancelled");
                }
                public void timedout() {
                    outcome.complete("timed out");
                }
                public void protocolError(ProtocolErrorEvent e) {
                    outcome.complete("protocol error " + e.getErrorMessage().getErrorCode());
                }
                public void runtimeError(RuntimeErrorEvent e) {
                    outcome.complete("runtime error " + e.getErrorCode() + " " + e.getErrorMessage());
                }
            }, 5);

            // doChallenge only starts the screen through an intent, and Robolectric does not
            // launch it. So the test takes the intent from the app's shadow and builds
            // TextChallengeActivity from it, which gives the screen the same extras the SDK sent.
            Intent screenIntent = shadowOf(app).getNextStartedActivity();
            TextChallengeActivity screen = Robolectric.buildActivity(TextChallengeActivity.class, screenIntent).setup().get();
            System.out.println("Challenge screen: " + screenIntent.getStringExtra("challengeInfoHeader")
                    + " / " + screenIntent.getStringExtra("challengeInfoText") + "; typing the code " + StandInAcs.OTP);
            ((EditText) screen.findViewById(R.id.etChallengeData)).setText(StandInAcs.OTP);
            // Clicking submit after typing StandInAcs.OTP into etChallengeData sends the code,
            // which should lead to one of the receiver callbacks.
            screen.submitButton.performClick();

            // get waits at most 60 seconds and throws TimeoutException otherwise, which fails the
            // test. transaction.close below is then skipped, but acs is still closed.
            System.out.println("Transaction " + outcome.get(60, TimeUnit.SECONDS));
            transaction.close();
        }
    }
}
