package hec.db.cwms;

import java.security.PublicKey;

/**
 * Single-method interface, so a lambda can supply the credentials.
 */
@FunctionalInterface
public interface CwmsCredentialsProvider {
    /**
     * Returns the service user credentials for the given public key.
     *
     * @param publicKey Your public key instance
     * @return The credentials string
     */
    String getServiceUserCredentials(PublicKey publicKey);
}
