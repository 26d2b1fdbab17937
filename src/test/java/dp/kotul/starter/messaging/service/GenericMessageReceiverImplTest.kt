/*
 * Tests GenericMessageReceiverImpl without a broker. It is built from a mocked Logger and a
 * Jackson mapper and fed Spring Messages whose payload is the example message converted to a Map.
 * The tests check dispatch to the first router with a matching key and the correlation id in MDC
 * while the consumer runs. They also check the debug line written when the flag is on, and that
 * failures are logged rather than thrown.
 */
package dp.kotul.starter.messaging.service

import com.fasterxml.jackson.databind.ObjectMapper
import dp.kotul.starter.example.exampleMessage
import dp.kotul.starter.messaging.model.CREATIVE_GENERATE_TOPIC
import dp.kotul.starter.messaging.model.Router
import dp.kotul.starter.messaging.model.templategroups.creative.generate.GenerateCreativeMessage
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.fail
import org.junit.jupiter.api.Test
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.startsWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.slf4j.Logger
import org.slf4j.MDC
import org.springframework.http.converter.json.Jackson2ObjectMapperBuilder
import org.springframework.messaging.support.MessageBuilder

class GenericMessageReceiverImplTest {
    /**
     * The mock records every log call so verify can match exact text. JUnit creates a new test
     * instance per method by default, so recorded calls do not carry over between tests.
     */
    private val log = mock(Logger::class.java)
    /**
     * The same mapper builds the Map payloads and is given to the receiver, so both directions of
     * conversion share one configuration.
     */
    private val mapper = Jackson2ObjectMapperBuilder.json().build<ObjectMapper>()
    private val receiver = GenericMessageReceiverImpl(log, mapper)
    private val message = exampleMessage()

    // A listener hands JSON over as a map, so the receiver gets it in that form.
    private fun incoming(payload: Any = mapper.convertValue(message, Map::class.java)) =
        MessageBuilder.withPayload(payload).build()

    private fun router(key: String = CREATIVE_GENERATE_TOPIC, consumer: (GenerateCreativeMessage) -> Unit) =
        Router(key, GenerateCreativeMessage::class.java, consumer)

    @Test
    fun `a payload reaches the matching router's consumer typed and under its correlation id`() {
        // Clearing first means a correlation id read inside the consumer can only have been put
        // there by the receiver.
        MDC.clear()
        var received: GenerateCreativeMessage? = null
        var correlationId: String? = null
        receiver.receiveMessage(incoming(), CREATIVE_GENERATE_TOPIC, listOf(
            router("other") { fail() },
            router { received = it; correlationId = MDC.get("correlationId") }))
        assertEquals(message, received)
        // "c-1" is the correlation id that exampleMessage() passes as its first argument.
        assertEquals("c-1", correlationId)
    }

    @Test
    fun `the first matching router wins`() {
        var calls = 0
        // Both routers match. calls is 1 and the second router's fail() never runs, so dispatch
        // stops at the first match.
        receiver.receiveMessage(incoming(), CREATIVE_GENERATE_TOPIC, listOf(router { calls++ }, router { fail() }))
        assertEquals(1, calls)
    }

    @Test
    fun `logBaseMessage logs the short form naming the concrete class`() {
        // The fourth argument, true, turns on the debug line. The expected text is BaseMessage's
        // short form followed by the concrete class name.
        receiver.receiveMessage(incoming(), CREATIVE_GENERATE_TOPIC, listOf(router { }), true)
        verify(log).debug("Receiving $CREATIVE_GENERATE_TOPIC, message: BaseMessage(correlationId=c-1, " +
            "user=${message.user}) of class ${GenerateCreativeMessage::class.java.name}")
    }

    @Test
    fun `a missing router, a payload that does not convert and a consumer that throws are logged, not thrown`() {
        receiver.receiveMessage(incoming(), "other", listOf(router { fail() }))
        verify(log).error(startsWith("Routing key other not specified"))

        // A string in a field the mapping cannot accept makes conversion fail, and the error is
        // expected to come with an IllegalArgumentException.
        receiver.receiveMessage(incoming(mapOf("laeId" to "four")), CREATIVE_GENERATE_TOPIC, listOf(router { fail() }))
        verify(log).error(startsWith("An error occurred when receiving a message for routing key"), any(IllegalArgumentException::class.java))

        // A consumer's exception is logged under a different prefix than a conversion failure, so
        // the two verify calls cannot match the same log call.
        receiver.receiveMessage(incoming(), CREATIVE_GENERATE_TOPIC, listOf(router { throw IllegalStateException() }))
        verify(log).error(startsWith("An error occurred when receiving a message: "), any(IllegalStateException::class.java))
    }
}
