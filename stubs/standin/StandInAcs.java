/*
 * Stand-in for the directory server and the issuer's ACS, which cannot be had here: a small
 * in-process server on 127.0.0.1 that does the protocol work for tests and the example. It makes
 * the DS certificates, decrypts the AReq device data, signs the ACS content, and serves CReq/CRes
 * with the derived session key. It is not part of the SDK.
 */
package standin;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEObjectType;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.RSADecrypter;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.SecretKey;
import javax.imageio.ImageIO;

import ru.lorvimex.tds.sdk.crypto.TransactionCertificates;
import ru.lorvimex.tds.sdk.transaction.ChallengeParameters;

public final class StandInAcs implements AutoCloseable {

    /**
     * The correct answers are fixed for every session: this OTP, "opt2" for single select,
     * "opt1,opt3" for multi select, a true oobContinue, and "otp=1234" for HTML. The third wrong
     * answer ends the challenge with "N". A real issuer ACS sets its own answers and retry limit
     * per cardholder.
     */
    public static final String OTP = "1234";
    public static final int MAX_TRIES = 3;

    /** One challenge at the ACS, keyed by its acsTransID. */
    public static final class Session {
        public String uiType;
        public String answer = "CRes";
        public String deviceData;
        public String messageVersion;
        public String sdkTransID;
        public String threeDSServerTransID;
        public SecretKey sessionKey;
        public int expectedCounter;
        public int repliesSent;
        public int tries;
        public final List<Map<String, Object>> cReqs = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, Object>> errors = Collections.synchronizedList(new ArrayList<>());
    }

    public final String dsId;
    public final KeyPair caKeys = generate("RSA");
    public final X509Certificate caCertificate;
    public final KeyPair acsKeys = generate("RSA");
    public X509Certificate acsCertificate;
    public final KeyPair dsRsaKeys = generate("RSA");
    public final KeyPair dsEcKeys = generate("EC");
    public final Map<String, Session> sessions = new ConcurrentHashMap<>();
    public final ObjectMapper mapper = new ObjectMapper();
    public final HttpServer server;

