/*
 * Bundles one model per editing feature into a single immutable SessionState value with
 * value-based equals, hashCode and toString. Every model is required. The constructor throws
 * NullPointerException at the first null it meets, Builder setters reject null as soon as they are
 * called, and build() throws IllegalStateException naming every model still unset. toBuilder()
 * seeds a Builder from an existing value, so one model can be swapped while the other references
 * carry over unchanged, and build() returns the concrete AutoValue_SessionState subclass.
 */
package com.dravelin.quickshot.state;

import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.features.CropModel;
import com.dravelin.quickshot.features.DetailsModel;
import com.dravelin.quickshot.features.ElementModel;
import com.dravelin.quickshot.features.FiltersModel;
import com.dravelin.quickshot.features.HealModel;
import com.dravelin.quickshot.features.LooksModel;
import com.dravelin.quickshot.features.MagicFixModel;
import com.dravelin.quickshot.features.OverlayModel;
import com.dravelin.quickshot.features.SkyModel;
import com.dravelin.quickshot.features.SparklesModel;

public abstract class $AutoValue_SessionState extends SessionState {

  public final AdjustModel adjustModel;

  public final DetailsModel detailsModel;

  public final FiltersModel filtersModel;

  public final SkyModel skyModel;

  public final OverlayModel overlayModel;

  public final ElementModel elementModel;

  public final CropModel cropModel;

  public final LooksModel looksModel;

  public final MagicFixModel magicFixModel;

  /**
   * The property is sparklesModel in code, but the null-check messages, toString and build()'s
   * missing list all label it sparkleModel.
   */
  public final SparklesModel sparklesModel;

  public final HealModel healModel;

  /**
   * The checks run in parameter order, so when several arguments are null only the first one
   * appears in the exception message (adjustModel ahead of healModel, for example).
   */
  public $AutoValue_SessionState(
      AdjustModel adjustModel,
      DetailsModel detailsModel,
      FiltersModel filtersModel,
      SkyModel skyModel,
      OverlayModel overlayModel,
      ElementModel elementModel,
      CropModel cropModel,
      LooksModel looksModel,
      MagicFixModel magicFixModel,
      SparklesModel sparklesModel,
      HealModel healModel) {
    if (adjustModel == null) {
      throw new NullPointerException("Null adjustModel");
    }
    this.adjustModel = adjustModel;
    if (detailsModel == null) {
      throw new NullPointerException("Null detailsModel");
    }
    this.detailsModel = detailsModel;
    if (filtersModel == null) {
      throw new NullPointerException("Null filtersModel");
    }
    this.filtersModel = filtersModel;
    if (skyModel == null) {
      throw new NullPointerException("Null skyModel");
    }
    this.skyModel = skyModel;
    if (overlayModel == null) {
      throw new NullPointerException("Null overlayModel");
    }
    this.overlayModel = overlayModel;
    if (elementModel == null) {
      throw new NullPointerException("Null elementModel");
    }
    this.elementModel = elementModel;
    if (cropModel == null) {
      throw new NullPointerException("Null cropModel");
    }
    this.cropModel = cropModel;
    if (looksModel == null) {
      throw new NullPointerException("Null looksModel");
    }
    this.looksModel = looksModel;
    if (magicFixModel == null) {
      throw new NullPointerException("Null magicFixModel");
    }
    this.magicFixModel = magicFixModel;
    if (sparklesModel == null) {
      throw new NullPointerException("Null sparkleModel");
    }
    this.sparklesModel = sparklesModel;
    if (healModel == null) {
      throw new NullPointerException("Null healModel");
    }
    this.healModel = healModel;
  }

  @Override
  public AdjustModel adjustModel() {
    return adjustModel;
  }

  @Override
  public DetailsModel detailsModel() {
    return detailsModel;
  }

  @Override
  public FiltersModel filtersModel() {
    return filtersModel;
  }

  @Override
  public SkyModel skyModel() {
    return skyModel;
  }

  @Override
  public OverlayModel overlayModel() {
    return overlayModel;
  }

  @Override
  public ElementModel elementModel() {
    return elementModel;
  }

  @Override
  public CropModel cropModel() {
    return cropModel;
  }

  @Override
  public LooksModel looksModel() {
    return looksModel;
  }

  @Override
  public MagicFixModel magicFixModel() {
    return magicFixModel;
  }

