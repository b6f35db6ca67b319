package com.dravelin.quickshot.state_manager;

import java.util.Optional;

/**
 *  Saves/retrieves the values from the repository by using an index
 *  provided when saving or retrieving the values.
 */
public interface IndexValueRepository {
  /**
   * Returns the current index.
   *
   * @return the current index
   */
  int getCurrentIndex();

  /**
   * Set the current index.
   *
   * Marks the passed index as the current index.
   *
   * @param index the index to be set.
   */
  void setCurrentIndex(int index);

  /**
   * A repository usually saves values associated with an index. This method
   * saves the SessionStep for an index. If a value is already existing
   * for the index, the value gets replaced by the one provided
   *
   * @param index index to save the SessionStep into
   * @param step SessionStep to be saved in the repository
   */
  void putStep(int index, SessionStep step);

  /**
   * Trims all the indices greater than index.
   */
  void trimAfter(int index);

  /**
   * Returns SessionStep from the specified index
   *
   * @param index index of the SessionStep to retrieve
   * @return optional with the SessionStep or empty
   */
  Optional<SessionStep> getStep(int index);

  /**
   * Returns the last index.
   *
   * @return the last index
   */
  int getLastIndex();
}
