/*
 * Tests AdjustPreProcessor built on TonalCurvesProvider's bundled curves: createShaderInput turns
 * an AdjustModel into named uniforms and textures, and buildTonalMatrix turns a TonalModel into a
 * colour matrix.
 */
package com.dravelin.quickshot.render.adjust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.renderscript.Matrix4f;
import android.util.Pair;

import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.render.ShaderInput;
import com.dravelin.quickshot.render.TonalCurvesProvider;

import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustPreProcessorTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  /** The bundled curves are identity ramps (placeholders for the missing curve art). */
  private static AdjustPreProcessor processor() {
    return new AdjustPreProcessor(new TonalCurvesProvider(RuntimeEnvironment.getApplication()));
  }

  @Test
  public void modelTurnsOnOnlyTheStagesItChanges() {
    AdjustPreProcessor adjust = processor();
    // Only shadows and vignette are set; every other field keeps its builder default.
    AdjustModel model = AdjustModel.builder().setShadows(0.5f).setVignette(0.3f).build();

    ShaderInput input = adjust.createShaderInput(model, 0f);

    // Uniforms come as a list of pairs; a map lets each flag be looked up by name.
    Map<String, Object> uniforms = new HashMap<>();
    for (Pair<String, Object> pair : input.getUniforms()) {
      uniforms.put(pair.first, pair.second);
    }
    // With shadows and vignette set, the details and vignette stages are on, while the light and
    // tonal stages stay off.
    assertEquals(true, uniforms.get("usesAdjustDetails"));
    assertEquals(false, uniforms.get("usesLight"));
    assertEquals(false, uniforms.get("usesTonalTransform"));
    assertEquals(true, uniforms.get("usesVignette"));
    // lutSize is stored as the float 256f, so the comparison is against a boxed Float.
    assertEquals(256f, uniforms.get("lutSize"));
    // Identity curves blended with identity curves stay the identity.
    Mat details = input.getTextures().get("detailsLUT").toMat();
    // In an identity ramp of 256 entries, entry 128 holds 128.
    assertEquals(128, details.get(0, 128)[0], 0);
  }

  @Test
  public void fullDesaturationMakesEveryChannelTheLuma() {
    AdjustPreProcessor adjust = processor();
    // All-zero tonal settings give the identity matrix to within 2e-3.
    Matrix4f neutral = adjust.buildTonalMatrix(new AdjustPreProcessor.TonalModel(0f, 0f, 0f, 0f));
    assertArrayEquals(new Matrix4f().getArray(), neutral.getArray(), 2e-3f);

    // With the second value at -1 the matrix must map every colour to a grey.
    Matrix4f gray = adjust.buildTonalMatrix(new AdjustPreProcessor.TonalModel(0f, -1f, 0f, 0f));
    // Matrix4f.get takes the column first, so within each input column the three output entries
    // must be equal, giving R, G and B the same weighted sum.
    for (int column = 0; column < 3; column++) {
      assertEquals(gray.get(column, 0), gray.get(column, 1), 1e-3f);
      assertEquals(gray.get(column, 0), gray.get(column, 2), 1e-3f);
    }
    // The three input weights add up to 1, so white stays white.
    assertEquals(1f, gray.get(0, 0) + gray.get(1, 0) + gray.get(2, 0), 1e-3f);
  }
}
