/*
 * Two player classes with lowercase ids; null or unrecognized text, matched case-insensitively,
 * parses to SHRIMPY.
 */
package com.galvinix;

public enum PlayerClass {
    SHRIMPY,
    ORCA;

    public String id() {
        return this.name().toLowerCase();
    }

    public static PlayerClass fromString(String value) {
        if (value == null) return SHRIMPY;

        return switch (value.toLowerCase()) {
            case "orca" -> ORCA;
            case "shrimpy" -> SHRIMPY;
            default -> SHRIMPY;
        };
    }
}