    public StandInAcs(String dsId) throws Exception {
        this.dsId = dsId;
        Date now = new Date();
        Date later = new Date(now.getTime() + 86_400_000L);
        caCertificate = certificate("CN=Stand-in DS CA", caKeys.getPublic(), now, later);
        acsCertificate = certificate("CN=Stand-in ACS", acsKeys.getPublic(), now, later);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/acs", this::serveChallenge);
        server.createContext("/logo.png", this::serveLogo);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The certificates an app's CertificatesProvider hands to the SDK for this DS. */
    public TransactionCertificates certificates(boolean ecDeviceKey) throws Exception {
        Date now = new Date();
        KeyPair keys = ecDeviceKey ? dsEcKeys : dsRsaKeys;
        return new TransactionCertificates(certificate("CN=Stand-in DS", keys.getPublic(), now,
                new Date(now.getTime() + 86_400_000L)), caCertificate);
    }

    /** A certificate for the key, signed by the DS CA. */
    public X509Certificate certificate(String subject, PublicKey key, Date notBefore, Date notAfter) throws Exception {
        return new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                new X500Name("CN=Stand-in DS CA"), BigInteger.valueOf(System.nanoTime()), notBefore, notAfter,
                new X500Name(subject), key).build(new JcaContentSignerBuilder("SHA256withRSA").build(caKeys.getPrivate())));
    }

    /**
     * The DS and ACS side of an AReq: decrypts the device data, opens a session for the UI type
     * ("01".."05") and returns what the app puts into ChallengeParameters.
     */
    public ChallengeParameters authenticate(com.evbeno.sdk.spec.AuthenticationRequestParameters areq, String uiType) throws Exception {
        Session session = new Session();
        session.uiType = uiType;
        session.messageVersion = areq.getMessageVersion();
        session.sdkTransID = areq.getSDKTransactionID();
        session.threeDSServerTransID = UUID.randomUUID().toString();
        session.deviceData = decryptDeviceData(areq.getDeviceData());

        KeyPair acsEphemeral = generate("EC");
        ECKey sdkKey = ECKey.parse(areq.getSDKEphemeralPublicKey());
        session.sessionKey = deriveKey((ECPrivateKey) acsEphemeral.getPrivate(), sdkKey.toECPublicKey(), areq.getSDKReferenceNumber());
        String acsTransID = UUID.randomUUID().toString();
        sessions.put(acsTransID, session);

        Map<String, Object> content = new LinkedHashMap<>();
        content.put("acsTransID", acsTransID);
        content.put("acsRefNumber", "STAND_IN_ACS_REF");
        // The ACS URL is plain HTTP on the loopback port of this in-process server, and
        // serveChallenge() only answers requests sent there.
        content.put("acsURL", baseUrl() + "/acs");
        content.put("acsEphemPubKey", new ECKey.Builder(Curve.P_256, (ECPublicKey) acsEphemeral.getPublic()).build().toJSONObject());
        content.put("sdkEphemPubKey", sdkKey.toPublicJWK().toJSONObject());
        JWSObject jws = new JWSObject(new JWSHeader.Builder(JWSAlgorithm.PS256)
                .x509CertChain(Collections.singletonList(Base64.encode(acsCertificate.getEncoded()))).build(),
                new Payload(content));
        jws.sign(new RSASSASigner(acsKeys.getPrivate()));

        ChallengeParameters parameters = new ChallengeParameters();
        parameters.set3DSServerTransactionID(session.threeDSServerTransID);
        parameters.setAcsTransactionID(acsTransID);
        parameters.setAcsRefNumber("STAND_IN_ACS_REF");
        parameters.setAcsSignedContent(jws.serialize());
        return parameters;
    }

    public String decryptDeviceData(String deviceData) throws Exception {
        JWEObject jwe = JWEObject.parse(deviceData);
        if (JWEAlgorithm.RSA_OAEP_256.equals(jwe.getHeader().getAlgorithm())) {
            jwe.decrypt(new RSADecrypter((RSAPrivateKey) dsRsaKeys.getPrivate()));
        } else {
            ECPublicKey epk = jwe.getHeader().getEphemeralPublicKey().toECKey().toECPublicKey();
            jwe.decrypt(new DirectDecrypter(deriveKey((ECPrivateKey) dsEcKeys.getPrivate(), epk, dsId)));
        }
        return jwe.getPayload().toString();
    }

    /** ECDH, then ConcatKDF (SHA-256, 256 bits) with the party V info given. */
    public static SecretKey deriveKey(PrivateKey privateKey, ECPublicKey publicKey, String partyVInfo) throws Exception {
        SecretKey shared = ECDH.deriveSharedSecret(publicKey, privateKey, null);
        return new ConcatKDF("SHA-256").deriveKey(shared, 256, ConcatKDF.encodeStringData(null),
                ConcatKDF.encodeDataWithLength((byte[]) null),
                ConcatKDF.encodeDataWithLength(partyVInfo.getBytes(StandardCharsets.UTF_8)),
                ConcatKDF.encodeIntData(256), ConcatKDF.encodeNoData());
    }

    public void serveChallenge(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply = "";
        try {
            if (body.startsWith("{")) {
                Map<String, Object> error = mapper.readValue(body, Map.class);
                Session session = sessions.get(String.valueOf(error.get("acsTransID")));
                if (session != null) {
                    session.errors.add(error);
                }
            } else {
                JWEObject jwe = JWEObject.parse(body);
                Session session = sessions.get(jwe.getHeader().getKeyID());
                jwe.decrypt(new DirectDecrypter(session.sessionKey));
                reply = answer(session, mapper.readValue(jwe.getPayload().toString(), Map.class));
            }
        } catch (Exception e) {
            // Any failure becomes a plain error with code 302 carrying only the exception's class
            // name. This includes an unknown acsTransID, where the session lookup gives null.
            reply = "{\"messageType\":\"Erro\",\"errorCode\":\"302\",\"errorDescription\":\"" + e.getClass().getSimpleName() + "\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    public synchronized String answer(Session session, Map<String, Object> cReq) throws Exception {
        session.cReqs.add(cReq);
        // The checks cover only the two transaction ids and the sdkCounterStoA order, which must
        // be 0, 1, 2 and so on. The counter still advances on a mismatch, and other CReq fields
        // such as messageVersion are not checked.
        if (!session.sdkTransID.equals(cReq.get("sdkTransID")) || !session.threeDSServerTransID.equals(cReq.get("threeDSServerTransID"))
                || Integer.parseInt(String.valueOf(cReq.get("sdkCounterStoA"))) != session.expectedCounter++) {
            return "{\"messageType\":\"Erro\",\"errorCode\":\"301\",\"errorDescription\":\"Unknown transaction or counter\"}";
        }
        if ("Erro".equals(session.answer)) {
            return "{\"messageType\":\"Erro\",\"errorCode\":\"203\",\"errorDescription\":\"Stand-in error\",\"errorDetail\":\"told to fail\"}";
        }
        Map<String, Object> cres = new LinkedHashMap<>();
        cres.put("messageType", "CRes");
        cres.put("messageVersion", session.messageVersion);
        cres.put("threeDSServerTransID", session.threeDSServerTransID);
        cres.put("acsTransID", cReq.get("acsTransID"));
        cres.put("sdkTransID", session.sdkTransID);
        cres.put("acsCounterAtoS", String.format("%03d", session.repliesSent++));
        if ("invalid".equals(session.answer)) {
            cres.remove("messageVersion");
        }
        boolean first = session.cReqs.size() == 1;
        if (cReq.get("challengeCancel") != null) {
            complete(cres, "N");
        } else if (first || "Y".equals(cReq.get("resendChallenge"))) {
            screen(session, cres, false);
        } else if (isRight(session.uiType, cReq)) {
            complete(cres, "Y");
        } else if (++session.tries >= MAX_TRIES) {
            complete(cres, "N");
        } else {
            screen(session, cres, true);
        }
        JWEObject jwe = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                .type(JOSEObjectType.JOSE).build(), new Payload(mapper.writeValueAsString(cres)));
        jwe.encrypt(new DirectEncrypter(session.sessionKey));
        return jwe.serialize();
    }

    public static boolean isRight(String uiType, Map<String, Object> cReq) {
        switch (uiType) {
            case "01": return OTP.equals(cReq.get("challengeDataEntry"));
            case "02": return "opt2".equals(cReq.get("challengeDataEntry"));
            case "03": return "opt1,opt3".equals(cReq.get("challengeDataEntry"));
            case "04": return Boolean.TRUE.equals(cReq.get("oobContinue"));
            default: return ("otp=" + OTP).equals(cReq.get("challengeHTMLDataEntry"));
        }
    }

    public static void complete(Map<String, Object> cres, String transStatus) {
        cres.put("challengeCompletionInd", "Y");
        cres.put("transStatus", transStatus);
    }

    public void screen(Session session, Map<String, Object> cres, boolean wrong) {
        cres.put("challengeCompletionInd", "N");
        cres.put("acsUiType", session.uiType);
        cres.put("challengeInfoHeader", "Confirm your purchase");
        cres.put("challengeInfoLabel", "Your answer");
        cres.put("challengeInfoText", wrong ? "That was not right, try again" : "Answer the challenge to pay");
        cres.put("challengeInfoTextIndicator", wrong ? "Y" : "N");
        cres.put("submitAuthenticationLabel", "Submit");
        cres.put("whyInfoLabel", "Why this step?");
        cres.put("whyInfoText", "Your bank checks that it is you");
        cres.put("expandInfoLabel", "Need help?");
        cres.put("expandInfoText", "Call your bank");
        cres.put("whitelistingInfoText", "Trust this shop");
        Map<String, String> logo = Map.of("medium", baseUrl() + "/logo.png", "high", baseUrl() + "/logo.png",
                "extraHigh", baseUrl() + "/logo.png");
        cres.put("issuerImage", logo);
        cres.put("psImage", logo);
        switch (session.uiType) {
            case "01":
                cres.put("resendInformationLabel", "Send the code again");
                break;
            case "02":
            case "03":
                cres.put("challengeSelectInfo", List.of(Map.of("opt1", "Option 1"), Map.of("opt2", "Option 2"), Map.of("opt3", "Option 3")));
                break;
            case "04":
                cres.put("oobContinueLabel", "Continue");
                cres.put("challengeAddInfo", "Confirm in your bank's app");
                break;
            default:
                String html = "<form action=\"HTTPS://EMV3DS/challenge\" method=\"get\"><input name=\"otp\"/>"
                        + "<input type=\"submit\" value=\"Submit\"/></form>";
                cres.put("acsHTML", Base64URL.encode(html).toString());
        }
    }

    public void serveLogo(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        exchange.sendResponseHeaders(200, png.size());
        exchange.getResponseBody().write(png.toByteArray());
        exchange.close();
    }

    public static KeyPair generate(String algorithm) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance(algorithm);
            if ("EC".equals(algorithm)) {
                generator.initialize(new ECGenParameterSpec("secp256r1"));
            } else {
                generator.initialize(2048);
            }
            return generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
