/*
 * Boots the example application and checks two things: a message published through Rabbit arrives
 * back through the router, and both service implementations name their loggers after their own
 * classes.
 */
package dp.kotul.starter.example

import dp.kotul.starter.messaging.model.CREATIVE_GENERATE_TOPIC
import dp.kotul.starter.messaging.model.TEMPLATE_GROUPS_EXCHANGE
import dp.kotul.starter.messaging.service.GenericMessageReceiverImpl
import dp.kotul.starter.messaging.service.Rabbit
import dp.kotul.starter.messaging.service.RabbitImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.springframework.beans.factory.annotation.Autowired
import org.springframework.boot.test.context.SpringBootTest
import java.util.concurrent.TimeUnit

/**
 * Through the example application, against RabbitMQ on 127.0.0.1:5672.
 */
@SpringBootTest(classes = [ExampleApplication::class])
class ExampleApplicationTest(
    @Autowired val rabbit: Rabbit,
    @Autowired val application: ExampleApplication
) {
    @Test
    fun `a message sent with Rabbit reaches the router's consumer unchanged`() {
        rabbit.distributeMessage(TEMPLATE_GROUPS_EXCHANGE, CREATIVE_GENERATE_TOPIC, exampleMessage())
        // Each exampleMessage() call builds a fresh instance, so this passes only if the message
        // type's equals compares contents. A null from a timed-out poll fails it.
        assertEquals(exampleMessage(), application.received.poll(10, TimeUnit.SECONDS))
    }

    @Test
    fun `each service logs under its own class name`() {
        // The casts expect the injected beans to be the Impl classes; any other bean fails with
        // ClassCastException.
        assertEquals(RabbitImpl::class.java.name, (rabbit as RabbitImpl).log.name)
        assertEquals(GenericMessageReceiverImpl::class.java.name, (application.receiver as GenericMessageReceiverImpl).log.name)
    }
}
