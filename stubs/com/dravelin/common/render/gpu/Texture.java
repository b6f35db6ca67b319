// Stand-in for the maker's renderer (com.dravelin.common.render.gpu.Texture), which is not in the
// project. The real class is a GL texture. This one keeps its pixels in memory, in an OpenCV Mat:
// what is loaded into it (a Mat as given, or a Bitmap as RGBA CV_8UC4) is what it hands back.
// A new texture holds zeros (CV_8UC1, CV_8UC2 or CV_8UC4 by Type). A draw into it, through an Fbo,
// copies the drawn source texture's pixels, scaled to its size, with no shader effect (see
// DynamicDrawer and TexturedRect); Fbo.clear fills it. Filter and wrap modes are only kept.
package com.dravelin.common.render.gpu;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.dravelin.common.render.DisposableObject;
import com.dravelin.common.render.types.Size;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfInt;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Texture implements DisposableObject {

  /** Pixel formats, by channel count. */
  public enum Type {
    R8Unorm(1),
    RG8Unorm(2),
    RGBA8Unorm(4);

    public final int channels;

    Type(int channels) {
      this.channels = channels;
    }
  }

  private final Type type;
  private Mat pixels;
  private boolean hasMipmaps;
  private int minFilter = GLES20.GL_NEAREST_MIPMAP_LINEAR;
  private int magFilter = GLES20.GL_LINEAR;
  private int wrapMode = GLES20.GL_REPEAT;

  /** An RGBA texture holding the bitmap's pixels. */
  public Texture(Bitmap bitmap) {
    this.type = Type.RGBA8Unorm;
    load(bitmap);
  }

  /** A texture of the given size holding zeros; {@code allocate} has no effect here. */
  public Texture(int width, int height, Type type, boolean allocate) {
    this.type = type;
    this.pixels = Mat.zeros(height, width, CvType.CV_8UC(type.channels));
  }

  public Texture(Size size, Type type, boolean allocate) {
    this(size.width(), size.height(), type, allocate);
  }

  /** A texture holding a copy of the mat. */
  public Texture(Type type, Mat mat) {
    this.type = type;
    load(mat);
  }

  public int getWidth() {
    return pixels.cols();
  }

  public int width() {
    return getWidth();
  }

  public int getHeight() {
    return pixels.rows();
  }

  public int height() {
    return getHeight();
  }

  public Size getSize() {
    return Size.of(getWidth(), getHeight());
  }

  public Size size() {
    return getSize();
  }

  /** (0, 0, width, height). */
  public RectF getBounds() {
    return new RectF(0, 0, getWidth(), getHeight());
  }

  public Type getType() {
    return type;
  }

  public Type getFormat() {
    return getType();
  }

  public void setMinMagFilters(int minFilter, int magFilter) {
    this.minFilter = minFilter;
    this.magFilter = magFilter;
  }

  public void setFilters(int minFilter, int magFilter) {
    setMinMagFilters(minFilter, magFilter);
  }

  public int getMinFilter() {
    return minFilter;
  }

  public void setWrapMode(int wrapMode) {
    this.wrapMode = wrapMode;
  }

  public void generateMipmaps() {
    hasMipmaps = true;
  }

  /** Index of the smallest mipmap level: 0 without mipmaps, floor(log2(longer side)) with. */
  public int getMaxMipmapLevel() {
    if (!hasMipmaps) {
      return 0;
    }
    return 31 - Integer.numberOfLeadingZeros(Math.max(getWidth(), getHeight()));
  }

  public int getMipmapLevels() {
    return getMaxMipmapLevel();
  }

  public int getMipmapWidth(int level) {
    return Math.max(1, getWidth() >> level);
  }

  public int getMipmapHeight(int level) {
    return Math.max(1, getHeight() >> level);
  }

  /** Replaces the pixels (and the size) with a copy of the mat. */
  public void load(Mat mat) {
    Mat previous = pixels;
    pixels = mat.clone();
    if (previous != null) {
      previous.release();
    }
  }

  public void loadMat(Mat mat) {
    load(mat);
  }

  public void loadFromMat(Mat mat) {
    load(mat);
  }

  public void updateFromMat(Mat mat) {
    load(mat);
  }

  /** Replaces the pixels (and the size) with the bitmap's, as RGBA. */
  public void load(Bitmap bitmap) {
    Mat mat = new Mat();
    Utils.bitmapToMat(bitmap, mat);
    load(mat);
    mat.release();
  }

  public void updateFromBitmap(Bitmap bitmap) {
    load(bitmap);
  }

  /** A copy of the pixels; the caller releases it. */
  public Mat toMat() {
    return pixels.clone();
  }

  public Mat readMat() {
    return toMat();
  }

  public Mat readToMat() {
    return toMat();
  }

  public Mat saveMat() {
    return toMat();
  }

  public Bitmap toBitmap() {
    return readBitmap(0);
  }

  /** The pixels of a mipmap level (level 0 is the texture itself) as an ARGB_8888 bitmap. */
  public Bitmap readBitmap(int level) {
    Mat rgba = toRgba(pixels);
    if (level > 0) {
      Imgproc.resize(rgba, rgba,
          new org.opencv.core.Size(getMipmapWidth(level), getMipmapHeight(level)), 0, 0,
          Imgproc.INTER_AREA);
    }
    Bitmap bitmap = Bitmap.createBitmap(rgba.cols(), rgba.rows(), Bitmap.Config.ARGB_8888);
    Utils.matToBitmap(rgba, bitmap);
    rgba.release();
    return bitmap;
  }

  /** A new texture with the same pixels and settings. */
  public Texture copy() {
    Texture copy = new Texture(type, pixels);
    copy.hasMipmaps = hasMipmaps;
    copy.minFilter = minFilter;
    copy.magFilter = magFilter;
    copy.wrapMode = wrapMode;
    return copy;
  }

  /** Fills every pixel with the colour (components 0..1), as an Fbo clear does. */
  void fill(Vector4 color) {
    pixels.setTo(new Scalar(color.x * 255.0, color.y * 255.0, color.z * 255.0, color.w * 255.0));
  }

  /**
   * Draws the source over every pixel, as a quad covering the viewport does: its pixels, as RGBA,
   * scaled to this size (rows in reverse order when {@code flipRows}), into this texture's channels.
   */
  void draw(Texture source, boolean flipRows) {
    Mat rgba = toRgba(source.pixels);
    Imgproc.resize(rgba, rgba, pixels.size(), 0, 0, Imgproc.INTER_AREA);
    if (flipRows) {
      Core.flip(rgba, rgba, 0);
    }
    int[] sameChannels = {0, 0, 1, 1, 2, 2, 3, 3};
    Core.mixChannels(List.of(rgba), List.of(pixels),
        new MatOfInt(Arrays.copyOf(sameChannels, 2 * pixels.channels())));
    rgba.release();
  }

  @Override
  public void dispose() {
    pixels.release();
  }

  private static Mat toRgba(Mat mat) {
    Mat bytes = new Mat();
    if (mat.depth() != CvType.CV_8U) {
      mat.convertTo(bytes, CvType.CV_8U);
    } else {
      mat.copyTo(bytes);
    }
    Mat rgba = new Mat();
    switch (bytes.channels()) {
      case 1:
        Imgproc.cvtColor(bytes, rgba, Imgproc.COLOR_GRAY2RGBA);
        break;
      case 2: {
        // Red and green from the two channels, no blue, opaque.
        List<Mat> channels = new ArrayList<>();
        Core.split(bytes, channels);
        channels.add(Mat.zeros(bytes.size(), CvType.CV_8UC1));
        channels.add(new Mat(bytes.size(), CvType.CV_8UC1, new Scalar(255)));
        Core.merge(channels, rgba);
        break;
      }
      case 3:
        Imgproc.cvtColor(bytes, rgba, Imgproc.COLOR_RGB2RGBA);
        break;
      default:
        bytes.copyTo(rgba);
        break;
    }
    bytes.release();
    return rgba;
  }
}
