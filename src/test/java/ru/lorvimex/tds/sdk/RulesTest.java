/*
 * Checks SDK rules one at a time, without a full challenge: CRes validation and the screen intent
 * built from a CRes, UI type changes, the order of doChallenge's argument checks, ACS certificate
 * chaining and expiry, device data permissions, customization merging, and two custom views. Most
 * tests join the code and detail of a thrown ChallengeErrorException into one string, so a failure
 * shows which element broke which rule. cres() and screen() build passing baselines, and most
 * cases change a single field of them.
 */
package ru.lorvimex.tds.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;

import com.evbeno.sdk.spec.InvalidInputException;
import com.evbeno.sdk.spec.SDKRuntimeException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import ru.lorvimex.tds.sdk.crypto.Crypto;
import ru.lorvimex.tds.sdk.devicedata.DeviceDataCollector;
import ru.lorvimex.tds.sdk.devicedata.DeviceDataParam;
import ru.lorvimex.tds.sdk.model.CRes;
import ru.lorvimex.tds.sdk.model.MessageExtension;
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;
import ru.lorvimex.tds.sdk.transaction.Transaction;
import ru.lorvimex.tds.sdk.ui.customization.SdkButtonCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkLabelCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;
import ru.lorvimex.tds.sdk.ui.view.ExpandableSection;
import ru.lorvimex.tds.sdk.ui.view.SdkButton;
import standin.StandInAcs;
import unnamed.ChallengeErrorException;
import unnamed.ChallengeUtils;
import unnamed.ImageDownloader;
import unnamed.UiType;

public class RulesTest extends SdkTestBase {

    /**
     * The three ids are fresh for each run, so matching can only succeed against the values set in
     * cres().
     */
    public static final String SDK_ID = UUID.randomUUID().toString();
    public static final String ACS_ID = UUID.randomUUID().toString();
    public static final String SERVER_ID = UUID.randomUUID().toString();

    /**
     * Builds a CRes that passes validateCRes with the ids above, version 2.2.0 and counter 0.
     */
    public static CRes cres() {
        CRes cres = new CRes();
        cres.messageType = "CRes";
        cres.messageVersion = "2.2.0";
        cres.sdkTransID = SDK_ID;
        cres.acsTransID = ACS_ID;
        cres.threeDSServerTransID = SERVER_ID;
        // "000" parses to 0, which matches the counter (byte) 0 passed by validationError.
        cres.acsCounterAtoS = "000";
        cres.challengeCompletionInd = "N";
        return cres;
    }

    /**
     * Expects validateCRes to throw and returns, for example, "201 challengeCompletionInd".
     */
    public static String validationError(CRes cres) {
        ChallengeErrorException e = assertThrows(ChallengeErrorException.class,
                () -> ChallengeUtils.validateCRes(cres, "2.2.0", SDK_ID, ACS_ID, SERVER_ID, (byte) 0));
        return e.errorCode.code + " " + e.detail;
    }

    @Test
    public void validateCResChecksRequiredLengthsTypeIdsAndCounter() throws Exception {
        ChallengeUtils.validateCRes(cres(), "2.2.0", SDK_ID, ACS_ID, SERVER_ID, (byte) 0);
        CRes missing = cres();
        // Each copy breaks one check: a blank required field gives 201, an over-long header 203, a
        // wrong message type 101, another version 203, a foreign ACS id 301, counter 1 against 0
        // 302, and a counter that does not parse 203.
        missing.challengeCompletionInd = "";
        assertEquals("201 challengeCompletionInd", validationError(missing));
        CRes tooLong = cres();
        tooLong.challengeInfoHeader = "x".repeat(46);
        assertEquals("203 challengeInfoHeader", validationError(tooLong));
        CRes type = cres();
        type.messageType = "Erro";
        assertEquals("101 messageType", validationError(type));
        CRes version = cres();
        version.messageVersion = "2.1.0";
        assertEquals("203 messageVersion", validationError(version));
        CRes id = cres();
        id.acsTransID = UUID.randomUUID().toString();
        assertEquals("301 acsTransID", validationError(id));
        CRes counter = cres();
        counter.acsCounterAtoS = "001";
        assertEquals("302 acsCounterAtoS", validationError(counter));
        counter.acsCounterAtoS = "0x1";
        assertEquals("203 acsCounterAtoS", validationError(counter));
    }

