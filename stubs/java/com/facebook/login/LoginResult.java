// Stand-in for the Facebook SDK (not served here): a successful login, whose token and profile are
// by then the current ones.
package com.facebook.login;

public class LoginResult {
}
