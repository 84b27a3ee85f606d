package com.daldetor.libs.creditcard.utils;

/**
 * performs simple String operation to Card Number
 */
public class StringUtil {
    // Difference
    //-----------------------------------------------------------------------
    /**
     * <p>Compares two Strings, and returns the portion where they differ.
     * More precisely, return the remainder of the second String,
     * starting from where it's different from the first.</p>
     * <p></p>
     * <p>For example,
     * {@code difference("i am a machine", "i am a robot") -> "robot"}.</p>
     * <p></p>
     * <pre>
     * StringUtils.difference(null, null) = null
     * StringUtils.difference("", "") = ""
     * StringUtils.difference("", "abc") = "abc"
     * StringUtils.difference("abc", "") = ""
     * StringUtils.difference("abc", "abc") = ""
     * StringUtils.difference("abc", "ab") = ""
     * StringUtils.difference("ab", "abxyz") = "xyz"
     * StringUtils.difference("abcde", "abxyz") = "xyz"
     * StringUtils.difference("abcde", "xyz") = "xyz"
     * </pre>
     *
     * @param str1 the first String, may be null
     * @param str2 the second String, may be null
     * @return the portion of str2 where it differs from str1; returns the
     * empty String if they are equal
     */
    public static String difference(String str1, String str2) {
        // A null first string returns the second unchanged, so two nulls give null.
        if (str1 == null) {
            return str2;
        }
        // A null second string returns the first string, not an empty one.
        if (str2 == null) {
            return str1;
        }
        int at = indexOfDifference(str1, str2);
        // Equal contents have no differing index, which yields the empty remainder.
        if (at == INDEX_NOT_FOUND) {
            return "";
        }
        // For example, "abcde" against "abxyz" gives at = 2 and returns "xyz". When str2 is a
        // prefix of str1, as with "abc" and "ab", at equals str2's length and the substring is "".
        return str2.substring(at);
    }

    // IndexOfDifference
    //-----------------------------------------------------------------------

    /**
     * <p>Compares two CharSequences, and returns the index at which the
     * CharSequences begin to differ.</p>
     * <p></p>
     * <p>For example,
     * {@code indexOfDifference("i am a machine", "i am a robot") -> 7}</p>
     * <p></p>
     * <pre>
     * StringUtils.indexOfDifference(null, null) = -1
     * StringUtils.indexOfDifference("", "") = -1
     * StringUtils.indexOfDifference("", "abc") = 0
     * StringUtils.indexOfDifference("abc", "") = 0
     * StringUtils.indexOfDifference("abc", "abc") = -1
     * StringUtils.indexOfDifference("ab", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "abxyz") = 2
     * StringUtils.indexOfDifference("abcde", "xyz") = 0
     * </pre>
     *
     * @param cs1 the first CharSequence, may be null
     * @param cs2 the second CharSequence, may be null
     * @return the index where cs1 and cs2 begin to differ; -1 if they are equal
     */
    public static int indexOfDifference(CharSequence cs1, CharSequence cs2) {
        int i;
        // The same reference, including both null, counts as no difference.
        if (cs1 == cs2) {
            return INDEX_NOT_FOUND;
        }
        // When exactly one is null, they differ at index 0.
        if (cs1 == null || cs2 == null) {
            return 0;
        }
        // The loop stops at the first mismatch or at the end of the shorter sequence, and i keeps
        // that position.
        for (i = 0; i < cs1.length() && i < cs2.length(); i++) {
            if (cs1.charAt(i) != cs2.charAt(i)) {
                break;
            }
        }
        // With no mismatch but unequal lengths, they differ where the shorter one ends; "ab"
        // against "abxyz" gives 2.
        if (i < cs2.length() || i < cs1.length()) {
            return i;
        }
        return INDEX_NOT_FOUND;
    }

    /**
     * Represents a failed index search.
     */
    private static final int INDEX_NOT_FOUND = -1;
}
