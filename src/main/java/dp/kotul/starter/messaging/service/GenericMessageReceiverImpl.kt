/*
 * Dispatches an incoming Spring message to the first router whose routing key matches. Jackson
 * converts the payload into that router's type before the router's consumer receives it. Unknown
 * keys, conversion failures and consumer exceptions are logged rather than rethrown to the caller.
 */
package dp.kotul.starter.messaging.service

import com.fasterxml.jackson.databind.ObjectMapper
import dp.kotul.starter.filter.CorrelationHeaderAndLoggingFilter
import dp.kotul.starter.messaging.model.BaseMessage
import dp.kotul.starter.messaging.model.Router
import org.slf4j.Logger
import org.springframework.messaging.Message
import org.springframework.stereotype.Component

@Component
open class GenericMessageReceiverImpl(
    open val log: Logger,
    open val mapper: ObjectMapper
) : GenericMessageReceiver {

    override fun receiveMessage(incoming: Message<Any>, routingKey: String, routerList: List<Router<*>>, logBaseMessage: Boolean) {
        // Only the first router with a matching key is used, so a duplicate key later in the list
        // is ignored.
        val router = routerList.firstOrNull { it.routingKey == routingKey } as Router<BaseMessage>?
        if (router == null) {
            log.error("Routing key $routingKey not specified in routerList $routerList")
            return
        }

        val message: BaseMessage

        try {
            message = mapper.convertValue(incoming.payload, router.type)
        } catch (e: Exception) {
            log.error("An error occurred when receiving a message for routing key: $routingKey", e)
            return
        }
        // This is reached only after conversion succeeds, so a payload that fails to convert
        // leaves the correlation id unchanged.
        CorrelationHeaderAndLoggingFilter.setCorrelationId(message.correlationId)
        val messageToLog: String = if (logBaseMessage) { message.toStringBase() } else { message.toString() }
        try {
            log.debug("Receiving $routingKey, message: $messageToLog")
            router.consumer.accept(message)
        } catch (e: Exception) {
            log.error("An error occurred when receiving a message: $messageToLog for routing key: $routingKey", e)
        }
    }
}
