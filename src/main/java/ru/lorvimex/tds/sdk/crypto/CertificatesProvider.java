/*
 * Maps a directory server ID to its TransactionCertificates pair.
 */
package ru.lorvimex.tds.sdk.crypto;

public interface CertificatesProvider {
    TransactionCertificates getCerts(String directoryServerId);
}
