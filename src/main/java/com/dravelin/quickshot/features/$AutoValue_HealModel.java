/*
 * Wraps one File, the inpainted image, which may be null, in an immutable value with null-aware
 * equality, hashing and text form. The builder can start blank or from an existing HealModel.
 * autoBuild does no checks, so a model with no image is a valid result.
 */
package com.dravelin.quickshot.features;

import java.io.File;

import javax.annotation.Nullable;

public abstract class $AutoValue_HealModel extends HealModel {

  public final File inpaintedImage;

  public $AutoValue_HealModel(
      @Nullable File inpaintedImage) {
    this.inpaintedImage = inpaintedImage;
  }

  @Override
  @Nullable
  public File getInpaintedImage() {
    return inpaintedImage;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof HealModel) {
      HealModel that = (HealModel) o;
      // Two models whose images are both null are equal. Otherwise File.equals on the stored file
      // decides.
      return (this.inpaintedImage == null) ? (that.getInpaintedImage() == null) : this.inpaintedImage.equals(that.getInpaintedImage());
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h$ = 1;
    h$ *= 1000003;
    // A null image adds 0, so its hash is 1 * 1000003 ^ 0 = 1000003.
    h$ ^= (inpaintedImage == null) ? 0 : inpaintedImage.hashCode();
    return h$;
  }

  @Override
  public String toString() {
    return "HealModel{"
        + "inpaintedImage=" + inpaintedImage
        + "}";
  }

  @Override
  public HealModel.Builder toBuilder() {
    return new $AutoValue_HealModel.Builder(this);
  }

  public static class Builder extends HealModel.Builder {
    public File inpaintedImage;
    public Builder() {
    }
    public Builder(HealModel source) {
      this.inpaintedImage = source.getInpaintedImage();
    }

    /**
     * Accepts null, which clears an image copied in from a source model.
     */
    @Override
    public HealModel.Builder setInpaintedImage(File inpaintedImage) {
      this.inpaintedImage = inpaintedImage;
      return this;
    }

    @Override
    public HealModel autoBuild() {
      return new AutoValue_HealModel(
          this.inpaintedImage);
    }
  }

}
