/*
 * Maps each Latin letter A to Z to its regional indicator symbol, the characters that combine in
 * pairs into flag emoji. isLetter tells whether a character sequence is exactly one of those
 * symbols.
 */
package com.rennerex.rennerex;

public enum UnicodeLetters {

    A("🇦"),
    B("🇧"),
    C("🇨"),
    D("🇩"),
    E("🇪"),
    F("🇫"),
    G("🇬"),
    H("🇭"),
    I("🇮"),
    J("🇯"),
    K("🇰"),
    L("🇱"),
    M("🇲"),
    N("🇳"),
    O("🇴"),
    P("🇵"),
    Q("🇶"),
    R("🇷"),
    S("🇸"),
    T("🇹"),
    U("🇺"),
    V("🇻"),
    W("🇼"),
    X("🇽"),
    Y("🇾"),
    Z("🇿");

    String unicode;

    UnicodeLetters(String unicode) {
        this.unicode = unicode;
    }

    public String getUnicode() {
        return unicode;
    }

    /**
     * Scans all 26 constants. String.equals only matches another String, so a non-String
     * CharSequence with the same characters returns false, as does null.
     */
    public static boolean isLetter(CharSequence unicode) {
        for (UnicodeLetters letter : UnicodeLetters.values()) {
            if (letter.getUnicode().equals(unicode)) {
                return true;
            }
        }
        return false;
    }
}
