package dp.kotul.starter.messaging.config

import com.fasterxml.jackson.databind.ObjectMapper
import dp.kotul.starter.messaging.model.TEMPLATE_GROUPS_EXCHANGE
import org.springframework.amqp.core.TopicExchange
import org.springframework.amqp.rabbit.connection.ConnectionFactory
import org.springframework.amqp.rabbit.core.RabbitTemplate
import org.springframework.amqp.support.converter.Jackson2JsonMessageConverter
import org.springframework.beans.factory.annotation.Qualifier
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean
import org.springframework.context.annotation.Bean
import org.springframework.context.annotation.Configuration
import org.springframework.scheduling.annotation.EnableScheduling

@Configuration
@EnableScheduling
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
            // Without this, RabbitTemplate keeps its default converter and cannot send these data
            // classes as JSON.
            this.messageConverter = messageConverter
        }

}
