/*
 * Static JOSE helpers for encrypting a claims set to a directory server key and for signing checks
 * and symmetric sealing of ACS messages. Signed ACS content goes through parseJws, which first
 * walks the x5c certificate chain up from a DS CA certificate and only then verifies the signature
 * with the leaf key. Messages are sealed with a shared key through encryptJwe and opened with
 * decryptJwe. On the EC path, an ephemeral P-256 pair and a Concat KDF key from generateECDHSecret
 * feed jweEncrypt. The static initializer registers the Bouncy Castle provider before any of these
 * methods runs.
 */
package ru.lorvimex.tds.sdk.crypto;

import com.evbeno.sdk.spec.Logger;
import com.evbeno.sdk.spec.SDKRuntimeException;
import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.DirectDecrypter;
import com.nimbusds.jose.crypto.DirectEncrypter;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import com.nimbusds.jose.crypto.RSAEncrypter;
import com.nimbusds.jose.crypto.RSASSAVerifier;
import com.nimbusds.jose.crypto.bc.BouncyCastleProviderSingleton;
import com.nimbusds.jose.crypto.impl.ConcatKDF;
import com.nimbusds.jose.crypto.impl.ECDH;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.JWK;
import com.nimbusds.jose.util.Base64;
import com.nimbusds.jose.util.Base64URL;
import com.nimbusds.jose.util.X509CertUtils;
import com.nimbusds.jwt.EncryptedJWT;
import com.nimbusds.jwt.JWTClaimsSet;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.text.ParseException;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKey;

import unnamed.ContentEncrypter;
import unnamed.ChallengeUtils;

public class Crypto {

    static {
        // addProvider does nothing when a provider with the same name is already installed, so any
        // existing BC entry is removed first to make the singleton instance the registered one.
        Security.removeProvider("BC");
        Security.addProvider(BouncyCastleProviderSingleton.getInstance());
    }

    /**
     * Returns the payload of a compact JWS only after every x5c certificate has been chained back
     * to dsCaCertificate and the signature has verified. A parse failure or any broken link ends
     * in SDKRuntimeException.
     */
    public static String parseJws(final String content, X509Certificate dsCaCertificate) throws SDKRuntimeException {
        final JWSObject jwsObject;
        try {
            jwsObject = JWSObject.parse(content);
        } catch (ParseException e) {
            ChallengeUtils.log(Logger.Level.ERROR, "JWS parse error", "Crypto", "parseJws", 72, e);
            throw new SDKRuntimeException("JWS parsing failed");
        }

        List<Base64> certificatesChain = jwsObject.getHeader().getX509CertChain();

        X509Certificate issuerCertificate = dsCaCertificate;
        // Walks from the last x5c entry to the first. With [leaf, intermediate], the intermediate
        // is checked against dsCaCertificate and then the leaf against the intermediate, so each
        // entry must be signed by the one accepted before it.
        for (int i = certificatesChain.size() - 1; i >= 0; i--) {
            X509Certificate chainCertificate = X509CertUtils.parse(certificatesChain.get(i).decode());
            // X509CertUtils.parse returns null instead of throwing when the bytes are not a
            // certificate.
            if (chainCertificate == null) {
                ChallengeUtils.log(Logger.Level.ERROR, "ACS certificate parse error", "Crypto", "parseJws", 78, null);
                throw new SDKRuntimeException("ACS certificate verification failed");
            }
            checkAcsCertificate(chainCertificate, issuerCertificate);
            // The certificate just accepted becomes the issuer for the next, lower entry.
            issuerCertificate = chainCertificate;
        }

        // The signature check uses the key of entry 0, the last certificate accepted above.
        return jwsValidateSignatureAndReturnBody(jwsObject);
    }

