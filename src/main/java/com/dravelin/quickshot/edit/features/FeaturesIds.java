/*
 * Static lookup tables that turn an asset's file name or id into a relative local path, a remote
 * download URL, or a yes/no membership answer. Sky and overlay names are each split between a map
 * of relative paths (under sky/ or overlays/) and a map of URLs, while filters have only relative
 * paths. allLocalPaths and allRemoteUrls fold these into one lookup for each source. Separate sets
 * answer membership, look ids resolve to JSON paths, and category keys map to their _none names.
 * Every field is built once during class initialization, in the order it is written.
 */
package com.dravelin.quickshot.edit.features;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

/**
 * Holds only static fields and declares no methods, so callers read the tables directly through
 * the class name. Looking up an unknown key with Map.get returns null rather than failing. Every
 * table is fixed after class loading, because Guava's ImmutableMap and ImmutableSet reject put,
 * add and remove with UnsupportedOperationException. Keys and set entries match by exact,
 * case-sensitive String equality. A name must therefore be passed with its extension and exact
 * capitalisation, for example "FNT01.jpg" and not "fnt01.jpg" or "FNT01".
 */
public final class FeaturesIds {

  /**
   * Maps a sky file name to its download URL; the last path segment of every URL equals its key.
   * For six prefixes (BSY, FNT, HAZ, SUN, VLT, XMS) only numbers 03 to 05 are listed here, because
   * 01 and 02 are in skyLocalPaths; the other prefixes list 01 to 05 here. Example: "HAZ01.jpg"
   * resolves only through skyLocalPaths, and "HAZ03.jpg" only through this map. This field is not
   * final. allRemoteUrls copies its entries and SECONDARY_SKY_IDS takes this reference during
   * initialization, so reassigning the field later reaches neither of them.
   */
  public static ImmutableMap<String, String> skyRemoteUrls =
      ImmutableMap.<String, String>builder()
          .put("ABL01.jpg", "https://cdn.example/android/Sky/Ablaze/ABL01.jpg")
          .put("ABL02.jpg", "https://cdn.example/android/Sky/Ablaze/ABL02.jpg")
          .put("ABL03.jpg", "https://cdn.example/android/Sky/Ablaze/ABL03.jpg")
          .put("ABL04.jpg", "https://cdn.example/android/Sky/Ablaze/ABL04.jpg")
          .put("ABL05.jpg", "https://cdn.example/android/Sky/Ablaze/ABL05.jpg")
          .put("BSY03.jpg", "https://cdn.example/android/Sky/Blue Sky/BSY03.jpg")
          .put("BSY04.jpg", "https://cdn.example/android/Sky/Blue Sky/BSY04.jpg")
          .put("BSY05.jpg", "https://cdn.example/android/Sky/Blue Sky/BSY05.jpg")
          .put("CEL01.jpg", "https://cdn.example/android/Sky/Celestial/CEL01.jpg")
          .put("CEL02.jpg", "https://cdn.example/android/Sky/Celestial/CEL02.jpg")
          .put("CEL03.jpg", "https://cdn.example/android/Sky/Celestial/CEL03.jpg")
          .put("CEL04.jpg", "https://cdn.example/android/Sky/Celestial/CEL04.jpg")
          .put("CEL05.jpg", "https://cdn.example/android/Sky/Celestial/CEL05.jpg")
          .put("FNT03.jpg", "https://cdn.example/android/Sky/Fantasy/FNT03.jpg")
          .put("FNT04.jpg", "https://cdn.example/android/Sky/Fantasy/FNT04.jpg")
          .put("FNT05.jpg", "https://cdn.example/android/Sky/Fantasy/FNT05.jpg")
          .put("HAZ03.jpg", "https://cdn.example/android/Sky/Haze/HAZ03.jpg")
          .put("HAZ04.jpg", "https://cdn.example/android/Sky/Haze/HAZ04.jpg")
          .put("HAZ05.jpg", "https://cdn.example/android/Sky/Haze/HAZ05.jpg")
          .put("NGT01.jpg", "https://cdn.example/android/Sky/Night/NGT01.jpg")
          .put("NGT02.jpg", "https://cdn.example/android/Sky/Night/NGT02.jpg")
          .put("NGT03.jpg", "https://cdn.example/android/Sky/Night/NGT03.jpg")
          .put("NGT04.jpg", "https://cdn.example/android/Sky/Night/NGT04.jpg")
          .put("NGT05.jpg", "https://cdn.example/android/Sky/Night/NGT05.jpg")
          .put("RNB01.jpg", "https://cdn.example/android/Sky/Rainbow/RNB01.jpg")
          .put("RNB02.jpg", "https://cdn.example/android/Sky/Rainbow/RNB02.jpg")
          .put("RNB03.jpg", "https://cdn.example/android/Sky/Rainbow/RNB03.jpg")
          .put("RNB04.jpg", "https://cdn.example/android/Sky/Rainbow/RNB04.jpg")
          .put("RNB05.jpg", "https://cdn.example/android/Sky/Rainbow/RNB05.jpg")
          .put("RMN01.jpg", "https://cdn.example/android/Sky/Romance/RMN01.jpg")
          .put("RMN02.jpg", "https://cdn.example/android/Sky/Romance/RMN02.jpg")
          .put("RMN03.jpg", "https://cdn.example/android/Sky/Romance/RMN03.jpg")
          .put("RMN04.jpg", "https://cdn.example/android/Sky/Romance/RMN04.jpg")
          .put("RMN05.jpg", "https://cdn.example/android/Sky/Romance/RMN05.jpg")
          .put("SNR01.jpg", "https://cdn.example/android/Sky/Sunrise/SNR01.jpg")
          .put("SNR02.jpg", "https://cdn.example/android/Sky/Sunrise/SNR02.jpg")
          .put("SNR03.jpg", "https://cdn.example/android/Sky/Sunrise/SNR03.jpg")
          .put("SNR04.jpg", "https://cdn.example/android/Sky/Sunrise/SNR04.jpg")
          .put("SNR05.jpg", "https://cdn.example/android/Sky/Sunrise/SNR05.jpg")
          .put("SNS01.jpg", "https://cdn.example/android/Sky/Sunset/SNS01.jpg")
          .put("SNS02.jpg", "https://cdn.example/android/Sky/Sunset/SNS02.jpg")
          .put("SNS03.jpg", "https://cdn.example/android/Sky/Sunset/SNS03.jpg")
          .put("SNS04.jpg", "https://cdn.example/android/Sky/Sunset/SNS04.jpg")
          .put("SNS05.jpg", "https://cdn.example/android/Sky/Sunset/SNS05.jpg")
          .put("SPK01.jpg", "https://cdn.example/android/Sky/Spooky/SPK01.jpg")
          .put("SPK02.jpg", "https://cdn.example/android/Sky/Spooky/SPK02.jpg")
          .put("SPK03.jpg", "https://cdn.example/android/Sky/Spooky/SPK03.jpg")
          .put("SPK04.jpg", "https://cdn.example/android/Sky/Spooky/SPK04.jpg")
          .put("SPK05.jpg", "https://cdn.example/android/Sky/Spooky/SPK05.jpg")
          .put("STM01.jpg", "https://cdn.example/android/Sky/Storm/STM01.jpg")
          .put("STM02.jpg", "https://cdn.example/android/Sky/Storm/STM02.jpg")
          .put("STM03.jpg", "https://cdn.example/android/Sky/Storm/STM03.jpg")
          .put("STM04.jpg", "https://cdn.example/android/Sky/Storm/STM04.jpg")
          .put("STM05.jpg", "https://cdn.example/android/Sky/Storm/STM05.jpg")
          .put("SUN03.jpg", "https://cdn.example/android/Sky/Sunny/SUN03.jpg")
          .put("SUN04.jpg", "https://cdn.example/android/Sky/Sunny/SUN04.jpg")
          .put("SUN05.jpg", "https://cdn.example/android/Sky/Sunny/SUN05.jpg")
          .put("VLT03.jpg", "https://cdn.example/android/Sky/Violet/VLT03.jpg")
          .put("VLT04.jpg", "https://cdn.example/android/Sky/Violet/VLT04.jpg")
          .put("VLT05.jpg", "https://cdn.example/android/Sky/Violet/VLT05.jpg")
          .put("XMS03.jpg", "https://cdn.example/android/Sky/Christmas/XMS03.jpg")
          .put("XMS04.jpg", "https://cdn.example/android/Sky/Christmas/XMS04.jpg")
          .put("XMS05.jpg", "https://cdn.example/android/Sky/Christmas/XMS05.jpg")
          .build();

