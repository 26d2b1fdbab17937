/*
 * Pairs a template group id with the ordered list of its templates.
 */
package dp.kotul.starter.messaging.model.templategroups.creative.generate

data class TemplateGroupInGenerateCreativeMessage(
    val templateGroupId: Int,
    val templates: List<TemplateInGenerateCreativeMessage>
)