    /**
     * Rejects a certificate that is outside its validity window at the current time, or whose
     * signature does not verify under the issuer's public key. Each failure is logged with its
     * cause and rethrown with a fixed message and no cause attached.
     */
    public static void checkAcsCertificate(X509Certificate acsSigningCertificate, X509Certificate issuerCertificate) throws SDKRuntimeException {

        try {
            acsSigningCertificate.checkValidity();
        } catch (CertificateExpiredException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "ACS certificate expired", "Crypto", "checkAcsCertificate", 100, ex);
            throw new SDKRuntimeException("ACS certificate expired");
        }
        catch (CertificateNotYetValidException ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "ACS certificate not yet valid", "Crypto", "checkAcsCertificate", 103, ex);
            throw new SDKRuntimeException("ACS certificate not yet valid");
        }

        try {
            // Every exception from verify, such as a mismatched key or an unknown signature
            // algorithm, is collapsed into a single verification failure.
            acsSigningCertificate.verify(issuerCertificate.getPublicKey());
        } catch (Exception ex) {
            ChallengeUtils.log(Logger.Level.ERROR, "ACS certificate verification failed", "Crypto", "checkAcsCertificate", 110, ex);
            throw new SDKRuntimeException("ACS certificate verification failed");
        }
    }

    /**
     * Seals content as a compact JWE using direct key use and A128CBC-HS256, with the ACS
     * transaction ID as key ID. The counter is handed to ContentEncrypter together with the key
     * bytes.
     */
    public static String encryptJwe(String content, String acsTransactionId, SecretKey contentEncryptionKey, byte sdkToAcsCounter) {

        try {
            JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .keyID(acsTransactionId).build();
            JWEObject jweObject = new JWEObject(jweHeader, new Payload(content));
            // A128CBC-HS256 takes a 256-bit key, so only the first 32 bytes of the encoded key are
            // passed.
            jweObject.encrypt(new ContentEncrypter(Arrays.copyOfRange(contentEncryptionKey.getEncoded(), 0, 32), sdkToAcsCounter));
            return jweObject.serialize();
        } catch (JOSEException e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error on parse JWE object", "Crypto", "encryptJwe", 131, e);
            throw new SDKRuntimeException("Error on parse JWE object");
        }
    }

    /**
     * Opens a compact JWE with the whole shared key as a direct key and returns the payload as
     * text. Parse and decryption failures both become SDKRuntimeException.
     */
    public static String decryptJwe(String jweString, SecretKey contentEncryptionKey) {
        try {
            JWEObject jweObject = JWEObject.parse(jweString);
            jweObject.decrypt(new DirectDecrypter(contentEncryptionKey));
            return jweObject.getPayload().toString();
        } catch (ParseException | JOSEException e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Error on parse JWE object", "Crypto", "decryptJwe", 142, e);
            throw new SDKRuntimeException("Error on parse JWE object");
        }
    }

    /**
     * Encrypts a JSON claims set to a directory server RSA key, using RSA-OAEP-256 for the key and
     * A128CBC-HS256 for the content. Content that does not parse as a JSON object fails here, and
     * every failure is rethrown with its cause.
     */
    public static String jweEncrypt(String content, RSAPublicKey dsPublicKey) throws SDKRuntimeException {
        try {
            JWTClaimsSet jwtClaimsSet = JWTClaimsSet.parse(content);

            JWEObject encryptedJwt = new EncryptedJWT
                    (new JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256), jwtClaimsSet);
            encryptedJwt.encrypt(new RSAEncrypter(dsPublicKey));
            return encryptedJwt.serialize();
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Unable to encrypt data", "Crypto", "jweEncrypt", 156, e);
            throw new SDKRuntimeException("Unable to encrypt data", e);
        }
    }

    /**
     * EC variant: each call makes a fresh P-256 pair and derives the content key by ECDH between
     * its private half and the DS public key, with dsId bound into the KDF. The ephemeral public
     * key travels in the epk header, so the holder of the DS private key can derive the same key.
     */
    public static String jweEncrypt(String content, ECPublicKey dsPublicKey, String dsId)
            throws SDKRuntimeException {
        try {
            // Validates that the content is a claims set
            JWTClaimsSet.parse(content);
            KeyPair keyPair = generateEphemeralKeyPairEc();

            final SecretKey contentEncryptionKey = generateECDHSecret(dsPublicKey, (ECPrivateKey) keyPair.getPrivate(), dsId);

            // The JWK is built from the public key alone, so the header carries no private
            // material. The private half is dropped when the method returns.
            JWK keys = new ECKey.Builder(Curve.P_256, (ECPublicKey) keyPair.getPublic()).build();
            JWEHeader jweHeader = new JWEHeader.Builder(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256)
                    .ephemeralPublicKey(ECKey.parse(keys.toJSONString())).build();
            JWEObject jweObject = new JWEObject(jweHeader, new Payload(content));
            // The derived 256-bit key serves directly as the content key, which is the size
            // A128CBC-HS256 needs.
            jweObject.encrypt(new DirectEncrypter(contentEncryptionKey));
            return jweObject.serialize();

        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Unable to encrypt data", "Crypto", "jweEncrypt", 178, e);
            throw new SDKRuntimeException("Unable to encrypt data", e);
        }
    }

    /**
     * Makes an EC pair on the named P-256 curve, seeded by a new SecureRandom. A provider or
     * parameter failure is logged and rethrown with its cause.
     */
    public static KeyPair generateEphemeralKeyPairEc() throws SDKRuntimeException {
        ECGenParameterSpec ecSpec = new ECGenParameterSpec(Curve.P_256.getStdName());
        KeyPairGenerator keyPairGenerator;
        try {
            keyPairGenerator = KeyPairGenerator.getInstance("EC");
            keyPairGenerator.initialize(ecSpec, new SecureRandom());
            return keyPairGenerator.generateKeyPair();
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Unable to generate ephemeral key pair", "Crypto", "generateEphemeralKeyPairEc", 191, e);
            throw new SDKRuntimeException("Unable to generate ephemeral key pair", e);
        }
    }

    /**
     * Puts both halves of an EC pair into one P-256 JWK, so the result holds the private key. A
     * pair that is not EC fails the casts and is rethrown as SDKRuntimeException.
     */
    public static JWK convertKeyPairEcToJwk(KeyPair keyPair) throws SDKRuntimeException {
        try {
            return new ECKey.Builder(Curve.P_256, (ECPublicKey) keyPair.getPublic()).privateKey((ECPrivateKey) keyPair.getPrivate()).build();
        } catch (Exception e) {
            ChallengeUtils.log(Logger.Level.ERROR, "Unable to convert key pair to JWK", "Crypto", "convertKeyPairEcToJwk", 202, e);
            throw new SDKRuntimeException("Unable to convert key pair to JWK", e);
        }
    }

    /**
     * Derives a 256-bit key by feeding the raw ECDH output to Concat KDF with SHA-256. Other info
     * is an encoded null algorithm ID, a null length-prefixed PartyUInfo, PartyVInfo as the
     * length-prefixed Base64URL of partyVInfo, 256 as SuppPubInfo, and no SuppPrivInfo. Both sides
     * reach the same key only if they use the same partyVInfo string.
     */
    public static SecretKey generateECDHSecret(ECPublicKey publicKey, ECPrivateKey privateKey, String partyVInfo) {
        try {
            // Генерация общего ключа
            SecretKey sharedSecret = ECDH.deriveSharedSecret(publicKey, privateKey, null);

            // Получить ключ для шифрования
            final ConcatKDF concatKDF = new ConcatKDF("SHA-256");
            SecretKey derivedEncryptionKey = concatKDF.deriveKey(
                    sharedSecret,
                    256,
                    ConcatKDF.encodeStringData(null),
                    ConcatKDF.encodeDataWithLength((byte[]) null),
                    ConcatKDF.encodeDataWithLength(Base64URL.encode(partyVInfo)),
                    ConcatKDF.encodeIntData(256),
                    ConcatKDF.encodeNoData()
            );
            return derivedEncryptionKey;
        } catch (Exception e) {
            // Unlike the other helpers, this failure is rethrown without being logged.
            throw new SDKRuntimeException("Unable to generate ECDH secret", e);
        }
    }

    /**
     * Chooses the verifier from the header algorithm and takes the key from x5c entry 0: PS256 and
     * RS256 need an RSA key, ES256 needs an EC key, and any other algorithm is refused before
     * verification. The body is returned only when verify reports true.
     */
    public static String jwsValidateSignatureAndReturnBody(final JWSObject jwsObject) {
        try {
            JWSHeader header = jwsObject.getHeader();
            JWSAlgorithm algorithm = header.getAlgorithm();
            List<Base64> certificatesChain = header.getX509CertChain();

            JWSVerifier verifier;
            if (algorithm.equals(JWSAlgorithm.PS256) || algorithm.equals(JWSAlgorithm.RS256)) {
                verifier = new RSASSAVerifier((RSAPublicKey) X509CertUtils.parse(certificatesChain.get(0).decode()).getPublicKey());
            } else if (algorithm.equals(JWSAlgorithm.ES256)) {
                verifier = new ECDSAVerifier((ECPublicKey) X509CertUtils.parse(certificatesChain.get(0).decode()).getPublicKey());
            } else {
                ChallengeUtils.log(Logger.Level.ERROR, "Unsupported algorithm: " + algorithm, "Crypto", "jwsValidateSignatureAndReturnBody", 240, null);
                throw new SDKRuntimeException("Unsupported algorithm");
            }

            // Verification runs on the Bouncy Castle singleton registered in the static
            // initializer.
            verifier.getJCAContext().setProvider(BouncyCastleProviderSingleton.getInstance());

            boolean verified = jwsObject.verify(verifier);
            if (!verified) {
                ChallengeUtils.log(Logger.Level.ERROR, "JWS validation failed", "Crypto", "jwsValidateSignatureAndReturnBody", 246, null);
                throw new SDKRuntimeException("JWS validation failed");
            }
        } catch (JOSEException e) {
            ChallengeUtils.log(Logger.Level.ERROR, "JWS validation error", "Crypto", "jwsValidateSignatureAndReturnBody", 250, e);
            throw new SDKRuntimeException("JWS validation error");
        }

        return jwsObject.getPayload().toString();
    }

    /**
     * Fill byte 0: counter 5 gives fifteen 0x00 bytes followed by 0x05.
     */
    public static byte[] getGcmIvStoA(byte counter) {
        return getGcmIv((byte) 0, counter);
    }

    /**
     * Fill byte -1, that is 0xFF: counter 5 gives fifteen 0xFF bytes followed by 0x05. The two
     * directions therefore never produce the same array for the same counter.
     */
    public static byte[] getGcmIvAtoS(byte counter) {
        return getGcmIv((byte) -1, counter);
    }

    /**
     * Builds 16 bytes of the fill value with the counter as the last byte. The counter is a signed
     * byte, so 127 plus one arrives as -128, which is still a distinct last byte.
     */
    public static byte[] getGcmIv(byte iv, byte counter) {
        byte[] result = new byte[16];
        Arrays.fill(result, iv);
        result[result.length - 1] = counter;
        return result;
    }
}
