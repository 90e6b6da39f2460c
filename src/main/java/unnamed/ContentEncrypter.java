/*
 * Builds the parts of a JWE under direct encryption: the key given to the constructor is the
 * content key itself, and the header is authenticated as AAD. AESCBC.encryptAuthenticated splits
 * that key into an HMAC half and an AES half and returns ciphertext plus tag. No encrypted key is
 * returned, because direct mode has none.
 */
package unnamed;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWECryptoParts;
import com.nimbusds.jose.JWEEncrypter;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.crypto.impl.AAD;
import com.nimbusds.jose.crypto.impl.AESCBC;
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText;
import com.nimbusds.jose.crypto.impl.DirectCryptoProvider;
import com.nimbusds.jose.util.Base64URL;

import javax.crypto.spec.SecretKeySpec;

import ru.lorvimex.tds.sdk.crypto.Crypto;

/**
 * Direct A128CBC-HS256 encryption of a CReq with the 32-byte session key, whose IV is made from
 * the SDK-to-ACS counter instead of being random.
 */
public final class ContentEncrypter extends DirectCryptoProvider implements JWEEncrypter {

    /**
     * Every encryption by one instance uses the same IV, derived from this value.
     */
    public final byte counter;

    public ContentEncrypter(byte[] key, byte counter) throws JOSEException {
        super(new SecretKeySpec(key, "AES"));
        this.counter = counter;
    }

    @Override
    public JWECryptoParts encrypt(JWEHeader header, byte[] clearText) throws JOSEException {
        final byte[] iv = Crypto.getGcmIvStoA(counter);
        final AuthenticatedCipherText cipherText = AESCBC.encryptAuthenticated(getKey(), iv, clearText, AAD.compute(header),
                getJCAContext().getContentEncryptionProvider(), getJCAContext().getMACProvider());
        return new JWECryptoParts(header, null, Base64URL.encode(iv),
                Base64URL.encode(cipherText.getCipherText()), Base64URL.encode(cipherText.getAuthenticationTag()));
    }
}
