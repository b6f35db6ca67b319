// Stand-in for the maker's renderer (com.dravelin.common.render), which is not in the project:
// the second name its callers use for a disposable renderer object.
package com.dravelin.common.render;

/** A {@link DisposableObject} under the name some callers use. */
public interface DisposableResource extends DisposableObject {
}
