/*
 * Subclasses supply a correlation id and a user, and toStringBase prints both plus the concrete
 * runtime class.
 */
package dp.kotul.starter.messaging.model

abstract class BaseMessage : BaseMessageToString {
    abstract val correlationId: String
    abstract val user: UserInBaseMessage

    override fun toStringBase() =
        "BaseMessage(correlationId=$correlationId, user=$user) of ${this.javaClass}"
}
