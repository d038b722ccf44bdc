// Stand-in for Firebase Authentication's sign-in result (see README).
package com.google.firebase.auth;

public interface AuthResult {
}