  @Override
  public SparklesModel sparklesModel() {
    return sparklesModel;
  }

  @Override
  public HealModel healModel() {
    return healModel;
  }

  /**
   * The Builder copies references, not the models themselves, so a value built from it shares
   * every model object that was not replaced.
   */
  @Override
  public SessionState.Builder toBuilder() {
    return new Builder(this);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any SessionState implementation can compare equal; each model is compared with its own
    // equals in declaration order, and the comparison stops at the first mismatch.
    if (o instanceof SessionState) {
      SessionState that = (SessionState) o;
      return this.adjustModel.equals(that.adjustModel())
           && this.detailsModel.equals(that.detailsModel())
           && this.filtersModel.equals(that.filtersModel())
           && this.skyModel.equals(that.skyModel())
           && this.overlayModel.equals(that.overlayModel())
           && this.elementModel.equals(that.elementModel())
           && this.cropModel.equals(that.cropModel())
           && this.looksModel.equals(that.looksModel())
           && this.magicFixModel.equals(that.magicFixModel())
           && this.sparklesModel.equals(that.sparklesModel())
           && this.healModel.equals(that.healModel());
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Mixes the eleven model hashes in declaration order: each step multiplies by 1000003,
    // wrapping on int overflow, and then XORs in the next hash. Reordering the fields changes the
    // result, and equal values still agree because equals compares the same fields. For example,
    // if adjustModel hashes to 0, h is 1000003 times 1000003 wrapped to -721379959 just before
    // detailsModel is XORed in.
    int h = 1;
    h *= 1000003;
    h ^= adjustModel.hashCode();
    h *= 1000003;
    h ^= detailsModel.hashCode();
    h *= 1000003;
    h ^= filtersModel.hashCode();
    h *= 1000003;
    h ^= skyModel.hashCode();
    h *= 1000003;
    h ^= overlayModel.hashCode();
    h *= 1000003;
    h ^= elementModel.hashCode();
    h *= 1000003;
    h ^= cropModel.hashCode();
    h *= 1000003;
    h ^= looksModel.hashCode();
    h *= 1000003;
    h ^= magicFixModel.hashCode();
    h *= 1000003;
    h ^= sparklesModel.hashCode();
    h *= 1000003;
    h ^= healModel.hashCode();
    return h;
  }

  @Override
  public String toString() {
    // Produces one line in field order, for example "SessionState{adjustModel=..., ...,
    // sparkleModel=..., healModel=...}", with each model rendered by its own toString.
    return "SessionState{"
         + "adjustModel=" + adjustModel + ", "
         + "detailsModel=" + detailsModel + ", "
         + "filtersModel=" + filtersModel + ", "
         + "skyModel=" + skyModel + ", "
         + "overlayModel=" + overlayModel + ", "
         + "elementModel=" + elementModel + ", "
         + "cropModel=" + cropModel + ", "
         + "looksModel=" + looksModel + ", "
         + "magicFixModel=" + magicFixModel + ", "
         + "sparkleModel=" + sparklesModel + ", "
         + "healModel=" + healModel
        + "}";
  }

  /**
   * Fields start as null and stay null until a setter or the copying constructor fills them, and
   * build() treats null as unset.
   */
  public static class Builder extends SessionState.Builder {
    public AdjustModel adjustModel;
    public DetailsModel detailsModel;
    public FiltersModel filtersModel;
    public SkyModel skyModel;
    public OverlayModel overlayModel;
    public ElementModel elementModel;
    public CropModel cropModel;
    public LooksModel looksModel;
    public MagicFixModel magicFixModel;
    public SparklesModel sparklesModel;
    public HealModel healModel;
    /**
     * An empty Builder fails build() until all eleven setters have been called.
     */
    public Builder() {
    }
    /**
     * Reads every accessor of source, so source must already be a complete value; the models are
     * shared with it, not copied.
     */
    public Builder(SessionState source) {
      this.adjustModel = source.adjustModel();
      this.detailsModel = source.detailsModel();
      this.filtersModel = source.filtersModel();
      this.skyModel = source.skyModel();
      this.overlayModel = source.overlayModel();
      this.elementModel = source.elementModel();
      this.cropModel = source.cropModel();
      this.looksModel = source.looksModel();
      this.magicFixModel = source.magicFixModel();
      this.sparklesModel = source.sparklesModel();
      this.healModel = source.healModel();
    }
    /**
     * Each setter throws NullPointerException for null at once rather than deferring to build(),
     * and returns this so calls can chain.
     */
    @Override
    public SessionState.Builder setAdjustModel(AdjustModel adjustModel) {
      if (adjustModel == null) {
        throw new NullPointerException("Null adjustModel");
      }
      this.adjustModel = adjustModel;
      return this;
    }
    @Override
    public SessionState.Builder setDetailsModel(DetailsModel detailsModel) {
      if (detailsModel == null) {
        throw new NullPointerException("Null detailsModel");
      }
      this.detailsModel = detailsModel;
      return this;
    }
    @Override
    public SessionState.Builder setFiltersModel(FiltersModel filtersModel) {
      if (filtersModel == null) {
        throw new NullPointerException("Null filtersModel");
      }
      this.filtersModel = filtersModel;
      return this;
    }
    @Override
    public SessionState.Builder setSkyModel(SkyModel skyModel) {
      if (skyModel == null) {
        throw new NullPointerException("Null skyModel");
      }
      this.skyModel = skyModel;
      return this;
    }
    @Override
    public SessionState.Builder setOverlayModel(OverlayModel overlayModel) {
      if (overlayModel == null) {
        throw new NullPointerException("Null overlayModel");
      }
      this.overlayModel = overlayModel;
      return this;
    }
    @Override
    public SessionState.Builder setElementModel(ElementModel elementModel) {
      if (elementModel == null) {
        throw new NullPointerException("Null elementModel");
      }
      this.elementModel = elementModel;
      return this;
    }
    @Override
    public SessionState.Builder setCropModel(CropModel cropModel) {
      if (cropModel == null) {
        throw new NullPointerException("Null cropModel");
      }
      this.cropModel = cropModel;
      return this;
    }
    @Override
    public SessionState.Builder setLooksModel(LooksModel looksModel) {
      if (looksModel == null) {
        throw new NullPointerException("Null looksModel");
      }
      this.looksModel = looksModel;
      return this;
    }
    @Override
    public SessionState.Builder setMagicFixModel(MagicFixModel magicFixModel) {
      if (magicFixModel == null) {
        throw new NullPointerException("Null magicFixModel");
      }
      this.magicFixModel = magicFixModel;
      return this;
    }
    /**
     * The null message uses the sparkleModel label, the same one toString and build() use.
     */
    @Override
    public SessionState.Builder setSparklesModel(SparklesModel sparklesModel) {
      if (sparklesModel == null) {
        throw new NullPointerException("Null sparkleModel");
      }
      this.sparklesModel = sparklesModel;
      return this;
    }
    @Override
    public SessionState.Builder setHealModel(HealModel healModel) {
      if (healModel == null) {
        throw new NullPointerException("Null healModel");
      }
      this.healModel = healModel;
      return this;
    }
    /**
     * Every model is checked before throwing, so a single failure reports all gaps. A Builder with
     * only adjustModel and healModel set fails with "Missing required properties: detailsModel
     * filtersModel skyModel overlayModel elementModel cropModel looksModel magicFixModel
     * sparkleModel".
     */
    @Override
    public SessionState build() {
      String missing = "";
      if (this.adjustModel == null) {
        missing += " adjustModel";
      }
      if (this.detailsModel == null) {
        missing += " detailsModel";
      }
      if (this.filtersModel == null) {
        missing += " filtersModel";
      }
      if (this.skyModel == null) {
        missing += " skyModel";
      }
      if (this.overlayModel == null) {
        missing += " overlayModel";
      }
      if (this.elementModel == null) {
        missing += " elementModel";
      }
      if (this.cropModel == null) {
        missing += " cropModel";
      }
      if (this.looksModel == null) {
        missing += " looksModel";
      }
      if (this.magicFixModel == null) {
        missing += " magicFixModel";
      }
      if (this.sparklesModel == null) {
        missing += " sparkleModel";
      }
      if (this.healModel == null) {
        missing += " healModel";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // The subclass constructor repeats the null checks, but they cannot fire here because the
      // checks above have already ruled out every null.
      return new AutoValue_SessionState(
          this.adjustModel,
          this.detailsModel,
          this.filtersModel,
          this.skyModel,
          this.overlayModel,
          this.elementModel,
          this.cropModel,
          this.looksModel,
          this.magicFixModel,
          this.sparklesModel,
          this.healModel);
    }
  }

}
