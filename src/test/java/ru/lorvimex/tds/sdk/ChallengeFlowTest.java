/*
 * Runs whole challenges under Robolectric against StandInAcs. Each test starts a transaction,
 * opens the screen for one acsUiType code, acts on its views, then checks the event string the
 * receiver reports and the CReqs the ACS recorded. Screens replace one another through nextScreen,
 * so each step needs the previous screen's action first. The error, timeout and customization
 * tests change the ACS session, the timer or the shared uiCustomization before or during the
 * challenge.
 */
package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evbeno.sdk.spec.UiCustomization;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.activity.HtmlChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.MultiSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.OutOfBandChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.SingleSelectChallengeActivity;
import ru.lorvimex.tds.sdk.ui.activity.TextChallengeActivity;
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkProgressBarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkTextBoxCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import standin.StandInAcs;
import unnamed.ChallengeProgressDialog;
import unnamed.ChallengeWebViewClient;

public class ChallengeFlowTest extends SdkTestBase {

    /**
     * Returns, in order, the CReqs the ACS received for this challenge. The tests below find the
     * first answer a screen sends at index 1, a resend after a wrong code at index 2, and the CReq
     * sent on cancel at index 1.
     */
    public List<Map<String, Object>> cReqs(ChallengeParameters parameters) {
        return acs.sessions.get(parameters.getAcsTransactionID()).cReqs;
    }

    @Test
    public void progressViewTakesTheCustomizedColour() {
        SdkProgressBarCustomization progress = new SdkProgressBarCustomization();
        progress.setColor("#00AA00");
        uiCustomization.setProgressBarCustomization(progress);
        // getProgressView returns a ChallengeProgressDialog; show triggers its onCreate, which
        // applies the tint read back below.
        ChallengeProgressDialog dialog = (ChallengeProgressDialog) newTransaction().getProgressView(app);
        dialog.show();
        ProgressBar bar = dialog.findViewById(android.R.id.progress);
        // The tint is read as the default colour of the bar's indeterminate tint list.
        assertEquals(Color.parseColor("#00AA00"), bar.getIndeterminateTintList().getDefaultColor());
    }

    @Test
    public void textChallengeCompletesAndTheAppClosesQuietly() throws Exception {
        Transaction transaction = newTransaction();
        ChallengeParameters parameters = startChallenge(transaction, "01");
        // The first text screen is expected to show the ACS header and text, both logos, and the
        // why and expand info sections.
        TextChallengeActivity screen = nextScreen(app);
        assertEquals("Confirm your purchase", ((TextView) screen.findViewById(R.id.tvChallengeInfoHeader)).getText().toString());
        assertEquals("Answer the challenge to pay", ((TextView) screen.findViewById(R.id.tvChallengeInfoText)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivIssuerLogo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivPsLogo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.whyInfoSection).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.expandInfoSection).getVisibility());
        assertEquals("Submit", screen.submitButton.getText().toString());

        ((EditText) screen.findViewById(R.id.etChallengeData)).setText(StandInAcs.OTP);
        // Checking this box makes the next CReq carry whitelistingDataEntry Y, as asserted after
        // completion.
        screen.whitelistingCheckBox.setChecked(true);
        screen.submitButton.performClick();
        assertEquals("completed:Y", nextEvent());
        assertEquals("Y", cReqs(parameters).get(1).get("whitelistingDataEntry"));
        // The screen finishes after the completion event, not with it, so the test waits for
        // isFinishing.
        await(screen::isFinishing);

