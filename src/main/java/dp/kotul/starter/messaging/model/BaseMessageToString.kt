/*
 * Declares one method that gives a short text form of a message.
 */
package dp.kotul.starter.messaging.model

interface BaseMessageToString {
    fun toStringBase(): String
}
