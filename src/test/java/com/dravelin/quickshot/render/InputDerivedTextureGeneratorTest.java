package com.dravelin.quickshot.render;

import static org.junit.Assert.assertEquals;

import com.dravelin.common.render.gpu.Texture;
import com.dravelin.common.render.types.Size;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputDerivedTextureGeneratorTest {
  @BeforeClass
  public static void loadOpenCv() {
    System.loadLibrary("opencv_java4");
  }

  @Test
  public void derivedTexturesHaveTheirFilterSizes() {
    InputDerivedTextureGenerator derived =
        new InputDerivedTextureGenerator(new Texture(200, 100, Texture.Type.RGBA8Unorm, true));

    assertEquals(Size.of(50, 25), derived.getGaussianTexture().getSize());
    assertEquals(Size.of(50, 50), derived.getFilteredTexture().getSize());
    assertEquals(Size.of(64, 64), derived.getLargeScaleTexture().getSize());
    assertEquals(Size.of(200, 100), derived.getContrastTexture().getSize());
    assertEquals(Texture.Type.RG8Unorm, derived.getContrastTexture().getType());
    derived.dispose();
  }
}
