package com.dravelin.quickshot.render.sky;

import static org.junit.Assert.assertEquals;

import com.dravelin.common.render.gpu.Texture;
import com.dravelin.quickshot.render.nn.NeuralNetworkResultProvider;
import com.dravelin.quickshot.render.util.AssetLoader;

import java.lang.reflect.Method;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyPreProcessorTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  private static float horizon(Mat mask) throws Exception {
    SkyPreProcessor sky = new SkyPreProcessor(new Texture(64, 64, Texture.Type.RGBA8Unorm, true),
        RuntimeEnvironment.getApplication(),
        new AssetLoader(RuntimeEnvironment.getApplication(), null),
        new NeuralNetworkResultProvider());
    Method computeHorizon = SkyPreProcessor.class.getDeclaredMethod("computeHorizon", Mat.class);
    computeHorizon.setAccessible(true);
    return (float) computeHorizon.invoke(sky, mask);
  }

  @Test
  public void horizonIsWhereTheLowestSkyRowsEnd() throws Exception {
    // Sky (255) fills the top 3/4 of a 512-row mask; it is scaled to 256 rows, so the lowest sky
    // row is 191 and the horizon 1 - 191/256.
    Mat mask = Mat.zeros(512, 400, CvType.CV_8UC1);
    mask.submat(new Rect(0, 0, 400, 384)).setTo(new Scalar(255));
    assertEquals(1 - 191 / 256f, horizon(mask), 1e-3f);

    // The average is over the lowest 20% of the columns' horizon rows, so one low peak counts.
    Mat uneven = Mat.zeros(256, 100, CvType.CV_8UC1);
    uneven.submat(new Rect(0, 0, 80, 128)).setTo(new Scalar(255));
    uneven.submat(new Rect(80, 0, 20, 192)).setTo(new Scalar(255));
    assertEquals(1 - 191 / 256f, horizon(uneven), 1e-3f);
  }
}
