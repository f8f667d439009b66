/*
 * Checks the static Orca tree and the class lookups in SkillTreeRegistry. OrcaSkillTree must hold
 * 19 nodes with distinct ids, and every prerequisite must resolve through getNode. An Orca node
 * must be found under ORCA or by the search over all classes, but not under SHRIMPY, which has no
 * nodes.
 */
package com.galvinix.skill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galvinix.PlayerClass;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class SkillTreeTest {
    @Test
    void everyPrerequisiteNamesANodeOfTheTreeAndIdsAreUnique() {
        Set<String> ids = new HashSet<>();
        for (SkillNode node : OrcaSkillTree.NODES) {
            // HashSet.add returns false on a repeated id, so the assertion fails with that id as
            // its message.
            assertTrue(ids.add(node.id()), node.id());
            for (String prerequisite : node.prerequisites()) {
                assertNotNull(OrcaSkillTree.getNode(prerequisite), prerequisite);
            }
        }
        assertEquals(19, ids.size());
    }

    @Test
    void lookupsStayInsideTheClassTree() {
        SkillNode nom = OrcaSkillTree.getNode("orca_nom");

        assertSame(nom, SkillTreeRegistry.getNodeForClass(PlayerClass.ORCA, "orca_nom"));
        assertNull(SkillTreeRegistry.getNodeForClass(PlayerClass.SHRIMPY, "orca_nom"));
        assertSame(nom, SkillTreeRegistry.getAnyNode("orca_nom"));
        // No tree holds shrimp_dash, so even the search over every class gives null.
        assertNull(SkillTreeRegistry.getAnyNode("shrimp_dash"));
        assertTrue(SkillTreeRegistry.getNodesForClass(PlayerClass.SHRIMPY).isEmpty());
    }
}
