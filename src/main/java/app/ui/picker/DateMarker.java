/*
 * Declares an empty marker interface; implementing it adds no methods or behavior.
 */
package app.ui.picker;

public interface DateMarker {

}
