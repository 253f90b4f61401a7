// Stand-in for the Facebook SDK's com.facebook.AccessToken (see FacebookActivity): the token of the
// account signed in on the stand-in's screen, made from its e-mail: the SHA-256 of the e-mail, so the
// same account always gets the same token and user id, then "." and the e-mail (Base64, URL-safe),
// which the backend stand-in reads back (email) as a real backend asks Facebook whose token it is.
// No android class is used here, so the backend stand-in also runs alone with it.
package com.facebook;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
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
        mToken = String.format("%064x", new BigInteger(1, hash)) + "."
                + Base64.getUrlEncoder().withoutPadding().encodeToString(mEmail.getBytes(StandardCharsets.UTF_8));
        mUserId = new BigInteger(1, Arrays.copyOf(hash, 7)).toString();
    }

    public String getToken() {
        return mToken;
    }

    /** The e-mail of the account whose token this is; null for a token that the stand-in did not make. */
    public static String email(String token) {
        try {
            byte[] email = Base64.getUrlDecoder().decode(token.substring(token.indexOf('.') + 1));
            AccessToken accessToken = new AccessToken(new String(email, StandardCharsets.UTF_8));
            return accessToken.mToken.equals(token) ? accessToken.mEmail : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** First name and surname from the e-mail's local part ("eva.kral@..." is Eva Kral); one word is a first name only. */
    public static String[] names(String email) {
        int at = email.indexOf('@');
        StringBuilder name = new StringBuilder();
        for (String word : email.substring(0, at < 0 ? email.length() : at).split("[._+-]+")) {
            if (word.isEmpty()) continue;
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return name.toString().split(" ", 2);
    }
}
