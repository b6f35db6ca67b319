package com.dravelin.common.timeline;

/** Told each time the timeline's visible range changes. */
public interface OnTimeChangedListener {

    void onTimeChanged(TimeChangedEvent event);
}
