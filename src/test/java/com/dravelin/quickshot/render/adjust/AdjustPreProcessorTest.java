package com.dravelin.quickshot.render.adjust;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.renderscript.Matrix4f;
import android.util.Pair;

import com.dravelin.quickshot.features.AdjustModel;
import com.dravelin.quickshot.render.ShaderInput;
import com.dravelin.quickshot.render.TonalCurvesProvider;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import kotlin.LazyKt;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdjustPreProcessorTest {
  private static final String[] CURVES = {"identity", "positiveHighlights", "negativeHighlights",
      "fillLight", "positiveShadows", "negativeShadows", "positiveBrightness",
      "negativeBrightness", "positiveContrast", "negativeContrast"};

  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  /** The curve PNGs are not in the repo: every curve is given as the 256-entry identity ramp. */
  private static AdjustPreProcessor processor() throws Exception {
    TonalCurvesProvider curves = new TonalCurvesProvider(RuntimeEnvironment.getApplication());
    for (String name : CURVES) {
      Mat ramp = new Mat(1, 256, CvType.CV_8UC1);
      for (int i = 0; i < 256; i++) {
        ramp.put(0, i, i);
      }
      Field field = TonalCurvesProvider.class.getDeclaredField(name + "$delegate");
      field.setAccessible(true);
      field.set(curves, LazyKt.lazyOf(ramp));
    }
    return new AdjustPreProcessor(curves);
  }

  @Test
  public void modelTurnsOnOnlyTheStagesItChanges() throws Exception {
    AdjustPreProcessor adjust = processor();
    AdjustModel model = AdjustModel.builder().setShadows(0.5f).setVignette(0.3f).build();

    ShaderInput input = adjust.createShaderInput(model, 0f);

    Map<String, Object> uniforms = new HashMap<>();
    for (Pair<String, Object> pair : input.getUniforms()) {
      uniforms.put(pair.first, pair.second);
    }
    assertEquals(true, uniforms.get("usesAdjustDetails"));
    assertEquals(false, uniforms.get("usesLight"));
    assertEquals(false, uniforms.get("usesTonalTransform"));
    assertEquals(true, uniforms.get("usesVignette"));
    assertEquals(256f, uniforms.get("lutSize"));
    // Identity curves blended with identity curves stay the identity.
    Mat details = input.getTextures().get("detailsLUT").toMat();
    assertEquals(128, details.get(0, 128)[0], 0);
  }

  @Test
  public void fullDesaturationMakesEveryChannelTheLuma() throws Exception {
    AdjustPreProcessor adjust = processor();
    Matrix4f neutral = adjust.buildTonalMatrix(new AdjustPreProcessor.TonalModel(0f, 0f, 0f, 0f));
    assertArrayEquals(new Matrix4f().getArray(), neutral.getArray(), 2e-3f);

    Matrix4f gray = adjust.buildTonalMatrix(new AdjustPreProcessor.TonalModel(0f, -1f, 0f, 0f));
    for (int column = 0; column < 3; column++) {
      assertEquals(gray.get(column, 0), gray.get(column, 1), 1e-3f);
      assertEquals(gray.get(column, 0), gray.get(column, 2), 1e-3f);
    }
    assertEquals(1f, gray.get(0, 0) + gray.get(1, 0) + gray.get(2, 0), 1e-3f);
  }
}