  /**
   * Maps the bundled sky file names to "sky/" plus the key, for example "XMS02.jpg" to
   * "sky/XMS02.jpg". Each entry is number 01 or 02 of a prefix whose 03 to 05 are in
   * skyRemoteUrls. The two maps therefore share no key, so every sky name listed resolves through
   * exactly one of allLocalPaths and allRemoteUrls. The map is also exposed as SKY_IDS, which is
   * the same object, so any edit here changes that alias too.
   */
  public static final ImmutableMap<String, String> skyLocalPaths =
      ImmutableMap.<String, String>builder()
          .put("FNT01.jpg", "sky/FNT01.jpg")
          .put("FNT02.jpg", "sky/FNT02.jpg")
          .put("HAZ01.jpg", "sky/HAZ01.jpg")
          .put("HAZ02.jpg", "sky/HAZ02.jpg")
          .put("BSY01.jpg", "sky/BSY01.jpg")
          .put("BSY02.jpg", "sky/BSY02.jpg")
          .put("SUN01.jpg", "sky/SUN01.jpg")
          .put("SUN02.jpg", "sky/SUN02.jpg")
          .put("VLT01.jpg", "sky/VLT01.jpg")
          .put("VLT02.jpg", "sky/VLT02.jpg")
          .put("XMS01.jpg", "sky/XMS01.jpg")
          .put("XMS02.jpg", "sky/XMS02.jpg")
          .build();

  /**
   * A membership set of file names that is not derived from the sky maps. It lists some names from
   * skyLocalPaths ("FNT01.jpg" is here, "FNT02.jpg" is not) and many from skyRemoteUrls. It also
   * lists names with prefixes such as CLD, MTN and PLT that appear in no map in this class. Adding
   * an asset to a sky map does not add it here, and the reverse holds as well. Membership checks
   * do not depend on the listed order, which only sets the iteration order.
   */
  public static final ImmutableSet<String> lockedFileNames =
      ImmutableSet.of(
          "VLT01.jpg",
          "VLT05.jpg",
          "VLT04.jpg",
          "VLT03.jpg",
          "HAZ01.jpg",
          "HAZ03.jpg",
          "HAZ04.jpg",
          "HAZ05.jpg",
          "BSY02.jpg",
          "BSY03.jpg",
          "BSY04.jpg",
          "BSY05.jpg",
          "SUN02.jpg",
          "SUN03.jpg",
          "SUN04.jpg",
          "SUN05.jpg",
          "FNT01.jpg",
          "FNT03.jpg",
          "FNT04.jpg",
          "FNT05.jpg",
          "SNR02.jpg",
          "SNR03.jpg",
          "SNR04.jpg",
          "SNR05.jpg",
          "SNS02.jpg",
          "SNS03.jpg",
          "SNS04.jpg",
          "SNS05.jpg",
          "NGT01.jpg",
          "NGT03.jpg",
          "NGT04.jpg",
          "NGT05.jpg",
          "CEL02.jpg",
          "CEL03.jpg",
          "CEL04.jpg",
          "CEL05.jpg",
          "ABL01.jpg",
          "ABL03.jpg",
          "ABL04.jpg",
          "ABL05.jpg",
          "SPK02.jpg",
          "SPK03.jpg",
          "SPK04.jpg",
          "SPK05.jpg",
          "CLD01.jpg",
          "CLD03.jpg",
          "CLD04.jpg",
          "CLD05.jpg",
          "MTN02.jpg",
          "MTN03.jpg",
          "MTN04.jpg",
          "MTN05.jpg",
          "PLT01.jpg",
          "PLT03.jpg",
          "PLT04.jpg",
          "PLT05.jpg",
          "RNB01.jpg",
          "RNB03.jpg",
          "RNB04.jpg",
          "RNB05.jpg",
          "CLR01.jpg",
          "CLR03.jpg",
          "CLR04.jpg",
          "CLR05.jpg",
          "VLC01.jpg",
          "VLC03.jpg",
          "VLC04.jpg",
          "VLC05.jpg",
          "PST01.jpg",
          "PST03.jpg",
          "PST04.jpg",
          "PST05.jpg",
          "XMS01.jpg",
          "XMS02.jpg",
          "XMS03.jpg",
          "XMS04.jpg",
          "XMS05.jpg");

