package com.evtenor.hongbaojishi.utils;

public class ConvertUtils {

    /** The whole part of a number given as text ("12.5" gives 12); 0 when it is none. */
    public static int string2Integer(String value) {
        try {
            return (int) Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** How many copies are gone: total less remain. */
    public static int getProgressSubtract(int total, int remain) {
        return total - remain;
    }
}
