/*
 * Declares six boolean setters, each returning BooleanOptions, so calls on an instance can be
 * chained.
 */
package app.ui.options

interface BooleanOptions {
    fun setCompact(compact: Boolean): BooleanOptions
    fun setExpanded(expanded: Boolean): BooleanOptions
    fun setFocusable(focusable: Boolean): BooleanOptions
    fun setGrouped(grouped: Boolean): BooleanOptions
    fun setHidden(hidden: Boolean): BooleanOptions
    fun setInline(inline: Boolean): BooleanOptions
}
