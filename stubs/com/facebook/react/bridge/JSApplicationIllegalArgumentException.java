// Stand-in for React Native's JS argument error
package com.facebook.react.bridge;

public class JSApplicationIllegalArgumentException extends IllegalArgumentException {
    public JSApplicationIllegalArgumentException(String message) {
        super(message);
    }
}
