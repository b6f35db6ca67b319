/*
 * Checks WhatsNewUiModel's builder rules. buildValidated rejects secondary text without a primary
 * button, and build rejects a title with no HTML content.
 */
package com.dravelin.quickshot.whatsNew;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsNewUiModelTest {

  @Test
  public void aSecondButtonNeedsAFirstAndTitleAndBodyAreRequired() {
    WhatsNewUiModel.Builder onlySecondary =
        WhatsNewUiModel.newBuilder().setTitle("t").setContentHtml("b").setSecondaryText("Later");
    assertThrows(IllegalStateException.class, onlySecondary::buildValidated);

    WhatsNewUiModel.Builder noBody = WhatsNewUiModel.newBuilder().setTitle("t");
    assertThrows(IllegalStateException.class, noBody::build);
    // With no button text set, the built model reports no primary button.
    assertFalse(WhatsNewUiModel.newBuilder().setTitle("t").setContentHtml("b").build()
        .hasPrimaryButton());
  }
}