  /**
   * A membership set of filter keys; checked one by one, every entry is also a key of
   * filterLocalPaths. Each entry keeps the exact form that map uses, either a bare id such as
   * "FA2" with no extension or a full name such as "FD07.jpg" or "earth.jpg". A test for "FA2.jpg"
   * therefore misses, even though the path of "FA2" is "filters/FA2.jpg". Keys of filterLocalPaths
   * that are not listed, such as "FA1" or "BW10.jpg", are absent from this set. Keeping every
   * entry a filterLocalPaths key means matching that key character for character.
   */
  public static final ImmutableSet<String> lockedFilterNames =
      ImmutableSet.of(
          "FA2",
          "FA3",
          "FA4",
          "FA5",
          "FD07.jpg",
          "VI2",
          "VI3",
          "VI5",
          "VB06.jpg",
          "VB08.jpg",
          "VB09.jpg",
          "earth.jpg",
          "k1Brandon.jpg",
          "k1Landscape.jpg",
          "k1Sunset.jpg",
          "redCrush.jpg",
          "tony.jpg",
          "PO1",
          "PO2",
          "PO3",
          "PO5",
          "PR06.jpg",
          "PR07.jpg",
          "PR08.jpg",
          "PR09.jpg",
          "UR1",
          "UR2",
          "UR4",
          "BW3",
          "BW5",
          "BW6",
          "BW06.jpg",
          "BW07.jpg",
          "BW08.jpg",
          "BW09.jpg",
          "BW11.jpg",
          "FI1",
          "FI3",
          "FI4",
          "FI6",
          "FL06.jpg",
          "FL08.jpg",
          "BR2",
          "BR4",
          "BR5",
          "BR06.jpg",
          "BR07.jpg",
          "NE1",
          "NE2",
          "NE3",
          "NE4",
          "NT06.jpg",
          "NT07.jpg",
          "NT08.jpg",
          "NT09.jpg",
          "CO2",
          "CO3",
          "CO06.jpg",
          "CO07.jpg",
          "CO08.jpg",
          "WA1",
          "WA2",
          "WA3",
          "WM05.jpg",
          "WM06.jpg",
          "WM07.jpg",
          "WM08.jpg");

