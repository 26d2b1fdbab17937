/*
 * Identifies the company, user, instance and session behind each BaseMessage.
 */
package dp.kotul.starter.messaging.model

data class UserInBaseMessage(
    val companyId: Int,
    val userId: Int,
    val instanceId: Int,
    val sessionId: String
)
