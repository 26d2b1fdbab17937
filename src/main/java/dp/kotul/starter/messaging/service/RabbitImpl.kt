/*
 * Publishes messages through Spring AMQP's RabbitTemplate, which converts the message object with
 * its configured converter, then logs a debug line.
 */
package dp.kotul.starter.messaging.service

import dp.kotul.starter.messaging.model.BaseMessage
import org.slf4j.Logger
import org.springframework.amqp.core.MessagePostProcessor
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.stereotype.Service

@Service
open class RabbitImpl(
    open val rabbitTemplate: RabbitTemplate,
    open val log: Logger
): Rabbit {

    override fun distributeMessage(exchange: String, topic: String, message: BaseMessage) {

        // The post-processor passes the AMQP message through unchanged
        rabbitTemplate.convertAndSend(exchange,
            topic, message,
            MessagePostProcessor { it })

        // This line runs only after convertAndSend returns, so if sending throws, the exception
        // reaches the caller and nothing is logged.
        log.debug("Message: $message for topic: $topic sent to exchange: $exchange")

    }
}
