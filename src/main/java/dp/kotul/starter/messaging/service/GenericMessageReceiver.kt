/*
 * Declares the contract for handing an incoming Spring message to the router chosen by its routing
 * key.
 */
package dp.kotul.starter.messaging.service

import dp.kotul.starter.messaging.model.Router
import org.springframework.messaging.Message

interface GenericMessageReceiver {
    fun receiveMessage(incoming: Message<Any>, routingKey: String, routerList: List<Router<*>>, logBaseMessage: Boolean = false)

}
