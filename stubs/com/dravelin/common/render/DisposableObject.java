// Stand-in for the maker's renderer (com.dravelin.common.render), which is not in the project:
// an object that holds renderer resources until dispose() is called.
package com.dravelin.common.render;

/** Releases what it holds on dispose(); close() does the same, for try-with-resources and use{}. */
public interface DisposableObject extends AutoCloseable {
  void dispose();

  @Override
  default void close() {
    dispose();
  }
}