    @Test
    public void uiTypesHaveTheirCodesAndHtmlStaysHtml() {
        assertSame(UiType.OOB, UiType.fromString("04"));
        // An unknown code throws rather than yielding null.
        assertThrows(IllegalArgumentException.class, () -> UiType.fromString("06"));
        assertTrue(UiType.TEXT.canChangeTo(UiType.MULTI_SELECT));
        assertFalse(UiType.TEXT.canChangeTo(UiType.HTML));
        assertFalse(UiType.HTML.canChangeTo(UiType.OOB));
        assertTrue(UiType.HTML.canChangeTo(UiType.HTML));
    }

    /**
     * Same form as validationError, but for the checks createChallengeActivityIntent makes on a
     * screen CRes.
     */
    public String intentError(Transaction transaction, CRes cres) {
        ChallengeErrorException e = assertThrows(ChallengeErrorException.class,
                () -> transaction.createChallengeActivityIntent(cres, app));
        return e.errorCode.code + " " + e.detail;
    }

    /**
     * Adds the header, text, label and submit label that a text screen needs to a valid CRes;
     * other types still lack their own elements.
     */
    public static CRes screen(String uiType) {
        CRes cres = cres();
        cres.acsUiType = uiType;
        cres.challengeInfoHeader = "Header";
        cres.challengeInfoText = "Text";
        cres.challengeInfoLabel = "Label";
        cres.submitAuthenticationLabel = "Submit";
        return cres;
    }

    @Test
    public void challengeScreenIntentChecksEachUiType() {
        Transaction transaction = newTransaction();
        // The transaction gets an ImageDownloader over its own httpClient before any intent is
        // built.
        transaction.imageDownloader = new ImageDownloader(app.getCacheDir().getPath(), 160, transaction.httpClient);
        CRes text = screen("01");
        text.submitAuthenticationLabel = null;
        // Each UI type requires its own element: text needs submitAuthenticationLabel, single
        // select challengeSelectInfo, and out of band oobContinueLabel. An unknown type 09 is a
        // format error.
        assertEquals("201 submitAuthenticationLabel", intentError(transaction, text));
        assertEquals("201 challengeSelectInfo", intentError(transaction, screen("02")));
        assertEquals("201 oobContinueLabel", intentError(transaction, screen("04")));
        assertEquals("203 acsUiType", intentError(transaction, screen("09")));
        CRes indicator = screen("01");
        // X is not an accepted indicator value and gives 203.
        indicator.challengeInfoTextIndicator = "X";
        assertEquals("203 challengeInfoTextIndicator", intentError(transaction, indicator));

        CRes critical = screen("01");
        MessageExtension extension = new MessageExtension();
        extension.id = "ext-1";
        extension.name = "Extension";
        // A critical extension with id ext-1 is refused with 202, and its id is the detail.
        extension.criticalityIndicator = true;
        extension.data = Map.of("key", "value");
        critical.messageExtension = new ArrayList<>(Collections.nCopies(1, extension));
        assertEquals("202 ext-1", intentError(transaction, critical));
        // Eleven extensions give 203 with detail messagExtension instead of 202, so the count is
        // checked before criticality.
        critical.messageExtension = new ArrayList<>(Collections.nCopies(11, extension));
        assertEquals("203 messagExtension", intentError(transaction, critical));
        // With no previous UI type recorded, an HTML screen is allowed and fails only for its
        // missing acsHtml.
        transaction.uiType = null;
        assertEquals("201 acsHtml", intentError(transaction, screen("05")));
    }