  /**
   * Maps each filter key to a relative path under filters/, and no single string rule rebuilds a
   * path from its key. A bare id gains ".jpg" ("FA1" to "filters/FA1.jpg"), and a key already
   * ending in ".jpg" keeps its name ("BW06.jpg" to "filters/BW06.jpg"). Ten named keys point to
   * numbered files instead, from "earth.jpg" to "filters/TN01.jpg" through "tony.jpg" to
   * "filters/TN10.jpg", so callers must look the path up. A bare id and a .jpg name with the same
   * letters are separate keys, for example "BW6" and "BW06.jpg". This field is not final;
   * allLocalPaths copies its entries at initialization.
   */
  public static ImmutableMap<String, String> filterLocalPaths =
      ImmutableMap.<String, String>builder()
          .put("BR06.jpg", "filters/BR06.jpg")
          .put("BR07.jpg", "filters/BR07.jpg")
          .put("BW06.jpg", "filters/BW06.jpg")
          .put("BW07.jpg", "filters/BW07.jpg")
          .put("BW08.jpg", "filters/BW08.jpg")
          .put("BW09.jpg", "filters/BW09.jpg")
          .put("BW10.jpg", "filters/BW10.jpg")
          .put("BW11.jpg", "filters/BW11.jpg")
          .put("CO05.jpg", "filters/CO05.jpg")
          .put("CO06.jpg", "filters/CO06.jpg")
          .put("CO07.jpg", "filters/CO07.jpg")
          .put("CO08.jpg", "filters/CO08.jpg")
          .put("FL06.jpg", "filters/FL06.jpg")
          .put("FL07.jpg", "filters/FL07.jpg")
          .put("FL08.jpg", "filters/FL08.jpg")
          .put("NT06.jpg", "filters/NT06.jpg")
          .put("NT07.jpg", "filters/NT07.jpg")
          .put("NT08.jpg", "filters/NT08.jpg")
          .put("NT09.jpg", "filters/NT09.jpg")
          .put("PR06.jpg", "filters/PR06.jpg")
          .put("PR07.jpg", "filters/PR07.jpg")
          .put("PR08.jpg", "filters/PR08.jpg")
          .put("PR09.jpg", "filters/PR09.jpg")
          .put("VB06.jpg", "filters/VB06.jpg")
          .put("VB07.jpg", "filters/VB07.jpg")
          .put("VB08.jpg", "filters/VB08.jpg")
          .put("VB09.jpg", "filters/VB09.jpg")
          .put("WM05.jpg", "filters/WM05.jpg")
          .put("WM06.jpg", "filters/WM06.jpg")
          .put("WM07.jpg", "filters/WM07.jpg")
          .put("WM08.jpg", "filters/WM08.jpg")
          .put("FA1", "filters/FA1.jpg")
          .put("FA2", "filters/FA2.jpg")
          .put("FA3", "filters/FA3.jpg")
          .put("FA4", "filters/FA4.jpg")
          .put("FA5", "filters/FA5.jpg")
          .put("FD06.jpg", "filters/FD06.jpg")
          .put("FD07.jpg", "filters/FD07.jpg")
          .put("VI1", "filters/VI1.jpg")
          .put("VI2", "filters/VI2.jpg")
          .put("VI3", "filters/VI3.jpg")
          .put("VI4", "filters/VI4.jpg")
          .put("VI5", "filters/VI5.jpg")
          .put("PO1", "filters/PO1.jpg")
          .put("PO2", "filters/PO2.jpg")
          .put("PO3", "filters/PO3.jpg")
          .put("PO4", "filters/PO4.jpg")
          .put("PO5", "filters/PO5.jpg")
          .put("UR1", "filters/UR1.jpg")
          .put("UR2", "filters/UR2.jpg")
          .put("UR3", "filters/UR3.jpg")
          .put("UR4", "filters/UR4.jpg")
          .put("BW1", "filters/BW1.jpg")
          .put("BW2", "filters/BW2.jpg")
          .put("BW3", "filters/BW3.jpg")
          .put("BW5", "filters/BW5.jpg")
          .put("BW6", "filters/BW6.jpg")
          .put("FI1", "filters/FI1.jpg")
          .put("FI3", "filters/FI3.jpg")
          .put("FI4", "filters/FI4.jpg")
          .put("FI6", "filters/FI6.jpg")
          .put("FI5", "filters/FI5.jpg")
          .put("BR1", "filters/BR1.jpg")
          .put("BR2", "filters/BR2.jpg")
          .put("BR3", "filters/BR3.jpg")
          .put("BR4", "filters/BR4.jpg")
          .put("BR5", "filters/BR5.jpg")
          .put("NE1", "filters/NE1.jpg")
          .put("NE2", "filters/NE2.jpg")
          .put("NE3", "filters/NE3.jpg")
          .put("NE4", "filters/NE4.jpg")
          .put("NE5", "filters/NE5.jpg")
          .put("CO1", "filters/CO1.jpg")
          .put("CO2", "filters/CO2.jpg")
          .put("CO3", "filters/CO3.jpg")
          .put("CO4", "filters/CO4.jpg")
          .put("WA1", "filters/WA1.jpg")
          .put("WA2", "filters/WA2.jpg")
          .put("WA3", "filters/WA3.jpg")
          .put("WA4", "filters/WA4.jpg")
          .put("earth.jpg", "filters/TN01.jpg")
          .put("elemental.jpg", "filters/TN02.jpg")
          .put("k1Brandon.jpg", "filters/TN03.jpg")
          .put("k1Landscape.jpg", "filters/TN04.jpg")
          .put("k1OrangeAndTeal.jpg", "filters/TN05.jpg")
          .put("k1Portrait.jpg", "filters/TN06.jpg")
          .put("k1Sunset.jpg", "filters/TN07.jpg")
          .put("pastelLut1.jpg", "filters/TN08.jpg")
          .put("redCrush.jpg", "filters/TN09.jpg")
          .put("tony.jpg", "filters/TN10.jpg")
          .build();

  /**
   * Maps bundled overlay file names to "overlays/" plus the key, for example "CM05.jpg" to
   * "overlays/CM05.jpg". Within a series, the bundled numbers are missing from overlayRemoteUrls.
   * SB01 and SL01 are here while SB02 to SB10 and SL02 to SL08 are remote. CM05 and CM06 are here
   * while CM01 to CM04 and CM07 are remote. No key here repeats in overlayRemoteUrls, so each such
   * name has a single source.
   */
  public static final ImmutableMap<String, String> bundledOverlayPaths =
      ImmutableMap.<String, String>builder()
          .put("SB01.jpg", "overlays/SB01.jpg")
          .put("SL01.jpg", "overlays/SL01.jpg")
          .put("Overlays-SP01.jpg", "overlays/Overlays-SP01.jpg")
          .put("Overlays-ES01.jpg", "overlays/Overlays-ES01.jpg")
          .put("Overlays-MD01.jpg", "overlays/Overlays-MD01.jpg")
          .put("Overlays-ES02.jpg", "overlays/Overlays-ES02.jpg")
          .put("Overlays-MD06.jpg", "overlays/Overlays-MD06.jpg")
          .put("Overlays-MD07.jpg", "overlays/Overlays-MD07.jpg")
          .put("Overlays-LF01.jpg", "overlays/Overlays-LF01.jpg")
          .put("CM05.jpg", "overlays/CM05.jpg")
          .put("CM06.jpg", "overlays/CM06.jpg")
          .build();

