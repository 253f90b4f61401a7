// Stand-in for the Facebook SDK's com.facebook.AccessToken (see FacebookActivity): the token of the
// account signed in on the stand-in's screen, computed from its e-mail (SHA-256), so the same account
// always gets the same token and user id.
package com.facebook;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

public final class AccessToken {
    private final String mToken;
    final String mUserId;
    final String mEmail;

    /** @param email the e-mail entered on FacebookActivity */
    public AccessToken(String email) {
        mEmail = email.trim().toLowerCase(Locale.ROOT);
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("SHA-256").digest(mEmail.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        mToken = String.format("%064x", new BigInteger(1, hash));
        mUserId = new BigInteger(1, Arrays.copyOf(hash, 7)).toString();
    }

    public String getToken() {
        return mToken;
    }
}
