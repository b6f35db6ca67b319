/*
 * Checks that SkyNetworkModelBuilder.build throws ModelImportException here, and that a
 * NeuralNetworkResultProvider started with that builder then gives a null result mat and can still
 * be released.
 */
package com.dravelin.quickshot.render.nn;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.dravelin.common.nn.ModelImportException;
import com.dravelin.common.render.gpu.Texture;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NeuralNetworkResultProviderTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void missingSkyModelEndsInNoMaskInsteadOfACrash() {
    assertThrows(ModelImportException.class,
        () -> new SkyNetworkModelBuilder(RuntimeEnvironment.getApplication()).build());

    NeuralNetworkResultProvider provider = new NeuralNetworkResultProvider();
    // start gets a 64x48 RGBA texture and a supplier of the builder, so the build happens inside
    // the provider.
    provider.start(new Texture(64, 48, Texture.Type.RGBA8Unorm, true),
        () -> new SkyNetworkModelBuilder(RuntimeEnvironment.getApplication()));

    assertNull(provider.getResultMat());
    provider.release();
  }
}
