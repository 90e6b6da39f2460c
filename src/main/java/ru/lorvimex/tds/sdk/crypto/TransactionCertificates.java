/*
 * Holds two fixed certificate references for one directory server, as returned by
 * CertificatesProvider: a device info certificate and the DS CA certificate, which is the kind of
 * chain anchor Crypto.parseJws takes.
 */
package ru.lorvimex.tds.sdk.crypto;

import java.security.cert.X509Certificate;

public class TransactionCertificates {
    public final X509Certificate deviceInfoCertificate;

    public final X509Certificate dsCaCertificate;

    public TransactionCertificates(X509Certificate deviceInfoCertificate, X509Certificate dsCaCertificate) {
        this.deviceInfoCertificate = deviceInfoCertificate;
        this.dsCaCertificate = dsCaCertificate;
    }

    public X509Certificate getDeviceInfoCertificate() {
        return deviceInfoCertificate;
    }

    public X509Certificate getDsCaCertificate() {
        return dsCaCertificate;
    }
}
