package dp.kotul.starter.filter

import org.slf4j.MDC

open class CorrelationHeaderAndLoggingFilter {
    companion object {
        /**
         * Puts id into SLF4J's MDC under correlationId, for what is logged next on this thread.
         */
        @JvmStatic
        fun setCorrelationId(id: String) = MDC.put("correlationId", id)
    }
}
