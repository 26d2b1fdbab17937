/*
 * Carries only a module's unique id string and does not extend BaseMessage.
 */
package dp.kotul.starter.messaging.model

data class HeartbeatMessage(
    val moduleUniqueId: String
)
