package com.dravelin.common.experiments;

/** Thrown when experiments' token ranges overlap or reach into the global control group's share. */
public class InvalidExperimentRangeException extends RuntimeException {
  public InvalidExperimentRangeException(String message) {
    super(message);
  }
}
