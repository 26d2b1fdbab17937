/*
 * Declares the contract for publishing a message to an exchange under a topic.
 */
package dp.kotul.starter.messaging.service

import dp.kotul.starter.messaging.model.BaseMessage

interface Rabbit {
    fun distributeMessage(exchange: String, topic: String, message: BaseMessage)

}
