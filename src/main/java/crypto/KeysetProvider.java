/*
 * getKeysetHandle returns keyset.KeysetWrapper, not app.keyset.KeysetWrapper, and may throw
 * GeneralSecurityException.
 */
package crypto;

import java.security.GeneralSecurityException;

import keyset.KeysetWrapper;

/**
 * Hands out a keyset handle.
 */
public interface KeysetProvider {
    KeysetWrapper getKeysetHandle() throws GeneralSecurityException;
}