  /**
   * Maps overlay file names to download URLs, and the last path segment of each URL equals its
   * key, including the one ".png" key, "Overlays-WE04.png". Entries are not grouped by series:
   * Essentials names sit among Sparkle and Lens Flare ones. That affects only the iteration order
   * of this map and of allRemoteUrls, never lookups. Its keys must stay distinct from those of
   * skyRemoteUrls and extraOverlayRemoteUrls. allRemoteUrls merges all three, and
   * ImmutableMap.Builder.build throws IllegalArgumentException on a repeated key, which fails
   * class initialization.
   */
  public static final ImmutableMap<String, String> overlayRemoteUrls =
      ImmutableMap.<String, String>builder()
          .put("SB02.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB02.jpg")
          .put("SB03.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB03.jpg")
          .put("SB04.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB04.jpg")
          .put("SB05.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB05.jpg")
          .put("SB06.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB06.jpg")
          .put("SB07.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB07.jpg")
          .put("SB08.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB08.jpg")
          .put("SB09.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB09.jpg")
          .put("SB10.jpg", "https://cdn.example/android/Overlays/Shadow Blinds/SB10.jpg")
          .put("SL02.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL02.jpg")
          .put("SL03.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL03.jpg")
          .put("SL04.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL04.jpg")
          .put("SL05.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL05.jpg")
          .put("SL06.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL06.jpg")
          .put("SL07.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL07.jpg")
          .put("SL08.jpg", "https://cdn.example/android/Overlays/Shadow Leaves/SL08.jpg")
          .put("Overlays-SP15.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP15.jpg")
          .put("Overlays-SP02.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP02.jpg")
          .put("Overlays-SP03.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP03.jpg")
          .put("Overlays-ES08.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES08.jpg")
          .put("Overlays-SP04.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP04.jpg")
          .put("Overlays-SP05.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP05.jpg")
          .put("Overlays-SP06.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP06.jpg")
          .put("Overlays-SP07.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP07.jpg")
          .put("Overlays-SP08.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP08.jpg")
          .put("Overlays-SP09.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP09.jpg")
          .put("Overlays-SP11.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP11.jpg")
          .put("Overlays-SP13.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP13.jpg")
          .put("Overlays-ES13.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES13.jpg")
          .put("Overlays-SP12.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP12.jpg")
          .put("Overlays-SP10.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP10.jpg")
          .put("Overlays-SP14.jpg", "https://cdn.example/android/Overlays/Sparkle/Overlays-SP14.jpg")
          .put("Overlays-MD03.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD03.jpg")
          .put("Overlays-MD09.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD09.jpg")
          .put("Overlays-MD12.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD12.jpg")
          .put("Overlays-LF15.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF15.jpg")
          .put("Overlays-LF02.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF02.jpg")
          .put("Overlays-LF04.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF04.jpg")
          .put("Overlays-ES12.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES12.jpg")
          .put("Overlays-LF05.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF05.jpg")
          .put("Overlays-LF07.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF07.jpg")
          .put("Overlays-LF09.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF09.jpg")
          .put("Overlays-LF10.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF10.jpg")
          .put("Overlays-LF12.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF12.jpg")
          .put("Overlays-WE01.jpg", "https://cdn.example/android/Overlays/Weather/Overlays-WE01.jpg")
          .put("Overlays-ES03.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES03.jpg")
          .put("Overlays-ES06.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES06.jpg")
          .put("Overlays-WE02.jpg", "https://cdn.example/android/Overlays/Weather/Overlays-WE02.jpg")
          .put("Overlays-WE03.jpg", "https://cdn.example/android/Overlays/Weather/Overlays-WE03.jpg")
          .put("Overlays-WE04.png", "https://cdn.example/android/Overlays/Weather/Overlays-WE04.png")
          .put("Overlays-WE05.jpg", "https://cdn.example/android/Overlays/Weather/Overlays-WE05.jpg")
          .put("CM01.jpg", "https://cdn.example/android/Overlays/Christmas/CM01.jpg")
          .put("CM02.jpg", "https://cdn.example/android/Overlays/Christmas/CM02.jpg")
          .put("CM03.jpg", "https://cdn.example/android/Overlays/Christmas/CM03.jpg")
          .put("CM04.jpg", "https://cdn.example/android/Overlays/Christmas/CM04.jpg")
          .put("CM07.jpg", "https://cdn.example/android/Overlays/Christmas/CM07.jpg")
          .build();

  /**
   * Bundled overlay paths kept apart from bundledOverlayPaths, again formed as "overlays/" plus
   * the key. ELEMENT_IDS exposes this map alone, while allLocalPaths also merges it. Its names
   * fill gaps in the same series: "Overlays-MD08.jpg" is here, MD06 and MD07 are in
   * bundledOverlayPaths, and MD09 is remote. A key repeated from filterLocalPaths, skyLocalPaths
   * or bundledOverlayPaths would make allLocalPaths fail to build.
   */
  public static final ImmutableMap<String, String> extraBundledOverlayPaths = ImmutableMap.<String, String>builder()
          .put("Overlays-MD08.jpg", "overlays/Overlays-MD08.jpg")
          .put("Overlays-ES07.jpg", "overlays/Overlays-ES07.jpg")
          .put("Overlays-MD10.jpg", "overlays/Overlays-MD10.jpg")
          .put("Overlays-LF03.jpg", "overlays/Overlays-LF03.jpg")
          .put("Overlays-LF06.jpg", "overlays/Overlays-LF06.jpg")
          .put("Overlays-ES09.jpg", "overlays/Overlays-ES09.jpg")
          .build();

  /**
   * Download URLs exposed alone as SECONDARY_ELEMENT_IDS and merged last into allRemoteUrls; each
   * key is again the URL's final path segment. Besides Mood, Lens Flare and Essentials names, it
   * holds the RMC01 to RMC10 series and one ".png" key, "Overlays-ES11.png". The Mood numbers here
   * (02, 04, 05, 11) are absent from overlayRemoteUrls (03, 09, 12), which keeps the merge in
   * allRemoteUrls free of repeated keys.
   */
  public static final ImmutableMap<String, String> extraOverlayRemoteUrls = ImmutableMap.<String, String>builder()
          .put("Overlays-MD02.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD02.jpg")
          .put("Overlays-MD04.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD04.jpg")
          .put("Overlays-MD05.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD05.jpg")
          .put("Overlays-MD11.jpg", "https://cdn.example/android/Overlays/Mood/Overlays-MD11.jpg")
          .put("Overlays-LF08.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF08.jpg")
          .put("Overlays-LF11.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF11.jpg")
          .put("Overlays-LF13.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF13.jpg")
          .put("Overlays-LF14.jpg", "https://cdn.example/android/Overlays/Lens Flare/Overlays-LF14.jpg")
          .put("Overlays-ES05.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES05.jpg")
          .put("Overlays-ES15.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES15.jpg")
          .put("Overlays-ES04.jpg", "https://cdn.example/android/Overlays/Essentials/Overlays-ES04.jpg")
          .put("Overlays-ES11.png", "https://cdn.example/android/Overlays/Essentials/Overlays-ES11.png")
          .put("RMC01.jpg", "https://cdn.example/android/Overlays/Romance/RMC01.jpg")
          .put("RMC02.jpg", "https://cdn.example/android/Overlays/Romance/RMC02.jpg")
          .put("RMC03.jpg", "https://cdn.example/android/Overlays/Romance/RMC03.jpg")
          .put("RMC04.jpg", "https://cdn.example/android/Overlays/Romance/RMC04.jpg")
          .put("RMC05.jpg", "https://cdn.example/android/Overlays/Romance/RMC05.jpg")
          .put("RMC06.jpg", "https://cdn.example/android/Overlays/Romance/RMC06.jpg")
          .put("RMC07.jpg", "https://cdn.example/android/Overlays/Romance/RMC07.jpg")
          .put("RMC08.jpg", "https://cdn.example/android/Overlays/Romance/RMC08.jpg")
          .put("RMC09.jpg", "https://cdn.example/android/Overlays/Romance/RMC09.jpg")
          .put("RMC10.jpg", "https://cdn.example/android/Overlays/Romance/RMC10.jpg")
          .build();

