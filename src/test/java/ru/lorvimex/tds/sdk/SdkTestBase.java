package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evbeno.sdk.spec.ChallengeStatusReceiver;
import com.evbeno.sdk.spec.CompletionEvent;
import com.evbeno.sdk.spec.ProtocolErrorEvent;
import com.evbeno.sdk.spec.RuntimeErrorEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import ru.lorvimex.tds.sdk.service.ConfigParameters;
import ru.lorvimex.tds.sdk.service.ThreeDS2Service;
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;
import standin.StandInAcs;

/**
 * An app as a test: the stand-in ACS, a host activity, an initialized SDK and a receiver that
 * records each event as "completed:Y", "cancelled", "timedout", "protocolError:203" or
 * "runtimeError:405".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {

    public StandInAcs acs;
    public Activity app;
    public ThreeDS2Service service;
    public SdkUiCustomization uiCustomization = new SdkUiCustomization();
    /**
     * Read by the provider lambda each time the SDK asks for certificates, not when initialize()
     * runs. True gives the DS EC key, false the DS RSA key.
     */
    public boolean ecDeviceKey;
    /**
     * Passed to initialize() unchanged, so null is allowed here too.
     */
    public String locale = "en-US";
    /**
     * A thread-safe queue, so callbacks can add events from any thread while the test thread waits
     * in poll().
     */
    public final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    public final ChallengeStatusReceiver receiver = new ChallengeStatusReceiver() {
        public void completed(CompletionEvent e) {
            events.add("completed:" + e.getTransactionStatus());
        }
        public void cancelled() {
            events.add("cancelled");
        }
        public void timedout() {
            events.add("timedout");
        }
        public void protocolError(ProtocolErrorEvent e) {
            events.add("protocolError:" + e.getErrorMessage().getErrorCode());
        }
        public void runtimeError(RuntimeErrorEvent e) {
            events.add("runtimeError:" + e.getErrorCode());
        }
    };

    @Before
    public void startAcs() throws Exception {
        acs = new StandInAcs("A000000003");
        // setup() takes the activity through create, start and resume, so it can serve as the
        // SDK's host context and start screens.
        app = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopAcs() {
        acs.close();
    }

    public ThreeDS2Service initialize() {
        ConfigParameters config = new ConfigParameters();
        config.addParam("common", "sdkAppId", "app-id-1");
        service = new ThreeDS2Service();
        // The dsId is ignored, so every DS gets this ACS's certificates. Checked failures are
        // rethrown unchecked as IllegalStateException.
        service.setCertificatesProvider(dsId -> {
            try {
                return acs.certificates(ecDeviceKey);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // The trailing null means no app logger is installed.
        service.initialize(app, config, locale, uiCustomization, null);
        return service;
    }

    public Transaction newTransaction() {
        if (service == null) {
            initialize();
        }
        // Each call makes a new transaction on the same service, always for message version
        // "2.2.0".
        return service.createTransaction(acs.dsId, "2.2.0");
    }

    /** Authenticates at the ACS for the UI type and starts the challenge with a 5-minute timeout. */
    public ChallengeParameters startChallenge(Transaction transaction, String uiType) throws Exception {
        ChallengeParameters parameters = acs.authenticate(transaction.getAuthenticationRequestParameters(), uiType);
        transaction.doChallenge(app, parameters, receiver, 5);
        return parameters;
    }

    /** Opens the screen that the SDK started from the given activity. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T nextScreen(Activity from) throws Exception {
        // The one-element array lets the lambda store the intent it found, since a lambda may only
        // capture effectively final locals.
        Intent[] intent = new Intent[1];
        // getNextStartedActivity() removes the intent it returns, so each call moves on to the
        // next started screen; waits up to 30 seconds.
        await(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
        // An unchecked cast: if the started class does not match the caller's T, the error only
        // shows where the result is used.
        Class<T> screen = (Class<T>) Class.forName(intent[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent[0]).setup().get();
    }

    public String nextEvent() throws InterruptedException {
        // poll() gives null after 30 seconds with nothing queued, and the assert turns that into a
        // test failure.
        String event = events.poll(30, TimeUnit.SECONDS);
        assertNotNull("no event from the SDK", event);
        // Runs the main-looper tasks that are already queued, such as screens being finished,
        // before the test checks state.
        shadowOf(Looper.getMainLooper()).idle();
        return event;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is 30 seconds of wall-clock time, with the condition rechecked every 20 ms
        // on the calling thread. A condition that never becomes true fails with an AssertionError
        // rather than hanging.
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(20);
        }
    }
}
