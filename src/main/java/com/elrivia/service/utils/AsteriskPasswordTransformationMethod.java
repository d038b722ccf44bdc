/*
 * Masks a password field by wrapping its text in a sequence that keeps the text's length but reads
 * as '*' at every position, sub-sequences included.
 */
package com.elrivia.service.utils;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every typed character as '*'.
 */
public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod {

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new Asterisks(source);
    }

    private static class Asterisks implements CharSequence {
        private final CharSequence source;

        Asterisks(CharSequence source) {
            this.source = source;
        }

        @Override
        public int length() {
            return source.length();
        }

        @Override
        public char charAt(int index) {
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Wrapping the slice keeps the mask, so any part the field copies out still shows only
            // asterisks.
            return new Asterisks(source.subSequence(start, end));
        }
    }
}