    @Test
    public void uiTypeFollowsEachAcceptedScreen() throws Exception {
        Transaction transaction = newTransaction();
        transaction.imageDownloader = new ImageDownloader(app.getCacheDir().getPath(), 160, transaction.httpClient);
        // Once the text screen is accepted, TEXT is the recorded type: an HTML screen next is
        // refused with 203 acsUiType. An out-of-band screen is accepted, opens
        // OutOfBandChallengeActivity and becomes the recorded type.
        transaction.createChallengeActivityIntent(screen("01"), app);
        assertEquals("203 acsUiType", intentError(transaction, screen("05")));
        CRes oob = screen("04");
        oob.oobContinueLabel = "Continue";
        assertEquals("ru.lorvimex.tds.sdk.ui.activity.OutOfBandChallengeActivity",
                transaction.createChallengeActivityIntent(oob, app).getComponent().getClassName());
        assertSame(UiType.OOB, transaction.uiType);
    }

    @Test
    public void doChallengeChecksItsParametersInOrder() throws Exception {
        Transaction noReceiver = newTransaction();
        // A missing receiver gives InvalidInputException. A second call on the same transaction
        // then throws SDKRuntimeException, while fresh transactions with the same empty parameters
        // throw InvalidInputException below.
        assertThrows(InvalidInputException.class, () -> noReceiver.doChallenge(app, new ChallengeParameters(), null, 5));
        assertThrows(SDKRuntimeException.class, () -> noReceiver.doChallenge(app, new ChallengeParameters(), receiver, 5));

        Transaction noActivity = newTransaction();
        // Once a receiver is present, each invalid argument both throws InvalidInputException with
        // its message and sends the receiver runtime error 201.
        assertEquals("Activity cannot be null", assertThrows(InvalidInputException.class,
                () -> noActivity.doChallenge(null, new ChallengeParameters(), receiver, 4)).getMessage());
        assertEquals("runtimeError:201", nextEvent());

        Transaction noIds = newTransaction();
        assertEquals("ACS transaction id cannot be null", assertThrows(InvalidInputException.class,
                () -> noIds.doChallenge(app, new ChallengeParameters(), receiver, 4)).getMessage());
        assertEquals("runtimeError:201", nextEvent());

        // The parameters here are valid, so only a timeout of 4, below the minimum of 5, fails.
        Transaction shortTimeout = newTransaction();
        ChallengeParameters valid = acs.authenticate(shortTimeout.getAuthenticationRequestParameters(), "01");
        assertEquals("Timeout parameter cannot be less than 5 minutes", assertThrows(InvalidInputException.class,
                () -> shortTimeout.doChallenge(app, valid, receiver, 4)).getMessage());
        assertEquals("runtimeError:201", nextEvent());
    }

    @Test
    public void acsSignedContentMustChainToTheDsCa() throws Exception {
        Transaction transaction = newTransaction();
        String signed = acs.authenticate(transaction.getAuthenticationRequestParameters(), "01").getAcsSignedContent();
        // parseJws checks the signed content against the given CA and returns the payload text,
        // which holds acsEphemPubKey.
        assertTrue(Crypto.parseJws(signed, acs.caCertificate).contains("acsEphemPubKey"));
        // A second StandInAcs has its own CA, so the same content does not chain to it.
        try (StandInAcs other = new StandInAcs(acs.dsId)) {
            assertEquals("ACS certificate verification failed", assertThrows(SDKRuntimeException.class,
                    () -> Crypto.parseJws(signed, other.caCertificate)).getMessage());
        }
        Date past = new Date(System.currentTimeMillis() - 172_800_000L);
        // The ACS certificate is replaced by one valid for a single second in the past. The next
        // doChallenge throws ACS certificate expired and reports runtime error 101.
        acs.acsCertificate = acs.certificate("CN=Stand-in ACS", acs.acsKeys.getPublic(), past, new Date(past.getTime() + 1000));
        ChallengeParameters expired = acs.authenticate(transaction.getAuthenticationRequestParameters(), "01");
        assertEquals("ACS certificate expired", assertThrows(SDKRuntimeException.class,
                () -> transaction.doChallenge(app, expired, receiver, 5)).getMessage());
        assertEquals("runtimeError:101", nextEvent());
    }

