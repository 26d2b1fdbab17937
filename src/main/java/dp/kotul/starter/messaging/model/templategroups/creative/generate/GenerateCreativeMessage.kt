/*
 * A BaseMessage that, besides its correlation id and user, carries an integer laeId and one
 * template group holding its templates.
 */
package dp.kotul.starter.messaging.model.templategroups.creative.generate

import dp.kotul.starter.messaging.model.BaseMessage
import dp.kotul.starter.messaging.model.UserInBaseMessage

data class GenerateCreativeMessage(
    override val correlationId: String,
    override val user: UserInBaseMessage,
    val laeId: Int,
    val templateGroup: TemplateGroupInGenerateCreativeMessage
) : BaseMessage()
