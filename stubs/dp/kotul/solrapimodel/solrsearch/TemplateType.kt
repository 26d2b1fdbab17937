// Stand-in for TemplateType from another library of the maker that no registry serves:
// a plain enum with a few constants, enough for the starter's message model to compile and run.
package dp.kotul.solrapimodel.solrsearch

enum class TemplateType {
    IMAGE,
    VIDEO,
    TEXT
}
