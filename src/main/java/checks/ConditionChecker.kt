package checks

import conditions.Condition
import player.PlayerHolder

/**
 * Answers whether a Condition holds now.
 */
object ConditionChecker {
    fun isMet(condition: Condition): Boolean = when (condition) {
        Condition.PLAYER_IN_CONTROL -> PlayerHolder.controller.isPlayerActive()
    }
}
