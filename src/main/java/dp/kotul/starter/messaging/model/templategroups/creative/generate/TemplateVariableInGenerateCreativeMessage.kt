/*
 * Carries one template variable as a plain string id and value.
 */
package dp.kotul.starter.messaging.model.templategroups.creative.generate

data class TemplateVariableInGenerateCreativeMessage(
    val id: String,
    val value: String
)
