/*
 * Starts a Spring Boot application whose listener passes every delivery bound by
 * CREATIVE_GENERATE_TOPIC to the injected GenericMessageReceiver, together with its routing key
 * and a single Router. That router's consumer prints the typed GenerateCreativeMessage and adds it
 * to received. main and the test publish exampleMessage() through Rabbit, then poll received, so a
 * message has crossed the broker before anyone reads it.
 */
package dp.kotul.starter.example

import dp.kotul.solrapimodel.solrsearch.TemplateType
import dp.kotul.starter.messaging.model.CREATIVE_GENERATE_TOPIC
import dp.kotul.starter.messaging.model.Router
import dp.kotul.starter.messaging.model.TEMPLATE_GROUPS_EXCHANGE
import dp.kotul.starter.messaging.model.UserInBaseMessage
import dp.kotul.starter.messaging.model.templategroups.creative.generate.GenerateCreativeMessage
import dp.kotul.starter.messaging.model.templategroups.creative.generate.TemplateGroupInGenerateCreativeMessage
import dp.kotul.starter.messaging.model.templategroups.creative.generate.TemplateInGenerateCreativeMessage
import dp.kotul.starter.messaging.model.templategroups.creative.generate.TemplateVariableInGenerateCreativeMessage
import dp.kotul.starter.messaging.service.GenericMessageReceiver
import dp.kotul.starter.messaging.service.Rabbit
import org.springframework.amqp.rabbit.annotation.Exchange
import org.springframework.amqp.rabbit.annotation.Queue
import org.springframework.amqp.rabbit.annotation.QueueBinding
import org.springframework.amqp.rabbit.annotation.RabbitListener
import org.springframework.amqp.support.AmqpHeaders
import org.springframework.boot.autoconfigure.SpringBootApplication
import org.springframework.boot.runApplication
import org.springframework.messaging.Message
import org.springframework.messaging.handler.annotation.Header
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Example application: its listener hands what the starter's exchange routes with CREATIVE_GENERATE_TOPIC to
 * GenericMessageReceiver, whose router prints each GenerateCreativeMessage.
 */
@SpringBootApplication
open class ExampleApplication(
    open val receiver: GenericMessageReceiver
) {
    /**
     * The listener container's thread fills this queue and poll drains it on the caller's thread;
     * a blocking queue lets the caller wait with a timeout instead of checking in a loop.
     */
    val received = LinkedBlockingQueue<GenerateCreativeMessage>()

    // An anonymous queue bound to the exchange that the starter declares.
    @RabbitListener(bindings = [QueueBinding(Queue(), exchange = Exchange(TEMPLATE_GROUPS_EXCHANGE, declare = "false"),
        key = [CREATIVE_GENERATE_TOPIC])])
    /**
     * The router list is rebuilt for each delivery. Its one key equals the binding key, so
     * messages bound by that key find a router.
     */
    open fun listen(message: Message<Any>, @Header(AmqpHeaders.RECEIVED_ROUTING_KEY) routingKey: String) =
        receiver.receiveMessage(message, routingKey, listOf(Router(CREATIVE_GENERATE_TOPIC, GenerateCreativeMessage::class.java) {
            println("Received: $it")
            received.add(it)
        }))
}

/**
 * A GenerateCreativeMessage with two templates, metaData left out.
 */
fun exampleMessage() = GenerateCreativeMessage(
    "c-1", UserInBaseMessage(1, 2, 3, "s-1"), 4, TemplateGroupInGenerateCreativeMessage(5, listOf(
        TemplateInGenerateCreativeMessage(TemplateType.IMAGE, "t-1", "Banner",
            listOf(TemplateVariableInGenerateCreativeMessage("title", "Sale"))),
        TemplateInGenerateCreativeMessage(TemplateType.TEXT, "t-2", "Caption",
            listOf(TemplateVariableInGenerateCreativeMessage("text", "Today only"), TemplateVariableInGenerateCreativeMessage("size", "12"))))))

/**
 * Sends exampleMessage() with Rabbit and ends once the consumer has printed it.
 */
fun main(args: Array<String>) {
    // use closes the context when the block ends, also when checkNotNull throws, so the listener
    // container stops. The added argument turns on debug logging for the starter's package.
    runApplication<ExampleApplication>(*args, "--logging.level.dp.kotul.starter=debug").use {
        it.getBean(Rabbit::class.java).distributeMessage(TEMPLATE_GROUPS_EXCHANGE, CREATIVE_GENERATE_TOPIC, exampleMessage())
        // poll returns null after ten seconds without a message, and checkNotNull turns that into
        // an IllegalStateException saying Nothing received.
        checkNotNull(it.getBean(ExampleApplication::class.java).received.poll(10, TimeUnit.SECONDS)) { "Nothing received" }
    }
}