  /**
   * A membership set of overlay file names written out by hand, not derived from the overlay maps,
   * so changes to those maps do not change it. It spans all four overlay maps: "Overlays-LF01.jpg"
   * is bundled, "SB02.jpg" is remote, "Overlays-MD08.jpg" is extra bundled and "Overlays-LF13.jpg"
   * is extra remote. Many mapped names are not in it, among them "SB01.jpg", every CM and RMC name
   * and every Overlays-ES name. A name that resolves to a path or URL is therefore not always a
   * member here.
   */
  public static final ImmutableSet<String> overlayFileNames =
      ImmutableSet.of(
          "SB02.jpg",
          "SB03.jpg",
          "SB04.jpg",
          "SB05.jpg",
          "SB06.jpg",
          "SB07.jpg",
          "SB08.jpg",
          "SB09.jpg",
          "SB10.jpg",
          "SL02.jpg",
          "SL03.jpg",
          "SL04.jpg",
          "SL05.jpg",
          "SL06.jpg",
          "SL07.jpg",
          "SL08.jpg",
          "SB10.jpg",
          "Overlays-LF01.jpg",
          "Overlays-LF02.jpg",
          "Overlays-LF03.jpg",
          "Overlays-LF04.jpg",
          "Overlays-LF05.jpg",
          "Overlays-LF06.jpg",
          "Overlays-LF07.jpg",
          "Overlays-LF08.jpg",
          "Overlays-MD01.jpg",
          "Overlays-MD02.jpg",
          "Overlays-MD03.jpg",
          "Overlays-MD04.jpg",
          "Overlays-MD05.jpg",
          "Overlays-SP01.jpg",
          "Overlays-SP02.jpg",
          "Overlays-SP03.jpg",
          "Overlays-SP04.jpg",
          "Overlays-SP05.jpg",
          "Overlays-SP06.jpg",
          "Overlays-WE01.jpg",
          "Overlays-WE02.jpg",
          "Overlays-WE03.jpg",
          "Overlays-WE04.png",
          "Overlays-WE05.jpg",
          "Overlays-SP07.jpg",
          "Overlays-SP08.jpg",
          "Overlays-MD06.jpg",
          "Overlays-LF09.jpg",
          "Overlays-SP09.jpg",
          "Overlays-SP11.jpg",
          "Overlays-SP12.jpg",
          "Overlays-SP13.jpg",
          "Overlays-SP14.jpg",
          "Overlays-MD07.jpg",
          "Overlays-MD08.jpg",
          "Overlays-MD09.jpg",
          "Overlays-MD10.jpg",
          "Overlays-MD11.jpg",
          "Overlays-MD12.jpg",
          "Overlays-LF13.jpg",
          "Overlays-LF14.jpg");

  /**
   * Merges every download map into one lookup from file name to URL, in the order sky, overlays,
   * extra overlays; that insertion order carries through to iteration. The three source fields
   * must stay declared above this one. Static fields initialize in written order, and putAll on a
   * field not yet assigned would receive null and throw NullPointerException. A key present in two
   * sources makes build throw IllegalArgumentException, so the class fails to load. Example:
   * get("STM02.jpg") returns its Storm URL, while get("FA1") returns null because filters have no
   * remote entry.
   */
  public static ImmutableMap<String, String> allRemoteUrls = ImmutableMap.<String, String>builder()
          .putAll(skyRemoteUrls)
          .putAll(overlayRemoteUrls)
          .putAll(extraOverlayRemoteUrls)
          .build();

  /**
   * Merges the four relative-path maps in the order filters, sky, bundled overlays, extra bundled
   * overlays. Filter, sky and overlay names share one key space here, so a name must be unique
   * across all four sources or build throws IllegalArgumentException during class initialization.
   * Sample lookups: get("earth.jpg") gives "filters/TN01.jpg", and get("BSY01.jpg") gives
   * "sky/BSY01.jpg". get("Overlays-ES09.jpg") gives "overlays/Overlays-ES09.jpg", and
   * get("BSY03.jpg") gives null because that sky name is only remote. The same declaration-order
   * rule as allRemoteUrls applies.
   */
  public static final ImmutableMap<String, String> allLocalPaths =
      ImmutableMap.<String, String>builder()
          .putAll(filterLocalPaths)
          .putAll(skyLocalPaths)
          .putAll(bundledOverlayPaths)
          .putAll(extraBundledOverlayPaths)
          .build();

