// Stand-in for the Facebook SDK's com.facebook.FacebookException (see FacebookActivity): the type that
// FacebookCallback.onError takes; the stand-in's sign-in raises none.
package com.facebook;

public class FacebookException extends RuntimeException {
}
