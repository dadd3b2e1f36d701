/*
 * Declares a view class with no fields or methods, so it holds no state.
 */
package com.lordarel.gamessdk.view;

public class AccountSpinner {
}
