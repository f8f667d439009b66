/*
 * A contract for a class skill tree that exposes its list of nodes.
 */
package com.galvinix.skill;

import java.util.List;

public interface ClassSkillTree {
    List<SkillNode> nodes();
}
