/*
 * Keeps a temporary in-memory undo history in a map sorted by index, alongside a current index
 * that callers set explicitly. Removing steps also deletes their inpainted image files. Files
 * still referenced by steps that stay, or recorded as kept, are not deleted.
 */
package com.dravelin.quickshot.state_manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class IndexValueFeatureLevelRepository implements IndexValueRepository {
  public SortedMap<Integer, SessionStep> steps = new TreeMap<>();
  public int currentIndex = 0;

  @Override
  public int getCurrentIndex() {
    return currentIndex;
  }

  @Override
  public void setCurrentIndex(int index) {
    currentIndex = index;
  }

  @Override
  public void putStep(int index, SessionStep step) {
    steps.put(index, step);
  }

  @Override
  public void trimAfter(int index) {
    // The files of the kept steps 0 through index are collected first, so removing later steps
    // spares any file those steps still use.
    List<File> files = IntStream.range(0, index + 1)
        .mapToObj(this::getStep)
        .filter(Optional::isPresent)
        .map(optionalSessionStep -> optionalSessionStep.get().getState())
        .map(s -> s.healModel().getInpaintedImage())
        .filter(Objects::nonNull)
        .collect(Collectors.toList());

    // Removes steps from the highest index down. For example, with steps 0 to 4 and index 2, step
    // 4 and then step 3 are removed.
    while (getLastIndex() > index) {
      removeLastStep(files);
    }
  }

  @Override
  public Optional<SessionStep> getStep(int index) {
    return Optional.ofNullable(steps.get(index));
  }

  @Override
  public int getLastIndex() {
    // The highest stored key, or -1 when the map is empty, so the loop in trimAfter ends at once
    // on an empty map.
    return steps.isEmpty() ? -1 : steps.lastKey();
  }

  public void clearAll(boolean includingCurrent) {
    // Files are deleted before the map is cleared, because deleteUnusedFiles reads the stored
    // steps.
    deleteUnusedFiles(includingCurrent);
    currentIndex = 0;
    steps.clear();
  }

  public final void deleteUnusedFiles(boolean includingCurrent) {
    List<File> usedFiles = new ArrayList<>();
    if (includingCurrent) {
      // keepStepFile takes the step out of the map and records its file, so the deletion below
      // does not visit it. With includingCurrent false, the current step's file is deleted unless
      // step 0 uses it.
      keepStepFile(currentIndex, usedFiles);
    }
    keepStepFile(0, usedFiles);

    // Deletes the cached files of the remaining steps, except the ones kept above.
    steps.values().stream()
        .filter(step -> step.getState().healModel().hasInpaintedImage())
        .map(step -> step.getState().healModel().getInpaintedImage())
        .filter(file -> !usedFiles.contains(file))
        .forEach(File::delete);
  }

  public final void removeStep(int index, List<File> usedFiles) {
    SessionStep removedStep = steps.remove(index);
    if (removedStep == null) {
      return;
    }
    File file = removedStep.getState().healModel().getInpaintedImage();
    if (file != null && !usedFiles.contains(file)) {
      file.delete();
    }
  }

  public final void removeLastStep(List<File> usedFiles) {
    removeStep(getLastIndex(), usedFiles);
  }

  public final void keepStepFile(int index, List<File> usedFiles) {
    SessionStep removedStep = steps.remove(index);
    if (removedStep == null) {
      return;
    }
    if (removedStep.getState().healModel().getInpaintedImage() != null) {
      usedFiles.add(removedStep.getState().healModel().getInpaintedImage());
    }
  }
}
