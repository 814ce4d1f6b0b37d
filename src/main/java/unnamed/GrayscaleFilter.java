package unnamed;

import java.awt.image.RGBImageFilter;

public class GrayscaleFilter extends RGBImageFilter {

  public GrayscaleFilter() {
  }

  /** Maps a pixel to black or white by its luminance, dithering the mid tones **/
  public int filterRGB(int x, int y, int rgb) {
    // NTSC standard: Y/Luminance = 0.299r + 0.587g + 0.114b

    int r = rgb & 0xff0000;
    r = r>>16;
    r *= 299;

    int g = rgb & 0xff00;
    g *= 587;
    // Multiplying before the shift loses nothing, because the low eight bits are zero.
    g = g>>8;

    int b = rgb & 0xff;
    b *= 114;

    // The weights sum to 1000, so gray stays in 0..255: pure white gives 255000 / 1000 = 255.
    int gray = (r + g + b) / 1000;

    // Alpha is kept and the RGB bits start at zero, which is black.
    int grayscale = rgb & 0xff000000;

    if (gray <= 64) {
      // too dark, stays black
    } else if (gray >= 224)
    // too light, white
    {
      grayscale = grayscale | 0xffffff;
    } else if (gray <= 96 && (x % 2 != 0 || y % 2 != 0))
    // dark, stays black
    {
    } else if (gray <= 96)
    // dark, one pixel in four white
    {
      grayscale = grayscale | 0xffffff;
    } else if (gray <= 160 && ((x + y) % 2 == 0))
    // medium, checkerboard
    {
    } else if (x % 2 == 0 && y % 2 == 0)
    // light, one pixel in four stays black
    {
    } else {
      // white
      grayscale = grayscale | 0xffffff;
    }
    return grayscale;
  }

}
