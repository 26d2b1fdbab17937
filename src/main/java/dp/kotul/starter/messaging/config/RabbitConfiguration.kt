/*
 * Sets up the Spring AMQP wiring for this messaging starter and registers RabbitImpl and
 * GenericMessageReceiverImpl as beans, with scheduling enabled. It declares a durable topic
 * exchange, a Jackson JSON converter built on the application's ObjectMapper, and a RabbitTemplate
 * that uses that converter. The converter and the template are skipped when the application
 * already defines its own beans of those types.
 */
package dp.kotul.starter.messaging.config

import com.fasterxml.jackson.databind.ObjectMapper
import dp.kotul.starter.messaging.model.TEMPLATE_GROUPS_EXCHANGE
import dp.kotul.starter.messaging.service.GenericMessageReceiverImpl
import dp.kotul.starter.messaging.service.RabbitImpl
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.springframework.amqp.core.TopicExchange
import org.springframework.amqp.rabbit.connection.ConnectionFactory
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter
import org.springframework.beans.factory.InjectionPoint
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.beans.factory.config.ConfigurableBeanFactory
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.context.annotation.Import
import org.springframework.context.annotation.Scope
import org.springframework.scheduling.annotation.EnableScheduling

@Configuration
@EnableScheduling
@Import(RabbitImpl::class, GenericMessageReceiverImpl::class)
class RabbitConfiguration {
    @Bean
    @Qualifier(TEMPLATE_GROUPS_EXCHANGE)
    fun templateGroupsExchange() = TopicExchange(TEMPLATE_GROUPS_EXCHANGE, true, false)

    @Bean
    @ConditionalOnMissingBean
    fun messageConverter(mapper: ObjectMapper) = Jackson2JsonMessageConverter(mapper)

    @Bean
    @ConditionalOnMissingBean
    fun rabbitTemplate(connectionFactory: ConnectionFactory, messageConverter: Jackson2JsonMessageConverter) =
        RabbitTemplate(connectionFactory).apply {
            // Without this assignment the template keeps its default converter instead of JSON
            // serialization through the shared ObjectMapper.
            this.messageConverter = messageConverter
        }

    /**
     * A Logger for each injection point, named after the class it is injected into.
     */
    @Bean
    @Scope(ConfigurableBeanFactory.SCOPE_PROTOTYPE)
    fun logger(injectionPoint: InjectionPoint): Logger = LoggerFactory.getLogger(injectionPoint.member.declaringClass)

}
