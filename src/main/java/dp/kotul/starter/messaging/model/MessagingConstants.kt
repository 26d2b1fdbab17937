/*
 * Holds the exchange name that the configuration declares and a creative-generate topic name.
 */
package dp.kotul.starter.messaging.model

const val TEMPLATE_GROUPS_EXCHANGE = "template.groups.messages"

const val CREATIVE_GENERATE_TOPIC = "creative.generate"