  /**
   * Maps a look id, written as an upper-case hyphenated UUID string, to a relative JSON path under
   * looks/. Each file name there is a two-letter group plus a two-digit number; the first entry,
   * for example, resolves to "looks/sh01.json". Lookups compare strings exactly. An id in lower
   * case, which is what java.util.UUID.toString produces, finds nothing unless it is upper-cased
   * first. Every path here is distinct, and a repeated id would make build throw during class
   * initialization.
   */
  public static final ImmutableMap<String, String> lookPaths =
      ImmutableMap.<String, String>builder()
          .put("929C8AD5-98F7-4F52-9D17-9219A5CD00C7", "looks/sh01.json")
          .put("B4E0840E-E932-4676-805A-1CEC1BB5E390", "looks/sh02.json")
          .put("6540D87A-71D5-46FE-BB6D-1D09B784515F", "looks/sh03.json")
          .put("15A21210-431D-470F-B0E1-2804A3D0C7CF", "looks/sh04.json")
          .put("4014714A-3A0F-41BC-8BF4-089869B11921", "looks/sh05.json")
          .put("3F16C429-C38F-4AF5-890C-646B374BC19C", "looks/sh06.json")
          .put("5ED832F9-387F-4F52-8603-B490C2915615", "looks/nt01.json")
          .put("683C1579-D304-4D98-B277-65486119443D", "looks/nt02.json")
          .put("1FA4BA71-C1D0-4686-B07B-BE4838DBFDE4", "looks/nt03.json")
          .put("4FAB9879-D6AC-4CB6-B0EF-F1BCFB57D4F9", "looks/nt04.json")
          .put("ED6D5879-2875-4FF2-BBD1-0C4032F2DFCC", "looks/bw01.json")
          .put("23C261BF-3A76-4434-B70B-921D7867749D", "looks/bw02.json")
          .put("4B5666BA-EB1F-4EB1-89DC-F20F62501ACB", "looks/bw03.json")
          .put("F23C00A5-F658-4996-B765-1BCE12044100", "looks/bw04.json")
          .put("385F30B0-ABC8-4D0B-A42D-319A60BE2303", "looks/da01.json")
          .put("70F6BCE3-15CA-4A75-B5BE-044546BB8B4B", "looks/da02.json")
          .put("A5634C71-4885-4877-B3F5-0299C6B80B79", "looks/da03.json")
          .put("91D3C992-AEEB-436C-BEFB-3EA1C57AA65F", "looks/da04.json")
          .put("E7632477-FFFC-4756-979A-F3BFDBD1BFC4", "looks/du01.json")
          .put("DA6EBADE-A708-499E-A6BE-3D79F51F52C7", "looks/du02.json")
          .put("DAB96A63-EF69-43A5-BC6A-80D410EED05F", "looks/du03.json")
          .put("3361CFE3-9B47-40CF-9AA2-30F5FDB51662", "looks/du04.json")
          .put("9D9D4F26-5649-4CC7-A4A5-693444951F8B", "looks/du05.json")
          .put("1A7FC814-2173-45D3-BE96-B8846E1D484B", "looks/du06.json")
          .put("F9BFCFC0-A3FC-4DFD-B127-5B9C682CACF5", "looks/ll01.json")
          .put("964C6CDA-C511-44C2-BF83-E3864E33B7B9", "looks/ll02.json")
          .put("1EA7AFCB-EABB-492D-B3D9-086A937899CF", "looks/ll03.json")
          .put("4DC92BAD-D772-463A-BB03-A2BD40F6E25D", "looks/ll04.json")
          .put("C8339C3A-D76B-40E9-9B09-45C8F81051EC", "looks/ll05.json")
          .put("344F794A-0690-4540-A634-5D6458ED5F5E", "looks/ll06.json")
          .put("EE236A02-4905-4914-A298-18C7C322E4C6", "looks/lv01.json")
          .put("958D1C4B-8B9E-485C-BFC8-E87D46172879", "looks/lv02.json")
          .put("B23E6CBE-1463-4E4D-AEAB-A1093DF969C9", "looks/lv03.json")
          .put("376E8499-6B4F-4E50-8AF7-E8ABCEE2935C", "looks/lv04.json")
          .put("0FCD2517-9A7C-43C7-88B4-FCF6681A0604", "looks/lv05.json")
          .put("9B404E44-F858-401E-9E81-5A1E9B7BB420", "looks/lv06.json")
          .put("EA18B225-71F5-4E01-8F64-F50A4878C4EA", "looks/sp01.json")
          .put("80E30AC3-CB97-4F56-A849-158CDA2ABD64", "looks/sp02.json")
          .put("337B166E-5ABA-431B-A528-54F59A5BC969", "looks/sp03.json")
          .put("F1291871-5172-4EEB-BA1C-ADF30F54D2C7", "looks/sp04.json")
          .put("B300DDF8-54C5-4BAD-B8D5-5263C96BB4BA", "looks/sp05.json")
          .put("68948496-CCCD-4F35-AE11-169034FD5501", "looks/ww01.json")
          .put("06D16797-DB35-4468-9DFB-5212140A3D18", "looks/ww02.json")
          .put("4F91ADFA-61F0-405F-8FC0-E1D2E388F92A", "looks/ww03.json")
          .put("02855E01-2A0F-4DB7-9798-E69EF26ED4F7", "looks/ww04.json")
          .put("A645E6A5-6160-435B-A19C-C11AD434E915", "looks/en01.json")
          .put("5FE7BFC6-4691-410F-8AF5-8838B3ACC8A8", "looks/en02.json")
          .put("CEE2275C-C6E0-4F3B-A517-A24F7CD633A5", "looks/en03.json")
          .put("4055D3AA-90A3-4FA1-911B-EE4E03C4D514", "looks/en04.json")
          .put("F2583B2D-BB61-43E5-84A9-0AEF3B1F4FFB", "looks/en05.json")
          .put("574D41BD-2C1F-44F8-BFAB-A3448D537C35", "looks/en06.json")
          .put("24AEFDC5-AA7B-4D75-B089-F337439E450A", "looks/fa01.json")
          .put("0EFC12FA-E418-4A0B-A717-56604D9B758F", "looks/fa02.json")
          .put("96BF8A6B-3137-43A9-B92D-A822114D1295", "looks/fa03.json")
          .put("FC76A335-E513-4AF1-80AC-86994B67D059", "looks/fa04.json")
          .put("F5CEA8FC-4398-46D2-85F9-373344AE4270", "looks/fa05.json")
          .put("88804767-C2F4-43FE-8E3B-5CDD6BA28D31", "looks/fa06.json")
          .put("8FDFB261-ED48-4D1C-A422-E26303B3D16E", "looks/fd01.json")
          .put("0E772646-604E-439D-9035-4386A8AD4F1C", "looks/fd02.json")
          .put("A7269590-31A9-4670-AF72-D68A7288A043", "looks/fd03.json")
          .put("92FD4D83-EDD9-4AFD-A53E-1208899C38B9", "looks/fd04.json")
          .put("0E351D69-320A-4B85-BEC1-A123B1FE3A92", "looks/fd05.json")
          .put("2EF2CEED-16CB-4E61-9830-2121E924A6A3", "looks/fw01.json")
          .put("C153CEDC-61DD-43B4-9114-82460A790BCC", "looks/fw02.json")
          .put("4B814E4F-C85C-482F-82AA-B5C39F967C32", "looks/fw03.json")
          .put("79C7C113-9B92-476F-94D6-BE8B66AB6FA6", "looks/fw04.json")
          .put("E8085265-D056-468A-AA68-3BF09B648DB3", "looks/fw05.json")
          .put("8F6EBB7E-B5A0-47FC-AFC5-7958E7F671C4", "looks/rb01.json")
          .put("43352273-3735-40EA-BA19-EFC32E806ED0", "looks/rb02.json")
          .put("B572C48E-BE98-4096-8EAC-EEB9E8930417", "looks/rb03.json")
          .put("345F6CD7-CC58-404F-851C-F06E14E33877", "looks/rb04.json")
          .put("879B6C74-FB0F-4053-A8C4-B76D0C7094EF", "looks/rb05.json")
          .put("56ABD010-A6A7-420E-95AF-A379AA44A544", "looks/rb06.json")
          .put("9F3C3EB8-1AF6-47BE-938A-D5E00BC14C87", "looks/st01.json")
          .put("3C22E898-BECB-4578-ACA3-89CBDF714F8E", "looks/st02.json")
          .put("410282A4-91CC-4FA8-8A72-014298FA243A", "looks/st03.json")
          .put("88867BDC-7164-4492-B4C1-03B8528EB1B2", "looks/vb01.json")
          .put("1DA2D955-264A-4934-9A17-E3B7D0E836EC", "looks/vb02.json")
          .put("291263F3-8BED-4181-9F14-B2DA19C1597D", "looks/vb03.json")
          .put("D5067A8A-EAF6-4C2D-B6D1-7AF363D19D2B", "looks/vb04.json")
          .put("61B774C6-3EA0-496E-BEFD-CA2D673B37A6", "looks/vb05.json")
          .put("24CB9C2A-A24D-4695-859B-7E7F07A6DD23", "looks/vb06.json")
          .put("E79B0699-8DD5-49CB-83A7-1A384ED0468C", "looks/gr01.json")
          .put("E06EE78E-DF92-4078-92BF-21DD8FBB43DE", "looks/gr02.json")
          .put("2EB2726E-C581-487D-89D2-76C42F20580B", "looks/gr03.json")
          .put("C3F3DA69-990C-44E6-A355-EA895EE31045", "looks/gr04.json")
          .build();

