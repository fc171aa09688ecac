/*
 * Holds regular expressions for form fields, plus static helpers that test strings against them,
 * group card numbers in fours and clear error states on TextInputLayouts. isValid compiles the
 * pattern on each call. Any runtime failure, such as a malformed pattern or a null value, becomes
 * false.
 */
package com.dalnolor.app.helpers;

import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;

import java.util.regex.Pattern;

public class Validator {

    /**
     * Every pattern is anchored with ^ and $, so isValid needs the whole string to match; a CVV
     * takes 3 to 5 digits and a card number 13 to 19 digits with no spaces.
     */
    public static final String CVV_PATTERN = "^\\d{3,5}$";
    public static final String PATTERN_CARD_NUMBER = "^\\d{13,19}$";
    public static final String PATTERN_EMAIL = "^[_\\p{L}0-9-\\+]+(\\.[_\\p{L}0-9-]+)*@[\\p{L}0-9-]+(\\.[\\p{L}0-9-]+)*(\\.[\\p{L}-z]{2,})$";
    /**
     * Accepts zero to six digits, so the empty string also matches.
     */
    public final static String PATTERN_INVITATIONCODE = "^[0-9]{0,6}+$";
    public final static String PATTERN_POSTAL_CODE = "^[0-9A-z]{2,10}$";
    public static final String PATTERN_PASSWORD = "^[A-Za-z\\d!@#$%^&*]{6,32}$";
    /**
     * The lookahead limits the whole name to 2 to 20 characters, while the body allows runs of
     * letters joined by one space or hyphen each, so "Ab-Cd" passes and "A" or "Ab  Cd" fail.
     */
    public static final String PATTERN_FIRSTNAME = "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$";
    public static final String PATTERN_LASTNAME = "^(?=.{2,20}$)[\\p{L}]+(?:[\\s-][\\p{L}]+)*$";

    /**
     * Accepts 4 to 30 letters, digits, hyphens or whitespace characters.
     */
    public final static String TEAM_NAME_PATTERN = "^[\\p{L}0-9-\\s]{4,30}$";

    public static boolean isValid(String value, String pattern) {
        try{
            return Pattern.compile(pattern).matcher(value).matches();
        } catch (RuntimeException e){
            return false;
        }
    }

    public static boolean isEmpty(CharSequence value) {
        return TextUtils.isEmpty(value);
    }

    /**
     * Removes plain spaces first, then inserts a space before every fourth character after the
     * first, so "4111 1111111111" becomes "4111 1111 1111 11".
     */
    public static String reformatCreditCard(String creditCardNumber) {
        StringBuilder formattedNumber = new StringBuilder();

        char[] charsOfNumber = creditCardNumber.replace(" ", "").toCharArray();
        for (int i = 0; i < charsOfNumber.length; i++) {
            if (i > 0 && (i) % 4 == 0) {
                formattedNumber.append(" ");
            }
            formattedNumber.append(charsOfNumber[i]);
        }

        return formattedNumber.toString();
    }

    /**
     * Turns error mode off on each layout passed, in order.
     */
    public static void resetErrors(TextInputLayout... args) {
        for (TextInputLayout textInputLayout: args) {
            textInputLayout.setErrorEnabled(false);
        }
    }
}