    @Test
    public void deviceDataNeedsItsPermissionsAndNamesWhyAValueIsMissing() {
        PackageInfo granted = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // Only coarse location is declared and granted; fine location is not.
        granted.requestedPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        granted.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        DeviceDataCollector collector = new DeviceDataCollector(new ObjectMapper(), app, "app", "1.0", Locale.US);
        // The default parameters are removed, so only the five below are collected.
        collector.params.clear();
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        collector.params.add(new DeviceDataParam("P001", location, DeviceDataParam.PermissionCheckMethod.ALL, p -> p.value = "all"));
        collector.params.add(new DeviceDataParam("P002", location, DeviceDataParam.PermissionCheckMethod.ANY, p -> p.value = "any"));
        collector.params.add(new DeviceDataParam("P003", null, p -> p.value = " "));
        collector.params.add(new DeviceDataParam("P004", null, p -> {
            throw new SecurityException("denied");
        }));
        collector.params.add(new DeviceDataParam("P005", null, p -> {
            throw new UnsupportedOperationException("none");
        }));
        // ALL fails without fine location (RE03), while ANY passes on coarse location. A blank
        // value gives RE04, a SecurityException RE03 and an UnsupportedOperationException RE02.
        collector.collect();
        assertEquals(Map.of("P002", "any"), collector.getData());
        assertEquals(Map.of("P001", "RE03", "P003", "RE04", "P004", "RE03", "P005", "RE02"), collector.getNotAvailableData());
    }

    @Test
    public void customizationsMergeFieldByField() throws Exception {
        SdkUiCustomization customization = new SdkUiCustomization();
        SdkButtonCustomization first = new SdkButtonCustomization();
        // Two calls for the same button, one by string and one by enum, merge: the text colour
        // from the first and the background from the second both survive.
        first.setTextColor("#111111");
        customization.setButtonCustomization(first, "SUBMIT");
        SdkButtonCustomization second = new SdkButtonCustomization();
        second.setBackgroundColor("#222222");
        customization.setButtonCustomization(second, SdkUiCustomization.ButtonType.SUBMIT);
        SdkButtonCustomization merged = customization.getButtonCustomization("SUBMIT");
        assertEquals("#111111", merged.getTextColor());
        assertEquals("#222222", merged.getBackgroundColor());
        SdkButtonCustomization cancel = customization.getButtonCustomization("CANCEL");
        // The default CANCEL customization has different text and background colours.
        assertNotEquals(Color.parseColor(cancel.getTextColor()), Color.parseColor(cancel.getBackgroundColor()));

        SdkToolbarCustomization toolbar = new SdkToolbarCustomization();
        toolbar.setHeaderText("Pay");
        customization.setToolbarCustomization(toolbar);
        // An empty toolbar customization leaves the header text set before it.
        customization.setToolbarCustomization(new SdkToolbarCustomization());
        assertEquals("Pay", customization.getToolbarCustomization().getHeaderText());
        // A colour string that cannot be parsed is refused when it is set.
        assertThrows(InvalidInputException.class, () -> customization.setChallengeInfoTextColor("red-ish"));
    }

    @Test
    public void submitButtonStaysPressedUntilTheGestureEnds() {
        // The two paints are set by hand so the test can check which one is the background.
        SdkButton button = new SdkButton(app);
        button.releasedPaint = new PaintDrawable(0xFF0055AA);
        button.pressedPaint = new PaintDrawable(0xFF002577);
        // Down and move both show the pressed paint; cancel brings back the released one.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0));
            assertSame(button.pressedPaint, button.getBackground());
        }
        button.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 1, 1, 0));
        assertSame(button.releasedPaint, button.getBackground());
    }

    @Test
    public void sectionFontNameWithoutSizeKeepsTheSize() throws Exception {
        ExpandableSection section = new ExpandableSection(app);
        section.buttonText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        SdkLabelCustomization font = new SdkLabelCustomization();
        // A font name given without a size leaves the 30 px text size unchanged.
        font.setTextFontName("serif");
        section.applyCustomization(font, false);
        assertEquals(30f, section.buttonText.getTextSize(), 0.01f);
    }
}