  /**
   * Maps each of six category keys to that key followed by "_none", for example "overlays" to
   * "overlays_none". Each value is a fixed string stored per category. An unknown category such as
   * "frames" therefore returns null rather than "frames_none".
   */
  public static final ImmutableMap<String, String> categoryNoneNames =
      ImmutableMap.<String, String>builder()
          .put("sky", "sky_none")
          .put("filters", "filters_none")
          .put("element", "element_none")
          .put("overlays", "overlays_none")
          .put("sparkles", "sparkles_none")
          .put("looks", "looks_none")
          .build();

  /**
   * Bare sparkle ids SP02 to SP09, with no extension and no "Overlays-" prefix, so none of them
   * equals an overlay file name such as "Overlays-SP02.jpg". allSparkleIds is built from this set,
   * so this field must stay declared first. Because SP01 is added after addAll, iterating
   * allSparkleIds yields SP02 to SP09 and then SP01.
   */
  public static final ImmutableSet<String> sparkleIds =
      ImmutableSet.of("SP02", "SP03", "SP04", "SP05", "SP06", "SP07", "SP08", "SP09");

  // sparkleIds plus SP01.
  public static final ImmutableSet<String> allSparkleIds =
      ImmutableSet.<String>builder().addAll(sparkleIds).add("SP01").build();

  // Known ids by where the asset comes from: bundled (primary) or downloaded (secondary).
  public static final ImmutableMap<String, String> SKY_IDS = skyLocalPaths;
  /**
   * Same object as skyRemoteUrls, captured at initialization. Being declared after that field,
   * this alias holds the map built above. A later reassignment of skyRemoteUrls leaves this
   * constant pointing at the original map.
   */
  public static final ImmutableMap<String, String> SECONDARY_SKY_IDS = skyRemoteUrls;
  /**
   * Same object as extraBundledOverlayPaths, so ELEMENT_IDS.get("Overlays-LF03.jpg") returns
   * "overlays/Overlays-LF03.jpg". Its keys are full file names with extensions, not bare ids.
   */
  public static final ImmutableMap<String, String> ELEMENT_IDS = extraBundledOverlayPaths;
  /**
   * Same object as extraOverlayRemoteUrls. It shares no key with ELEMENT_IDS, so a name found in
   * one of them is absent from the other.
   */
  public static final ImmutableMap<String, String> SECONDARY_ELEMENT_IDS = extraOverlayRemoteUrls;
}
