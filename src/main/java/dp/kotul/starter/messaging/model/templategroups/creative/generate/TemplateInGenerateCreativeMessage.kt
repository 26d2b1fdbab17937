/*
 * Gives one template's type, string id, name and variables, and metaData is optional and defaults
 * to null.
 */
package dp.kotul.starter.messaging.model.templategroups.creative.generate

import dp.kotul.solrapimodel.solrsearch.TemplateType

data class TemplateInGenerateCreativeMessage(
    val type: TemplateType,
    val templateId: String,
    val name: String,
    val variables: List<TemplateVariableInGenerateCreativeMessage>,
    val metaData: String? = null
)
