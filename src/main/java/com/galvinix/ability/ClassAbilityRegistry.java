/*
 * Registration entry point for class abilities, delegating to OrcaAbilities.register().
 */
package com.galvinix.ability;

public class ClassAbilityRegistry {
    public static void register() {
        OrcaAbilities.register();
    }
}