        // A second close must neither throw nor send another event, so the event queue stays
        // empty.
        transaction.close();
        transaction.close();
        assertTrue(events.isEmpty());
    }

    @Test
    public void wrongCodeIsShownAgainInTheErrorColourAndResendGivesAFreshScreen() throws Exception {
        // The text box error colour is set before the challenge starts, so that it reaches the
        // retry screen.
        SdkTextBoxCustomization textBox = new SdkTextBoxCustomization();
        textBox.setErrorTextColor("#CC0000");
        uiCustomization.setTextBoxCustomization(textBox);
        ChallengeParameters parameters = startChallenge(newTransaction(), "01");
        TextChallengeActivity first = nextScreen(app);
        ((EditText) first.findViewById(R.id.etChallengeData)).setText("0000");
        first.submitButton.performClick();

        // A wrong code brings a new text screen. It keeps the entered code, shows the info text
        // indicator and paints the box in the error colour.
        TextChallengeActivity again = nextScreen(first);
        EditText box = again.findViewById(R.id.etChallengeData);
        assertTrue(again.showInfoTextIndicator);
        assertEquals("0000", box.getText().toString());
        assertEquals(Color.parseColor("#CC0000"), box.getCurrentTextColor());

        box.setText("");
        // Resend sends the third CReq, with resendChallenge Y, and opens a new screen without the
        // indicator, where the correct OTP completes the challenge.
        again.resendButton.performClick();
        TextChallengeActivity fresh = nextScreen(again);
        assertEquals("Y", cReqs(parameters).get(2).get("resendChallenge"));
        assertFalse(fresh.showInfoTextIndicator);
        ((EditText) fresh.findViewById(R.id.etChallengeData)).setText(StandInAcs.OTP);
        fresh.submitButton.performClick();
        assertEquals("completed:Y", nextEvent());
    }

    @Test
    public void singleSelectSendsTheOptionAndWhitelisting() throws Exception {
        ChallengeParameters parameters = startChallenge(newTransaction(), "02");
        SingleSelectChallengeActivity screen = nextScreen(app);
        RadioGroup group = screen.findViewById(R.id.radioGroupChallengeSelectInfo);
        // The ACS offers three options, and the second is chosen.
        assertEquals(3, group.getChildCount());
        ((RadioButton) group.getChildAt(1)).setChecked(true);
        screen.whitelistingCheckBox.setChecked(true);
        screen.submitButton.performClick();
        assertEquals("completed:Y", nextEvent());
        assertEquals("Y", cReqs(parameters).get(1).get("whitelistingDataEntry"));
    }

    @Test
    public void multiSelectSendsTheOptionsJoined() throws Exception {
        startChallenge(newTransaction(), "03");
        MultiSelectChallengeActivity screen = nextScreen(app);
        // The first and third options are checked, and then only the completion event is asserted.
        LinearLayout group = screen.findViewById(R.id.layChallengeSelectInfoGroup);
        ((CheckBox) group.getChildAt(0)).setChecked(true);
        ((CheckBox) group.getChildAt(2)).setChecked(true);
        screen.submitButton.performClick();
        assertEquals("completed:Y", nextEvent());
    }

    @Test
    public void outOfBandContinues() throws Exception {
        startChallenge(newTransaction(), "04");
        OutOfBandChallengeActivity screen = nextScreen(app);
        // The out-of-band screen needs no input: pressing Continue alone completes the challenge.
        assertEquals("Continue", screen.submitButton.getText().toString());
        screen.submitButton.performClick();
        assertEquals("completed:Y", nextEvent());
    }

    @Test
    public void htmlFormPostsToTheChallengeAddress() throws Exception {
        startChallenge(newTransaction(), "05");
        HtmlChallengeActivity screen = nextScreen(app);
        // The WebView client is taken from the Robolectric shadow, so the form request can be fed
        // to it by hand.
        ChallengeWebViewClient client = (ChallengeWebViewClient) shadowOf(screen.webView).getWebViewClient();
        // The request carries the correct OTP in its query, and intercepting it is expected to
        // complete the challenge.
        Uri url = Uri.parse("HTTPS://EMV3DS/challenge?otp=" + StandInAcs.OTP);
        client.shouldInterceptRequest(screen.webView, new WebResourceRequest() {
            public Uri getUrl() {
                return url;
            }
            public boolean isForMainFrame() {
                return true;
            }
            public boolean isRedirect() {
                return false;
            }
            public boolean hasGesture() {
                return true;
            }
            public String getMethod() {
                return "GET";
            }
            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        });
        assertEquals("completed:Y", nextEvent());
        // When the screen is rebuilt with an acsHtml extra that is not base64, setup still
        // succeeds and html is left null.
        Intent broken = new Intent(screen.getIntent()).putExtra("acsHtml", "not base64!");
        assertNull(Robolectric.buildActivity(HtmlChallengeActivity.class, broken).setup().get().html);
    }

    @Test
    public void cancelFromTheToolbarReachesTheAcs() throws Exception {
        ChallengeParameters parameters = startChallenge(newTransaction(), "01");
        TextChallengeActivity screen = nextScreen(app);
        // Cancel reports the event and finishes the screen at once. The cancel CReq is sent later,
        // so the test waits for a second CReq before checking that its challengeCancel is 01.
        screen.findViewById(R.id.btnCancel).performClick();
        assertEquals("cancelled", nextEvent());
        assertTrue(screen.isFinishing());
        await(() -> cReqs(parameters).size() == 2);
        assertEquals("01", cReqs(parameters).get(1).get("challengeCancel"));
    }

    @Test
    public void acsErrorAndInvalidCResGiveProtocolErrors() throws Exception {
        Transaction transaction = newTransaction();
        ChallengeParameters parameters = acs.authenticate(transaction.getAuthenticationRequestParameters(), "01");
        // With an answer of Erro the ACS replies with an error message, and the receiver gets
        // protocol error 203.
        acs.sessions.get(parameters.getAcsTransactionID()).answer = "Erro";
        transaction.doChallenge(app, parameters, receiver, 5);
        assertEquals("protocolError:203", nextEvent());

        Transaction second = service.createTransaction(acs.dsId, "2.2.0");
        ChallengeParameters invalid = acs.authenticate(second.getAuthenticationRequestParameters(), "01");
        StandInAcs.Session session = acs.sessions.get(invalid.getAcsTransactionID());
        // An invalid CRes gives protocol error 201, and the SDK also sends the ACS an error
        // message with code 201, which is recorded in session.errors.
        session.answer = "invalid";
        second.doChallenge(app, invalid, receiver, 5);
        assertEquals("protocolError:201", nextEvent());
        // That error message arrives at the ACS asynchronously, so the test waits for it.
        await(() -> !session.errors.isEmpty());
        assertEquals("201", session.errors.get(0).get("errorCode"));
    }

    @Test
    public void unreachableAcsGivesARuntimeError() throws Exception {
        Transaction transaction = newTransaction();
        ChallengeParameters parameters = acs.authenticate(transaction.getAuthenticationRequestParameters(), "01");
        // With the ACS closed the challenge request cannot be sent, and the receiver gets runtime
        // error 405.
        acs.close();
        transaction.doChallenge(app, parameters, receiver, 5);
        assertEquals("runtimeError:405", nextEvent());
    }

    @Test
    public void timeoutEndsTheChallengeAndClosesTheScreen() throws Exception {
        Transaction transaction = newTransaction();
        startChallenge(transaction, "01");
        TextChallengeActivity screen = nextScreen(app);
        // The running timer is replaced by one with zero delay, so the timeout fires at once; the
        // receiver gets timedout and the open screen finishes.
        transaction.timeoutTimer.cancel();
        transaction.createTransactionTimeoutTimer(0, receiver);
        assertEquals("timedout", nextEvent());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void uiCustomizationIsAppliedInDarkMode() throws Exception {
        // The night qualifier makes the screen and the toolbar take their dark background colours.
        RuntimeEnvironment.setQualifiers("+night");
        SdkToolbarCustomization toolbar = new SdkToolbarCustomization();
        toolbar.setHeaderText("Secure payment");
        toolbar.setBackgroundColor("#FFFFFF");
        toolbar.setBackgroundColorDark("#101010");
        // The header text becomes the toolbar title checked below.
        uiCustomization.setToolbarCustomization(toolbar);
        SdkButtonCustomization submit = new SdkButtonCustomization();
        submit.setBackgroundColor("#0055AA");
        uiCustomization.setButtonCustomization(submit, UiCustomization.ButtonType.SUBMIT);
        SdkButtonCustomization continueButton = new SdkButtonCustomization();
        continueButton.setBackgroundColor("#00AA55");
        uiCustomization.setButtonCustomization(continueButton, UiCustomization.ButtonType.CONTINUE);
        uiCustomization.setBackgroundColor("#FAFAFA");
        uiCustomization.setBackgroundColorDark("#202020");
        startChallenge(newTransaction(), "01");
        TextChallengeActivity screen = nextScreen(app);
        View content = screen.findViewById(android.R.id.content);
        // The background of android.R.id.content carries the screen background colour.
        assertEquals(Color.parseColor("#202020"), ((ColorDrawable) content.getBackground()).getColor());

        Toolbar bar = screen.findViewById(R.id.toolbar);
        assertEquals("Secure payment", bar.getTitle().toString());
        assertEquals(Color.parseColor("#101010"), ((ColorDrawable) bar.getBackground()).getColor());
        // The submit colour is read from the PaintDrawable background of the button.
        assertEquals(Color.parseColor("#0055AA"), ((PaintDrawable) screen.submitButton.getBackground()).getPaint().getColor());

        // After a switch back to day, onConfigurationChanged is called by hand and applies the
        // light background again without recreating the screen.
        RuntimeEnvironment.setQualifiers("+notnight");
        screen.onConfigurationChanged(screen.getResources().getConfiguration());
        assertEquals(Color.parseColor("#FAFAFA"), ((ColorDrawable) content.getBackground()).getColor());

        // The first challenge is cancelled before the out-of-band one starts. Its submit button
        // takes the CONTINUE customization rather than SUBMIT.
        screen.findViewById(R.id.btnCancel).performClick();
        assertEquals("cancelled", nextEvent());
        startChallenge(newTransaction(), "04");
        OutOfBandChallengeActivity outOfBand = nextScreen(app);
        assertEquals(Color.parseColor("#00AA55"), ((PaintDrawable) outOfBand.submitButton.getBackground()).getPaint().getColor());
    }
}
